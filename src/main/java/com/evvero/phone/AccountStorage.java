package com.evvero.phone;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvero.log.LogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已保存账号. Keeps the accounts that logged in on this phone (mobile phone number, md5 password,
 * user id), the current one and the login state in SharedPreferences "account_sp".
 */
public class AccountStorage {
	private static final String PREFS = "account_sp";
	private static final String KEY_ACCOUNTS = "accounts";
	private static final String KEY_CURRENT = "current_account";
	private static final String KEY_LOGIN_STATE = "login_state";

	private final Context context;

	public AccountStorage(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** 1 = logged in (the saved account logs in automatically), 0 = logged out. */
	public int getLoginState() {
		return prefs().getInt(KEY_LOGIN_STATE, 0);
	}

	public void setLoginState(int state) {
		prefs().edit().putInt(KEY_LOGIN_STATE, state).commit();
	}

	public List<Account> getAccounts() {
		ArrayList<Account> list = new ArrayList<Account>();
		loadAccounts(list);
		return list;
	}

	/** Replaces the content of list with the saved accounts, the latest first. */
	public void loadAccounts(List<Account> list) {
		list.clear();
		try {
			JSONArray array = new JSONArray(prefs().getString(KEY_ACCOUNTS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJson(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("account", 2, "read saved accounts failed", e);
			}
		}
	}

	public boolean containsAccount(Account account) {
		return indexOf(getAccounts(), account) >= 0;
	}

	/** Adds the account, or replaces the saved one with the same phone number. */
	public void saveAccount(Account account) {
		List<Account> list = getAccounts();
		int index = indexOf(list, account);
		if (index >= 0) {
			list.remove(index);
		}
		list.add(0, account);
		write(list);
	}

	/** Saves the account and makes it the one that logs in automatically. */
	public void updateAccount(Account account) {
		saveAccount(account);
		prefs().edit().putString(KEY_CURRENT, account.getMobilePhoneNum()).commit();
	}

	public void removeAccount(Account account) {
		List<Account> list = getAccounts();
		int index = indexOf(list, account);
		if (index >= 0) {
			list.remove(index);
			write(list);
		}
		if (account.getMobilePhoneNum().equals(prefs().getString(KEY_CURRENT, null))) {
			prefs().edit().remove(KEY_CURRENT).commit();
		}
	}

	/**
	 * The account saved by the last updateAccount; an empty account (user id -1, empty phone
	 * number and password) when there is none.
	 */
	public Account getSavedAccount() {
		String current = prefs().getString(KEY_CURRENT, null);
		if (current != null) {
			for (Account account : getAccounts()) {
				if (current.equals(account.getMobilePhoneNum())) {
					return account;
				}
			}
		}
		return new Account();
	}

	private static int indexOf(List<Account> list, Account account) {
		String phone = account.getMobilePhoneNum();
		for (int i = 0; i < list.size(); i++) {
			if (phone != null && phone.equals(list.get(i).getMobilePhoneNum())) {
				return i;
			}
		}
		return -1;
	}

	private void write(List<Account> list) {
		JSONArray array = new JSONArray();
		try {
			for (Account account : list) {
				JSONObject obj = new JSONObject();
				obj.put("phone", account.getMobilePhoneNum());
				obj.put("password", account.getPassword());
				obj.put("userId", account.getUserId());
				array.put(obj);
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("account", 2, "write saved accounts failed", e);
			}
		}
		prefs().edit().putString(KEY_ACCOUNTS, array.toString()).commit();
	}

	private static Account fromJson(JSONObject obj) {
		Account account = new Account();
		account.setMobilePhoneNum(obj.optString("phone", ""));
		account.setPassword(obj.optString("password", ""));
		account.setUserId(obj.optLong("userId", -1));
		return account;
	}
}
