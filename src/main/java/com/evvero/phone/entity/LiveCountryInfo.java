/*
 * Holds one live radio channel, filled from JSON by parseJson or from one of two protocol
 * messages, and packed back into a generic RecordProtos.Item. Item has no channel-specific fields,
 * so the channel is spread over its slots: code carries id, rank carries mediaId, title carries
 * the description, name carries the title, url and summary carry the big and small covers, and
 * score carries the collect flag. collectFlag starts unknown and changes only through the copy
 * constructor and the setter. Reading an Item back does not restore it.
 */
package com.evvero.phone.entity;

import app.protocol.ProtoMessages;
import app.proto.records.RecordProtos;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveCountryInfo implements Serializable {
	private long audience_count;
	private int category_id;
	private String description;
	private long id;
	private String title;
	private String type;
	private String update_time;
	/**
	 * 大封面
	 */
	private String bigCoverUrl;
	/**
	 * 小封面
	 */
	private String smallCoverUrl;
	private long mediaId;

	public static final int COLLECT_FLAG_NOT_COLLECT = 0;
	public static final int COLLECT_FLAG_COLLECT = 1;
	public static final int COLLECT_FLAG_UNKNOW = -1;
	
	private int collectFlag = COLLECT_FLAG_UNKNOW;

	public LiveCountryInfo() {
	}

	/**
	 * Copies only the display fields, so audience_count, category_id, type and update_time keep
	 * their defaults. A null source yields an empty object.
	 */
	public LiveCountryInfo(LiveCountryInfo another) {
		if (another != null) {
			this.title = another.getTitle();
			this.id = another.getId();
			this.mediaId = another.getMediaId();
			this.bigCoverUrl = another.getBigCoverUrl();
			this.smallCoverUrl = another.getSmallCoverUrl();
			this.description = another.getDescription();
			this.collectFlag = another.getCollectFlag();
		}
	}

	public long getAudience_count() {
		return audience_count;
	}

	public void setAudience_count(long audience_count) {
		this.audience_count = audience_count;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getBigCoverUrl() {
		return bigCoverUrl;
	}

	public void setBigCoverUrl(String bigCoverUrl) {
		this.bigCoverUrl = bigCoverUrl;
	}

	public String getSmallCoverUrl() {
		return smallCoverUrl;
	}

	public void setSmallCoverUrl(String smallCoverUrl) {
		this.smallCoverUrl = smallCoverUrl;
	}

	public long getMediaId() {
		return mediaId;
	}

	public void setMediaId(long mediaId) {
		this.mediaId = mediaId;
	}

	public int getCollectFlag() {
		return collectFlag;
	}

	public void setCollectFlag(int collectFlag) {
		this.collectFlag = collectFlag;
	}

	/**
	 * Missing keys give org.json defaults instead of exceptions. mediaId and the covers come from
	 * nested objects, and they keep their previous values when those objects are absent.
	 */
	public void parseJson(JSONObject jsonObject) {
		audience_count = jsonObject.optLong("audience_count");
		category_id = jsonObject.optInt("category_id");
		description = jsonObject.optString("description");
		JSONObject mediaInfoJsonObject = jsonObject.optJSONObject("mediainfo");
		if (mediaInfoJsonObject != null) {
			mediaId = mediaInfoJsonObject.optLong("id");
		}
		id = jsonObject.optLong("id");
		title = jsonObject.optString("title");
		type = jsonObject.optString("type");
		update_time = jsonObject.optString("update_time");

		// thumbs
		JSONObject thumbJsonObject = jsonObject.optJSONObject("thumbs");
		if (thumbJsonObject != null) {
			// 大封面
			bigCoverUrl = thumbJsonObject.optString("large_thumb");
			// 小封面
			smallCoverUrl = thumbJsonObject.optString("small_thumb");
		}
	}

	public static RecordProtos.Item createPbLiveRadioInfoByLiveCountryInfo(LiveCountryInfo info) {
		RecordProtos.Item item = new RecordProtos.Item();
		// info must not be null. Both longs are narrowed to int: an id of 3000000000 becomes
		// -1294967296, so ids beyond int range do not come back unchanged through code.
		item.setCode((int) info.getId());
		item.setRank((int) info.getMediaId());

		// Null strings are left out of the Item instead of being set.
		if (info.description != null) {
			item.setTitle(info.description);
		}
		if (info.title != null) {
			item.setName(info.title);
		}
		if (info.getBigCoverUrl() != null) {
			// 大封面
			item.setUrl(info.getBigCoverUrl());
		}
		if (info.getSmallCoverUrl() != null) {
			// 小封面
			item.setSummary(info.getSmallCoverUrl());
		}

		item.setScore(info.getCollectFlag());// setCollectFlag

		return item;
	}

	/**
	 * Reverses createPbLiveRadioInfoByLiveCountryInfo slot by slot, except score, so collectFlag
	 * stays COLLECT_FLAG_UNKNOW.
	 */
	public static LiveCountryInfo createLiveCountryInfoByPbLiveRadioInfo(RecordProtos.Item item) {
		LiveCountryInfo info = new LiveCountryInfo();
		info.setId(item.getCode());
		info.setMediaId(item.getRank());

		info.setDescription(item.getTitle());

		// 大封面
		info.setBigCoverUrl(item.getUrl());
		info.setSmallCoverUrl(item.getSummary());

		info.setTitle(item.getName());

		return info;
	}

	/**
	 * The big cover (bigCoverUrl) also replaces the small one.
	 */
	public static LiveCountryInfo createLiveCountryInfoByPbFavouriteFmInfo(ProtoMessages.FavouriteFmInfo recordInfo) {
		LiveCountryInfo info = new LiveCountryInfo();

		// channelId becomes id. collectFlag is not set from this message.
		info.setId(recordInfo.getChannelId());
		info.setMediaId(recordInfo.getMediaId());

		info.setDescription(recordInfo.getDescription());
		info.setSmallCoverUrl(recordInfo.getSmallCoverUrl());
		// 大封面
		info.setBigCoverUrl(recordInfo.getBigCoverUrl());
		info.setSmallCoverUrl(recordInfo.getBigCoverUrl());

		info.setTitle(recordInfo.getTitle());

		return info;
	}

	@Override
	public String toString() {
		// Prints identity and collect state only.
		StringBuilder b = new StringBuilder();
		b.append("LiveCountryInfo{");

		b.append("id=").append(id).append(",");
		b.append("mediaId=").append(mediaId).append(",");
		b.append("title=").append(title).append(",");
		b.append("collectFlag=").append(collectFlag);

		return b.append("}").toString();
	}
}
