package fm.qingting.sdk.model.v6;

import android.content.Context;

import fm.qingting.MediaCenterManager;
import fm.qingting.sdk.Bitrate;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线直播频道的详细信息。
 *
 */
public class LiveChannelInfo extends ChannelInfo {

	private long audienceCount;
	private String playCount;
	private int frequency;
	/**
	 * Created up front, so getMediaInfo is non-null before fromJson. After setMediaInfo(null),
	 * fromJson and getLivePlayPath throw NullPointerException.
	 */
	private MediaInfo mediaInfo = new MediaInfo();

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		// Reads again the keys ChannelInfo already required, so the values match those set by the
		// super call.
		setDescription(json.optString("description"));
		setCategoryId(json.optInt("category_id"));
		setChatGroupId(json.optInt("chatgroup_id"));
		// Frequency, audience count and play count are read only when the category id is 5.
		// Otherwise they keep their previous values, which on a new object are 0, 0 and null.
		if (5 == getCategoryId()) {
			// Stored as an int in thousandths, rounded to nearest, for example 97.4 becomes 97400.
			// A missing freq is NaN, which casts to 0.
			frequency = (int) (json.optDouble("freq") * 1000 + 0.5);
			audienceCount = json.optLong("audience_count");
			playCount = json.optString("playcount");
		}
		// "mediainfo" is required; getJSONObject throws JSONException if it is missing.
		mediaInfo.fromJson(json.getJSONObject("mediainfo"));
	}

	/**
	 * 获取当前频道的收听人数
	 * 
	 * @return 收听人数
	 */
	public long getAudienceCount() {
		return audienceCount;
	}

	/**
	 * 获取当前频道的频率
	 * 
	 * @return 频道频率
	 */
	public String getFreq() {
		// Reverses the scaling, for example 97400 gives "97.4".
		return String.valueOf(frequency / 1000f);
	}

	/**
	 * 获取当前电台频率
	 * 
	 * @return 频率值
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * 获取当前频道的直播流。通过 mediaInfo 中的 ID 进行匹配
	 * 
	 * @param connivence
	 * @param bitrate
	 * @return 直播流
	 */
	public final String getLivePlayPath(Context connivence, Bitrate bitrate) {
		// The context argument is not used; the URL is built from the channel id and the mediaInfo
		// id.
		return MediaCenterManager.getInstance().getLiveUrl(getIdInt(),
				mediaInfo.getId(), bitrate);
	}

	/**
	 * 获取当前直播频道的媒体信息
	 * 
	 * @return 媒体信息
	 */
	public MediaInfo getMediaInfo() {
		return mediaInfo;
	}

	/**
	 * 获取当前在线直播频道的播放次数。
	 * 
	 * @return 播放次数
	 */
	public String getPlayCount() {
		return playCount;
	}

	/**
	 * 获取指定时间段录播的直播流。
	 * 
	 * @param bitrate
	 *            码率
	 * @param begin
	 *            开始的时间
	 * @param end
	 *            结束时间
	 * @param record
	 *            记录时间
	 * @return 回放的流
	 * @see MediaCenterManager#getReplayUrl(int, Bitrate, Date, String, String)
	 */
	public final String getReplayPath(Bitrate bitrate, Date begin, String end,
			String record) {
		return MediaCenterManager.getInstance().getReplayUrl(getIdInt(),
				bitrate, begin, end, record);
	}

	/**
	 * 设置当前频道的收听人数
	 * </p>
	 * @param audienceCount	收听人数
	 */
	public void setAudienceCount(long audienceCount) {
		this.audienceCount = audienceCount;
	}

	/**
	 * 设置当前频道的频率
	 * </p>
	 * @param freq	频道频率
	 */
	public void setFreq(String freq) {
		// Same scaling as fromJson, for example "101.1" becomes 101100. Non-numeric text throws
		// NumberFormatException, and null throws NullPointerException.
		this.frequency = (int) (Float.valueOf(freq) * 1000 + 0.5);
	}

	/**
	 * 设置当前电台频率
	 * </p>
	 * @param frequency	频率值
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * 设置当前频道的媒体信息
	 * </p>
	 * @param mediaInfo	媒体信息
	 */
	public void setMediaInfo(MediaInfo mediaInfo) {
		this.mediaInfo = mediaInfo;
	}

	/**
	 * 设置当前频道的播放次数
	 * </p>
	 * @param playCount 播放次数
	 */
	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}
}
