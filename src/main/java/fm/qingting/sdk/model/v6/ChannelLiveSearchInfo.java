/*
 * Search result for a live channel. fromJson reads optional live-specific fields after the
 * SearchInfo base fields, and generateParam turns the hit into a live-channel detail param keyed
 * by this channel's id. The getm/setm methods are aliases that forward to the plain accessors.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTLiveChannelDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模糊查询的直播频道信息
 *
 */
public class ChannelLiveSearchInfo extends SearchInfo {

	private String freqs;
	private String keyWords;
	private int audienceCount;
	private String description;
	private String playCount;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		// Every field here uses an opt read: a missing key yields "" for strings and 0 for
		// audience_count, so these fields never make parsing fail.
		setFreqs(json.optString("freqs"));
		setKeyWords(json.optString("keywords"));
		setAudienceCount(json.optInt("audience_count"));
		description = json.optString("description");
		playCount = json.optString("playcount");
	}

	@Override
	public QTLiveChannelDetailParam generateParam() {
		// Returns a new param on every call, with the channel id taken from getId().
		QTLiveChannelDetailParam param = new QTLiveChannelDetailParam();
		param.setChannelId(getId());
		return param;
	}

	/**
	 * 获取当前频道的收听人数
	 * 
	 * @return 收听人数
	 */
	public int getAudienceCount() {
		return audienceCount;
	}

	/**
	 * 获取节目简介
	 * 
	 * @return 节目简介
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 获取当前频道的频率
	 *
	 * @return 频率
	 */
	public String getFreqs() {
		return freqs;
	}

	/**
	 * 获取当前频道的关键字
	 * 
	 * @return 关键字
	 */
	public String getKeyWords() {
		return keyWords;
	}

	/**
	 * 获取当前频道的播放次数
	 * 
	 * @return 播放次数
	 */
	public String getPlayCount() {
		return playCount;
	}

	/**
	 * The getm/setm pairs below only forward to the plain getters and setters and add no
	 * behaviour.
	 */
	public int getmAudienceCount() {
		return getAudienceCount();
	}

	public int getmCategoryId() {
		return getCategoryId();
	}

	public String getmFreqs() {
		return getFreqs();
	}

	public String getmKeyWords() {
		return getKeyWords();
	}

	/**
	 * 设置当前频道的收听人数
	 * 
	 * @param audienceCount
	 *            收听人数
	 */
	public void setAudienceCount(int audienceCount) {
		this.audienceCount = audienceCount;
	}

	/**
	 * 设置节目简介
	 * 
	 * @param description
	 *            节目简介
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 设置当前频道的频率
	 * <p/>
	 * @param freqs	频率
	 */
	public void setFreqs(String freqs) {
		this.freqs = freqs;
	}

	/**
	 * 设置当前频道的关键字
	 * 
	 * @param keyWords
	 *            关键字
	 */
	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	/**
	 * 设置当前频道的播放次数
	 * <p/>
	 * @param playCount	播放次数
	 */
	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public void setmAudienceCount(int audienceCount) {
		setAudienceCount(audienceCount);
	}

	public void setmCategoryId(int categoryId) {
		setCategoryId(categoryId);
	}

	public void setmFreqs(String freqs) {
		setFreqs(freqs);
	}

	public void setmKeyWords(String keyWords) {
		this.setKeyWords(keyWords);
	}
}
