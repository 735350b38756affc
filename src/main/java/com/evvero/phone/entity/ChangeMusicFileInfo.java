/*
 * Holds one song of the automatic change-music list as a database row, with a getter and setter
 * per stored column. Entries are built from a protocol PageRef through createFileInfoByPbFileInfo,
 * which stamps each one with the list version it arrived in. makeSavePath then gives each song a
 * per-user file location under the auto-download music folder. The path differs from
 * RadioFileInfo's only in that folder.
 */
package com.evvero.phone.entity;

import app.protocol.ProtoMessages.PageRef;

import com.evvero.db.DbEntity;
import com.evvero.download.DownloadManager;
import com.evvero.phone.util.FileUtil;

/**
 * 自动换歌歌曲. Columns follow the ChangeMusicFileInfo table of PhoneAccountRuntime (r1..r10 are
 * spare columns). listVer is the version of the change-music list the song came with.
 */
public class ChangeMusicFileInfo extends DbEntity {
	private long listVer;
	private int fileId;
	private String url;
	private String fileName;
	private String songName;
	private String singer;
	private String album;
	private long createTime;
	private int status;
	private long fileSize;
	private String md5;
	private String imageUrl;
	private String thumbUrl;
	private int cmFileSyncFlag;
	private String filePath;
	private String r1;
	private String r2;
	private String r3;
	private String r4;
	private String r5;
	private String r6;
	private String r7;
	private String r8;
	private String r9;
	private String r10;

	public long getListVer() {
		return listVer;
	}

	public void setListVer(long listVer) {
		this.listVer = listVer;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public int getCmFileSyncFlag() {
		return cmFileSyncFlag;
	}

	public void setCmFileSyncFlag(int cmFileSyncFlag) {
		this.cmFileSyncFlag = cmFileSyncFlag;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Where the downloaded song is kept for the user: the auto-download music folder, one folder
	 * per user, the file named by DownloadManager's key of the url.
	 */
	public String makeSavePath(long userId) {
		// The url is the key when it is present. A null or empty url falls back to the numeric
		// file id, so for fileId 42 and userId 7 the path is the auto music dir, then "7/", then
		// the key made from "42".
		String key = url != null && url.length() > 0 ? url : String.valueOf(fileId);
		return FileUtil.getAutoMusicDir() + userId + "/" + DownloadManager.MP3_SUFFIX.toKey(key);
	}

	/**
	 * Copies the descriptive fields of one PageRef and tags the entry with listVer, the version
	 * passed in by the caller rather than one read from the message. createTime, cmFileSyncFlag
	 * and filePath are left at 0 or null for the caller to fill.
	 */
	public static ChangeMusicFileInfo createFileInfoByPbFileInfo(PageRef pbFileInfo, long listVer) {
		ChangeMusicFileInfo fileInfo = new ChangeMusicFileInfo();
		fileInfo.setListVer(listVer);
		fileInfo.setFileId(pbFileInfo.getFileId());
		fileInfo.setUrl(pbFileInfo.getUrl());
		fileInfo.setFileName(pbFileInfo.getFileName());
		fileInfo.setSongName(pbFileInfo.getSongName());
		fileInfo.setSinger(pbFileInfo.getSinger());
		fileInfo.setAlbum(pbFileInfo.getAlbum());
		fileInfo.setFileSize(pbFileInfo.getFileSize());
		fileInfo.setMd5(pbFileInfo.getMd5());
		fileInfo.setImageUrl(pbFileInfo.getImageUrl());
		fileInfo.setThumbUrl(pbFileInfo.getThumbUrl());
		// Every entry made here starts with status 1, whatever the message held.
		fileInfo.setStatus(1);
		return fileInfo;
	}
}
