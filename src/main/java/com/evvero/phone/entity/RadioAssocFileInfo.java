/*
 * Database row linking a radio id to a file id, with a sort position, four spare string columns
 * and two 0/1 flags whose values are the constants below.
 */
package com.evvero.phone.entity;

import com.evvero.db.DbEntity;

public class RadioAssocFileInfo extends DbEntity{
	
	/**
	 * Values for assocHasMusic; the SYNC_FLAG pair below gives the values for assocSyncFlag.
	 */
	public static final int HAS_MUSIC_FLAG_NO = 0;
	public static final int HAS_MUSIC_FLAG_YES = 1;
	
	public static final int SYNC_FLAG_NO = 0;
	public static final int SYNC_FLAG_YES = 1;
	
	private int radioId;
	private int fileId;
	/**
	 * Both flags start at 0, matching SYNC_FLAG_NO and HAS_MUSIC_FLAG_NO, until a setter or loader
	 * changes them.
	 */
	private int assocSyncFlag = 0;
	private int assocHasMusic = 0;
	/**
	 * Position of this file within the radio's list; no ordering is applied here.
	 */
	private int sortId;

	private String r1;
	private String r2;
	private String r3;
	private String r4;
	
	public int getRadioId() {
		return radioId;
	}
	public void setRadioId(int radioId) {
		this.radioId = radioId;
	}
	public int getFileId() {
		return fileId;
	}
	public void setFileId(int fileId) {
		this.fileId = fileId;
	}
	public int getAssocSyncFlag() {
		return assocSyncFlag;
	}
	public void setAssocSyncFlag(int assocSyncFlag) {
		this.assocSyncFlag = assocSyncFlag;
	}
	public int getAssocHasMusic() {
		return assocHasMusic;
	}
	public void setAssocHasMusic(int assocHasMusic) {
		this.assocHasMusic = assocHasMusic;
	}
	public int getSortId() {
		return sortId;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	public String getR1() {
		return r1;
	}
	public void setR1(String r1) {
		this.r1 = r1;
	}
	public String getR2() {
		return r2;
	}
	public void setR2(String r2) {
		this.r2 = r2;
	}
	public String getR3() {
		return r3;
	}
	public void setR3(String r3) {
		this.r3 = r3;
	}
	public String getR4() {
		return r4;
	}
	public void setR4(String r4) {
		this.r4 = r4;
	}

}
