/*
 * Logs to files in the background: writeLog formats a line with timestamp, process and tag and
 * adds it to a shared pending list, and a single LogWriteThread started by init drains that list
 * about every 10 seconds into an hourly file on external storage. On each pass the writer rolls to
 * a new file once an hour has passed, prunes files outside a window of seven days back and one day
 * ahead, and keeps write failures in a bounded list plus a count of discarded lines, both written
 * ahead of the next batch. shutdown sets the stop flag, interrupts the sleep and blocks until the
 * thread has done a final flush. Until init has started the thread, writeLog sends lines only to
 * logcat.
 */
package com.evvero.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileLogger {

	private static LogWriteThread writeThread;
	private static String TAG = "log";
	/**
	 * These static helpers are used only by writeLog while it holds lock, since SimpleDateFormat
	 * and StringBuilder are not meant for concurrent use.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss:SSS");
	private static Date date = new Date();
	private static StringBuilder builder = new StringBuilder();
	private static String processName = null;
	private static String packageName = null;
	/**
	 * Filled by writeLog and swapped out by the writer thread, always under its own monitor.
	 */
	private static ArrayList<String> pendingLogs = new ArrayList<String>();
	/**
	 * shutdown holds this for its whole wait, so concurrent writeLog callers block until the final
	 * flush and then find writeThread null.
	 */
	private static Object lock = new Object();
	// 保留多少天内的日志
	private static int keepDays = 7;
	private static boolean enabled = true;

	public static void init(Context context, boolean enabled) {
		FileLogger.enabled = enabled;
		if (FileLogger.enabled) {
			// Process and package names are read once here; the writer thread builds file paths
			// from packageName and processName.
			processName = getProcessName(context);
			packageName = context.getPackageName();
			writeThread = new LogWriteThread();
			writeThread.setName("WriteLogThread");
			writeThread.start();
		}
	}

	public static void shutdown() {
		synchronized (lock) {
			if (writeThread != null) {
				writeThread.shutdown();
				writeThread = null;
			}
		}
	}

	public static void writeLog(String tag, int level, String msg, Throwable t) {
		/*
		 * Once the writer thread is missing or stopping, logs are no longer
		 * queued on the pendingLogs list.
		 */
		synchronized (lock) {
			if (!enabled) {
				return;
			}
			// After shutdown starts, or before init, a line goes only to logcat and is never added
			// to the file queue.
			if (writeThread == null||writeThread.isStopRequested()) {
				Log.d(TAG, "Outputer has stoped work,discard this log,log is:"
						+ msg, t);
				return;
			}

			synchronized (pendingLogs) {
				String text = formatLogLine(tag, level, msg, t, processName,
						builder, date, dateFormat);
				pendingLogs.add(text);
			}
		}
	}

	private static String formatLogLine(String tag, int level, String msg,
			Throwable t, String processName, StringBuilder builder, Date date,
			SimpleDateFormat dateFormat) {
		// Each line starts with a newline and takes the form timestamp|process|tag|message, so the
		// writer can write lines back to back with no separator.
		builder.setLength(0); // start over

		// The format of each line will be:
		// \ntimestamp|process|tag|message

		// Append timestamp
		date.setTime(System.currentTimeMillis());
		String formattedDate = dateFormat.format(date);
		builder.append("\n");
		builder.append(formattedDate);
		builder.append("|");

		// Append process name
		builder.append(processName);
		builder.append("|");

		// Append tag
		builder.append(tag);
		builder.append("|");

		// Append line message
		builder.append(msg);

		if (t != null) {
			// The stack trace follows on its own lines, as part of the same queued entry.
			builder.append("\n").append(getStackTraceString(t));
		}

		String logString = builder.toString();
		// Cleared again so the shared builder does not keep a large stack trace alive between
		// calls.
		builder.setLength(0);

		return logString;
	}

	private static class LogWriteThread extends Thread {
		File logFile;
		FileOutputStream outputStream;
		BufferedWriter writer;
		/**
		 * Start of the hour in which the current file was opened; -1 until a file has been opened.
		 */
		long lastRollMillis = -1;
		/**
		 * Lines dropped since the last successful write, reported as a marker line before the next
		 * write.
		 */
		long discardCount = 0;
		SimpleDateFormat hourDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss:SSS");
		/**
		 * Formatted failure notices waiting to be written; capped at 100 by dropping the oldest.
		 */
		ArrayList<String> failedLogs = new ArrayList<String>();
		boolean stopRequested = false;
		boolean stopped = false;
		Object stopLock = new Object();

		@Override
		public void run() {
			Thread.currentThread().setName(LogWriteThread.class.getSimpleName());
			StringBuilder builder = new StringBuilder();
			// Each pass swaps out the pending batch, prepares a writer if needed, writes, then
			// sleeps 10 seconds unless a stop was requested.
			while (!stopRequested) {
				ArrayList<String> logs = new ArrayList<String>();
				synchronized (pendingLogs) {
					logs.addAll(pendingLogs);
					pendingLogs.clear();
				}

				boolean needCreateWriter = false;
				if (writer == null) {
					// writer == null表示创建writer失败或外存不可用，此时，所有日志是直接抛弃的
					needCreateWriter = true;
				} else if (Math.abs(System.currentTimeMillis() - lastRollMillis) >= 1000 * 60 * 60) {
					// A file that received no lines is removed before moving on to a new one.
					if (logFile != null && logFile.exists()&&logFile.length()==0) {
						logFile.delete();
					}
					
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e1) {
						}
						outputStream = null;
					}
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e1) {
						}
						writer = null;
					}
					needCreateWriter = true;
				}
				
				// Runs on every pass, so stale files are removed even while writing is failing.
				deleteExpiredLogs();
				boolean canWriteExternalStorage = Environment
						.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)
						&& Environment.getExternalStorageDirectory().exists();
				// Without mounted external storage the writer stays null and the batch is counted
				// as discarded below.
				if (needCreateWriter && canWriteExternalStorage) {
					try {
						//如果没有日志文件，则创建，并初始化writer
						String logFilePathStr = createLogFilePath();
						logFile = new File(logFilePathStr);
						Log.d(TAG, "logFilePathStr is:" + logFilePathStr);
						if (!logFile.exists()) {
							logFile.getParentFile().mkdirs();
							logFile.createNewFile();
						}
						// Append mode, so reopening the same hour's file continues it instead of
						// overwriting it.
						outputStream = new FileOutputStream(logFilePathStr, true);
						writer = new BufferedWriter(new OutputStreamWriter(
								outputStream));
						// 下次刷新时间为当前时间的下一个小时
						Time time=new Time();
						time.setToNow();
						int year=time.year;
						int month=time.month;
						int day=time.monthDay;
						int hour=time.hour;
						// Time.set takes (second, minute, hour, day, month, year); zero seconds
						// and minutes truncate now to the start of the hour.
						time.set(0,0,hour,day,month,year);
						lastRollMillis = time.toMillis(false);
					} catch (Exception e) {
						Log.e(TAG, "create writer failed,exception is:", e);
						String logLine = formatLogLine(TAG, 1,
								"create writer failed,exception is:", e,
								processName, builder, date, dateFormat);
						failedLogs.add(logLine);
						if (failedLogs.size() > 100) {
							failedLogs.remove(0);
						}
					}
				} 
				
				/*
				 * check the return value because writer can get null if
				 * there's a failure creating a new file we've rolled.
				 */
				if (writer != null) {
					try {
						/*
						 * note how many logs were discarded since the last
						 * successful write
						 */
						if (discardCount > 0) {
							// Reports discarded lines before the failure notices and the new
							// batch.
							writer.write("===========================\ndiscard "
									+ discardCount
									+ " log==========================");
							discardCount = 0;
						}
						/*
						 * Write any failedLogs to logFile before writing any
						 * other logs in this batch
						 * 批量日志写失败时不断将写失败的日志添加到队列里面，队列最大可添加100条，当队列里面有日志未写时，下次批量写日志时，首先写未写入的日志
						 */
						int failedLogCount = failedLogs.size();
						if (failedLogCount > 0) {
							writer.write("============================\nwrite log failed begin=================================");
							for (int i = 0; i < failedLogCount; i++) {
								String failedLine = failedLogs.get(i);
								writer.write(failedLine);
							}
							writer.write("=============================\nwrite log failed end==================================");
							failedLogs.clear();
						}
						for (int i = 0, n = logs.size(); i < n; i++) {
							String text = logs.get(i);
							writer.write(text);
						}
						writer.flush();
					} catch (Exception e) {
						Log.e(TAG, "write log failed,exception is:", e);
						// 写失败，使用传递过来的builder写一次
						String logLine = formatLogLine(TAG, 1,
								"write log failed,exception is:", e,
								processName, builder, date, dateFormat);
						// 则先将写入失败的日志，添加到失败队列，之后会一并尝试写入
						failedLogs.add(logLine);
						if (failedLogs.size() > 100) {
							failedLogs.remove(0);
						}
						// 一旦发生写入失败，就将所有的文件变量复位，下一次再写入时，重新整个过程。
						// 并将将未写入的日志全部抛弃
						discardCount += logs.size();
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException e1) {
							}
							outputStream = null;
						}
						if (writer != null) {
							try {
								writer.close();
							} catch (IOException e1) {
							}
							writer = null;
						}
					}
				} else {
					discardCount += logs.size();
				}

				// The sleep is skipped once stopping; shutdown's interrupt also cuts a running
				// sleep short.
				if (!stopRequested) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						// interrupted
					}
				}
			}

			try {
				// we are quitting, flush any pending logs
				ArrayList<String> logs = new ArrayList<String>();
				synchronized (pendingLogs) {
					logs.addAll(pendingLogs);
					pendingLogs.clear();
				}
				for (int i = 0, n = logs.size(); i < n; i++) {
					String text = logs.get(i);
					writer.write(text);
				}
				writer.flush();
			} catch (Exception e) {
				Log.e(TAG, "write log failed on quit,exception is:", e);
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e1) {
					}
					outputStream = null;
				}
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e1) {
					}
					writer = null;
				}
			}

			/*
			 * signal the shutdown looper we have stopped work and performed our
			 * final flush
			 */
			synchronized (stopLock) {
				// Set under stopLock so shutdown's wait loop cannot miss the notification.
				stopped = true;
				stopLock.notifyAll();
			}
		}

		public void shutdown() {
			// Reset before requesting the stop so shutdown waits for this thread's own signal.
			stopped = false;
			stopRequested = true;

			interrupt(); // send it an interrupt to wake it up

			/*
			 * wait for the worker thread to confirm that it has stopped
			 */
			synchronized (stopLock) {
				try {
					while (!stopped) {
						stopLock.wait();
					}
				} catch (InterruptedException e) {
				}
			}
		}

		public boolean isStopRequested() {
			return stopRequested;
		}

		/**
		 * Builds a path such as
		 * <external>/evvero/log/a/b/c/<model>_<release>_a.b.c_remote_<yyyy-MM-dd-HH>.log for
		 * package a.b.c and process a.b.c:remote; the hour stamp makes each hour its own file.
		 */
		private String createLogFilePath() {
			String logTextDirPath = Environment.getExternalStorageDirectory()
					.getPath() + "/evvero/log/";
			String packageNameDirPath = logTextDirPath
					+ packageName.replace(".", "/") + "/";
			// /evvero/log/<package path>/<model>_<release>_<process>_<yyyy-MM-dd-HH>.log
			date.setTime(System.currentTimeMillis());
			String logFilePath = packageNameDirPath + Build.MODEL + "_"
					+ Build.VERSION.RELEASE + "_"
					+ processName.replace(":", "_") + "_"
					+ hourDateFormat.format(date) + ".log";
			return logFilePath;
		}
		
		/**
		 * Keeps only names ending in .log or _crash.log with a parsable hour stamp from seven days
		 * back to one day ahead; every other entry in the package directory is deleted.
		 */
		private void deleteExpiredLogs(){
			String logTextDirPath = Environment.getExternalStorageDirectory()
					.getPath() + "/evvero/log/";
			String packageNameDirPath = logTextDirPath
					+ packageName.replace(".", "/");
			File dir=new File(packageNameDirPath);
			
			File[] logFiles=dir.listFiles();
			if(logFiles==null||logFiles.length<=0){
				return;
			}
			
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd-HH");
			// 7*24*60*60*1000 is 604800000, which still fits in int before being widened to long.
			long checkTimeMillis=System.currentTimeMillis()-keepDays*24*60*60*1000;
			long maxTimeMillis=System.currentTimeMillis()+24*60*60*1000;
			/*
			 * 只需要处理如下两种文件名格式：
			 * 1.<model>_<release>_<process>_<yyyy-MM-dd-HH>.log
			 * 2.<model>_<release>_<process>_<yyyy-MM-dd-HH>_crash.log
			 */
			for(int i=0;i<logFiles.length;i++){
				File file=logFiles[i];
				boolean needDelete=false;
				String fileName=file.getName();
				//所有不以.log结尾的文件全部删除
				if(fileName.endsWith(".log")){
					String temp=fileName.substring(0, fileName.length()-".log".length());
					//第二种格式的,再截掉_crash
					if(temp.endsWith("_crash")){
						temp=temp.substring(0, temp.length()-"_crash".length());
					}
					//_是用于分割字符串,temp是截掉.log或者_crash.log的字符串
					int lastUnderscore=temp.lastIndexOf('_');
					if(lastUnderscore>=0){
						// The index comes from the trimmed name but fits the full name too,
						// because the trimmed name is its prefix; parse reads only the leading
						// yyyy-MM-dd-HH and ignores the trailing .log or _crash.log.
						String logDate=fileName.substring(lastUnderscore+1);
						try {
							long logTimeMillis=dateFormat.parse(logDate).getTime();
							if(logTimeMillis<checkTimeMillis){
								needDelete=true;
							}else if(logTimeMillis>maxTimeMillis){
								needDelete=true;
							}
						} catch (ParseException e) {
							Log.e(TAG, "parse date failed",e);
							// Names whose stamp can't be parsed are deleted too.
							needDelete=true;
						}
					}else{
						needDelete=true;
					}
				}else{
					needDelete=true;
				}
				
				if(needDelete){
					file.delete();
				}
			}
		}

	}
	

	/**
	 * Finds this process's name by matching its pid among running app processes; returns unknown
	 * for a null context, an exception (a null list included) or no match.
	 */
	public static String getProcessName(Context context) {
		if (context == null) {
			return "unknown";
		}

		try {
			ActivityManager activityManager = (ActivityManager) (context
					.getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningAppProcessInfo> procList = activityManager
					.getRunningAppProcesses();
			ActivityManager.RunningAppProcessInfo procInfo = null;

			for (int i = 0, n = procList.size(); i < n; i++) {
				procInfo = procList.get(i);
				if (procInfo != null && procInfo.pid == android.os.Process.myPid()) {
					return procInfo.processName;
				}
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(TAG, 2, "failed to get process name", e);
			}
		}

		/*
		 * still must return a value even if there was an issue
		 */
		return "unknown";
	}

	/**
	 * Prints the throwable and then each cause in turn, so a cause's frames appear both in the
	 * outer trace's Caused by section and in its own block; returns an empty string for null.
	 */
	public static String getStackTraceString(Throwable t) {
		if (t == null) {
			return "";
		}

		// print the throwable and each of its causes
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		while (t != null) {
			t.printStackTrace(pw);
			t = t.getCause();
		}

		return sw.toString();
	}
}
