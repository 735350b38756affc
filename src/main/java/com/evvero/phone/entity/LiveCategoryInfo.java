package com.evvero.phone.entity;

import org.json.JSONObject;

/**
 * A live radio found by the live-radio search of the open API.
 */
public class LiveCategoryInfo {
	private long id;
	private String title;
	private String description;
	private String cover;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCover() {
		return cover;
	}

	/** Reads one search doc: {"id":…, "title":…, "description":…, "cover":…}. */
	public void parseCategoryJsonData(JSONObject json) {
		id = json.optLong("id");
		title = json.optString("title");
		description = json.optString("description");
		cover = json.optString("cover");
	}
}
