package com.evvero.phone.entity;

import app.ondemand.OndemandMessages.OndemandRadioInfo;

import java.io.Serializable;

/**
 * 点播节目: one programme of an on-demand channel, as the center reports it and as it is sent
 * back to play it.
 */
public class OndemandInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String channelTitle;
	private long duration;
	private String largeThumb;
	private String smallThumb;
	private String updateTime;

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

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getLargeThumb() {
		return largeThumb;
	}

	public void setLargeThumb(String largeThumb) {
		this.largeThumb = largeThumb;
	}

	public String getSmallThumb() {
		return smallThumb;
	}

	public void setSmallThumb(String smallThumb) {
		this.smallThumb = smallThumb;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public static OndemandInfo createPbOndemandRadioInfo(OndemandRadioInfo pbInfo) {
		OndemandInfo info = new OndemandInfo();
		info.setId(pbInfo.getId());
		info.setTitle(pbInfo.getTitle());
		info.setChannelTitle(pbInfo.getChannelTitle());
		info.setDuration(pbInfo.getDuration());
		info.setLargeThumb(pbInfo.getLargeThumb());
		info.setSmallThumb(pbInfo.getSmallThumb());
		info.setUpdateTime(pbInfo.getUpdateTime());
		return info;
	}

	public static OndemandRadioInfo createPbOndemandRadioInfo(OndemandInfo info) {
		OndemandRadioInfo pbInfo = new OndemandRadioInfo();
		pbInfo.setId(info.getId());
		if (info.getTitle() != null) {
			pbInfo.setTitle(info.getTitle());
		}
		if (info.getChannelTitle() != null) {
			pbInfo.setChannelTitle(info.getChannelTitle());
		}
		pbInfo.setDuration(info.getDuration());
		if (info.getLargeThumb() != null) {
			pbInfo.setLargeThumb(info.getLargeThumb());
		}
		if (info.getSmallThumb() != null) {
			pbInfo.setSmallThumb(info.getSmallThumb());
		}
		if (info.getUpdateTime() != null) {
			pbInfo.setUpdateTime(info.getUpdateTime());
		}
		return pbInfo;
	}
}
