package com.evvero.util;

/**
 * 描述：需要传出两个结果，而又不想自定义类时
 * 
 */
public class Pair2<Req, Resp>
{

	/** 请求时的参数 */
	public Req	first;

	/** 返回结果 */
	public Resp	second;

	public Pair2()
	{
	}

	/**
	 * 构造函数
	 * 
	 * @param first
	 * @param second
	 */
	public Pair2(Req first, Resp second)
	{
		this.first = first;
		this.second = second;
	}
}
