/*
 * Holds the string keys for stored configuration values: the media-center addresses and domain
 * lists for on-demand and live audio, the HTTPS live media center, their update time, and the
 * saved access token.
 */
package fm.qingting.configuration;

/**
 * 配置项的键
 */
public class Configuration {

	// 媒体中心相关
	public static final String KEY_ONDEMAND_MEDIA_CENTER = "ondemand_media_center";
	public static final String KEY_LIVE_MEDIA_CENTER = "live_media_center";
	public static final String KEY_ONDEMAND_DOMAINS = "ondemand_domains";
	public static final String KEY_LIVE_DOMAINS = "live_domains";
	public static final String KEY_LIVE_HTTPS_MEDIA_CENTER = "live_https_media_center";
	public static final String KEY_MEDIA_CENTER_UPDATE_TIME = "media_center_update_time";

	/**
	 * 保存授权token的键
	 */
	public static final String KEY_TOKEN = "qtopen_access_token";
}
