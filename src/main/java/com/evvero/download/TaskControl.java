package com.evvero.download;

/**
 * 任务控制
 */
public interface TaskControl {
	/**
	 * 启动下载任务
	 * @return
	 */
	public boolean start2();
	/**
	 * 暂停
	 * @return
	 */
	public boolean pause2(Object pauseData);
	/**
	 * 取消下载任务
	 */
	public boolean cancel2(Object cancelData);
}
