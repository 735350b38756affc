/*
 * Reads one live billboard entry: BaseInfo fields, a required id and sub_title, and a required
 * "detail" object, which is parsed into a fresh LiveChannelInfo exposed through
 * getLiveChannelInfo.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播排行榜
 *
 */
public class ChannelBillboardInfo extends BaseInfo {

	private int billboardId;
	private String subTitle;
	private LiveChannelInfo liveChannelInfo;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		// getInt and getString throw JSONException when the key is absent, so "id" and "sub_title"
		// are mandatory here, unlike the opt reads in BaseInfo.
		setBillboardId(json.getInt("id"));
		setSubTitle(json.getString("sub_title"));
		json.getJSONObject("detail");

		// A missing "detail" throws. Each parse replaces any earlier LiveChannelInfo with a new
		// one.
		JSONObject detailObj = json.getJSONObject("detail");
		liveChannelInfo = new LiveChannelInfo();
		liveChannelInfo.fromJson(detailObj);

	}

	/**
	 * 获取排行榜 ID
	 * 
	 * @return 排行榜 id
	 */
	public int getBillboardId() {
		return billboardId;
	}

	/**
	 * 获取排行榜包含的直播详细信息
	 * 
	 * @return 直播详细信息
	 */
	public LiveChannelInfo getLiveChannelInfo() {
		return liveChannelInfo;
	}

	/**
	 * 获取子标题。排行榜名称是排行榜信息的标题。
	 * 
	 * @return 子标题
	 */
	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * 设置排行榜 id
	 * </p>
	 * @param billboardId	排行榜 id
	 */
	public void setBillboardId(int billboardId) {
		this.billboardId = billboardId;
	}

	/**
	 * 设置排行榜的直播详细信息
	 * </p>
	 * @param liveChannelInfo	直播详细信息
	 */
	public void setLiveChannelInfo(LiveChannelInfo liveChannelInfo) {
		this.liveChannelInfo = liveChannelInfo;
	}

	/**
	 * 设置子标题。排行榜名称是排行榜信息的标题。
	 * </p>
	 * @param subTitle	子标题
	 */
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	@Override
	public String toString() {
		return "ChannelBillboardInfo{" + "billboardId=" + billboardId
				+ ", subTitle='" + subTitle + '\'' + ", liveChannelInfo="
				+ liveChannelInfo + '}';
	}
}
