/*
 * Adds on-demand settings to the channel model: latest program text, a record flag and an
 * auto-play flag. fromJson reads description, update time, category, record flag and latest
 * program on top of the base channel fields; auto-play is not read from JSON and stays false until
 * set. The Boolean and getm or setm methods reach the same fields as the plain accessors.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播频道。
 */
public class OnDemandChannelInfo extends ChannelInfo {
	private String latestProgram;
	private boolean recordEnabled;
	private boolean autoPlay;
	public boolean isAutoPlay() {
		return autoPlay;
	}
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
	

	public boolean isRecordEnabled() {
		return recordEnabled;
	}

	public void setRecordEnabled(boolean recordEnabled) {
		this.recordEnabled = recordEnabled;
	}

	// Methods.
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		setDescription(json.getString("description"));
		setUpdateTime(json.getString("update_time"));
		setCategoryId(json.getInt("category_id"));
		// Only the value 1 enables recording; 0, 2 or any other integer gives false.
		setRecordEnabled(json.getInt("record_enabled") == 1);
		setLatestProgram(json.getString("latest_program"));
	}

	/** 获得当前的频道是否自动播放
	 * @return 是否启用自动播放 */
	public Boolean getIsAutoPlay() {
		// Autoboxes the primitive field, so the result is never null.
		return autoPlay;
	}

	/** 获取是否支持节目录制的bool值。
	 * @return 频道是否支持节目录制 */
	public Boolean getIsRecordEnabled() {
		return recordEnabled;
	}
	
	/** 获取频道对应的最新节目。 */
	public String getLatestProgram() {
		return latestProgram;
	}

	public String getmDescription() {
		return getDescription();
	}

	public int getmId() {
		// The inherited id is a string; a non-numeric id makes parseInt throw
		// NumberFormatException, and setmId stores the number back as decimal text.
		return Integer.parseInt(getId());
	}

	public String getmTitle() {
		return getTitle();
	}

	public String getmUpdateTime() {
		return getUpdateTime();
	}

	/** 该方法设置当前频道是否可以自动播放下一项节目。
	 * @param autoPlay 是否支持自动播放 */
	public void setIsAutoPlay(Boolean autoPlay) {
		// Unboxing a null argument here or in setIsRecordEnabled throws NullPointerException.
		this.autoPlay = autoPlay;
	}

	/** 该方法设置当前频道是否具备录制功能。 
	 * @param recordEnabled 是否支持录制 */
	public void setIsRecordEnabled(Boolean recordEnabled) {
		this.recordEnabled = recordEnabled;
	}
	
	/** 设置频道对应的最新节目项，null时记为空字符串。 */
	public void setLatestProgram(String latestProgram) {
		this.latestProgram = latestProgram == null ? "" : latestProgram;
	}

	public void setmDescription(String description) {
		setDescription(description);
	}

	public void setmId(int id) {
		setId(String.valueOf(id));
	}

	public void setmTitle(String title) {
		setTitle(title);
	}

	public void setmUpdateTime(String updateTime) {
		setUpdateTime(updateTime);
	}
}
