package com.evvero.download;

import java.io.IOException;

/**监听器*/
public interface DownloadListener {

	/**
	 * 写数据到本地
	 * @param buffer:The buffer
	 * @param offset:The start offset of buffer
	 * @param length:The length of from offset to buffer
	 * @throws IOException
	 */
	public void onWrite(byte[] buffer,int offset,int length) throws IOException;
	/**
	 * 发生错误(可能是网络、IO等)
	 * @param errorCode
	 * @param exp
	 */
	public void onError(int errorCode,Exception exp);
	/**
	 * 服务器掉线,可能会进行重新连接等操作
	 */
	public void onReconnect();
	/**
	 * 完成下载
	 */
	public void onFinish();
}
