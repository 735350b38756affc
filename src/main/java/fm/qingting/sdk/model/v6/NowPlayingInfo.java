/*
 * Models one "now playing" entry: fromJson fills the inherited base fields, builds a
 * LiveProgramInfo from "detail" and a ParentInfo from "parent_info", then reads the optional
 * object id, subtitle and thumbnail.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "正在播放"节目单项实体。
 */
public class NowPlayingInfo extends BaseInfo {
	private LiveProgramInfo detail;
	private int objectId;
	private ParentInfo parentInfo;
	private String subTitle, thumb;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		// Both nested objects are required; a JSONException from either stops parsing, leaving the
		// object id, subtitle and thumbnail unread.
		this.detail = new LiveProgramInfo();
		this.detail.fromJson(json.getJSONObject("detail"));
		this.objectId = json.optInt("object_id");
		this.parentInfo = new ParentInfo();
		this.parentInfo.fromJson(json.getJSONObject("parent_info"));
		this.subTitle = json.optString("sub_title");
		this.thumb = json.optString("thumb");
	}

	public LiveProgramInfo getDetail() {
		return detail;
	}

	public int getObjectId() {
		return objectId;
	}

	public ParentInfo getParentInfo() {
		return parentInfo;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getThumb() {
		return thumb;
	}

	public void setDetail(LiveProgramInfo detail) {
		this.detail = detail;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setParentInfo(ParentInfo parentInfo) {
		this.parentInfo = parentInfo;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
