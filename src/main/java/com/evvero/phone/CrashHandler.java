/*
 * Handles uncaught exceptions by reporting the throwable to the analytics agent, writing a crash
 * record to an hourly log file on external storage, and then ending the process. A dedicated
 * HandlerThread processes two messages. Message 1 is queued before the record is written, so a
 * non-cancelable dialog can appear on the current activity. Message 2 is sent 2000 ms later; it
 * dismisses that dialog, finishes every tracked activity still alive, shuts down the file logger
 * and kills the process.
 */
package com.evvero.phone;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.evvero.log.FileLogger;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.DateTimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public CrashHandler() {

	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		MobclickAgent.reportError(PhoneApplication.getInstance(), e);
		HandlerThread mainHandlerThread = new HandlerThread(
				"MainThreadOnCrash");
		mainHandlerThread.start();
		Handler mainHandler = new Handler(mainHandlerThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				try {
					int what = msg.what;
					if (what == 1) {
						final BaseActivity topActivity = BaseActivity
								.getCurrentActivity();
						if (topActivity != null) {
							dlg = new CommonDialog(topActivity,
									R.style.CommonDialogStyle);
							dlg.setTitleText("异常提示");
							dlg.setMessage("程序崩溃了，重启试试");
							dlg.setCancelable(false);
							dlg.setAutoDismiss(false);
							dlg.show();
						} else {
							Log.e("exception", "topActivity is null");
						}
					} else if (what == 2) {
						if (dlg != null && dlg.isShowing()) {
							dlg.dismiss();
						}
						// Entries whose activity has already been collected are skipped.
						for (WeakReference<BaseActivity> weakReference : BaseActivity
								.getActivityRefs()) {
							if (weakReference != null
									&& weakReference.get() != null) {
								weakReference.get().finish();
							}
						}
						FileLogger.shutdown();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				} catch (Exception e) {
					Log.e("exception", "", e);
				}
			}

			// This field is shared by the two message cases. Case 1 sets it when it shows the
			// dialog, so case 2 can dismiss it; it stays null when no activity was current.
			CommonDialog dlg;
		};
		Message msg = mainHandler.obtainMessage();
		msg.what = 1;
		mainHandler.sendMessage(msg);
		// 设备型号_版本_进程_时间_crash.log
		String fileName = getCrashLogFile(PhoneApplication.getInstance());
		File file = new File(fileName);
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("time is:" + DateTimeUtil.currentTimestamp());
		sb.append("\n");
		sb.append("Thread Name is:" + t.getName() + ",time is:"
				+ DateTimeUtil.currentTimestamp());
		sb.append(",appInfo is:{"
				+ PhoneApplication.getInstance().getDeviceInfo() + "}");
		sb.append("\n");
		sb.append("--------------------exception info begin--------------------------");
		sb.append("\n");
		sb.append(FileLogger.getStackTraceString(e));
		sb.append("\n");
		sb.append("--------------------exception info end----------------------------");
		String crashInfo = sb.toString();
		writeToFile(crashInfo, file);
		Log.e("exception", crashInfo);

		// 导致程序退出
		Message exitMsg = mainHandler.obtainMessage();
		exitMsg.what = 2;
		// The 2000 ms delay leaves time for the dialog to be seen before message 2 finishes the
		// activities and kills the process.
		mainHandler.sendMessageDelayed(exitMsg, 2000);
	}

	/**
	 * Builds the path from the external storage root, a fixed log folder, and the package name
	 * with each dot turned into a directory level, followed by
	 * MODEL_RELEASE_process_hour_crash.log. For example, process com.a.b:push crashing at hour 14
	 * writes under com/a/b/ to a name ending _com.a.b_push_<date>-14_crash.log. Crashes of one
	 * process within the same hour therefore share one file.
	 */
	private String getCrashLogFile(Context context) {
		String procNameSuffix = FileLogger.getProcessName(context);
		String packageName = context.getPackageName();
		StringBuffer sb = new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory().getPath())
				.append("/examplesoft/log/")
				.append(packageName.replace(".", "/")).append("/");

		Date date = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd-HH");
		StringBuffer fileNameSB = new StringBuffer();
		fileNameSB.append(android.os.Build.MODEL);
		fileNameSB.append("_");
		fileNameSB.append(Build.VERSION.RELEASE);
		fileNameSB.append("_");
		fileNameSB.append(procNameSuffix.replace(":", "_"));
		fileNameSB.append("_");
		fileNameSB.append(sdf.format(date));
		fileNameSB.append("_crash.log");
		sb.append(fileNameSB.toString());
		return sb.toString();
	}

	/**
	 * Appends the UTF-8 bytes of the text to the file, creating parent directories only when the
	 * file does not exist yet. Any failure is logged and swallowed, so uncaughtException still
	 * goes on to queue the exit message.
	 */
	private void writeToFile(String text, File file) {
		FileOutputStream fos = null;
		try {

			File dir = file.getParentFile();

			if (!file.exists() && dir != null) {
				dir.mkdirs();
			}

			byte[] data = text.getBytes("utf-8");
			fos = new FileOutputStream(file, true);
			fos.write(data);

		} catch (Exception e) {
			Log.e("exception", "write crash info failed", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {

				}
			}
		}
	}

}
