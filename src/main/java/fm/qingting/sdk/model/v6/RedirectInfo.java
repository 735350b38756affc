/*
 * Target of a recommendation redirect. fromJson requires "redirect_type" and reads optional
 * category and section ids plus an optional integer "attributes" array. Callers can compare
 * getType against the three TYPE_ constants.
 */
package fm.qingting.sdk.model.v6;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedirectInfo implements Serializable {

	public static final String TYPE_PROGRAM_ON_DEMAND = "program_ondemand";
	public static final String TYPE_RECOMMEND_LIST = "recommend_list";
	public static final String TYPE_SECTION = "section";

	private int[] attributes;
	/**
	 * -1 marks an absent id, both before parsing and when the JSON lacks the key.
	 */
	private int categoryId = -1;
	private int sectionId = -1;
	private String type;

	public void fromJson(JSONObject json) throws JSONException {
		type = json.getString("redirect_type");
		categoryId = json.optInt("category_id", -1);
		sectionId = json.optInt("section_id", -1);
		// A missing array gives an empty int array rather than null; a non-integer element makes
		// getInt throw JSONException.
		JSONArray js = json.optJSONArray("attributes");
		if (js != null) {
			int length = js.length();
			attributes = new int[length];
			for (int i = 0; i < length; i++) {
				attributes[i] = js.getInt(i);
			}
		} else {
			attributes = new int[] {};
		}
	}

	public int[] getAttributes() {
		return attributes;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public String getType() {
		return type;
	}

	public void setAttributes(int[] attributes) {
		this.attributes = attributes;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public void setType(String type) {
		this.type = type;
	}

}
