package fm.qingting.sdk;

import fm.qingting.common.QTBaseParam;

/**
 * One API call, holding its type, parameter object, final URL, callback and an id that only code
 * in this package can set.
 */
public class QTRequest<T> {

	/**
	 * Enum for request type
	 */
	public enum RequestType {

		/**
		 * Media Center of live channels
		 */
		GET_MEDIA_CENTER_LIST("GET_MEDIA_CENTER_LIST"),

		/**
		 * Live category  attrs
		 */
		GET_LIVE_CATEGORY_ATTRS("GET_LIVE_CATEGORY_ATTRS"),

		/**
		 * Get activities
		 */
		GET_ACTIVITIES("GET_ACTIVITIES"),
		/**
		 * Get activity
		 */
		GET_ACTIVITY("GET_ACTIVITY"),
		/**
		 * Get categories
		 */
		GET_CATEGORIES("GET_CATEGORIES"),
		/**
		 * Get categories attr
		 */
		GET_CATEGORY_ATTR("GET_CATEGORY_ATTR"),
		/**
		 * Get all channels
		 */
		GET_ALL_CHANNELS("GET_ALL_CHANNELS"),
		/**
		 * Get filtered channels
		 */
		GET_FILTERED_CHANNELS("GET_FILTERED_CHANNELS"),
		/**
		 * Get on demand channel
		 */
		GET_ON_DEMAND_CHANNEL_DETAIL("GET_ON_DEMAND_CHANNEL_DETAIL"),
		/**
		 * Get live channel
		 */
		GET_LIVE_CHANNEL_DETAIL("GET_LIVE_CHANNEL_DETAIL"),
		/**
		 * Get on demand programs
		 */
		GET_ON_DEMAND_PROGRAMS("GET_ON_DEMAND_PROGRAMS"),

		/**
		 * Get replay programs to listen
		 */
		GET_LIVE_PROGRAMS("GET_LIVE_PROGRAMS"),
		/**
		 * Get program detail
		 */
		GET_PROGRAM_DETAIL("GET_PROGRAM_DETAIL"),
		/**
		 * Get recommended live channels
		 */
		GET_RECOMMEND_LIVE_CHANNELS("GET_RECOMMEND_LIVE_CHANNELS"),
		/**
		 * Get now play
		 */
		GET_RECOMMEND_NOW_PLAYING("GET_RECOMMEND_NOW_PLAYING"),
		/**
		 * Get recommended on demand
		 */
		GET_RECOMMEND_ON_DEMAND("GET_RECOMMEND_ON_DEMAND"),
		/**
		 * Get channel ranking
		 */
		GET_CHANNEL_BILLBOARD("GET_CHANNEL_BILLBOARD"),
		/**
		 * Get on demand ranking
		 */
		GET_ON_DEMAND_BILLBOARD("GET_ON_DEMAND_BILLBOARD"),
		/**
		 * Access token
		 */
		GET_ACCESS("GET_ACCESS"),
		/**
		 * Each label equals the constant's name, so toString gives the same text as name().
		 */
		SEARCH("SEARCH");

		private String label;

		private RequestType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public enum RequestVersion {
		/**
		 * Labels are lowercase, for example V6 prints "v6". Declaration order is V7, V6, V2, V4,
		 * so ordinal() does not follow the version numbers.
		 */
		V7("v7"),
		V6("v6"), V2("v2"), V4("v4");

		private String label;

		private RequestVersion(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	private String apiUrl;

	private QTCallback<T> callback;

	private QTBaseParam<T> param;

	/**
	 * Set only from within fm.qingting.sdk through the package-private setter.
	 */
	private String requestId;

	private RequestType requestType;

	/**
	 * QTRequest只能在构造器设置 {@link QTCallback}
	 * 
	 * @param callback
	 *            callback for request
	 */
	public QTRequest(QTCallback<T> callback) {
		// There is no setter, so the callback given here stays for the life of the request.
		this.callback = callback;
	}

	void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * 获取最终请求所到达的Api地址
	 * 
	 * @return the api url
	 */
	public String getApiURL() {
		return this.apiUrl;
	}

	/**
	 * return request callback for the request
	 * 
	 * @return callback for request
	 */
	public QTCallback<T> getCallback() {
		return this.callback;
	}

	/**
	 * 获取该请求的参数对象
	 * 
	 * @return param for request
	 */
	public QTBaseParam<T> getParam() {
		return this.param;
	}

	/**
	 * 获取请求id
	 * 
	 * @return id for request
	 */
	public String getRequestId() {
		return this.requestId;
	}

	/**
	 * get request type
	 * 
	 * @return type of request
	 */
	public RequestType getRequestType() {
		return this.requestType;
	}


	/**
	 * 设置最后需要访问的Api地址
	 * 
	 * @param apiUrl
	 *            api url
	 */
	public void setApiURL(String apiUrl) {
		// Not computed from param here, so whoever sends the request must set it.
		this.apiUrl = apiUrl;
	}

	/**
	 * 设置请求参数对象，请参考{@link QTBaseParam}
	 * 
	 * @param param
	 *            get param of request
	 */
	public void setParam(QTBaseParam<T> param) {
		this.param = param;
	}

	/**
	 * 设置请求类型，请参考{@link RequestType}
	 * 
	 * @param requestType
	 *            request type
	 */
	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}
}
