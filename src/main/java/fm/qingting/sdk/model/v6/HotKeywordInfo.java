/*
 * Holds a hot search keyword: BaseInfo fields plus a search count, which is required, so fromJson
 * throws JSONException when "count" is missing.
 */
package fm.qingting.sdk.model.v6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索热词
 *
 */
public class HotKeywordInfo extends BaseInfo {

	private int count;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		count = json.getInt("count");
	}

	/**
	 * 获取搜索次数
	 * 
	 * @return 搜索次数
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 设置搜索次数
	 * </p>
	 * @param count	次数
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
