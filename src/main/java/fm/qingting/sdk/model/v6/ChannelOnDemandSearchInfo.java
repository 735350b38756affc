/*
 * Search result for an on-demand channel. fromJson reads description and score as optional,
 * keywords and playcount as required, and scales updatetime into its own long field. generateParam
 * builds an on-demand detail param from this channel's id. The getm/setm methods forward to the
 * plain accessors.
 */
package fm.qingting.sdk.model.v6;

import fm.qingting.sdk.params.v6.QTOnDemandChannelDetailParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模糊查询的点播频道信息
 *
 */
public class ChannelOnDemandSearchInfo extends SearchInfo {

	private String keywords;
	private double score;
	private String description;
	private String playCount;
	private long updateTime;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		setDescription(json.optString("description"));
		// optDouble yields NaN, not 0, when "score" is absent.
		score = json.optDouble("score");
		// getString throws JSONException if "keywords" or "playcount" is missing, so both fields
		// are mandatory.
		keywords = json.getString("keywords");
		playCount = json.getString("playcount");
		// The raw value is multiplied by 1000 in long arithmetic; 1500000000 becomes
		// 1500000000000. A missing key gives 0.
		updateTime = json.optLong("updatetime") * 1000L;
	}

	@Override
	public QTOnDemandChannelDetailParam generateParam() {
		QTOnDemandChannelDetailParam param = new QTOnDemandChannelDetailParam();
		param.setChannelId(getId());
		return param;
	}

	/**
	 * 获取当前频道的介绍
	 * 
	 * @return 介绍
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 获取当前频道的关键字
	 * 
	 * @return 关键字
	 */
	public String getKeywords() {
		return keywords;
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
	 * 获取频道的评价
	 * 
	 * @return 评价
	 */
	public double getScore() {
		return score;
	}

	/**
	 * 获取当前频道的更新时间
	 *
	 * @return 更新时间
	 */
	public long getUpdateTime() {
		return updateTime;
	}
	
	public String getmCategoryId() {
		return String.valueOf(getCategoryId());
	}

	public String getmDescription() {
		return getDescription();
	}

    /**
     * 设置当前频道的介绍
     * </p>
     * @param description	介绍
     */
	public void setDescription(String description) {
		this.description = description;
	}

    /**
     * 设置当前频道的关键字
     * </p>
     * @param keywords	关键字
     */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

    /**
     * 设置当前频道的播放次数
     * </p>
     * @param playCount	播放次数
     */
	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	/**
	 * 设置评分
	 * </p>
	 * @param score	评分
	 */
	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * 设置更新时间
	 * </p>
	 * @param updateTime	频道的更新时间
     */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text such as "abc".
	 */
	public void setmCategoryId(String categoryId) {
		setCategoryId(Integer.parseInt(categoryId));
	}

	public void setmDescription(String description) {
		setDescription(description);
	}
}
