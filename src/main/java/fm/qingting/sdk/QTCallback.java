package fm.qingting.sdk;

/**
 * Receives the result of an asynchronous request, wrapped in a QTResponse.
 */
public interface QTCallback<T> {

	/**
	 * 
	 * @param response
	 *            response of callback
	 */
	void onQTCallback(QTResponse<T> response);
}
