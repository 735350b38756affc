package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类推荐信息
 *
 */
public class LiveCategoryRecommendInfo extends BaseInfo {

	private RedirectInfo redirectInfo;
	private String briefName;
	private int sectionId;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		// "section_id" and "redirect" are required; brief_name falls back to an empty string. Each
		// call replaces redirectInfo with a newly parsed object.
		sectionId = json.getInt("section_id");
		briefName = json.optString("brief_name");
		redirectInfo = new RedirectInfo();
		redirectInfo.fromJson(json.getJSONObject("redirect"));
	}

	/**
	 * 获取一级分类名的简称。
	 * 
	 * @return 简称
	 */
	public String getBriefName() {
		return briefName;
	}

	/**
	 * 获取重定向接口。
	 * 
	 * @return 重定向接口
	 */
	public RedirectInfo getRedirectInfo() {
		return redirectInfo;
	}

	/**
	 * 获取当前一级头条 section。
	 * 
	 * @return 一级头条 section id
	 */
	public int getSectionId() {
		return sectionId;
	}

	/**
	 * 设置简称
	 * </p>
	 * @param briefName	简称
	 */
	public void setBriefName(String briefName) {
		this.briefName = briefName;
	}

	/**
	 * 设置重定向接口
	 * </p>
	 * @param redirectInfo	重定向接口
	 */
	public void setRedirectInfo(RedirectInfo redirectInfo) {
		this.redirectInfo = redirectInfo;
	}

	/**
	 * 设置当前一级头条 section id
	 * <p/>
	 * @param sectionId	一级头条 section id
	 */
	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}
}
