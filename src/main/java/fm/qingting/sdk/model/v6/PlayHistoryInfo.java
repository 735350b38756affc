/*
 * Records one play-history entry: the identity of the played program or channel, a play count
 * starting at 1, start and end times, the element type and a thumbnail.
 */
package fm.qingting.sdk.model.v6;

public class PlayHistoryInfo extends BaseInfo {
	/** 用以标识播放历史的节目或频道的id*/
	private String mediaIdentity = "";
	/**
	 * 播放次数
	 */
	private int count = 1;

	/**
	 * 起止时间。
	 */
	private long startTime = 0;

	private long endTime = 0;
	/**
	 * 元素类型。
	 */
	private String metaType;

	private String thumb;

	public int getCount() {
		return count;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getMediaIdentity() {
		return mediaIdentity;
	}

	public String getMetaType() {
		return metaType;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getThumb() {
		return thumb;
	}

	/**
	 * Adds one to the count; from the starting value 1, the first call gives 2.
	 */
	public void incrementCount() {
		count++;
	}

	public void setEndTime(long time) {
		this.endTime = time;
	}

	public void setMediaIdentity(String id) {
		// A null id becomes "", so getMediaIdentity never returns null.
		this.mediaIdentity = id == null ? "" : id;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	public void setStartTime(long time) {
		this.startTime = time;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
