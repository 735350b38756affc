package com.evvero.phone;

import android.content.Context;

import com.evvero.phone.util.CommonUtils;
import com.evvero.session.UserSession;

/**
 * 登录账号. The user id is the number the server gives at login or registration; the mobile
 * phone number is the login name. Requests to the center are addressed with getName(),
 * getDestAddress() and getSrcAddress().
 */
public class Account extends UserSession {
	/** md5 of the password */
	private String password = "";
	/** identity in the center: 1 = administrator */
	private int state;

	public Account() {
		setMobilePhoneNum("");
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Name of the user in center requests: the user id. */
	public String getName() {
		return String.valueOf(getUserId());
	}

	/** Address of the bound center, from preferences "&lt;userId&gt;".center_addr. */
	public String getDestAddress() {
		return CommonUtils.getCurrentConnectBtAddr(getUserId(), "account");
	}

	/** This phone's id as the center knows it (public_sp.device_uuid). */
	public String getSrcAddress() {
		PhoneApplication app = PhoneApplication.getInstance();
		return app == null ? "" : app.getSharedPreferences("public_sp", Context.MODE_PRIVATE).getString("device_uuid", "");
	}
}
