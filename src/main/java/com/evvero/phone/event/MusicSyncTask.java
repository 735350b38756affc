/*
 * Runs one music sync session from the phone to a receiving device and mirrors its progress in a
 * modal dialog. A sync thread drives the work through the callback methods: onSyncStart builds the
 * dialog, onTransferring, the progress updater and showHandling switch its visible phase, and
 * exactly one of the success, fail or cancel callbacks closes it. Meanwhile uploadTracks writes
 * the length-prefixed header, song-list and per-file messages plus raw file bytes to the stream,
 * then marks sent files synced in the database. UI work is posted to a main-looper handler, while
 * registered listeners get the final result together with the three input lists.
 */
package com.evvero.phone.event;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.protocol.sync.MediaFileMessage;
import app.protocol.sync.MediaUploadResult;
import app.protocol.MusicNotify.RadioFileGroup;
import app.protocol.sync.SongListMessage;
import app.protocol.sync.SyncHeader;
import app.protocol.sync.UploadedMediaEntry;

import com.evvero.db.DatabaseManager;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.ChangeMusicListActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.HexUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicSyncTask implements SyncCallback {

    /**
     * Static, so every instance reports to the same listeners; all access synchronizes on the list
     * itself.
     */
    private static List<SyncListener> sListeners = new ArrayList<SyncListener>();
    /**
     * Created on the main thread in onSyncStart and read by later callbacks, so those callbacks
     * depend on onSyncStart having been posted first.
     */
    CommonDialog progressDialog;

    /**
     * Bound to the main looper, so the runnables that every callback posts run on the UI thread in
     * the order they were posted; it also carries the cancel timeout message 1.
     */
    Handler handler;

    PhoneAccountRuntime session;

    /**
     * These three lists are handed to listeners as-is, and uploadTracks sets sync flags on their
     * entries; a null or empty list means that category is skipped throughout.
     */
    ArrayList<RadioFileInfo> radioFiles;

    ArrayList<RadioFileGroup> songListItems;

    ArrayList<ChangeMusicFileInfo> changeMusicFiles;

    /**
     * Null is ignored, and a listener already present is not added twice, so it receives each
     * event once.
     */
    public static void addListener(SyncListener listener) {
        if (listener != null) {
            synchronized (sListeners) {
                if (!sListeners.contains(listener))
                    sListeners.add(listener);
            }
        }
    }

    /**
     * Null is ignored; removing a listener that was never added leaves the list unchanged.
     */
    public static void removeListener(SyncListener listener) {
        if (listener != null) {
            synchronized (sListeners) {
                sListeners.remove(listener);
            }
        }
    }

    /**
     * eventId 2 calls onSuccess, 3 calls onFail with extra as the error code, and 1 calls
     * onCancel; any other id reaches no listener. Each listener receives 2 as the first argument.
     * Listeners run while the list lock is held, on whichever thread calls this, which here is the
     * main thread.
     */
    private void notifyListeners(int eventId, Object data, int extra) {
        synchronized (sListeners) {
            int count = sListeners.size();
            for (int index = 0; index < count; ++index) {
                SyncListener listener = sListeners.get(index);
                if (eventId == 2)
                    listener.onSuccess(2, data);
                else if (eventId == 3)
                    listener.onFail(2, data, extra);
                else if (eventId == 1)
                    listener.onCancel(2, data);
            }
        }
    }

    Activity activity;

    /**
     * Sent in the sync header so the receiver gets the change-music list version stored for this
     * user.
     */
    long listVersion;

    /**
     * The user argument is not read; preferences are looked up by the account's numeric user id
     * instead, so the session must already have an account.
     */
    public MusicSyncTask(Activity activity, PhoneAccountRuntime session, ArrayList<RadioFileInfo> radioFiles,
            ArrayList<RadioFileGroup> songListItems, ArrayList<ChangeMusicFileInfo> cmfs, String user) {
        this.activity = activity;
        this.session = session;
        this.radioFiles = radioFiles;
        this.songListItems = songListItems;
        this.changeMusicFiles = cmfs;
        long userId = this.session.getAccount().getUserId();
        SharedPreferences sp = PhoneApplication.getInstance().getSharedPreferences(String.valueOf(userId),
                Context.MODE_PRIVATE);
        // -1 is what the receiver gets when no version was ever saved for this user.
        this.listVersion = sp.getLong("change_music_list_ver", -1);
        handler = new Handler(Looper.getMainLooper()) {
            // Message 1 fires when a requested cancel has not finished in time and reports the sync as failed.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Clears the static running flag on SyncMediaThread as well, since the stop
                    // request did not finish within the timeout.
                    SyncMediaThread.running = false;
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Listeners get code 36 here, unlike the error code a real onSyncFail would
                    // pass.
                    notifyListeners(3, new Object[] {
                            MusicSyncTask.this.radioFiles, MusicSyncTask.this.songListItems,
                            MusicSyncTask.this.changeMusicFiles
                    }, 36);
                }
            }
        };
    }

    @Override
    public long getTotalSize() {
        long totalSize = 0;
        if (radioFiles != null && radioFiles.size() > 0) {
            int count = radioFiles.size();
            for (int index = 0; index < count; index++) {
                RadioFileInfo rfi = radioFiles.get(index);
                totalSize += rfi.getFileSize();
            }
        }
        if (changeMusicFiles != null && changeMusicFiles.size() > 0) {
            int count = changeMusicFiles.size();
            for (int index = 0; index < count; ++index) {
                ChangeMusicFileInfo cmfi = changeMusicFiles.get(index);
                totalSize += cmfi.getFileSize();
            }
        }
        if (songListItems != null && songListItems.size() > 0) {
            // Each group contributes a flat 8 units rather than its encoded message size.
            totalSize += songListItems.size() * 8;
        }
        return totalSize;
    }

    /**
     * The four groups are the dialog's phases; each phase change makes one visible and hides the
     * other three.
     */
    ViewGroup openWifiApGroup;

    ViewGroup connectWifiApGroup;

    ViewGroup dataTransferGroup;

    ViewGroup handleRemainGroup;

    /**
     * These animations come from the layout's image drawables, so those images must hold
     * AnimationDrawables or the casts in onSyncStart fail.
     */
    AnimationDrawable wifiSignalLeftAnim;

    AnimationDrawable wifiSignalRightAnim;

    AnimationDrawable connectWifiApAnim;

    AnimationDrawable transferWifiDataAnim;

    @Override
    public void onSyncStart(final SyncMediaThread syncThread) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog = new CommonDialog(activity, R.style.CommonDialogStyle);
                progressDialog.setTitleText("同步歌曲");
                progressDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only asks the thread to stop; the dialog stays open until a result
                        // callback or the timeout closes it.
                        syncThread.stopSync();
                        progressDialog.disableCancelButton();
                        // Repeated taps leave a single timeout pending. If no success, fail or
                        // cancel callback removes it within 60 seconds, message 1 reports a
                        // failure.
                        if (!handler.hasMessages(1)) {
                            Message msg = handler.obtainMessage(1);
                            handler.sendMessageDelayed(msg, 60 * 1000);
                        }
                    }
                });
                ViewGroup vg = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.music_sync_progress, null);
                openWifiApGroup = (ViewGroup) vg.findViewById(R.id.open_wifi_ap_group);
                connectWifiApGroup = (ViewGroup) vg.findViewById(R.id.connect_wifi_ap_group);
                dataTransferGroup = (ViewGroup) vg.findViewById(R.id.data_transfer_group);
                handleRemainGroup = (ViewGroup) vg.findViewById(R.id.handle_remain_group);
                ImageView wifiSignalLeftIv = (ImageView) vg.findViewById(R.id.wifi_signal_left_iv);
                wifiSignalLeftAnim = (AnimationDrawable) wifiSignalLeftIv.getDrawable();
                ImageView wifiSignalRightIv = (ImageView) vg.findViewById(R.id.wifi_signal_right_iv);
                wifiSignalRightAnim = (AnimationDrawable) wifiSignalRightIv.getDrawable();
                ImageView connectWifiApIv = (ImageView) vg.findViewById(R.id.connect_wifi_ap_img_iv);
                connectWifiApAnim = (AnimationDrawable) connectWifiApIv.getDrawable();
                ImageView transferWifiDataIv = (ImageView) vg.findViewById(R.id.transfer_wifi_data_img_iv);
                transferWifiDataAnim = (AnimationDrawable) transferWifiDataIv.getDrawable();
                // Starts in the first phase, with both signal animations running and the other two
                // stopped.
                openWifiApGroup.setVisibility(View.VISIBLE);
                connectWifiApGroup.setVisibility(View.GONE);
                dataTransferGroup.setVisibility(View.GONE);
                handleRemainGroup.setVisibility(View.GONE);
                wifiSignalLeftAnim.start();
                wifiSignalRightAnim.start();
                connectWifiApAnim.stop();
                transferWifiDataAnim.stop();
                progressDialog.addBodyView(vg);
                // The dialog cannot be closed by back press or by its buttons, so the cancel
                // button and the result callbacks are the only ways out.
                progressDialog.setCancelable(false);
                progressDialog.setAutoDismiss(false);
                progressDialog.show();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("media.trans", Log.VERBOSE, "onSyncStart()," + "run() is called"
                            + ",progressDlg is:" + progressDialog);
                }
            }
        });
    }

    @Override
    public void onSyncFail(final SyncMediaThread syncThread, final int errorCode) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper
                    .log("media.trans", Log.VERBOSE, "onSyncFail() is called," + "errorCode is:" + errorCode);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("media.trans", Log.VERBOSE, "onSyncFail()," + "run() is called"
                            + ",progressDlg is:" + progressDialog + ",isShowing is:"
                            + (progressDialog != null ? progressDialog.isShowing() : false));
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Drops any pending cancel timeout so the failure is not reported a second time
                // with code 36.
                handler.removeMessages(1);
                notifyListeners(3, new Object[] {
                        radioFiles, songListItems, changeMusicFiles
                }, errorCode);
                // Asks for the music list and playback info again so the screens reflect whatever
                // the receiver now holds, even after a partial upload.
                PhoneCommands.sendGetMusicList(session.getAccount(), "", 100,
                        "CenterMusicListFrame.OnEnterPage.GetMusicList");
                PhoneCommands.sendGetPlayInfo(session.getAccount());
                CommonDialog resultDlg = new CommonDialog(activity, R.style.CommonDialogStyle);
                resultDlg.setTitleText("同步歌曲");
                resultDlg.setCancelable(true);
                resultDlg.setConfirmButton("确定", null);
                ViewGroup bodyView = (ViewGroup) LayoutInflater.from(activity).inflate(
                        R.layout.add_music_result_tip, null);
                resultDlg.addBodyView(bodyView);
                ImageView statusIv = (ImageView) bodyView.findViewById(R.id.status_iv);
                statusIv.setImageResource(R.drawable.add_music_fail_icon);
                TextView titleTv = (TextView) bodyView.findViewById(R.id.result_title_tv);
                titleTv.setText("同步失败");
                TextView detailTv = (TextView) bodyView.findViewById(R.id.result_detail_tv);
                // The text shown is chosen by SyncMediaThread from the error code, so new codes
                // need matching text there.
                detailTv.setText(SyncMediaThread.getErrorMessage(activity, errorCode));
                resultDlg.show();
            }
        });
    }

    @Override
    public void onSyncCancel(final SyncMediaThread syncThread) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("media.trans", Log.VERBOSE, "onSyncCancel() is called");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("media.trans", Log.VERBOSE, "onSyncCancel()," + "run() is called"
                            + ",progressDlg is:" + progressDialog + ",isShowing is:"
                            + (progressDialog != null ? progressDialog.isShowing() : false));
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                handler.removeMessages(1);
                // 28 is the same cancel code the upload loop sets and that showHandling
                // checks for.
                notifyListeners(1, new Object[] {
                        radioFiles, songListItems, changeMusicFiles
                }, 28);
                PhoneCommands.sendGetMusicList(session.getAccount(), "", 100,
                        "CenterMusicListFrame.OnEnterPage.GetMusicList");
                PhoneCommands.sendGetPlayInfo(session.getAccount());
            }
        });
    }

    @Override
    public void onConnecting() {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onConnected() {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onTransferring() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                openWifiApGroup.setVisibility(View.GONE);
                connectWifiApGroup.setVisibility(View.VISIBLE);
                dataTransferGroup.setVisibility(View.GONE);
                handleRemainGroup.setVisibility(View.GONE);
                wifiSignalLeftAnim.stop();
                wifiSignalRightAnim.stop();
                connectWifiApAnim.start();
                transferWifiDataAnim.stop();
            }
        });
    }

    @Override
    public void uploadTracks(SyncMediaThread thread, InputStream is, OutputStream os) throws IOException {
        byte[] lenBuffer = new byte[4];
        // The first word is the plain int 2, written without a length prefix before the header.
        HexUtils.writeIntBigEndian(lenBuffer, 0, 2);
        os.write(lenBuffer);
        os.flush();
        SyncHeader syncHeader = new SyncHeader();
        // Each flag is 1 only for a non-null, non-empty list, and only flagged sections follow in
        // the stream.
        boolean hasRadio = radioFiles != null && radioFiles.size() > 0;
        boolean hasSongList = songListItems != null && songListItems.size() > 0;
        boolean hasChangeMusic = changeMusicFiles != null && changeMusicFiles.size() > 0;
        syncHeader.setHasRadio(hasRadio ? 1 : 0);
        syncHeader.setHasSongList(hasSongList ? 1 : 0);
        syncHeader.setHasChangeMusic(hasChangeMusic ? 1 : 0);
        syncHeader.setListVersion(this.listVersion);
        // This local holds the user id and hides the session field; later lines use this.session
        // to reach the account.
        long session = this.session.getAccount().getUserId();
        syncHeader.setSession(session);
        // Every message block is preceded by its 4-byte length.
        byte[] dataBlock = syncHeader.toByteArray();
        byte[] buffer = new byte[dataBlock.length + 4];
        HexUtils.writeIntBigEndian(buffer, 0, dataBlock.length);
        System.arraycopy(dataBlock, 0, buffer, 4, dataBlock.length);
        os.write(buffer);
        os.flush();
        DatabaseManager dbMgr = this.session.getDbHelper();
        // The song-list message goes out before any file data, and its file ids are marked as
        // having music only after it was written.
        if (songListItems != null && songListItems.size() > 0) {
            // Posts an empty runnable, so no visible change accompanies this step.
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            SongListMessage slMsg = new SongListMessage();
            int sz = songListItems.size();
            for (int index = 0; index < sz; ++index) {
                RadioFileGroup rfgi = songListItems.get(index);
                slMsg.addGroup(rfgi);
            }
            dataBlock = slMsg.toByteArray();
            buffer = new byte[dataBlock.length + 4];
            HexUtils.writeIntBigEndian(buffer, 0, dataBlock.length);
            System.arraycopy(dataBlock, 0, buffer, 4, dataBlock.length);
            os.write(buffer);
            os.flush();
            List<Integer> fileIds = new ArrayList<Integer>();
            for (int index = 0; index < sz; ++index) {
                RadioFileGroup rfgi = songListItems.get(index);
                fileIds.addAll(rfgi.getFileIdList());
            }
            // Collects the file ids of every group so a single DAO call marks all of them.
            RadioDao.markAssocHasMusic(dbMgr, fileIds);
        }
        // fileCount and totalSize cover radio and change-music files together, so the progress
        // counter and percentage run across both sections.
        int fileCount = 0;
        long totalSize = 0;
        long transferedSize = 0;
        // totalSize uses the sizes the entries report, while bytes sent below come from the files
        // on disk.
        if (this.radioFiles != null && this.radioFiles.size() > 0) {
            int sz = this.radioFiles.size();
            for (int index = 0; index < sz; ++index) {
                RadioFileInfo rfi = this.radioFiles.get(index);
                totalSize += rfi.getFileSize();
            }
            fileCount += sz;
        }
        if (this.changeMusicFiles != null && this.changeMusicFiles.size() > 0) {
            int sz = this.changeMusicFiles.size();
            for (int index = 0; index < sz; ++index) {
                ChangeMusicFileInfo cmfi = this.changeMusicFiles.get(index);
                totalSize += cmfi.getFileSize();
            }
            fileCount += sz;
        }
        if (this.radioFiles != null && this.radioFiles.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            int count = this.radioFiles.size();
            // The radio file count is written bare, not as a length-prefixed block, before the
            // first file.
            HexUtils.writeIntBigEndian(lenBuffer, 0, count);
            os.write(lenBuffer);
            os.flush();
            long acctId = this.session.getAccount().getUserId();
            for (int index = 0; index < count; ++index) {
                // A stop request is checked only between files, so a file already streaming
                // finishes first. Returning here skips the change-music section, the result read
                // and the final count, and leaves error code 28 on the thread.
                if (thread.isStopped()) {
                    thread.setErrorCode(28);
                    return;
                }
                RadioFileInfo rfi = this.radioFiles.get(index);
                String songName = rfi.getSongName();
                String singer = rfi.getSinger();
                // The local path comes from the entry and the account id, and the same string is
                // sent in the message.
                String path = rfi.makeSavePath(acctId);
                File file = new File(path);
                String meteorName = rfi.getSongName();
                // The size sent is the file's length on disk; File.length() gives 0 when the file
                // is missing, and opening it below then throws FileNotFoundException.
                long fileSize = file.length();
                int fileId = rfi.getFileId();
                String md5 = rfi.getMd5();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("media.trans", Log.VERBOSE, "begin upload media,name is:" + songName
                            + ",path is:" + path);
                }
                MediaFileMessage mfm = new MediaFileMessage();
                mfm.setSongName(songName);
                mfm.setSinger(singer);
                mfm.setFileSize(fileSize);
                mfm.setPath(path);
                mfm.setFileId(fileId);
                mfm.setMd5(md5);
                if (rfi.getUrl() != null)
                    mfm.setUrl(rfi.getUrl());
                if (rfi.getImageUrl() != null)
                    mfm.setImageUrl(rfi.getImageUrl());
                if (rfi.getThumbUrl() != null)
                    mfm.setThumbUrl(rfi.getThumbUrl());
                mfm.setFromWhere(rfi.getFromWhere());
                // Each file's metadata block is length-prefixed, and the raw bytes that follow
                // carry no prefix, so the receiver has to rely on the fileSize sent here to find
                // where the file ends.
                dataBlock = mfm.toByteArray();
                buffer = new byte[dataBlock.length + 4];
                HexUtils.writeIntBigEndian(buffer, 0, dataBlock.length);
                System.arraycopy(dataBlock, 0, buffer, 4, dataBlock.length);
                os.write(buffer);
                os.flush();
                BufferedInputStream bis = null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    bis = new BufferedInputStream(fis);
                    byte[] buff = new byte[100 * 1024];
                    // Posts a 0 percent update for the file before any bytes move so the dialog
                    // switches to the transfer phase and shows the new file name.
                    SyncProgress progress = new SyncProgress();
                    progress.percent = 0;
                    progress.bytesDone = transferedSize;
                    progress.bytesTotal = totalSize;
                    progress.fileIndex = index + 1;
                    progress.fileCount = fileCount;
                    progress.fileName = meteorName;
                    progress.fileSize = fileSize;
                    // The updater is created once, with whatever progressDialog holds at that
                    // moment, and then reused for every update.
                    if (progressUpdater == null)
                        progressUpdater = new ProgressUpdater(progressDialog);
                    progressUpdater.progress = progress;
                    handler.post(progressUpdater);
                    int size = 0;
                    // Reads up to 100 KB at a time and flushes after each chunk so the progress
                    // posted next matches bytes already handed to the stream.
                    while ((size = bis.read(buff)) != -1) {
                        os.write(buff, 0, size);
                        os.flush();
                        transferedSize += size;
                        progress = new SyncProgress();
                        // Percent covers the whole upload, not the current file: 1,500,000 of
                        // 4,000,000 bytes gives 37 after the cast truncates 37.5.
                        progress.percent = (int) ((double) transferedSize / (double) totalSize * 100);
                        progress.bytesDone = transferedSize;
                        progress.bytesTotal = totalSize;
                        progress.fileIndex = index + 1;
                        progress.fileCount = fileCount;
                        progress.fileName = meteorName;
                        progress.fileSize = fileSize;
                        if (progressUpdater == null)
                            progressUpdater = new ProgressUpdater(progressDialog);
                        progressUpdater.progress = progress;
                        handler.post(progressUpdater);

                    }
                    // Reached only when the copy finished without an exception; the entry is
                    // flagged, the database row is marked synced, and the local file is deleted.
                    rfi.setFileSyncFlag(1);
                    List<Integer> fileIds = new ArrayList<Integer>();
                    fileIds.add(fileId);
                    RadioDao.markFilesSynced(dbMgr, fileIds);
                    if (file.exists())
                        file.delete();

                } finally {
                    // Both streams are closed and close errors are ignored, so an IOException from
                    // reading or writing is the one that propagates.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ioe) {
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException ioe) {
                        }
                    }
                }
            }
        }
        // Same framing as the radio section, but this section posts no 0 percent update before a
        // file starts.
        if (this.changeMusicFiles != null && this.changeMusicFiles.size() > 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            int count = this.changeMusicFiles.size();
            // The change-music count is written separately, after the last radio file's bytes.
            HexUtils.writeIntBigEndian(lenBuffer, 0, count);
            os.write(lenBuffer);
            os.flush();
            long acctId = this.session.getAccount().getUserId();
            for (int index = 0; index < count; ++index) {
                if (thread.isStopped()) {
                    thread.setErrorCode(28);
                    return;
                }
                ChangeMusicFileInfo cmfi = this.changeMusicFiles.get(index);
                String songName = cmfi.getSongName();
                String singer = cmfi.getSinger();
                String path = cmfi.makeSavePath(acctId);
                String meteorName = cmfi.getSongName();
                File file = new File(path);
                long fileSize = file.length();
                int fileId = cmfi.getFileId();
                String md5 = cmfi.getMd5();
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("media.trans", Log.VERBOSE,
                            "begin upload media,name is:" + songName + ",path is:" + path + ",fileSize is:"
                                    + fileSize + ",fileId is:" + fileId);
                }
                MediaFileMessage mfm = new MediaFileMessage();
                mfm.setSongName(songName);
                mfm.setSinger(singer);
                mfm.setFileSize(fileSize);
                mfm.setPath(path);
                mfm.setFileId(fileId);
                mfm.setMd5(md5);
                if (cmfi.getUrl() != null)
                    mfm.setUrl(cmfi.getUrl());
                if (cmfi.getImageUrl() != null)
                    mfm.setImageUrl(cmfi.getImageUrl());
                if (cmfi.getThumbUrl() != null)
                    mfm.setThumbUrl(cmfi.getThumbUrl());
                // fromWhere is always 1 for change-music files instead of coming from the entry.
                mfm.setFromWhere(1);
                dataBlock = mfm.toByteArray();
                buffer = new byte[dataBlock.length + 4];
                HexUtils.writeIntBigEndian(buffer, 0, dataBlock.length);
                System.arraycopy(dataBlock, 0, buffer, 4, dataBlock.length);
                os.write(buffer);
                os.flush();
                // Counts radio files so numbering in the dialog continues from the radio section.
                int radioCount = this.radioFiles != null && this.radioFiles.size() > 0 ? this.radioFiles
                        .size() : 0;
                BufferedInputStream bis = null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    bis = new BufferedInputStream(fis);
                    byte[] buff = new byte[100 * 1024];
                    int size = 0;
                    while ((size = bis.read(buff)) != -1) {
                        os.write(buff, 0, size);
                        os.flush();
                        transferedSize += size;
                        SyncProgress progress = new SyncProgress();
                        progress.percent = (int) ((double) transferedSize / (double) totalSize * 100);
                        progress.bytesDone = transferedSize;
                        progress.bytesTotal = totalSize;
                        // With 3 radio files, the second change-music file shows as index 5 of
                        // fileCount.
                        progress.fileIndex = radioCount + index + 1;
                        progress.fileCount = fileCount;
                        progress.fileName = meteorName;
                        progress.fileSize = fileSize;
                        if (progressUpdater == null)
                            progressUpdater = new ProgressUpdater(progressDialog);
                        progressUpdater.progress = progress;
                        handler.post(progressUpdater);

                    }
                    // The change-music entry is saved through the database manager after its bytes
                    // were sent, and then its local file is deleted.
                    cmfi.setCmFileSyncFlag(1);
                    dbMgr.updateInTransaction(cmfi);
                    if (file.exists())
                        file.delete();

                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException ioe) {
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException ioe) {
                        }
                    }
                }
            }
        }
        // Continues only if the single read returned all 4 length bytes; a shorter read skips the
        // result and goes straight to the final count.
        int readlen = is.read(lenBuffer);
        if (readlen == 4) {
            int data_len = HexUtils.readIntBigEndian(lenBuffer, 0);
            // A negative length skips parsing, and readBlock returns null when the stream ends
            // before the block is complete.
            byte[] data_buf = data_len >= 0 ? readBlock(is, data_len) : null;
            if (data_buf != null) {
                // Each entry in the result is only logged; nothing in the stored state depends on
                // it.
                MediaUploadResult result = MediaUploadResult.parseFrom(data_buf);
                int rescount = result.getEntryCount();
                for (int index = 0; index < rescount; ++index) {
                    UploadedMediaEntry umi = result.getEntry(index);
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("media.trans", Log.VERBOSE, "the path of music that upload success is:"
                                + umi.getPath());
                    }
                }
            }
        }
        // Closes the exchange by writing the number of files uploaded in both sections.
        HexUtils.writeIntBigEndian(lenBuffer, 0, fileCount);
        os.write(lenBuffer);
        os.flush();
    }

    /**
     * Reads exactly length bytes by looping over short reads, at most 8192 at a time. A length of
     * 0 gives an empty array.
     */
    private static byte[] readBlock(InputStream is, int length) throws IOException {
        // The initial capacity is capped at 8192, so a large length announced by the peer does not
        // size the buffer up front.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
            // Returns null rather than a partial block when the stream ends early.
            if (n == -1)
                return null;
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void showHandling(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                openWifiApGroup.setVisibility(View.GONE);
                connectWifiApGroup.setVisibility(View.GONE);
                dataTransferGroup.setVisibility(View.GONE);
                handleRemainGroup.setVisibility(View.VISIBLE);
                wifiSignalLeftAnim.stop();
                wifiSignalRightAnim.stop();
                connectWifiApAnim.stop();
                transferWifiDataAnim.stop();
                TextView handleRemainTipTv = (TextView) progressDialog.findViewById(R.id.handle_remain_tip_tv);
                // 28 is the cancel code set in uploadTracks and reported by onSyncCancel, so a
                // cancelled sync shows cancel text here.
                if (errorCode == 28) {
                    handleRemainTipTv.setText("正在取消，请稍候...");
                } else {
                    handleRemainTipTv.setText("马上完成同步，请稍候...");
                }
                // Hides the cancel button and clears the file counter, because nothing can be
                // cancelled at this point.
                progressDialog.setCancelButtonVisibility(View.GONE);
                progressDialog.setRightTitleText(null);
            }
        });
    }

    /**
     * Shared between the sync thread, which replaces its progress, and the main thread, which runs
     * it; posting the same instance many times means a run may show a newer value than the post
     * that queued it.
     */
    ProgressUpdater progressUpdater;

    /**
     * Draws the transfer phase: the file counter, name and size, plus two fill levels that move in
     * opposite directions.
     */
    class ProgressUpdater implements Runnable {
        public ProgressUpdater(CommonDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * -1 means nothing has been drawn yet, so the first update always draws.
         */
        long lastUpdateTime = -1;

        public CommonDialog dialog;

        public SyncProgress progress;

        TextView tipTv;

        ImageView phoneSendIv;

        ImageView centerRecvIv;

        ClipDrawable phoneSendLevel;

        ClipDrawable centerRecvLevel;

        @Override
        public void run() {
            // A null dialog makes every run a no-op, which happens when uploading began before
            // onSyncStart created the dialog.
            if (dialog != null) {
                // The views and clip drawables are set up on the first run only; this also stops
                // the earlier animations and starts the transfer animation.
                if (tipTv == null) {
                    tipTv = (TextView) dialog.findViewById(R.id.data_transfer_tip_tv);
                    phoneSendIv = (ImageView) dialog.findViewById(R.id.phone_send_wifi_data_iv);
                    centerRecvIv = (ImageView) dialog.findViewById(R.id.center_recv_wifi_data_iv);
                    Resources res = activity.getResources();
                    Drawable phoneBlue = res.getDrawable(R.drawable.phone_icon_blue_sync);
                    Drawable phoneGray = res.getDrawable(R.drawable.phone_icon_gray_sync);
                    // Clipping from the bottom vertically reveals the blue icon from the bottom
                    // up, with the gray phone icon behind it as background.
                    phoneSendLevel = new ClipDrawable(phoneBlue, Gravity.BOTTOM, ClipDrawable.VERTICAL);
                    phoneSendIv.setBackgroundDrawable(phoneGray);
                    phoneSendIv.setImageDrawable(phoneSendLevel);
                    Drawable centerBlue = res.getDrawable(R.drawable.center_icon_blue_sync);
                    centerRecvLevel = new ClipDrawable(centerBlue, Gravity.BOTTOM, ClipDrawable.VERTICAL);
                    centerRecvIv.setImageDrawable(centerRecvLevel);
                    wifiSignalLeftAnim.stop();
                    wifiSignalRightAnim.stop();
                    connectWifiApAnim.stop();
                    transferWifiDataAnim.start();
                }
                // The phase switch happens on every run, before the throttle check, so even
                // throttled runs keep the transfer group showing.
                openWifiApGroup.setVisibility(View.GONE);
                connectWifiApGroup.setVisibility(View.GONE);
                dataTransferGroup.setVisibility(View.VISIBLE);
                handleRemainGroup.setVisibility(View.GONE);
                if (progress != null) {
                    long curTime = System.currentTimeMillis();
                    // Throttle progress redraws to at most one every 60 ms.
                    if (lastUpdateTime == -1) {
                        lastUpdateTime = curTime;
                    } else if (curTime - lastUpdateTime > 60) {
                        lastUpdateTime = curTime;
                    } else {
                        return;
                    }
                    dialog.setRightTitleText(progress.fileIndex + "/" + progress.fileCount);
                    String formartSize = CommonUtils.formatBytesInUnit(progress.fileSize, 2, 2);
                    tipTv.setText(progress.fileName + "(" + formartSize + "MB)");
                    // Levels run from 0 to 10000; at 37 percent the phone shows 6300 and the
                    // center 3700, so the phone drains as the center fills.
                    phoneSendLevel.setLevel((100 - progress.percent) * 100);
                    centerRecvLevel.setLevel(progress.percent * 100);
                }
            }
        }
    }

    @Override
    public void onSyncSuccess(final SyncMediaThread syncThread) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("media.trans", Log.VERBOSE, "onSyncSuccess() is called");
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("media.trans", Log.VERBOSE, "onSyncSuccess()," + "run() is called"
                            + ",progressDlg is:" + progressDialog + ",isShowing is:"
                            + (progressDialog != null ? progressDialog.isShowing() : false));
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Removes a pending cancel timeout so a late stop request does not also report a
                // failure.
                handler.removeMessages(1);
                notifyListeners(2, new Object[] {
                        radioFiles, songListItems, changeMusicFiles
                }, 0);
                PhoneCommands.sendGetMusicList(session.getAccount(), "", 100,
                        "CenterMusicListFrame.OnEnterPage.GetMusicList");
                PhoneCommands.sendGetPlayInfo(session.getAccount());
                CommonDialog resultDlg = new CommonDialog(activity, R.style.CommonDialogStyle);
                resultDlg.setTitleText("同步歌曲");
                resultDlg.setConfirmButton("去看看", null);
                resultDlg.setCancelable(true);
                // Navigation happens when the result dialog closes. With change-music files it
                // opens MainActivity with the FromWhere extra, but only when the current activity
                // is not ChangeMusicListActivity; otherwise it opens MainActivity with SelectIndex
                // 1.
                resultDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (changeMusicFiles != null && changeMusicFiles.size() > 0) {
                            if (!(activity instanceof ChangeMusicListActivity)) {
                                Intent intent = new Intent(PhoneApplication.getInstance(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("FromWhere", "SyncAutoChangeMusic");
                                activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(activity, MainActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the
                            // front and delivers the intent to it, rather than stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("SelectIndex", 1);
                            activity.startActivity(intent);
                        }
                    }
                });
                ViewGroup bodyView = (ViewGroup) LayoutInflater.from(activity).inflate(
                        R.layout.add_music_result_tip, null);
                ImageView statusIv = (ImageView) bodyView.findViewById(R.id.status_iv);
                statusIv.setImageResource(R.drawable.add_music_success_icon);
                TextView titleTv = (TextView) bodyView.findViewById(R.id.result_title_tv);
                titleTv.setText("同步成功");
                TextView detailTv = (TextView) bodyView.findViewById(R.id.result_detail_tv);
                // Song-list groups are not counted; only radio and change-music files make up the
                // number shown.
                int fileCount = 0;
                if (radioFiles != null && radioFiles.size() > 0) {
                    fileCount += radioFiles.size();
                }
                if (changeMusicFiles != null && changeMusicFiles.size() > 0) {
                    fileCount += changeMusicFiles.size();
                }
                detailTv.setText("成功为您同步了" + fileCount + "首歌曲");
                resultDlg.addBodyView(bodyView);
                resultDlg.show();
            }
        });
    }
}
