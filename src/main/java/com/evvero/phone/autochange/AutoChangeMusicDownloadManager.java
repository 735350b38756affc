/*
 * Runs a once-a-day background download of auto-change music files for one account, driven by a
 * repeating alarm and by screen on/off broadcasts. A single manager instance owns the alarm, wake
 * lock and broadcast receiver, and starts an AutoDownloadThread that fetches the server config,
 * then the change list, queues every pending file with DownloadManager and blocks until all of
 * them report back. The thread and the download callback share pendingMusicMap, keyed by URL. Each
 * exit path schedules the next alarm, and init must run before any other call because it creates
 * the objects they all use.
 */
package com.evvero.phone.autochange;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.format.Time;

import app.protocol.ProtoMessages.AutoChangeMusicConfigResult;
import app.protocol.ProtoMessages.LongItemsMessage;

import com.evvero.db.DatabaseManager;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadManager;
import com.evvero.download.DownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.util.DateTimeUtil;
import com.evvero.util.NetworkUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AutoChangeMusicDownloadManager {

  /**
   * Volatile so that the double-checked locking in getInstance never hands out a partly built
   * instance.
   */
  private static volatile AutoChangeMusicDownloadManager instance;
  private Context context;
  private DatabaseManager dbManager;
  /**
   * Maps a download URL to the file entry being downloaded. The worker thread, the download
   * callback and stopRun all use it, and each write or copy is guarded by synchronizing on the map
   * itself.
   */
  private Map<String, ChangeMusicFileInfo> pendingMusicMap =
      new LinkedHashMap<String, ChangeMusicFileInfo>();
  private AlarmManager alarmManager;
  private PendingIntent pendingIntent;
  private PowerManager.WakeLock wakeLock;
  private AutoDownloadThread downloadThread;
  private PhoneAccountRuntime accountRuntime;
  private long accountId;
  private Object stateLock = new Object();
  /**
   * Once stopRun sets this, startDownloadThread does nothing until init resets it to false.
   */
  private boolean stopped = false;
  private Handler handler = new Handler(Looper.getMainLooper());

  public static AutoChangeMusicDownloadManager getInstance() {
    if (instance == null) {
      synchronized (AutoChangeMusicDownloadManager.class) {
        if (instance == null) {
          instance = new AutoChangeMusicDownloadManager();
        }
      }
    }
    return instance;
  }

  /**
   * Stores the account's database helper and user id, which the worker thread uses later. It also
   * builds the broadcast PendingIntent used by every alarm and the partial wake lock held while a
   * run is active. The receiver registered here is the one stopRun unregisters, so init has to
   * come first.
   */
  public void init(Context context, PhoneAccountRuntime accountRuntime) {
    this.context = context;
    this.accountRuntime = accountRuntime;
    dbManager = accountRuntime.getDbHelper();
    accountId = accountRuntime.getAccount().getUserId();
    stopped = false;
    alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent();
    intent.setAction("com.evvero.phone.music.action.DownloadAutoChangeMusic");
    this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
    PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
    wakeLock =
        powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
            "com.evvero.phone.music.wakelock.DownloadAutoChangeMusic");
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.evvero.phone.music.action.DownloadAutoChangeMusic");
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    this.context.registerReceiver(receiver, intentFilter);
  }

  /**
   * Replaces any running worker. It first cancels the pending alarm and stops the old thread, so
   * at most one thread started here is tracked in downloadThread. The check and the swap happen
   * under stateLock, so they cannot interleave with stopRun.
   */
  public void startDownloadThread() {
    synchronized (stateLock) {
      if (LogHelper.isDebugEnabled()) {
        LogHelper.log("business.music.auto.change", 2, "startDownloadThread() is called,"
            + "mAccountRuntime is:" + accountRuntime + ",mStopped is:" + stopped);
      }
      if (accountRuntime != null && !stopped) {
        if (downloadThread != null) {
          this.alarmManager.cancel(this.pendingIntent);
          downloadThread.stopRun();
        }
        downloadThread = new AutoDownloadThread();
        downloadThread.setName("AutoChangeMusicDownloadThread");
        downloadThread.start();
      }
    }
  }

  public void cancelDownloadThread() {
    synchronized (stateLock) {
      if (downloadThread != null) {
        this.alarmManager.cancel(this.pendingIntent);
        downloadThread.stopRun();
      }
    }
  }

  public void stopRun() {
    if (LogHelper.isDebugEnabled()) {
      LogHelper.log("business.music.auto.change", 2, "stopRun() is called,"
          + "mAccountRuntime is:" + accountRuntime + ",mStopped is:" + stopped);
    }
    // The receiver is unregistered before taking stateLock, so no new alarm or screen broadcast
    // can start another thread once stopped is set.
    this.context.unregisterReceiver(this.receiver);
    synchronized (stateLock) {
      stopped = true;
      if (downloadThread != null) {
        this.alarmManager.cancel(this.pendingIntent);
        downloadThread.stopRun();
      }
    }
  }

  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (LogHelper.isDebugEnabled()) {
        LogHelper.log("business.music.auto.change", 2,
            "AutoChangeMusicDownloadManager.onReceive() is called,action is:" + action);
      }
      // An alarm broadcast starts a run right away. Screen on drops any delayed start and stops
      // the current run. Screen off starts a run 10 seconds later (10 * 1000 = 10,000 ms). As a
      // result, downloads happen only while the screen is off.
      if (action.equals("com.evvero.phone.music.action.DownloadAutoChangeMusic")) {
        startDownloadThread();
      } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
        handler.removeCallbacksAndMessages(null);
        cancelDownloadThread();
      } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            startDownloadThread();
          }
        }, 10 * 1000);
      }
    }
  };

  class AutoDownloadThread extends Thread {

    private AutoChangeMusicConfig config;
    /**
     * Each wait below has its own flag and lock. The flag is set under the lock before notifyAll,
     * and the waiter loops on the flag, so a notify that arrives before the wait begins is not
     * lost.
     */
    private volatile boolean configReceived = false;
    private Object configLock = new Object();
    private volatile boolean listReceived = false;
    private Object listLock = new Object();
    private LongItemsMessage changeMusicList;
    private boolean listAvailable = false;
    private volatile boolean downloadsFinished = false;
    private Object downloadLock = new Object();
    private volatile boolean stopped = false;

    /**
     * Registered under both command names. For the config command, config is replaced only on
     * success, but the waiter is always woken, so a failed request leaves config unchanged. For
     * the list command, listAvailable depends only on a zero result code, independent of the
     * success flag.
     */
    private UiResultListener configCallback = new UiResultListener() {
      @Override
      public void onUiResult(ServerRequest request, ServerResponse response, boolean success,
          Object result) {
        String cmdName = response.getCmdName();
        if (cmdName.equals("music.GetAutoChangeMusicConfig")) {
          if (success) {
            AutoChangeMusicConfig config =
                AutoChangeMusicConfig.createConfig((AutoChangeMusicConfigResult) result);
            AutoDownloadThread.this.config = config;
          }
          synchronized (configLock) {
            configReceived = true;
            configLock.notifyAll();
          }
        } else if (cmdName.equals("music.GetChangeMusicList")) {
          if (response.getResultCode() == 0) {
            listAvailable = true;
          }
          if (success) {
            changeMusicList = (LongItemsMessage) result;
          }
          synchronized (listLock) {
            listReceived = true;
            listLock.notifyAll();
          }
        }
      }
    };

    /**
     * Calls for URLs missing from pendingMusicMap are ignored. Result types 2005, 2007 and 2004
     * map to statuses 3, 5 and 7, are saved to the database, and remove the URL from the map. When
     * the last entry is removed, the listener unregisters itself and wakes the thread waiting on
     * downloadLock. For example, with three queued files, the third such call brings the size to 0
     * and sends the wake-up.
     */
    private HandlerRegistry downloadCallback = new HandlerRegistry() {
      @Override
      public void onResult(int resultType, TransportMessage message) {
        ChangeMusicFileInfo musicFile = pendingMusicMap.get(message.url);
        if (musicFile != null) {
          if (resultType == 2005) {
            musicFile.setStatus(3);
            dbManager.updateInTransaction(musicFile);
          } else if (resultType == 2007) {
            musicFile.setStatus(5);
            dbManager.updateInTransaction(musicFile);
          } else if (resultType == 2004) {
            musicFile.setStatus(7);
            dbManager.updateInTransaction(musicFile);
          }
          if (resultType == 2007
              || resultType == 2005
              || resultType == 2004) {
            int musicCount = 0;
            synchronized (pendingMusicMap) {
              pendingMusicMap.remove(message.url);
              musicCount = pendingMusicMap.size();
            }
            if (musicCount == 0) {
              AbstractDownloadTask.removeListener(downloadCallback);
              synchronized (downloadLock) {
                downloadsFinished = true;
                downloadLock.notifyAll();
              }
            }
          }
        }
      }
    };

    @Override
    public void run() {
      try {
        if (LogHelper.isDebugEnabled()) {
          LogHelper.log("business.music.auto.change", 2, "AutoDownloadMusicThread has started,time is:"
              + DateTimeUtil.currentTimestamp());
        }
        // The wake lock is held until the finally block, so every early return below still
        // releases it.
        wakeLock.acquire();
        Time now = new Time();
        now.setToNow();
        int y = now.year;
        int mo = now.month;
        int d = now.monthDay;
        int h = now.hour;
        int mi = now.minute;
        int s = now.second;
        // Resets the time to midnight of today. thisDay is that instant and nextDay is 24 * 60 *
        // 60 * 1000 = 86,400,000 ms later.
        now.set(0, 0, 0, d, mo, y);
        long thisDay = now.toMillis(false);
        long nextDay = thisDay + 24 * 60 * 60 * 1000;
        if (LogHelper.isDebugEnabled()) {
          LogHelper.log("business.music.auto.change", 2, "this day is:" + DateTimeUtil.formatTimestamp(thisDay) + ","
              + "second day is:" + DateTimeUtil.formatTimestamp(nextDay));
        }
        SharedPreferences prefs =
            context.getSharedPreferences(String.valueOf(accountId), Context.MODE_PRIVATE);
        long completeTime = prefs.getLong("auto_change_music_complete_time", -1);
        // A finished run saves its thisDay as the completion time. A second run on the same day
        // finds thisDay <= completeTime and only schedules tomorrow's alarm. On the next day,
        // thisDay is larger and the run goes ahead.
        if (thisDay <= completeTime) {
          if (LogHelper.isDebugEnabled()) {
            LogHelper.log("business.music.auto.change", 2, "this day is:" + DateTimeUtil.formatTimestamp(thisDay) + ","
                + "previous complete time is:" + DateTimeUtil.formatTimestamp(completeTime) + ","
                + "current download task has completed,do nothing");
          }
          alarmManager.set(AlarmManager.RTC_WAKEUP,
              (nextDay + randomDelay(6 /* hours */)), pendingIntent);
          return;
        }
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (LogHelper.isDebugEnabled()) {
          LogHelper.log("business.music.auto.change", 2, "network available is:" + networkAvailable);
        }
        if (!networkAvailable) {
          alarmManager.set(AlarmManager.RTC_WAKEUP,
              (System.currentTimeMillis() + 10 * 60 * 1000), pendingIntent);
          return;
        }
        ServerResultDispatcher resultManager =
            MessageDispatcher.getInstance().getResultManager();
        // The handler is registered before the request is sent, so a fast reply cannot arrive with
        // no listener in place.
        resultManager.addUiHandler("music.GetAutoChangeMusicConfig", configCallback);
        configReceived = false;
        ServerRequests.getAutoChangeMusicConfig(accountRuntime.getAccount());
        synchronized (configLock) {
          try {
            // The loop ends when configCallback sets the flag, or when stopRun interrupts the
            // thread. In the second case the exception is swallowed and the stopped check just
            // after the wait ends the run.
            while (!configReceived) {
              configLock.wait();
            }
          } catch (InterruptedException e) {
          }
        }
        resultManager.removeUiHandler("music.GetAutoChangeMusicConfig",
            configCallback);
        if (stopped) {
          return;
        }
        now.setToNow();
        long currentTime = now.toMillis(false);
        // If the reply came after midnight, the config is dropped and the run retries in ten
        // minutes. That retry recomputes thisDay for the new date.
        if (currentTime > nextDay) {
          if (LogHelper.isDebugEnabled()) {
            LogHelper.log("business.music.auto.change", 2, "it is second day,current time is:"
                + DateTimeUtil.formatTimestamp(currentTime) + ","
                + "set mACMConfig to null");
          }
          config = null;
        }
        if (config == null) {
          if (LogHelper.isDebugEnabled()) {
            LogHelper.log("business.music.auto.change", 2, "mACMConfig is null");
          }
          alarmManager.set(AlarmManager.RTC_WAKEUP,
              (System.currentTimeMillis() + 10 * 60 * 1000), pendingIntent);
          return;
        }
        // An open value other than 1, or a download manner of 3, ends today's attempt and waits
        // for the next day. Manner 1 proceeds only over Wi-Fi and checks again in ten minutes
        // otherwise.
        if (config.open != 1) {
          if (LogHelper.isDebugEnabled()) {
            LogHelper.log("business.music.auto.change", 2, "autoChangeMusic not open");
          }
          alarmManager.set(AlarmManager.RTC_WAKEUP,
              (nextDay + randomDelay(6 /* hours */)), pendingIntent);
          return;
        }
        if (config.downloadManner == 3) {
          if (LogHelper.isDebugEnabled()) {
            LogHelper.log("business.music.auto.change", 2, "downloadManner is AUTO_DOWNLOAD_MUSIC_MANNER_CENTER_WIFI_MOBILE");
          }
          alarmManager.set(AlarmManager.RTC_WAKEUP,
              (nextDay + randomDelay(6 /* hours */)), pendingIntent);
          return;
        }
        if (config.downloadManner == 1) {
          if (LogHelper.isDebugEnabled()) {
            LogHelper.log("business.music.auto.change", 2, "downloadManner is AUTO_DOWNLOAD_MUSIC_MANNER_PHONE_WIFI ");
          }
          boolean wifiAvailable = NetworkUtil.isWifiAvailable(context);
          if (!wifiAvailable) {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                (System.currentTimeMillis() + 10 * 60 * 1000), pendingIntent);
            return;
          }
        }
        if (LogHelper.isDebugEnabled()) {
          LogHelper.log("business.music.auto.change", 2, "mACMConfig is:" + config);
        }
        accountRuntime.getAccount();
        // The last stored list version goes with the request. The code shown here never writes
        // this key, so it stays -1 unless something else sets it.
        long changeListVersion = prefs.getLong("change_music_list_ver", -1);
        listAvailable = false;
        listReceived = false;
        resultManager.addUiHandler("music.GetChangeMusicList", configCallback);
        ServerRequests.getChangeMusicList(accountRuntime.getAccount(), changeListVersion);
        synchronized (listLock) {
          try {
            while (!listReceived) {
              listLock.wait();
            }
          } catch (InterruptedException e) {
          }
        }
        resultManager.removeUiHandler("music.GetChangeMusicList", configCallback);
        if (stopped) {
          return;
        }
        // A list reply without result code 0 leaves listAvailable false and leads to a ten-minute
        // retry.
        if (!listAvailable) {
          alarmManager.set(AlarmManager.RTC_WAKEUP,
              (System.currentTimeMillis() + 10 * 60 * 1000), pendingIntent);
          return;
        }
        boolean hasUncompletedTask = true;
        // Loaded once; downloadCallback updates the statuses of these entries in place.
        List<ChangeMusicFileInfo> allCMFileInfos =
            RadioDao.getAllChangeMusicFiles(accountRuntime.getDbHelper());
        do {
          List<ChangeMusicFileInfo> allDLFileInfos = new ArrayList<ChangeMusicFileInfo>();
          // A file is pending when its sync flag is not 1 and its status is not 7. Each pending
          // file is added to this round's list and to pendingMusicMap under its URL, which is the
          // key the download callback looks up.
          if (allCMFileInfos != null && allCMFileInfos.size() > 0) {
            int pendingSize = allCMFileInfos.size();
            for (int i = 0; i < pendingSize; i++) {
              ChangeMusicFileInfo musicFile = allCMFileInfos.get(i);
              int musicDownloadStatus = musicFile.getStatus();
              boolean pend = false;
              if (musicFile.getCmFileSyncFlag() != 1
                  && musicDownloadStatus != 7) {
                pend = true;
              }
              if (pend) {
                allDLFileInfos.add(musicFile);
                synchronized (pendingMusicMap) {
                  pendingMusicMap.put(musicFile.getUrl(), musicFile);
                }
              }
            }
          }
          int needDownloadSize = allDLFileInfos.size();
          if (needDownloadSize > 0) {
            // Reset before the listener is added, so a leftover true from an earlier round cannot
            // end this round's wait too early.
            downloadsFinished = false;
            downloadCallback.registerHandlerClass(DownloadTask.class);
            AbstractDownloadTask.addListener(downloadCallback);
            DownloadManager downloadManager = DownloadManager.getInstance();
            List<ChangeMusicFileInfo> updateEntities = new ArrayList<ChangeMusicFileInfo>();
            for (int i = 0; i < needDownloadSize; i++) {
              ChangeMusicFileInfo cmFileInfo = allDLFileInfos.get(i);
              // Tasks are keyed by the file URL, the same key used by pendingMusicMap and
              // pauseTask.
              downloadManager.addTask(cmFileInfo.getUrl(), cmFileInfo.makeSavePath(accountId),
                  "business.music.auto.change",
                  30720L, cmFileInfo);
              // Every queued file is marked status 2 in memory, and all of them are saved together
              // in one updateAll call once queueing is done.
              cmFileInfo.setStatus(2);
              updateEntities.add(cmFileInfo);
            }
            dbManager.updateAll(updateEntities);
            synchronized (downloadLock) {
              try {
                while (!downloadsFinished) {
                  downloadLock.wait();
                }
              } catch (InterruptedException e) {
              }
            }
            if (stopped) {
              return;
            }
          }
          // The rescan uses the same objects the callback changed. A file that ended with status 3
          // or 5 still counts as unfinished while its sync flag is not 1. Only status 7 or sync
          // flag 1 ends the loop; otherwise the next round starts after a 60,000 ms sleep.
          hasUncompletedTask = false;
          if (allCMFileInfos != null && allCMFileInfos.size() > 0) {
            int musicCount = allCMFileInfos.size();
            for (int i = 0; i < musicCount; i++) {
              ChangeMusicFileInfo musicFile = allCMFileInfos.get(i);
              int musicDownloadStatus = musicFile.getStatus();
              if (musicFile.getCmFileSyncFlag() != 1
                  && musicDownloadStatus != 7) {
                hasUncompletedTask = true;
                break;
              }
            }
          }
          if (hasUncompletedTask) {
            try {
              Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
            }
            if (stopped) {
              return;
            }
          } else {
            break;
          }
        } while (hasUncompletedTask);
        // The completion time is written only after every file has passed the pending test. That
        // is what lets later runs on the same day exit early.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("auto_change_music_complete_time", thisDay);
        editor.commit();
        alarmManager.set(AlarmManager.RTC_WAKEUP,
            (nextDay + randomDelay(6 /* hours */)), pendingIntent);
      } catch (Exception e) {
        if (LogHelper.isDebugEnabled()) {
          LogHelper.log("business.music.auto.change", 2, "auto download music failed,exception is:"
              + e.getMessage(), e);
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP,
            (System.currentTimeMillis() + 10 * 60 * 1000), pendingIntent);
      } finally {
        if (wakeLock != null && wakeLock.isHeld()) {
          wakeLock.release();
        }
      }
      if (LogHelper.isDebugEnabled()) {
        LogHelper.log("business.music.auto.change", 2, "AutoDownloadMusicThread has finished,time is:"
            + DateTimeUtil.currentTimestamp());
      }
    }

    /**
     * Returns a uniform random delay between 0 and hours × 3,600,000 ms. For example, hours = 6
     * and r = 0.5 gives 0.5 × 6 × 3,600,000 = 10,800,000 ms, which is three hours.
     */
    private long randomDelay(int hours) {
      long delay = 60 * 60 * 1000;
      double r = Math.random();
      return (long) (r * hours * delay);
    }

    /**
     * Sets the flag first, so every stopped check in run returns once the interrupt at the end
     * wakes a wait or the sleep. The map is copied under its lock so that callbacks removing
     * entries cannot disturb the loop. Only tasks that pauseTask reports as paused are set to
     * status 5 and saved in one batch.
     */
    public void stopRun() {
      if (LogHelper.isDebugEnabled()) {
        LogHelper.log("business.music.auto.change", 2, "stopRun() is called,time is:"
            + DateTimeUtil.currentTimestamp());
      }
      stopped = true;
      DownloadManager downloadManager = DownloadManager.getInstance();
      Map<String, ChangeMusicFileInfo> pendingMusics;
      synchronized (pendingMusicMap) {
        pendingMusics = new LinkedHashMap<String, ChangeMusicFileInfo>(pendingMusicMap);
      }
      List<ChangeMusicFileInfo> dbEntities = new ArrayList<ChangeMusicFileInfo>();
      if (pendingMusics.size() > 0) {
        ChangeMusicFileInfo musicFile;
        for (Map.Entry<String, ChangeMusicFileInfo> entry : pendingMusics.entrySet()) {
          musicFile = entry.getValue();
          if (downloadManager.pauseTask(musicFile.getUrl())) {
            musicFile.setStatus(5);
            dbEntities.add(musicFile);
          }
        }
        accountRuntime.getDbHelper().updateAll(dbEntities);
      }
      this.interrupt();
    }
  }
}
