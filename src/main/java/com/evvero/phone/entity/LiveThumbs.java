/*
 * Holds the six thumbnail URLs of a live item. parseJson reads them from a JSON object; otherwise
 * they are set through plain accessors.
 */
package com.evvero.phone.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveThumbs implements Serializable {
	private String thumb_200;
	private String thumb_400;
	private String thumb_800;
	private String thumb_large;
	private String thumb_medium;
	private String thumb_small;

	public String getThumb_200() {
		return thumb_200;
	}

	public void setThumb_200(String thumb_200) {
		this.thumb_200 = thumb_200;
	}

	public String getThumb_400() {
		return thumb_400;
	}

	public void setThumb_400(String thumb_400) {
		this.thumb_400 = thumb_400;
	}

	public String getThumb_800() {
		return thumb_800;
	}

	public void setThumb_800(String thumb_800) {
		this.thumb_800 = thumb_800;
	}

	public String getThumb_large() {
		return thumb_large;
	}

	public void setThumb_large(String thumb_large) {
		this.thumb_large = thumb_large;
	}

	public String getThumb_small() {
		return thumb_small;
	}

	public void setThumb_small(String thumb_small) {
		this.thumb_small = thumb_small;
	}

	public String getThumb_medium() {
		return thumb_medium;
	}

	public void setThumb_medium(String thumb_medium) {
		this.thumb_medium = thumb_medium;
	}

	/**
	 * The JSON keys start with the size (for example "200_thumb"), while the fields start with
	 * thumb_, since Java names cannot begin with a digit. Every call overwrites all six fields; a
	 * missing key gets the optString default.
	 */
	public void parseJson(JSONObject jsonObject) {

		thumb_200 = jsonObject.optString("200_thumb");
		thumb_400 = jsonObject.optString("400_thumb");
		thumb_800 = jsonObject.optString("800_thumb");
		thumb_large = jsonObject.optString("large_thumb");
		thumb_medium = jsonObject.optString("medium_thumb");
		thumb_small = jsonObject.optString("small_thumb");

	}

}
