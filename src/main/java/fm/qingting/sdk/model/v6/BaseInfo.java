package fm.qingting.sdk.model.v6;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the v6 models. Subclasses call super.fromJson first and then read their own keys from
 * the same object.
 */
public abstract class BaseInfo implements Serializable {

	private int id;
	private String name;
	private String title;
	private long updateTime;

	// Falls back to the current time when the string cannot be parsed
	private long parseTime(String time) {
		long result;
		try {
			// A new formatter is made on each call. The text is read in the device's default time
			// zone; Locale.CHINA sets only the locale.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			result = formatter.parse(time).getTime();
		} catch (Exception e) {
			result = System.currentTimeMillis();
		}
		return result;
	}

	/**
	 * 反序列化 json 到 Info 对象
	 * 
	 * @param json		json 对象
	 * @throws JSONException
	 */
	public void fromJson(JSONObject json) throws JSONException {
		// optInt gives 0 for a missing or non-numeric id, so this step never throws.
		this.setId(json.optInt("id"));
		this.setName(json.optString("name"));
		this.setTitle(json.optString("title"));
		this.setUpdateTime(json.optString("update_time"));
	}

	/**
	 * 获取 id
	 * @return
	 */
	public String getId() {
		return String.valueOf(this.id);
	}
	
	/**
	 * 获取 id
	 * @return
	 */
	public int getIdInt() {
		return id;
	}
	
	/**
	 * 获取 名称
	 * @return
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 获取 title
	 * @return
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 获取更新时间
	 * @return
	 */
	public String getUpdateTime() {
		return Long.toString(updateTime);
	}
	
	/**
	 * 以毫秒形式获取更新时间
	 * @return
	 */
	public long getUpdateTimeInMillis() {
		return updateTime;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 设置 id
	 * @param id
	 */
	public void setId(String id) {
		// Throws NumberFormatException for null or non-numeric text.
		this.id = Integer.parseInt(id);
	}

	/**
	 * 设置 名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置 title
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 设置更新时间，以毫秒值表示
	 * @param updateTime
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * 设置更新时间
	 * @param updateTime
	 */
	public void setUpdateTime(String updateTime) {
		// Empty or missing text becomes the current time. An all-digit string is taken as epoch
		// milliseconds, for example "1500000000000". Anything else is parsed as a date. A digit
		// string too long for a long throws NumberFormatException.
		if (TextUtils.isEmpty(updateTime)) {
			this.updateTime = System.currentTimeMillis();
		} else {
			if (updateTime.matches("^\\d+$")) {
				this.updateTime = Long.parseLong(updateTime);
			} else {
				this.updateTime = parseTime(updateTime);
			}
		}
	}
}
