/*
 * Background task that asks the server for version status for a given app id and Bluetooth address
 * and acts on the reply. doInBackground registers a CheckVersion listener, sends the request, and
 * blocks on lock until the listener sets checkDone. It then saves the version JSON under a key
 * built from the address, or deletes the local upgrade folder.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.messages.Messages;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.util.BackgroundTask;

import java.io.File;

/*
检查并保存版本信息
 */
public class UpgradeChecker extends BackgroundTask<Object, Object, Object> {

	private boolean checkDone = false;
	private Messages.CheckVersionResult versionInfo;
	private Object lock = new Object();

	@Override
	protected Object doInBackground(final Object... params) {
		// Expects params as the runtime, the app id as an Integer, and the Bluetooth address, in
		// that order.
		final PhoneAccountRuntime runtime = (PhoneAccountRuntime) params[0];
		final int centerAppId = (int) params[1];
		final String btAddr = (String) params[2];
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("upgrade", 2, "centerAppId is:"
					+ centerAppId + ",centerBtAddr is:" + btAddr);
		}
		// Nothing is requested when the id is -1 or the address is null or blank.
		if (centerAppId != -1 && btAddr != null && btAddr.trim().length() > 0) {
			//连接中控，去获取版本信息,然后将版本信息保存起来
			final ServerResultDispatcher resultMgr = MessageDispatcher
					.getInstance().getResultManager();
			resultMgr.addUiHandler("CheckVersion", versionListener);
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("upgrade", 2,
						"centerAppId is:" + centerAppId + ",phoneAppId is:"
								+ PhoneApplication.appId);
			}
			// Reset before the request is sent, so a reply that arrives at once is not lost.
			checkDone = false;
			ServerRequests.checkVersion(runtime.getAccount(), centerAppId,
					PhoneApplication.appId);
			// Waiting in a loop under lock guards against spurious wakeups; an interrupt ends the
			// wait without a reply.
			synchronized (lock) {
				try {
					while (!checkDone) {
						lock.wait();
					}
				} catch (final InterruptedException ie) {
				}
			}
			resultMgr.removeUiHandler("CheckVersion", versionListener);
			if (versionInfo != null) {
				final int limit = versionInfo.getLimit();
				final int level = versionInfo.getLevel();
				// If either value equals 1, the info is kept as JSON under "version_info" plus the
				// address; otherwise everything under getUpgradeDir is removed.
				if (limit == 1 || level == 1) {
					// 保存中控的版本信息
					final String centerVersionStr = VersionInfoUtil
							.toVersionJson(versionInfo);
					final SharedPreferences sp = PhoneApplication.getInstance()
							.getSharedPreferences(
									"public_sp",
									Context.MODE_PRIVATE);
					final SharedPreferences.Editor editor = sp.edit();
					editor.putString(
							"version_info" + btAddr,
							centerVersionStr);
					editor.commit();
				} else {
					// 否则删除本地的升级文件
					final String upgradeDir = FileUtil.getUpgradeDir();
					FileUtil.deleteRecursively(new File(upgradeDir));
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(final Object result) {

	}

	private UiResultListener versionListener = new UiResultListener() {
		@Override
		public void onUiResult(final ServerRequest request,
							   final ServerResponse response, final boolean success, final Object data) {
			if (response.getCmdName().equals("CheckVersion")) {

				synchronized (lock) {
					// A failed reply leaves versionInfo as it was but still sets checkDone, so the
					// waiting thread wakes.
					if (success) {
						final Messages.CheckVersionResult settings = (Messages.CheckVersionResult) data;
						versionInfo = settings;
					}
					checkDone = true;
					lock.notifyAll();
				}
			}
		}
	};

}
