/*
 * Parses a category together with its attribute values. BaseInfo fills the common fields, then
 * each element of the "values" array becomes one AttributeInfo, kept in array order.
 */
package fm.qingting.sdk.model.v6;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要查询的 属性列表的分类
 */
public class CategoryAttrInfo extends BaseInfo {

	/**
	 * Filled from "id" by getInt and read and written only by getCategoryId and setCategoryId. It
	 * is a separate field from the id that BaseInfo.fromJson stores.
	 */
	private int id;
	private ArrayList<AttributeInfo> attributes;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		// A new list is created on each parse, so repeated fromJson calls do not accumulate
		// entries. Before any parse, getAttrList returns null.
		attributes = new ArrayList<>();
		id = json.getInt("id");
		// getJSONArray throws JSONException when "values" is missing or is not an array. An empty
		// array gives an empty list.
		JSONArray arr = json.getJSONArray("values");
		int num = arr.length();
		for (int i = 0; i < num; ++i) {
			JSONObject obj = arr.getJSONObject(i);
			AttributeInfo info = new AttributeInfo();
			info.fromJson(obj);
			attributes.add(info);
		}
	}

	/**
	 * 获取此分类下的属性列表
	 * 
	 * @return 属性列表
	 */
	public List<AttributeInfo> getAttrList() {
		return attributes;
	}

	/**
	 * 获取需要查询的分类ID
	 * 
	 * @return 需要查询的分类ID
	 */
	public int getCategoryId() {
		return id;
	}

	/**
	 * 获取此分类的名称
	 * 
	 * @return 此分类的名称
	 */
	public String getCategoryName() {
		return getName();
	}

	/**
	 * 设置分类 id
	 * @param id
	 */
	public void setCategoryId(int id) {
		this.id = id;
	}

	/**
	 * 设置分类的名称
	 * @param name
	 */
	public void setCategoryName(String name) {
		setName(name);
	}

}
