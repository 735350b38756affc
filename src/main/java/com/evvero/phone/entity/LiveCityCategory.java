package com.evvero.phone.entity;

import org.json.JSONObject;

/**
 * 省市分类 of live radio: one value of the region attribute of the live-radio open API.
 */
public class LiveCityCategory {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Reads {"id":…, "name":…}. */
	public void parseJson(JSONObject json) {
		id = json.optLong("id");
		name = json.optString("name");
	}
}
