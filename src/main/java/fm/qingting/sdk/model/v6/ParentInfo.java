/*
 * Holds the parent of an item, its id, type and optional string extras, all read from JSON by
 * fromJson.
 */
package fm.qingting.sdk.model.v6;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 父信息。
 */
public class ParentInfo implements Serializable {

	/** 该项对应的父项ID。*/
	private int parentId;
	/** 该项对应的父项类别。*/
	private String parentType;
	/** 额外信息。*/
	private HashMap<String, String> parentExtra;

	// Methods.
	public void fromJson(JSONObject json) throws JSONException {
		setParentId(json.getInt("parent_id"));
		setParentType(json.getString("parent_type"));
		// Without "parent_extra" the previous map, null at first, is kept; with it a fresh map
		// replaces it, and getString turns non-string values into their text form.
		JSONObject extras = json.optJSONObject("parent_extra");
		if (extras != null) {
			parentExtra = new HashMap<String, String>();			
			Iterator<String> iterator = extras.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				parentExtra.put(key, extras.getString(key));
			}
		}
	}

	public int getParentId() {
		return parentId;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}
}
