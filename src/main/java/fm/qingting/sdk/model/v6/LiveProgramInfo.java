package fm.qingting.sdk.model.v6;

import android.content.Context;

import fm.qingting.DataUtils;
import fm.qingting.MediaCenterManager;
import fm.qingting.TimeUtils;
import fm.qingting.sdk.Bitrate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通直播节目项条目。
 */
public class LiveProgramInfo extends ProgramInfo {
	/** 该节目项的起始时间。*/
	private int startTimeInt;
	/** 该节目项的终止时间。*/
	private int endTimeInt;
	/** 该节目项所属的媒体存储ID。*/
	private int mediaId;
	/** 该节目项的播放星期几。 
	 * @see <li>{@link Calendar#MONDAY}
	 * <li>{@link Calendar#TUESDAY} <li>{@link Calendar#WEDNESDAY}
	 * <li>{@link Calendar#THURSDAY} <li>{@link Calendar#FRIDAY}
	 * <li>{@link Calendar#SATURDAY} <li>{@link Calendar#SUNDAY} *
	 */
	private int dayOfWeek;
	/** 节目相关主播信息。*/
	private ArrayList<ProgramHostInfo> programHosts;

	// Methods.
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// Base fields are filled first. The host loop below tags each host with getIdInt() of this
		// item.
		super.fromJson(json);
		// 获取节目起始时间
		this.startTimeInt = TimeUtils.parseDurationMillis(json
				.getString("start_time"));
		// 获取节目终止时间
		this.endTimeInt = TimeUtils.parseDurationMillis(json
				.getString("end_time"));
		// 获取节目时长
		this.setDuration(json.getInt("duration"));
		// 获取节目所属频道ID
		this.setChannelId(json.getInt("channel_id"));
		// 获取节目ID
		this.setProgramId(json.getInt("program_id"));
		// 获取节目类型
		this.setProgramType(json.getString("type"));
		// 获取节目所绑定的聊天室ID
		this.setChatGroupId(json.optLong("chatgroup_id"));
		// Both "detail" and its "broadcasters" array are optional. When either is absent,
		// programHosts stays null rather than empty.
		JSONObject detail = json.optJSONObject("detail");
		if (detail != null) {
			// 获取节目相关主播
			JSONArray array = detail.optJSONArray("broadcasters");
			if (array != null) {
				this.programHosts = new ArrayList<ProgramHostInfo>();
				// A bad host entry ends the loop and is only logged. Hosts parsed before it stay
				// in the list, and parsing goes on with mediainfo.
				try {					
					for (int i = 0, j = array.length(); i < j; i++) {
						ProgramHostInfo info = new ProgramHostInfo();
						info.fromJson(array.getJSONObject(i));
						info.setBelongRadio(this.getIdInt());
						this.programHosts.add(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// "mediainfo" is required. A missing object or id throws JSONException after the fields
		// above are already set.
		this.setMediaId(json.getJSONObject("mediainfo").getInt("id"));
	}

	/** 获取节目项中的节目对应的星期日期。
	 * @return {@link Calendar#MONDAY ~ Calendar#SUNDAY} */
	public int getDayOfWeek() {
		return dayOfWeek;
	}

	/** 获取对应的电台节目的结束时间。 */
	public String getEndTime() {
		return TimeUtils.formatDuration(endTimeInt);
	}

	/** 获取对应的节目的结束时间，单位为毫秒。
	 * @return 节目结束时间，自0点0分0秒起的毫秒数。*/
	public int getEndTimeInt() {
		return endTimeInt;
	}

	/** 获取对应的智能电台存储站点角色ID。
	 * @return 存储站点角色ID */
	public int getMediaId() {
		return mediaId;
	}

	/**
	 * Chooses live, replay or the "NO_PLAY_URL" marker from today's weekday and the time of day.
	 * The marker is a plain string, not null, so callers must compare against it. dayOfWeek is not
	 * read in fromJson, so it has to be set with setDayOfWeek first.
	 */
	@Override
	public String getPlayPath(Context context, Bitrate bitrate) {
		String path = null;
		// Calendar numbers SUNDAY as 1 and SATURDAY as 7. The two weekend checks below therefore
		// treat Sunday as the day after Saturday before the plain greater-than comparison runs.
		int currentDayOfWeek = TimeUtils.getDayOfWeek();
		if (currentDayOfWeek == this.dayOfWeek) {
			int now = TimeUtils.getMillisOfDay();
			// On the item's own weekday, only a time past the end means replay. Exactly at the
			// start or end time still counts as live.
			if (now > endTimeInt) {
				// 回听
				path = getReplayPath(context, bitrate);
			} else if (now < startTimeInt) {
				// 不能播放
				path = "NO_PLAY_URL";
			} else {
				// 直播
				path = MediaCenterManager.getInstance().getLiveUrl(
						getChannelIdInt(), mediaId, bitrate);
			}
		} else if (currentDayOfWeek == Calendar.SUNDAY
				&& dayOfWeek == Calendar.SATURDAY) {
			// 回听
			path = getReplayPath(context, bitrate);
		} else if (currentDayOfWeek == Calendar.SATURDAY
				&& dayOfWeek == Calendar.SUNDAY) {
			// 不能播放
			path = "NO_PLAY_URL";
		} else if (currentDayOfWeek > dayOfWeek) {
			// 回听
			path = getReplayPath(context, bitrate);
		} else {
			// 不能播放
			path = "NO_PLAY_URL";
		}
		return path;
	}

	/** 获取当前节目项中对应节目的相关联的主播ID信息列表。
	 * @return 主播信息列表 */
	public List<ProgramHostInfo> getProgramHosts() {
		return this.programHosts;
	}

	/**
	 * Calendar numbers SATURDAY as 7 and SUNDAY as 1, so from Saturday 7 % 7 + 1 = 1 gives
	 * TOMORROW for a Sunday item. Every other day that does not match is reported as YESTERDAY.
	 */
	public final RelativeTime getRelative() {
		RelativeTime relative = RelativeTime.TODAY;
		int currentDayOfWeek = TimeUtils.getDayOfWeek();
		if (currentDayOfWeek == this.dayOfWeek) {
			// 今天
			relative = RelativeTime.TODAY;
		} else if (currentDayOfWeek % 7 + 1 == this.dayOfWeek) {
			// 明天
			relative = RelativeTime.TOMORROW;
		} else {
			// 昨天
			relative = RelativeTime.YESTERDAY;
		}
		return relative;
	}

	public final String getReplayPath(Context context, Bitrate bitrate) {
		// The replay is of the item's last airing: today on its own weekday, else the days back.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, -((TimeUtils.getDayOfWeek() - dayOfWeek + 7) % 7));
		return MediaCenterManager.getInstance().getReplayUrl(getChannelIdInt(),
				bitrate, date.getTime(), getStartTime(), getEndTime());
	}

	/** 获取对应的电台节目的起始时间。 */
	public String getStartTime() {
		return TimeUtils.formatDuration(startTimeInt);
	}

	/** 获取对应的节目的开始时间，单位为毫秒。
	 * @return 节目开始时间，自0点0分0秒起的毫秒数。*/
	public int getStartTimeInt() {
		return startTimeInt;
	}

	/** 返回当前的节目是否为正播节目。
	 * @return 如果当前的时间正在该节目项的时间范围内，则返回true；否则返回false */
	@Override
	public boolean isLive() {
		// Both bounds are inclusive and the weekday is not checked. If endTimeInt is below
		// startTimeInt, no time of day passes both tests and the result is false.
		int now = TimeUtils.getMillisOfDay();
		if (now >= startTimeInt && now <= endTimeInt) {
			return true;
		}
		return false;
	}

	/** 设置节目项中的节目对应的星期。
	 * @see {@link Calendar#MONDAY}  <br>  {@link Calendar#TUESDAY} <br>
	 *      {@link Calendar#WEDNESDAY}
	 * <br> {@link Calendar#THURSDAY}
	 * <br> {@link Calendar#FRIDAY}
	 * <br> {@link Calendar#SATURDAY}
	 * <br> {@link Calendar#SUNDAY}
	 * @param dayOfWeek {@link Calendar#SUNDAY} ~
	 *            {@link Calendar#SATURDAY} */
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	/** 设置对应的电台节目的结束时间。 */
	public void setEndTime(String endTime) {
		setEndTimeInt(TimeUtils.parseDurationMillis(endTime));
	}

	/** 设置对应的节目的结束时间，单位为毫秒。
	 * @param endTimeInt 节目结束时间，自0点0分0秒起的毫秒数。*/
	public void setEndTimeInt(int endTimeInt) {
		this.endTimeInt = endTimeInt;
	}

	/** 设置对应的智能电台存储站点角色ID。
	 * @param mediaId 存储站点角色ID */
	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	/** 设置当前节目项相关主播列表。
	 * @param hosts 主播列表 */
	public void setProgramHosts(List<ProgramHostInfo> hosts) {
		this.programHosts = DataUtils.toArrayList(hosts);
	}

	/** 设置对应的节目的起始时间。 */
	public void setStartTime(String startTime) {
		setStartTimeInt(TimeUtils.parseDurationMillis(startTime));
	}

	/** 设置对应的节目的开始时间，单位为毫秒。
	 * @param startTimeInt 节目开始时间，自0点0分0秒起的毫秒数。*/
	public void setStartTimeInt(int startTimeInt) {
		this.startTimeInt = startTimeInt;
	}

	/**
	 * Display labels. The default branch is reached only by a constant without its own case.
	 */
	public enum RelativeTime {
		YESTERDAY, TODAY, TOMORROW;

		@Override
		public String toString() {
			String stringValue;
			switch (this) {
			case YESTERDAY:
				stringValue = "昨天";
				break;
			case TODAY:
				stringValue = "今天";
				break;
			case TOMORROW:
				stringValue = "明天";
				break;
			default:
				throw new IllegalArgumentException("No such value.");
			}
			return stringValue;
		}
	}
}
