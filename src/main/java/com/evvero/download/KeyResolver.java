package com.evvero.download;

/** key生成算法*/
public interface KeyResolver{
	/**
	 * 根据一个字符串生成key
	 * @param param
	 * @return
	 */
	public String toKey(String param);
}
