/*
 * A download task for music files that writes state changes of RadioFileInfo entities to the
 * database. On completion, it also checks in the background whether any other music download is
 * still in DownloadManager. When none is, it collects pending-download files that already exist
 * locally, plus recent change-music files, and offers the user a sync dialog.
 * checkCompleteDownloadAllMusic is static and shared with RadioDownloadTask. The dialog step also
 * checks the top activity, the center return code and the observer registry before showing
 * anything.
 */
package com.evvero.phone.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evvero.db.DatabaseManager;
import com.evvero.download.DownloadManager;
import com.evvero.download.DownloadTask;
import com.evvero.download.TaskControl;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncMediaThread;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.util.ObserverRegistry;
import com.evvero.phone.util.ReminderTip;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.log.LogHelper;
import com.evvero.util.BackgroundTask;
import com.evvero.phone.player2.PlaybackManager;
import app.protocol.MusicNotify.RadioFileGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FileDownloadHandler extends DownloadTask {

    /**
     * Kept so the state callbacks can reach the database helper and the account's user id.
     */
    private PhoneAccountRuntime appComponent;

    public FileDownloadHandler(PhoneAccountRuntime appComponent, String url, String savePath, String fileName, long fileSize, Object entity) {
        super(url, savePath, fileName, fileSize, entity);
        this.appComponent = appComponent;
    }

    @Override
    protected void onStateChanged(Object en, int status) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("download.common", 2, "updateDB() is called,status is:" + status + ",url is:" + info.url + ",en is:" + en);
        }
        // Only RadioFileInfo entities are handled, and only statuses 2005 and 2004; anything else
        // is ignored.
        if (en instanceof RadioFileInfo) {
            RadioFileInfo entity = (RadioFileInfo) en;
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("download.common", 2, "id is:" + entity.getId());
            }
            switch (status) {
                case 2005:
                    entity.setStatus(3);
                    appComponent.getDbHelper().updateByColumn(entity, "md5");
                    break;

                case 2004:
                    // The entity's fields are set and persisted before the completion check runs
                    // and before the file is handed to PlaybackManager as a BaseMusicInfo built
                    // with the user id.
                    entity.setDownloadOkTime(new Date().getTime());
                    entity.setFileSyncFlag(0);
                    entity.setStatus(7);
                    appComponent.getDbHelper().updateByColumn(entity, "md5");
                    checkCompleteDownloadAllMusic(appComponent, entity);
                    ArrayList<BaseMusicInfo> musics = new ArrayList<BaseMusicInfo>();
                    musics.add(BaseMusicInfo.createMusicInfoByFileInfo(entity, appComponent.getAccount().getUserId()));
                    PlaybackManager.getInstance().addMusics(-7, musics);
                    break;
            }
        }
    }

    /**
     * Exposes the task's entity so the static completion check can read the URL of every running
     * task.
     */
    public Object getEntity() {
        return userData;
    }

    /**
     * One static executor instance runs every completion check started from either task class.
     */
    private static BackgroundTask.SerialExecutor executor = new BackgroundTask.SerialExecutor();

    /**
     * 检测是不是所有的云端文件都下载完成了
     */
    public static void checkCompleteDownloadAllMusic(final PhoneAccountRuntime appComponent, final RadioFileInfo justCompleteDownloadFileInfo) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("download.common", 2, "checkCompleteDownloadAllMusic() is called," + "justCompleteDownloadFileInfo is:" + justCompleteDownloadFileInfo);
        }
        new BackgroundTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Waits 800 ms before reading the task map. An interrupt cuts the wait short and
                // the check continues.
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                }
                Map<String, TaskControl> mgrMap = DownloadManager.getInstance().getTasks();
                Object res = null;
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("download.common", 2, "downloadHandlerMap is:" + mgrMap);
                }
                String justCompleteDownloadUrl = justCompleteDownloadFileInfo.getUrl();
                boolean hasPendingDownloading = false;
                // Only FileDownloadHandler and RadioDownloadTask entries yield an entity. Other
                // task types, null entities, and entities of other classes are skipped.
                for (Map.Entry<String, TaskControl> kl : mgrMap.entrySet()) {
                    TaskControl th = kl.getValue();
                    Object en = null;
                    if (th instanceof FileDownloadHandler) {
                        FileDownloadHandler h = (FileDownloadHandler) th;
                        en = h.getEntity();
                    } else if (th instanceof RadioDownloadTask) {
                        RadioDownloadTask h = (RadioDownloadTask) th;
                        en = h.getEntity();
                    }
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("download.common", 2, "entity is:" + en);
                    }
                    if (en == null) {
                        continue;
                    } else if (en instanceof RadioFileInfo) {
                        RadioFileInfo taskEntity = (RadioFileInfo) en;
                        String anotherUrl = taskEntity.getUrl();
                        if (anotherUrl != null && anotherUrl.trim().length() > 0) {
                            // The task whose URL equals the just-completed URL is not counted, so
                            // its own entry, if still in the map, does not block the dialog. A
                            // blank or null URL is not counted either. The first other URL found
                            // ends the scan.
                            if (!anotherUrl.equals(justCompleteDownloadUrl)) {
                                hasPendingDownloading = true;
                                break;
                            }
                        }
                    } else if (en instanceof ChangeMusicFileInfo) {
                        ChangeMusicFileInfo taskEntity = (ChangeMusicFileInfo) en;
                        String anotherUrl = taskEntity.getUrl();
                        if (anotherUrl != null && anotherUrl.trim().length() > 0) {
                            if (!anotherUrl.equals(justCompleteDownloadUrl)) {
                                hasPendingDownloading = true;
                                break;
                            }
                        }
                    } else {
                        continue;
                    }
                }
                // When something is still pending, res stays null and onPostExecute does nothing.
                if (!hasPendingDownloading) {
                    DatabaseManager dbManager = appComponent.getDbHelper();
                    long userId = appComponent.getAccount().getUserId();
                    SharedPreferences prfs = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE);
                    List<RadioFileInfo> finishedDownloadedFiles = new ArrayList<RadioFileInfo>();
                    List<RadioFileGroup> syncRadios = null;
                    List<ChangeMusicFileInfo> finishedDownloadedChangeMusicFiles = new ArrayList<ChangeMusicFileInfo>();
                    List<RadioFileInfo> radioFileInfos = RadioDao.getPendingDownloadFiles(dbManager);
                    List<String> md5s = new ArrayList<String>();
                    if (radioFileInfos != null && radioFileInfos.size() > 0) {
                        int cnt = radioFileInfos.size();
                        for (int i = 0; i < cnt; i++) {
                            RadioFileInfo fileInfo = radioFileInfos.get(i);
                            File localFile = new File(fileInfo.makeSavePath(userId));
                            // A file counts as downloaded only if its saved file exists with a
                            // length above zero. Its md5 is collected for the radio-group lookup.
                            if (localFile.exists() && localFile.length() > 0) {
                                finishedDownloadedFiles.add(fileInfo);
                                md5s.add(fileInfo.getMd5());
                            }
                        }
                    }
                    // Called even when md5s is empty.
                    syncRadios = RadioDao.findRadiosByFileMd5s(dbManager, md5s);
                    long urlLastGetTime = prfs.getLong("auto_change_music_list_get_time", -1);
                    // the change-music list is only used if it was fetched within the last day
                    boolean needSyncChangeMusicFiles = (urlLastGetTime != -1 && System.currentTimeMillis() - urlLastGetTime < 86400000L);
                    if (needSyncChangeMusicFiles) {
                        List<ChangeMusicFileInfo> changeMusicFiles = RadioDao.getPendingChangeMusicFiles(dbManager);
                        if (changeMusicFiles != null && changeMusicFiles.size() > 0) {
                            int cnt = changeMusicFiles.size();
                            for (int i = 0; i < cnt; i++) {
                                ChangeMusicFileInfo fileInfo = changeMusicFiles.get(i);
                                String filePath = fileInfo.makeSavePath(userId);
                                File localFile = new File(filePath);
                                if (localFile.exists() && localFile.length() > 0) {
                                    finishedDownloadedChangeMusicFiles.add(fileInfo);
                                }
                            }
                        }
                    }
                    // Packs the three lists in a fixed order: finished radio files, radio groups,
                    // finished change-music files. onPostExecute reads them back by the same
                    // positions.
                    res = new Object[]{finishedDownloadedFiles, syncRadios, finishedDownloadedChangeMusicFiles};
                }
                return res;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    Object[] arr = (Object[]) result;
                    ArrayList<RadioFileInfo> radioFiles = (ArrayList<RadioFileInfo>) arr[0];
                    ArrayList<RadioFileGroup> songListItems = (ArrayList<RadioFileGroup>) arr[1];
                    ArrayList<ChangeMusicFileInfo> changeMusicFiles = (ArrayList<ChangeMusicFileInfo>) arr[2];
                    // The dialog appears only when at least one finished radio file or
                    // change-music file exists. Radio groups alone do not trigger it.
                    if (radioFiles.size() > 0 || changeMusicFiles.size() > 0) {
                        showSyncMusicDialog(appComponent, radioFiles, songListItems, changeMusicFiles);
                    }
                }
            }
        }.executeOnExecutor(executor, null);
    }

    private static void showSyncMusicDialog(final PhoneAccountRuntime appComponent, final ArrayList<RadioFileInfo> radioFiles, final ArrayList<RadioFileGroup> songListItems, final ArrayList<ChangeMusicFileInfo> changeMusicFiles) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("download.common", 2, "EvveRoFileDownloadHandler.showSyncMusicDialog() is called");
        }
        // Returns without a dialog when there is no top activity, when the center return code is
        // not 1, or when an UpgradeTip or MusicSyncTip entry is already registered.
        final BaseActivity activity = BaseActivity.getTopActivity();
        if (activity == null) {
            return;
        }
        if (CenterMsgDispatcher.getInstance().getRetCode() != 1) {
            return;
        }
        if (ObserverRegistry.getInstance().hasEntry("UpgradeTip")) {
            return;
        }
        if (ObserverRegistry.getInstance().hasEntry("MusicSyncTip")) {
            return;
        }
        // The tip is registered only after the dialog shows. It is removed on each way out:
        // confirm, the cancel button, or cancelling the dialog. Until then, the MusicSyncTip check
        // above blocks another dialog.
        final ReminderTip reminderTip = new ReminderTip("MusicSyncTip", 2, 1);
        final CommonDialog dg = new CommonDialog(activity, R.style.CommonDialogStyle);
        dg.setTitleText("歌曲同步");
        dg.setCancelable(true);
        dg.setConfirmButton("同步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is set before the thread starts and carries all three lists,
                // including the radio groups.
                SyncMediaThread syncThread = new SyncMediaThread(activity, appComponent);
                syncThread.setListener(new MusicSyncTask(activity, appComponent, radioFiles, songListItems, changeMusicFiles, "download.common"));
                syncThread.start();
                ObserverRegistry.getInstance().removeListener(reminderTip);
            }
        });
        dg.setCancelButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ObserverRegistry.getInstance().removeListener(reminderTip);
            }
        });
        dg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ObserverRegistry.getInstance().removeListener(reminderTip);
            }
        });
        // The count shown is the sum of both lists, e.g. 3 radio files and 2 change-music files
        // give 5. Null or empty lists add nothing.
        int cnt = 0;
        if (radioFiles != null && radioFiles.size() > 0) {
            cnt += radioFiles.size();
        }
        if (changeMusicFiles != null && changeMusicFiles.size() > 0) {
            cnt += changeMusicFiles.size();
        }
        dg.setMessage(ResourceUtils.getFormattedStringRes(R.string.need_sync_music_if_or_not_sync_music, cnt));
        dg.show();
        ObserverRegistry.getInstance().addListener(reminderTip);
    }
}
