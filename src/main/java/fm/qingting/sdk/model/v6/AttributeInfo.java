package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类属性信息。
 *
 */
public class AttributeInfo extends BaseInfo {

	private int sequence;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		// sequence falls back to 0 when missing. id, name, title and update time are read by
		// BaseInfo.
		sequence = json.optInt("sequence");
	}

	/**
	 * 获取当前分类属性的 id
	 * 
	 * @return 分类属性 id
	 */
	public String getAttrId() {
		// Decimal string form of the int id, for example 12 gives "12".
		return getId();
	}
	
	public int getAttrIdInt() {
		return getIdInt();
	}

	/**
	 * 获取当前分类属性的名称
	 * 
	 * @return 分类属性名称
	 */
	public String getAttrName() {
		return getName();
	}

	/**
	 * 获取当前分类属性的顺序。分类属性按照该值进行排序
	 * 
	 * @return 分类属性顺序
	 */
	public int getAttrSequence() {
		return sequence;
	}

	/**
	 * 设置当前分类属性的 id
	 * 
	 * @param id
	 *            分类属性 id
	 */
	public void setAttrId(int id) {
		setId(id);
	}
	
	/**
	 * The string must parse as an int, or setId throws NumberFormatException.
	 */
	public void setAttrId(String id) {
		setId(id);
	}
	
	/**
	 * 设置当前分类属性的名称
	 * 
	 * @param name
	 *            分类属性名称
	 */
	public void setAttrName(String name) {
		setName(name);
	}

	/**
	 * 设置当前分类属性的排序号
	 * 
	 * @param sequence
	 *            排序号
	 */
	public void setAttrSequence(int sequence) {
		this.sequence = sequence;
	}
}
