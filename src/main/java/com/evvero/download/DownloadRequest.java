/*
 * Holds one HTTP download request: its method, URL, retry count, an interrupt flag, headers and
 * cookies, and the task that owns it. The header list and cookie store are created on first add,
 * so getHeaders and getCookieStore return null until something has been added.
 */
package com.evvero.download;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicHeader;

public class DownloadRequest {
	public String method;
	public String url;
	public int retryCount;
	public volatile boolean interrupted;//任务是否中断
	private ArrayList<Header> headerList; //header列表
	public Header[] headers;
	private CookieStore cookieStore;//cookies
	//任务的监听器
	AbstractDownloadTask listener;
	
	public DownloadRequest(String url,AbstractDownloadTask listener)
	{
		// Defaults are one retry, GET and not interrupted, and the header list stays null until a
		// header is added.
		this.retryCount=1;
		this.headerList=null;
		this.method="GET";
		this.interrupted=false;
		this.url=url;
		this.listener=listener;
	}
	
	public void addHeader(Header header) {
		if (header != null) {
			if (headerList == null) {
				headerList = new ArrayList<Header>();
			}
			headerList.add(header);
		}
	}

	public void addHeader(String key, String value) {
		// Null, empty or whitespace-only names are dropped silently, so addHeader(" ", "x") adds
		// nothing.
		if (key == null || key.trim().length() == 0) {
			return;
		}
		if (headerList == null) {
			headerList = new ArrayList<Header>();
		}
		BasicHeader header = new BasicHeader(key, value);
		headerList.add(header);
	}

	/**
	 * Like addHeader, but the headers of the same name are dropped first, so the request carries
	 * only this value.
	 */
	public void setHeader(String key, String value) {
		if (headerList != null) {
			// Walks backwards so removing index i does not shift entries that have not been
			// checked yet.
			for (int i = headerList.size() - 1; i >= 0; i--) {
				if (headerList.get(i).getName().equalsIgnoreCase(key)) {
					headerList.remove(i);
				}
			}
		}
		addHeader(key, value);
	}

	/**
	 * 获取请求头列表
	 * 
	 * @return
	 */
	public List<Header> getHeaders() {
		// Returns the live list, not a copy, or null if no header was ever added.
		return headerList;
	}

	/**
	 * 添加cookie
	 * @param cookie
	 */
	public void addCookie(Cookie cookie){
		if(cookie!=null){
			if(cookieStore==null){
				cookieStore=new BasicCookieStore();
			}
			cookieStore.addCookie(cookie);
		}
	}
	public CookieStore getCookieStore(){
		return cookieStore;
	}
}
