/*
 * Builds a URL query string from name/value pairs. Each name and value is encoded with URLEncoder
 * in the given charset, and the pairs are joined as name=value separated by "&", in argument
 * order. No pairs give an empty string.
 */
package com.evvero.phone.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

import com.evvero.log.LogHelper;

public class QueryStringBuilder {

	/**
	 * <br>功能简述: 构造查询参数的queryString，参数值会经过urlEncode处理
	 * @param encoding 编码
	 * @param parameterList 参数列表
	 */
	public static String buildQueryString(String encoding, NameValuePair... parameterList) {
		String queryString = "";
		final int size = parameterList.length;
		
		if (size == 0) {
			queryString = "";
		}
		else {
			try {
				StringBuilder builder = new StringBuilder();
				
				for (int index = 0; index < size; index++) {
					NameValuePair pair = parameterList[index];
					
					String name = pair.getName();
					String values =	pair.getValue();
				
					// URLEncoder turns spaces into "+" and reserved characters into %XX, e.g. name
					// "q" and value "a b&c" in UTF-8 give "q=a+b%26c".
					String encodedName = URLEncoder.encode(name, encoding);
					String encodedValue = URLEncoder.encode(values,encoding);
					
					// The first pair gets no leading "&", so two pairs give "a=1&b=2".
					if (index == 0) {
						builder.append(encodedName).append("=").append(encodedValue);
					}
					else {
						builder.append("&").append(encodedName).append("=").append(encodedValue);
					}
				}
				
				queryString = builder.toString(); 
			}
			catch (UnsupportedEncodingException e) {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("util", 2,
							"format parameter list failed,parameterList is:" +
					parameterList + ",encoding is:" + encoding, e);
				}
				
				// An unsupported charset name makes the whole result empty rather than returning
				// the pairs built so far.
				queryString = "";
			}
		}
		
		return queryString; 
	}
}
