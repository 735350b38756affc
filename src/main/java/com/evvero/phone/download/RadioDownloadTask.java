/*
 * A download task that first asks the server for the file's music URL with a kw.GetMusicUrl
 * request, then downloads from that URL. start() checks the entity, prepares a fresh temp file and
 * launches a background task. The background task blocks until the callback delivers the URL, then
 * builds the request and output stream and hands the request to TransportManager. start() reports
 * 2002 right away and returns true. Failures in the background step are reported through
 * onError(1002). onStateChanged persists entity state like FileDownloadHandler, but also records
 * the saved file's real size.
 */
package com.evvero.phone.download;

import com.evvero.download.DownloadRequest;
import com.evvero.download.DownloadTask;
import com.evvero.download.TransportManager;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.util.BackgroundTask;
import com.evvero.util.DateTimeUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class RadioDownloadTask extends DownloadTask {

    private PhoneAccountRuntime appComponent;

    public RadioDownloadTask(PhoneAccountRuntime appComponent, String url, String savePath, String fileName, long fileSize, Object entity) {
        super(url, savePath, fileName, fileSize, entity);
        this.appComponent = appComponent;
    }

    /**
     * One lock per task instance. It serves as both the wait monitor and the request token, so
     * answers to other tasks' requests fail the identity check in the callback.
     */
    private Object lock = new Object();
    /**
     * Both fields are written by the callback and read by the waiting thread, always under lock.
     */
    private boolean urlReady = false;
    private String downloadUrl;

    @Override
    public boolean start() {
        try {
            // A missing or non-RadioFileInfo entity throws here. The outer catch turns this into
            // onError(1002) and a false result.
            if (userData == null || !(userData instanceof RadioFileInfo)) {
                throw new IllegalArgumentException("mEntity must not be empty");
            }
            info.url = this.url;
            info.savePath = this.savePath;
            // The temp path is the save path plus ".incomplete", e.g. "/x/a.mp3" becomes
            // "/x/a.mp3.incomplete". Any old temp file is deleted, so each start downloads from
            // the beginning.
            info.tempPath = info.savePath + ".incomplete";
            info.file = new File(info.tempPath);
            info.attachment = this.userData;
            if (info.file.exists()) {
                info.file.delete();
            }
            // Used after this point only for the start log line.
            final RadioFileInfo fileInfo = (RadioFileInfo) userData;
            new BackgroundTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    try {
                        int fileId = ((RadioFileInfo) userData).getFileId();
                        ServerResultDispatcher rd = MessageDispatcher.getInstance().getResultManager();
                        // The handler is registered and urlReady is cleared before the request
                        // goes out. This way an early answer is not missed and an earlier flag
                        // does not skip the wait. The lock is the request's token, so the
                        // callback takes only the answer to this task's request.
                        rd.addUiHandler("kw.GetMusicUrl", callback);
                        urlReady = false;
                        ServerRequests.getMusicUrlWithToken(appComponent.getAccount(), fileId, "mp3", lock);
                        // wait until the music url request has been answered
                        synchronized (lock) {
                            try {
                                while (!urlReady) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                        rd.removeUiHandler("kw.GetMusicUrl", callback);
                        // A failed answer leaves downloadUrl as it was, which is null unless an
                        // earlier answer set it. A null or blank URL throws here, and the inner
                        // catch reports 1002.
                        if (downloadUrl == null || downloadUrl.trim().length() == 0) {
                            throw new RuntimeException("get music url failed");
                        }
                        TransportManager tm = TransportManager.getInstance();
                        DownloadRequest downloadRequest = new DownloadRequest(downloadUrl, RadioDownloadTask.this);
                        // The output stream is opened before the request is handed to
                        // TransportManager, so the request is queued only after the parent
                        // directory exists and the stream is ready.
                        downloadRequest.retryCount = 2;
                        info.request = downloadRequest;
                        File tmpFile = info.file;
                        File parent = tmpFile.getParentFile();
                        if (!parent.exists()) {
                            if (!parent.mkdirs()) {
                                if (LogHelper.isDebugEnabled()) {
                                    LogHelper.log("download", 2, "make dirs failed");
                                }
                                throw new RuntimeException("make dirs failed");
                            }
                        }
                        // Normally 0 because start deleted the temp file. The stream appends, so
                        // any bytes already there are counted and kept.
                        info.downloaded = tmpFile.length();
                        FileOutputStream fos = new FileOutputStream(tmpFile, true);
                        info.output = new BufferedOutputStream(fos);
                        tm.addHttpRequest(downloadRequest);
                    } catch (Exception e) {
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log("download", 2, "start transport failed,exception is:", e);
                        }
                        // Background failures are reported here, after start() has already
                        // returned true.
                        onError(1002, e);
                    }
                    return null;
                }
            }.execute(new Object[]{null});
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("download", 2, "start() is called,url is:" + url + ",time is:" + DateTimeUtil.currentTimestamp() + ",fileSize is:" + fileInfo.getFileSize());
            }
            // Sent as soon as the background task is launched, before the music URL is known.
            notifyListeners(2002);
            return true;
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("download", 2, "start transport failed,exception is:", e);
            }
            onError(1002, e);
            return false;
        }
    }

    /**
     * Handles the kw.GetMusicUrl answer whose token is this task's lock. urlReady is set even on failure
     * so the waiting thread always wakes; downloadUrl is then left unchanged.
     */
    private UiResultListener callback = new UiResultListener() {
        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean isSuccess, Object entity) {
            final String cmd = response.getCmdName();
            // Other commands and answers carrying another task's token are ignored, so the waiting
            // thread wakes only for its own request.
            if (cmd.equals("kw.GetMusicUrl") && request.getExtra("token") == lock) {
                synchronized (lock) {
                    if (isSuccess) {
                        downloadUrl = (String) entity;
                    }
                    urlReady = true;
                    lock.notifyAll();
                }
            }
        }
    };

    public Object getEntity() {
        return userData;
    }

    @Override
    protected void onStateChanged(Object en, int status) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("download.common", 2, "updateDB() is called,status is:" + status + ",url is:" + info.url + ",en is:" + en);
        }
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
                    entity.setDownloadOkTime(new Date().getTime());
                    entity.setFileSyncFlag(0);
                    entity.setStatus(7);
                    // The stored size is taken from the finished file at the save path, not from
                    // the size passed to the constructor. The debug log compares it with the
                    // transfer's total length.
                    entity.setFileSize(new File(info.savePath).length());
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("download", 2, "fileSize is:" + entity.getFileSize() + ",contentLength is:" + info.totalLength);
                    }
                    appComponent.getDbHelper().updateByColumn(entity, "md5");
                    // Uses the same shared completion check and playback hand-off as
                    // FileDownloadHandler.
                    FileDownloadHandler.checkCompleteDownloadAllMusic(appComponent, entity);
                    ArrayList<BaseMusicInfo> musics = new ArrayList<BaseMusicInfo>();
                    musics.add(BaseMusicInfo.createMusicInfoByFileInfo(entity, appComponent.getAccount().getUserId()));
                    PlaybackManager.getInstance().addMusics(-7, musics);
                    break;
            }
        }
    }

}
