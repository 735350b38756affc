/*
 * Keeps an ordered, duplicate-free list of download task classes and leaves each subclass to
 * handle a transfer's status and result message through onResult.
 */
package com.evvero.download;

import java.util.ArrayList;

/**
 * 通信层返回消息处理注册类, 必须实现
 * 
 */

public abstract class HandlerRegistry {
	private ArrayList<Class<? extends AbstractDownloadTask>> handlerClasses = new ArrayList<Class<? extends AbstractDownloadTask>>();

	public void registerHandlerClass(
			Class<? extends AbstractDownloadTask> handlerClass) {
		// Null and already-registered classes are ignored, so registering one class twice keeps a
		// single entry.
		if (handlerClass != null && !(handlerClasses.contains(handlerClass))) {
			handlerClasses.add(handlerClass);
		}
	}

	public ArrayList<Class<? extends AbstractDownloadTask>> getHandlerClasses() {
		return handlerClasses;
	}

	/**
	 * 默认的返回消息字段处理, 必须实现
	 * 
	 * @param downloadStatus
	 * @param resultMsg
	 */
	public abstract void onResult(int downloadStatus, TransportMessage resultMsg);

}
