package com.evvero.phone.entity;

import app.protocol.ProtoMessages.DetailedConfig;
import app.protocol.ProtoMessages.Item3;

import com.evvero.db.DbEntity;


/**
 * 电台. Columns follow the RadioInfo table of PhoneAccountRuntime; r1..r6 are spare columns.
 */
public class RadioInfo extends DbEntity {
	private static final long serialVersionUID = 1L;

	private int radioId;
	private String coverUrl;
	private String detail;
	private String name;
	private long createTime;
	private int fileListId;
	private String r1;
	private String r2;
	private String r3;
	private String r4;
	private String r5;
	private String r6;

	/** selection state in lists, not stored */
	private transient boolean checked;

	public int getRadioId() {
		return radioId;
	}

	public void setRadioId(int radioId) {
		this.radioId = radioId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getFileListId() {
		return fileListId;
	}

	public void setFileListId(int fileListId) {
		this.fileListId = fileListId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public static RadioInfo createRadioInfoByPbRadioInfo(Item3 pbRadioInfo) {
		RadioInfo radioInfo = new RadioInfo();
		radioInfo.setRadioId(pbRadioInfo.getRadioId());
		radioInfo.setName(pbRadioInfo.getName());
		radioInfo.setCoverUrl(pbRadioInfo.getCoverUrl());
		radioInfo.setDetail(pbRadioInfo.getDetail());
		radioInfo.setCreateTime(pbRadioInfo.getCreateTime());
		radioInfo.setFileListId(pbRadioInfo.getFileListId());
		return radioInfo;
	}

	/** A singer is kept as a radio: its id, name, cover and detail. */
	public static RadioInfo createRadioInfoByPbSingerInfo(DetailedConfig pbSingerInfo) {
		RadioInfo radioInfo = new RadioInfo();
		radioInfo.setRadioId(pbSingerInfo.getRadioId());
		radioInfo.setName(pbSingerInfo.getName());
		radioInfo.setCoverUrl(pbSingerInfo.getCoverUrl());
		radioInfo.setDetail(pbSingerInfo.getDetail());
		radioInfo.setCreateTime(System.currentTimeMillis());
		return radioInfo;
	}

	@Override
	public String toString() {
		return "RadioInfo{_id=" + _id + ",radioId=" + radioId + ",name=" + name + ",fileListId=" + fileListId
				+ ",coverUrl=" + coverUrl + "}";
	}
}
