/*
 * Maps result codes from login, registration and password reset to short Toast messages. When
 * debug logging is enabled, each code is also logged under the tag "svr.msg". All three methods
 * follow the same steps: pick a text by code, show it, then log.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.widget.Toast;

import com.evvero.log.LogHelper;

public class TipMessages {

	private static String logTag = "svr.msg";

	public static void tipLogin(int code, Context context) {
		String tip = null;
		switch (code) {
		case -10001:
			tip = "服务器内部错误，请稍后再试！";
			break;
		case -10002:
			tip = "网络异常，请稍后再试！";
			break;
		// The fall-through gives 260, 150 and 350 one shared text.
		case 260:
		case 150:
		case 350:
			tip = "服务器内部异常！";
			break;
		case -1007:
			tip = "密码错误！";
			break;
		case 230:
		case 130:
			tip = "网络异常，请检查网络！";
			break;
		// This code shows nothing and also skips the debug log, because the method returns before
		// both.
		case -1010:
			return;
		default:
			// Only the login default appends the numeric code to its text; for example, code 500
			// shows the generic login message followed by "500".
			tip = "登录时出现错误，稍后重试！" + code;
			break;
		}
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();

		if (LogHelper.isDebugEnabled())
			LogHelper.log(logTag, 2, "tipLogin code is:"
					+ code);

	}

	public static void tipRegist(int code, Context context) {
		String tip = null;
		switch (code) {
		case -10001:
			tip = "服务器内部错误，请稍后再试！";
			break;
		case -10002:
			tip = "网络异常，请稍后再试！";
			break;
		// Code 0 maps to a success text rather than an error; the reset method does the same.
		case 0:
			tip = "注册成功！";
			break;
		case 130:
			tip = "网络异常，请检查网络！";
			break;
		case -1003:
			tip = "非法的手机号码";
			break;
		case -1004:
			tip = "未获取验证码";
			break;
		case -1005:
			tip = "验证码错误";
			break;
		default:
			tip = "注册失败,稍后重试！";
			break;
		}
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();

		if (LogHelper.isDebugEnabled())
			LogHelper.log(logTag, 2, "tipRegist code is:"
					+ code);

	}

	public static void tipResetPwd(int code, Context context) {
		String tip = null;
		switch (code) {
		case -10001:
			tip = "服务器内部错误，请稍后再试！";
			break;
		case -10002:
			tip = "网络异常，请稍后再试！";
			break;
		case 0:
			tip = "重置密码成功！";
			break;
		case 130:
			tip = "网络异常，请检查网络！";
			break;
		case -1003:
			tip = "非法的手机号码";
			break;
		case -1004:
			tip = "未获取验证码";
			break;
		case -1005:
			tip = "验证码错误";
			break;
		default:
			tip = "重置密码失败,稍后重试！";
			break;
		}
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();

		if (LogHelper.isDebugEnabled())
			LogHelper.log(logTag, 2, "tipResetPwd code is:"
					+ code);

	}

}
