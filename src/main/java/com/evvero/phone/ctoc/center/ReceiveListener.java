package com.evvero.phone.ctoc.center;

/**
 * Callback for raw received bytes. size carries the data length.
 */
public interface ReceiveListener {
	/**
	 * 获取接收到的数据内容。
	 * 
	 * @param data
	 *            数据内容
	 * @param size
	 *            数据长度
	 */
	public void onData(byte[] data, int size);
}
