package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有分类信息，包括直播和点播
 *
 */
public class AllCategoriesInfo extends BaseInfo {

	private int sequence;
	private int sectionId;
	private String type;

	/**
	 * section_id is required: getInt throws JSONException if it is missing or not numeric.
	 * sequence falls back to 0 and type to an empty string.
	 */
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		sequence = json.optInt("sequence");
		sectionId = json.getInt("section_id");
		type = json.optString("type");
	}

	/**
	 * 获取分类 id
	 * 
	 * @return id
	 */
	public int getCategoryId() {
		// The category id is the "id" value already read by BaseInfo.fromJson.
		return getIdInt();
	}

	/**
	 * 获取分类 名称
	 * 
	 * @return 名称
	 */
	public String getCategoryName() {
		return getName();
	}

	/**
	 * 获取分类的 section id
	 * 
	 * @return section id
	 */
	public int getCategorySectionId() {
		return sectionId;
	}

	/**
	 * 获取分类顺序
	 * 
	 * @return 顺序
	 */
	public int getCategorySequence() {
		return sequence;
	}

	/**
	 * 当前分类的类型
	 * 
	 * @return 分类类型
	 */
	public String getCategoryType() {
		return type;
	}

	/**
	 * 设置分类 id
	 * 
	 * @param id
	 *            分类 id
	 */
	public void setCategoryId(int id) {
		setId(id);
	}

	/**
	 * 设置分类的名称
	 * 
	 * @param name
	 *            名称
	 */
	public void setCategoryName(String name) {
		setName(name);
	}

	/**
	 * 设置分类的 section id
	 * 
	 * @param sectionId
	 *            section id
	 */
	public void setCategorySectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	/**
	 * 设置分类的排序
	 * 
	 * @param sequence
	 *            顺序号
	 */
	public void setCategorySequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * 设置分类的类型
	 * 
	 * @param type
	 *            分类类型
	 */
	public void setCategoryType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints only the fields of this class; id and name from BaseInfo are left out.
		return "AllCategoriesInfo{" + ", categorySequence="
				+ sequence + ", categorySectionId=" + sectionId
				+ ", categoryType='" + type + '\'' + '}';
	}

}
