/*
 * Holds one media resource: storage id, duration and three file paths, slot 0 for the lowest
 * bitrate, 1 the middle and 2 the highest, addressed by Bitrate ordinal. fromJson sorts the
 * "bitrates_url" records to fill those slots.
 */
package fm.qingting.sdk.model.v6;

import android.util.Pair;

import fm.qingting.sdk.Bitrate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaInfo implements Serializable {
	/** 元素对应的存储ID。*/
	private int id;
	/** 该媒体资源的时长。*/
	private int duration;
	/** 存储的路径。*/
	private String[] bitratePaths = new String[3];

	// Methods.
	public void fromJson(JSONObject json) throws JSONException {
		setId(json.getInt("id"));
		// A missing duration reads as 0.
		this.duration = json.optInt("duration");
		try {
			JSONArray array = json.getJSONArray("bitrates_url");
			List<Pair<Integer, String>> list = new ArrayList<Pair<Integer, String>>();
			int totalCount = array.length();
			// An empty array jumps to the catch, as does any missing key; paths are written only
			// after the sort, so a failure leaves all three slots as they were.
			if (totalCount <= 0) throw new Exception();
			for (int index = 0; index < totalCount; index++) {
				JSONObject mediaRecord = array.getJSONObject(index);
				int record_br = mediaRecord.getInt("bitrate");
				String record_path = mediaRecord.getString("file_path");
				list.add(new Pair<Integer, String>(record_br, record_path));
			}
			Collections.sort(list, new Comparator<Pair<Integer, String>>() {
				@Override
				public int compare(Pair<Integer, String> p1, Pair<Integer, String> p2) {
					return p1.first - p2.first;
				}
			});
			// Example: bitrates 64, 24, 128 and 48 sort to 24, 48, 64, 128; with four records the
			// slots take indices 0, (4 - 1) / 2 = 1 and 3, giving the 24, 48 and 128 paths.
			this.bitratePaths[0] = list.get(0).second;
			this.bitratePaths[1] = list.get((totalCount - 1) / 2).second;
			this.bitratePaths[2] = list.get(totalCount - 1).second;
		} catch (Exception e) {
			// 没有可用的码率路径时保持原值
		}
	}

	public String getBitratePath(Bitrate bitrate) {
		// The array has three slots, so an ordinal above 2 throws ArrayIndexOutOfBoundsException;
		// a slot never filled returns null.
		return this.bitratePaths[bitrate.ordinal()];
	}

	public int getDuration() {
		return duration;
	}

	public int getId() {
		return id;
	}

	public void putBitratePath(Bitrate bitrate, String path) {
		this.bitratePaths[bitrate.ordinal()] = path;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	@Override
	public String toString() {
		return "MediaInfo{" +
				"id=" + id +
				", duration=" + duration +
				", paths=" + Arrays.toString(bitratePaths) +
				'}';
	}
}
