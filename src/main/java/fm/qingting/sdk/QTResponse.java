/*
 * Wraps the outcome of one API call: the parsed result, the raw JSON text, a pass/fail code
 * derived from a detailed numeric code, an optional total count for list queries, and the request
 * that produced it. The request may be null, because responses built locally (for example before
 * the SDK is initialised) are created with no request.
 */
package fm.qingting.sdk;

/**
 * 调用接口后所获得的响应。
 * @param <T> 调用API时指定的泛型
 */
public class QTResponse<T> {
    /**
     * 请求的结果代码。
     */
    public static enum ResultCode {
    	/**
    	 * 请求成功
    	 */
        SUCCESS, 
        /**
         * 请求失败。可以调用{@link QTResponse#getDetailResultCode()}查看错误代码。
         */
        FAIL 
    };

    private T result;
    private String jsonRaw;
    private ResultCode resultCode;
    /**
     * Stays -1 until setTotalCount is called, so -1 means no total was supplied.
     */
    private int totalCount = -1;
    private QTRequest request;
    private int detailResultCode;
    
    public QTResponse(QTRequest request){
    	this.request = request;
    }
    
   /**
    * 获得此次请求的详细错误码。
    * @return 详细错误码代码。
    */
    public int getDetailResultCode() {
		return detailResultCode;
	}

	/**
     * 获取请求返回的内容
     * @return 返回的内容
     */
    public String getJsonRaw() {
        return jsonRaw;
    }

    /**
     * 返回原始的请求信息
     * @return 请求信息
     */
    public QTRequest getRequest() {
        return request;
    }

    
    /**
     * 获取请求的返回结果
     * @return 请求的返回结果，结果类型取决于调用的API。
     */
    public T getResult() {
        return result;
    }

    /**
     * 获得请求的结果代码。可以配合{@link QTResponse#getDetailResultCode()}返回的结果代码查看请求失败的原因。
     * @return 请求的结果代码
     */
    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * 返回查询结果的总数。仅在调用列表查询API时有效。
     * @return 返回查询结果的总数。仅在调用列表查询API时有效。
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 获得此次请求是否成功
     * @return 请求是否成功
     */
    public boolean isSuccessful() {
        return resultCode == ResultCode.SUCCESS;
    }

    public void setJsonRaw(String jsonRaw) {
        this.jsonRaw = jsonRaw;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * 根据响应码设置请求的结果
     * @param detailCode 结果代码
     */
    public void setResultCode(int detailCode) {
    	// The detailed code is kept as given. Only 200 and 304 map to SUCCESS; any other value
    	// maps to FAIL, so 404 yields FAIL with getDetailResultCode() returning 404.
    	this.detailResultCode = detailCode;
        switch (detailCode) {
        case 200:
        case 304:
            this.resultCode = ResultCode.SUCCESS;
        	break;
        default:
            this.resultCode = ResultCode.FAIL;
        	break;
        }
    }

    /**
     * 设置结果总量。仅在调用列表接口时有效
     * @param totalCount 结果总量
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
