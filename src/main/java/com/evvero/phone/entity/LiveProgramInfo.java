package com.evvero.phone.entity;

import org.json.JSONObject;

/**
 * 直播节目 of a live radio for one day, from the programme list of the live-radio open API.
 * Start and end times are "HH:mm:ss".
 */
public class LiveProgramInfo {
	private int program_id;
	private String title;
	private String start_time;
	private String end_time;
	private Mediainfo mediainfo = new Mediainfo();

	public static class Mediainfo {
		private long id;

		public long getId() {
			return id;
		}
	}

	public int getProgram_id() {
		return program_id;
	}

	public String getTitle() {
		return title;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public Mediainfo getMediainfo() {
		return mediainfo;
	}

	/**
	 * Reads {"id" or "program_id":…, "title":…, "start_time":…, "end_time":…, "mediainfo":{"id":…}}.
	 */
	public void parseProgramJson(JSONObject json) {
		program_id = json.has("program_id") ? json.optInt("program_id") : json.optInt("id");
		title = json.optString("title");
		start_time = json.optString("start_time");
		end_time = json.optString("end_time");
		JSONObject media = json.optJSONObject("mediainfo");
		mediainfo = new Mediainfo();
		if (media != null) {
			mediainfo.id = media.optLong("id");
		}
	}
}
