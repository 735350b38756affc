/*
 * Holds one song file as a database row plus list-only display state, and converts it to and from
 * protocol messages. Four factories build entries from a PageRef (two overloads), a SearchFileInfo
 * or an ItemDetail, and each fills a different subset of fields. createPbCenterMIByFileInfo goes
 * the other way and turns an entry into a PlayInfo. makeSavePath places a downloaded copy under
 * the hand-download music folder per user, and composerKuwoAudioUrl builds the song-url request
 * address for a kuwo id.
 */
package com.evvero.phone.entity;

import app.protocol.MusicNotify.PlayInfo;
import app.protocol.ProtoMessages.ItemDetail;
import app.protocol.ProtoMessages.PageRef;

import com.evvero.db.DbEntity;
import com.evvero.download.DownloadManager;
import com.evvero.phone.util.FileUtil;
import com.evvero.phone.util.QueryStringBuilder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import protocol.music.center.SearchFileInfo;

/**
 * 歌曲文件. Columns follow the RadioFileInfo table of PhoneAccountRuntime (r1..r10 are spare
 * columns); the collect, center-download, progress and check states are shown in lists and not
 * stored.
 */
public class RadioFileInfo extends DbEntity {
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
	private int fileSyncFlag;
	/**
	 * No factory sets downloadStartTime or downloadOkTime; they change only through their setters.
	 */
	private long downloadStartTime;
	private long downloadOkTime;
	private int fromWhere;
	private long duration;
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

	/**
	 * These fields are transient and start fresh on each new object: collectFlag as
	 * COLLECT_FLAG_UNKNOW, the others as false or 0. A list must set them after loading or
	 * converting an entry.
	 */
	private transient int collectFlag = BaseMusicInfo.COLLECT_FLAG_UNKNOW;
	private transient boolean centerDownloadFlag;
	private transient int centerDownloadStatus;
	private transient int progress;
	private transient boolean checked;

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

	public int getFileSyncFlag() {
		return fileSyncFlag;
	}

	public void setFileSyncFlag(int fileSyncFlag) {
		this.fileSyncFlag = fileSyncFlag;
	}

	public long getDownloadStartTime() {
		return downloadStartTime;
	}

	public void setDownloadStartTime(long downloadStartTime) {
		this.downloadStartTime = downloadStartTime;
	}

	public long getDownloadOkTime() {
		return downloadOkTime;
	}

	public void setDownloadOkTime(long downloadOkTime) {
		this.downloadOkTime = downloadOkTime;
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getCollectFlag() {
		return collectFlag;
	}

	public void setCollectFlag(int collectFlag) {
		this.collectFlag = collectFlag;
	}

	public boolean isCenterDownloadFlag() {
		return centerDownloadFlag;
	}

	public void setCenterDownloadFlag(boolean centerDownloadFlag) {
		this.centerDownloadFlag = centerDownloadFlag;
	}

	public int getCenterDownloadStatus() {
		return centerDownloadStatus;
	}

	public void setCenterDownloadStatus(int centerDownloadStatus) {
		this.centerDownloadStatus = centerDownloadStatus;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Where the downloaded song is kept for the user: the hand-download music folder, one folder
	 * per user, the file named by DownloadManager's key of the url.
	 */
	public String makeSavePath(long userId) {
		// A null or empty url falls back to the file id as the key. For example, fileId 42 with
		// userId 7 gives the hand music dir, then "7/", then the key of "42". ChangeMusicFileInfo
		// builds the same path under the auto-download folder instead.
		String key = url != null && url.length() > 0 ? url : String.valueOf(fileId);
		return FileUtil.getHandMusicDir() + userId + "/" + DownloadManager.MP3_SUFFIX.toKey(key);
	}

	/**
	 * Only entries built from a PageRef get a duration, status 1, and fromWhere fixed to
	 * AudioConstants.FROM_EVVERO_SVR. createTime, fileSyncFlag and the download times stay 0.
	 */
	public static RadioFileInfo createFileInfoByPbFileInfo(PageRef pbFileInfo) {
		RadioFileInfo fileInfo = new RadioFileInfo();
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
		fileInfo.setDuration(pbFileInfo.getDuration());
		fileInfo.setFromWhere(AudioConstants.FROM_EVVERO_SVR);
		fileInfo.setStatus(1);
		return fileInfo;
	}

	/** total: the size of the list the entry came in; the entry itself carries its fields. */
	public static RadioFileInfo createFileInfoByPbFileInfo(PageRef pbFileInfo, int total) {
		// total never reaches the entry, so the result is exactly that of the one-argument form.
		return createFileInfoByPbFileInfo(pbFileInfo);
	}

	/**
	 * fromWhere is taken from the message itself. status and duration stay 0, and collectFlag
	 * stays at COLLECT_FLAG_UNKNOW.
	 */
	public static RadioFileInfo createFileInfoByPbSearchFileInfo(SearchFileInfo pbFileInfo) {
		RadioFileInfo fileInfo = new RadioFileInfo();
		fileInfo.setFileId(pbFileInfo.getFileId());
		fileInfo.setUrl(pbFileInfo.getUrl());
		fileInfo.setMd5(pbFileInfo.getMd5());
		fileInfo.setFileName(pbFileInfo.getFileName());
		fileInfo.setSongName(pbFileInfo.getSongName());
		fileInfo.setSinger(pbFileInfo.getSinger());
		fileInfo.setAlbum(pbFileInfo.getAlbum());
		fileInfo.setFileSize(pbFileInfo.getFileSize());
		fileInfo.setImageUrl(pbFileInfo.getImageUrl());
		fileInfo.setThumbUrl(pbFileInfo.getThumbUrl());
		fileInfo.setFromWhere(pbFileInfo.getFromWhere());
		return fileInfo;
	}

	/**
	 * No file name or album is copied, so those stay null. The entry is marked
	 * COLLECT_FLAG_COLLECT at once instead of staying unknown.
	 */
	public static RadioFileInfo createFileInfoByPbFavouriteFileInfo(ItemDetail pbFileInfo) {
		RadioFileInfo fileInfo = new RadioFileInfo();
		fileInfo.setFileId(pbFileInfo.getFileId());
		fileInfo.setUrl(pbFileInfo.getUrl());
		fileInfo.setMd5(pbFileInfo.getMd5());
		fileInfo.setSongName(pbFileInfo.getSongName());
		fileInfo.setSinger(pbFileInfo.getSinger());
		fileInfo.setFileSize(pbFileInfo.getFileSize());
		fileInfo.setImageUrl(pbFileInfo.getImageUrl());
		fileInfo.setThumbUrl(pbFileInfo.getThumbUrl());
		fileInfo.setFromWhere(pbFileInfo.getFromWhere());
		fileInfo.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_COLLECT);
		return fileInfo;
	}

	/** The file as the center is told to play it (a PlayMusicRequest file item). tag names the caller in logs. */
	public static PlayInfo createPbCenterMIByFileInfo(String tag, RadioFileInfo fileInfo) {
		// Field names differ on the message side: songName becomes title, url becomes musicUrl,
		// imageUrl becomes the big image and thumbUrl the small one. Status, sync flag and
		// download times are not sent.
		PlayInfo playInfo = new PlayInfo();
		playInfo.setFileId(fileInfo.getFileId());
		playInfo.setMd5(fileInfo.getMd5());
		playInfo.setFileName(fileInfo.getFileName());
		playInfo.setTitle(fileInfo.getSongName());
		playInfo.setSinger(fileInfo.getSinger());
		playInfo.setAlbum(fileInfo.getAlbum());
		playInfo.setDuration(fileInfo.getDuration());
		playInfo.setFileSize(fileInfo.getFileSize());
		playInfo.setFromWhere(fileInfo.getFromWhere());
		playInfo.setMusicUrl(fileInfo.getUrl());
		playInfo.setBigImageUrl(fileInfo.getImageUrl());
		playInfo.setSmallImageUrl(fileInfo.getThumbUrl());
		return playInfo;
	}

	/**
	 * The address of the song-url request for a kuwo song id, as ServerRequests.getMusicUrlWithToken
	 * builds it for mp3.
	 */
	public static String composerKuwoAudioUrl(String musicId) {
		// Parameters go in a fixed order, mid first, with the given id as its value and mp3 as the
		// format. "utf-8" is passed as the builder's charset argument.
		String query = QueryStringBuilder.buildQueryString("utf-8", new NameValuePair[] {
				new BasicNameValuePair("mid", musicId), new BasicNameValuePair("format", "mp3"),
				new BasicNameValuePair("bdfrom", "example_app"), new BasicNameValuePair("c", "YOUR_KUWO_APP_KEY"), });
		// If the builder returns an empty string, the bare endpoint is returned with no trailing
		// "?". Otherwise "?" joins the endpoint and the query.
		return query.length() > 0 ? ("http://bd.kuwo.cn/mpage/service/songUrl?" + query)
				: "http://bd.kuwo.cn/mpage/service/songUrl";
	}

	@Override
	public String toString() {
		// Prints the inherited _id and a subset of the fields. Singer, album, sizes, times and the
		// transient list state are left out.
		return "RadioFileInfo{_id=" + _id + ",fileId=" + fileId + ",songName=" + songName + ",md5=" + md5 + ",status="
				+ status + ",fileSyncFlag=" + fileSyncFlag + ",url=" + url + "}";
	}
}
