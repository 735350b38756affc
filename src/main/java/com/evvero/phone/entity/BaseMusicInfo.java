/*
 * Describes one song and converts it to and from the player's MusicNotify.PlayInfo message and two
 * server file records. Identity is the md5 alone: equals and hashCode ignore every other field, so
 * lists and sets treat copies of a song from different sources as one entry. Each create* factory
 * copies a different subset of fields, so which fields are filled depends on where the object came
 * from. filePath in particular may be always set, set only when the file exists, or left null.
 */
package com.evvero.phone.entity;

import app.protocol.MusicNotify;

import java.io.File;
import java.io.Serializable;

public class BaseMusicInfo implements Serializable {

	public static final int COLLECT_FLAG_NOT_COLLECT = 0;
	public static final int COLLECT_FLAG_COLLECT = 1;
	public static final int COLLECT_FLAG_UNKNOW = -1;

	/**
	 * Starts as unknown (-1) and stays so until the setter is called; none of the factories here
	 * set it.
	 */
	private int collectFlag = COLLECT_FLAG_UNKNOW;
	/**
	 * song md5
	 */
	private String md5;
	private String fileName;
	private String title;
	private long duration;
	private String singer;
	private String album;
	private int year;
	private String mimeType;
	private long fileSize;
	/**
	 * song file id
	 */
	private int fileId;
	private String bigImageUrl;
	private String smallImageUrl;

	/**
	 * UI and upload state only; not part of equals, toString or any conversion.
	 */
	private boolean isChecked = false;
	private boolean uploadSuccess = false;

	private String filePath;
	private String musicUrl;

	/**
	 * 音乐来源，取值见 AudioConstants 的 FROM_* 常量
	 */
	private int fromWhere;

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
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

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getCollectFlag() {
		return collectFlag;
	}

	public void setCollectFlag(int collectFlag) {
		this.collectFlag = collectFlag;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isUploadSuccess() {
		return uploadSuccess;
	}

	public void setUploadSuccess(boolean uploadSuccess) {
		this.uploadSuccess = uploadSuccess;
	}

	public String getMusicUrl() {
		return musicUrl;
	}

	public void setMusicUrl(String musicUrl) {
		this.musicUrl = musicUrl;
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	@Override
	public boolean equals(Object o) {
		boolean b = false;
		// Because of instanceof, a subclass instance compares equal to a BaseMusicInfo with the
		// same md5.
		if (o instanceof BaseMusicInfo) {
			BaseMusicInfo another = (BaseMusicInfo) o;
			// The reference check covers the both-null case: two songs with no md5 are equal,
			// which hashCode matches by returning 0 for a null md5.
			if (md5 == another.md5) {
				b = true;
			} else {
				b = md5 != null && md5.equals(another.md5);
			}
		}
		return b;
	}

	@Override
	public int hashCode() {
		return md5 == null ? 0 : md5.hashCode();
	}

	/**
	 * Prints only identifying fields; title is labelled songName.
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("BaseMusicInfo{");

		b.append("md5=").append(md5).append(",");
		b.append("songName=").append(title).append(",");
		b.append("filePath=").append(filePath).append(",");
		b.append("musicUrl=").append(musicUrl).append(",");
		b.append("fileId=").append(fileId);

		return b.append("}").toString();
	}

	/**
	 * Builds a local record from the player's PlayInfo. filePath, collectFlag and the checked and
	 * upload flags are not taken from the message and keep their defaults.
	 */
	public static BaseMusicInfo createCtrlrMIByPbCenterMI(MusicNotify.PlayInfo playInfo) {
		BaseMusicInfo baseMusicInfo = new BaseMusicInfo();

		baseMusicInfo.setMd5(playInfo.getMd5());
		baseMusicInfo.setFileName(playInfo.getFileName());
		baseMusicInfo.setTitle(playInfo.getTitle());
		baseMusicInfo.setDuration(playInfo.getDuration());
		baseMusicInfo.setSinger(playInfo.getSinger());
		baseMusicInfo.setAlbum(playInfo.getAlbum());
		baseMusicInfo.setYear(playInfo.getYear());
		baseMusicInfo.setMimeType(playInfo.getMimeType());
		baseMusicInfo.setFileSize(playInfo.getFileSize());
		baseMusicInfo.setFileId(playInfo.getFileId());
		baseMusicInfo.setBigImageUrl(playInfo.getBigImageUrl());
		baseMusicInfo.setSmallImageUrl(playInfo.getSmallImageUrl());
		baseMusicInfo.setMusicUrl(playInfo.getMusicUrl());
		baseMusicInfo.setFromWhere(playInfo.getFromWhere());
		return baseMusicInfo;
	}

	/**
	 * Optional strings are set on the message only when non-null. md5 and the numeric fields are
	 * copied as they are. musicUrl, fromWhere and filePath are not written into the message.
	 */
	public static MusicNotify.PlayInfo createPbCenterMIByCtrlrMI(BaseMusicInfo config) {
		MusicNotify.PlayInfo playInfo = new MusicNotify.PlayInfo();

		playInfo.setMd5(config.getMd5());
		if (config.getFileName() != null) {
			playInfo.setFileName(config.getFileName());
		}
		if (config.getTitle() != null) {
			playInfo.setTitle(config.getTitle());
		}
		playInfo.setDuration(config.getDuration());
		if (config.getSinger() != null) {
			playInfo.setSinger(config.getSinger());
		}
		if (config.getAlbum() != null) {
			playInfo.setAlbum(config.getAlbum());
		}
		playInfo.setYear(config.getYear());
		if (config.getMimeType() != null) {
			playInfo.setMimeType(config.getMimeType());
		}
		playInfo.setFileSize(config.getFileSize());
		playInfo.setFileId(config.getFileId());
		if (config.getBigImageUrl() != null) {
			playInfo.setBigImageUrl(config.getBigImageUrl());
		}
		if (config.getSmallImageUrl() != null) {
			playInfo.setSmallImageUrl(config.getSmallImageUrl());
		}

		return playInfo;
	}

	/**
	 * Always points filePath at the computed save path, whether or not a file is there yet.
	 * updateTime is only passed through to makeSavePath.
	 */
	public static BaseMusicInfo createMusicInfoByFileInfo(RadioFileInfo fileInfo, long updateTime) {
		BaseMusicInfo baseMusicInfo = new BaseMusicInfo();

		baseMusicInfo.setMd5(fileInfo.getMd5());
		baseMusicInfo.setMusicUrl(fileInfo.getUrl());
		String savePath = fileInfo.makeSavePath(updateTime);

		baseMusicInfo.setFilePath(savePath);
		baseMusicInfo.setFileId(fileInfo.getFileId());

		baseMusicInfo.setTitle(fileInfo.getSongName());
		baseMusicInfo.setSinger(fileInfo.getSinger());
		baseMusicInfo.setFromWhere(fileInfo.getFromWhere());
		baseMusicInfo.setDuration(fileInfo.getDuration());
		baseMusicInfo.setBigImageUrl(fileInfo.getImageUrl());
		baseMusicInfo.setSmallImageUrl(fileInfo.getThumbUrl());
		baseMusicInfo.setFileSize(fileInfo.getFileSize());
		baseMusicInfo.setFileName(fileInfo.getFileName());
		
		return baseMusicInfo;
	}

	/**
	 * Unlike createMusicInfoByFileInfo, this does not copy duration, fileSize or fileName, so they
	 * stay 0 or null.
	 */
	public static BaseMusicInfo createMusicInfoByChangeMusicFileInfo(ChangeMusicFileInfo fileInfo, long updateTime) {
		BaseMusicInfo baseMusicInfo = new BaseMusicInfo();

		baseMusicInfo.setMd5(fileInfo.getMd5());
		baseMusicInfo.setMusicUrl(fileInfo.getUrl());
		String savePath = fileInfo.makeSavePath(updateTime);
		// filePath is set only when a file already exists at the save path, so a null filePath
		// means nothing is on disk there.
		File f = new File(savePath);
		if (f.exists()) {
			baseMusicInfo.setFilePath(savePath);
		}
		baseMusicInfo.setFileId(fileInfo.getFileId());
		baseMusicInfo.setTitle(fileInfo.getSongName());
		baseMusicInfo.setSinger(fileInfo.getSinger());
		// The source is always the Evvero server here, whatever the file info holds.
		baseMusicInfo.setFromWhere(AudioConstants.FROM_EVVERO_SVR);
		baseMusicInfo.setBigImageUrl(fileInfo.getImageUrl());
		baseMusicInfo.setSmallImageUrl(fileInfo.getThumbUrl());

		return baseMusicInfo;
	}

}
