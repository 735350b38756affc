package com.evvero.phone.activity;

import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;

/**
 * The logged-in user, for screens that address the server or the center on its behalf.
 */
public class UserManager {

	/** The account of the running account runtime, or null when nobody is logged in. */
	public static Account getCurrentUser() {
		PhoneAccountRuntime runtime = PhoneApplication.getInstance().getAccountRuntime();
		return runtime == null ? null : runtime.getAccount();
	}
}
