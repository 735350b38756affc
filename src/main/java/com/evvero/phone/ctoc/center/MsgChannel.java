package com.evvero.phone.ctoc.center;

import com.evvero.phone.ctoc.ToCenterMsg;

/**
 * Transport for center messages. send takes a header and body and returns a result code.
 */
public interface MsgChannel {
	/**
	 * 连接到指定的主机地址。
	 * 
	 * @param addr
	 *            主机地址
	 */
	public void connect(final String addr);

	/**
	 * 发送消息体到目的端。
	 * 
	 * @param msg
	 *            消息头
	 * @param body
	 *            消息包体内容
	 * @return 发送结果码
	 */
	public int send(ToCenterMsg msg, byte[] body);

	/**
	 * 断开网络连接。
	 */
	public void disconnect();
}
