package fm.qingting.sdk.model.v6;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播频道或者点播频道信息基类
 *
 */
public abstract class ChannelInfo extends BaseInfo {

	private String description;
	private int chatGroupId;
	private ThumbInfo thumbs;
	private int categoryId;
	private String categoryAttributes;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// "description", "chatgroup_id" and "category_id" are required here. Subclasses that read
		// them again with opt calls still fail here first if any is missing.
		super.fromJson(json);
		setDescription(json.getString("description"));
		setChatGroupId(json.getInt("chatgroup_id"));
		// After fromJson, thumbs is never null, even when "thumbs" is missing or malformed; its
		// sizes then stay unset. Before fromJson the thumb getters throw NullPointerException.
		thumbs = new ThumbInfo();
		try {
			JSONObject obj = json.getJSONObject("thumbs");
			if (obj != null) {
				thumbs.fromJson(obj);
			}
		} catch (JSONException ignored) {
		}

		setCategoryId(json.getInt("category_id"));
	}

	/**
	 * 获取当前频道所有属性字串
	 * 
	 * @return 在线频道属性字符串
	 */
	public String getAttrs() {
		// Never filled from JSON; only setCategoryAttributes sets it.
		return categoryAttributes;
	}

	public String getCategoryAttributes() {
		return categoryAttributes;
	}

	/**
	 * 获取当前频道的一级栏目ID。
	 * 
	 * @return 当前在线频道所属的栏目ID
	 */
	public int getCategoryId() {
		return categoryId;
	}

	/**
	 * 获取见面 chat group id
	 * <p/>
	 * @return 见面 chat group id
	 */
	public int getChatGroupId() {
		return chatGroupId;
	}

	/**
	 * 直播频道介绍
	 * 
	 * @return 直播频道介绍
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 获取频道的大图标
	 * 
	 * @return 频道的大图标
	 */
	public String getLargeThumb() {
		return thumbs.getLargeThumb();
	}

	/**
	 * 获取频道的中等尺寸图标
	 * </p>
	 * 
	 * @return 频道的中等尺寸图标
	 */
	public String getMediumThumb() {
		return thumbs.getMediumThumb();
	}

	/**
	 * 获取频道的小尺寸图标
	 * </p>
	 * 
	 * @return 频道的小尺寸图标
	 */
	public String getSmallThumb() {
		return thumbs.getSmallThumb();
	}

	/**
	 * 获取频道的图标信息。用map存储，分别对应图片的大、中、小三个尺寸。
	 * @return 图标信息
	 */
	public Map<String, String> getThumbs() {
		return thumbs.toMap();
	}
	
	/**
	 * The getm and setm methods delegate to the plain accessors and share their fields.
	 */
	public int getmCategoryId() {
		return getCategoryId();
	}
	
	public Map<String, String> getmThumbs() {
		return getThumbs();
	}

	/**
	 * 设置经过编码过后的频道属性的描述。
	 * 
	 * @param categoryAttributes
	 *            在线频道属性字符串
	 */
	public void setCategoryAttributes(String categoryAttributes) {
		this.categoryAttributes = categoryAttributes;
	}

	/**
	 * 设置当前一级头条的 id
	 * </p>
	 * @param categoryId	分类 id
	 */
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * 设置见面 chat group id
	 * </p>
	 * @param chatGroupId	见面 chat group id
	 */
	public void setChatGroupId(int chatGroupId) {
		this.chatGroupId = chatGroupId;
	}

	/**
	 * 设置频道介绍
	 * </p>
	 * @param description	频道介绍
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setmCategoryId(int id) {
		setCategoryId(id);
	}
}
