package com.evvero.download;

/**
 * 任务控制
 */
public interface TaskControl {
	/**
	 * 启动下载任务
	 * @return
	 */
	public boolean start();
	/**
	 * 暂停
	 * @return
	 */
	public boolean pause(Object pauseData);
	/**
	 * 取消下载任务
	 */
	public boolean cancel(Object cancelData);
}
