/*
 * Downloads one url into a ".incomplete" file beside savePath and resumes from that file's current
 * length through an HTTP Range header. start() sets up the shared TransportMessage and queues the
 * request with TransportManager. The transport then calls onWrite, onReconnect, onFinish or
 * onError. pause() and cancel() set flags that make later callbacks return early. Each ending path
 * (pause, cancel, error, finish) notifies listeners and then removes the task from DownloadManager
 * outside the lock.
 */
package com.evvero.download;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.evvero.log.LogHelper;
import com.evvero.util.DateTimeUtil;

public class DownloadTask extends AbstractDownloadTask {
    private static final String TAG = DownloadTask.class
            .getSimpleName();
    /**
     * These flags are volatile and also read inside synchronized(this). Once paused or cancelled
     * is set, onWrite, onError and onFinish all ignore the request.
     */
    private volatile boolean paused = false;
    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    /**
     * Progress baseline, set to the resumed length in start().
     */
    private long lastNotifiedSize = -1;
    private long notifyStep;
    protected String savePath;
    protected Object userData;

    public DownloadTask(String url, String savePath, String etag, 
            long notifyStep, Object userData) {
        super(url, etag);
        this.savePath = savePath;
        // Steps below 1024 are raised to 1024. For example, 500 becomes 1024 and 4096 stays 4096.
        if(notifyStep < 1024){
            this.notifyStep = 1024;
        }else {
            this.notifyStep = notifyStep;
        }
        this.userData = userData;
    }

    @Override
    public boolean start() {
        // Any exception during setup is caught, and it ends up in onError(1002, e) and a false
        // return instead of reaching the caller.
        boolean result = true;
        try {
            final DownloadRequest request = new DownloadRequest(url, this);
            info.url = url;
            info.savePath = this.savePath;
            info.tempPath = this.savePath + ".incomplete";
            // Data always goes to the temp file first. savePath only gets the content when
            // onFinish renames it.
            info.file = new File(info.tempPath);

            info.request = request;
            info.attachment = userData;
            
            File parent = info.file.getParentFile();
            if (!parent.exists()) {
                if (!parent.mkdirs()) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log(TAG, 2, 
                                "make dirs failed");
                    }
                    throw new RuntimeException("make dirs failed");
                }
            }
            
            // resume from whatever is already in the temp file
            info.downloaded = info.file.length();
            lastNotifiedSize = info.downloaded;
            // Opened in append mode so new bytes follow what is already there. For example, a
            // 5000-byte temp file gives a Range of "bytes=5000-".
            FileOutputStream fos = new FileOutputStream(info.file, true);
            info.output = new BufferedOutputStream(fos);

            String range = "bytes=" + info.downloaded + "-";
            request.addHeader("Range", range);
            // about to start
            notifyListeners(2002);

            TransportManager manager = TransportManager
                    .getInstance();
            manager.addHttpRequest(request);

            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2,
                        "start() is called,url is:" + url + ",time is:"
                                + DateTimeUtil.currentTimestamp());
            }
        } catch (Exception e) {
            result = false;
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2,
                        "start transport failed,exception is:", e);
            }
            this.onError(1002, e);
        }
        return result;
    }

    @Override
    public boolean pause(Object extra) {
        boolean result = true;
        synchronized (this) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2,
                        "pause() is called,url is:" + url + ",time is:"
                                + DateTimeUtil.currentTimestamp()
                                + ",isFinish is:" + finished);
            }

            // A finished task cannot be paused. It returns false before any state changes.
            if (finished) {
                return false;
            }

            paused = true;
            info.pauseObject = extra;
            // Closing the output before cancelling the request means writes from a callback still
            // running are blocked by the lock and then skipped by the paused flag.
            closeStream(info.output);

            TransportManager manager = TransportManager.getInstance();
            manager.cancelHttpRequest(info.request);
            
            // paused
            notifyListeners(2007);
        }
        
        // Called outside the lock, after the state change has been published.
        DownloadManager.getInstance().removeTask(info.url, this);
        
        return result;
    }

    @Override
    public boolean cancel(Object extra) {
        boolean result = true;
        synchronized (this) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2,
                        "cancel() is called,url is:" + url + ",time is:"
                                + DateTimeUtil.currentTimestamp()
                                + ",isFinish is:" + finished);
            }

            // As in pause, a finished task returns false and keeps its saved file.
            if (finished) {
                return false;
            }

            cancelled = true;
            info.cancelObject = extra;
            closeStream(info.output);
            TransportManager manager = TransportManager
                    .getInstance();
            manager.cancelHttpRequest(info.request);
            // Unlike pause, cancel deletes the temp file, so a later start begins again from byte
            // 0.
            info.file.delete();
            // cancelled
            notifyListeners(2006);
        }

        DownloadManager.getInstance().removeTask(info.url, this);

        return result;

    }

    @Override
    public void onError(int step, Exception e) {
        synchronized (this) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2,
                        "handleError() is called,errorCode is:" + step
                                + ",url is:" + url + ",time is:"
                                + DateTimeUtil.currentTimestamp() + "isCancel is:"
                                + cancelled + ",isPause is:" + paused, e);
            }

            // An error that comes after pause or cancel is ignored. Those paths have already
            // notified listeners and removed the task, and the early return also skips the
            // removeTask below.
            if (paused || cancelled) {
                return;
            }

            info.errorCode = step;
            info.exception = e;

            closeStream(info.output);

            // 2005 failed, 2007 paused, 2006 cancelled
            int action = 2005;
            if (paused) {
                action = 2007;
            }else if(cancelled){
                action = 2006;
            }

            // finished is set before listeners are notified, so a pause or cancel from a listener
            // callback returns false.
            finished = true;
            onStateChanged(info.attachment, action);
            notifyListeners(action);
        }

        DownloadManager.getInstance().removeTask(info.url, this);
    }

    /**
     * Empty hook that subclasses can override. It runs under the task lock, just before listeners
     * are notified of a final state.
     */
    protected void onStateChanged(Object userData, int action){};

    @Override
    public void onWrite(byte[] buf, int offset, int length) throws IOException {
        synchronized (this) {
            if (paused || cancelled) {
                return;
            }

            info.output.write(buf, offset, length);
            // Flushing each chunk keeps the file length equal to downloaded, which start() uses
            // as the resume offset.
            info.output.flush();

            info.downloaded += length;

            // Progress fires once at least notifyStep bytes have arrived since the last report.
            // With step 1024 and a baseline of 0, a 600-byte chunk gives no event, and a second
            // 600-byte chunk reaches 1200, fires, and moves the baseline to 1200.
            if ((info.downloaded - lastNotifiedSize) >= notifyStep) {
                lastNotifiedSize = info.downloaded;
                // progress
                notifyListeners(2003);
            }
        }
    }

    @Override
    public void onReconnect() {
        synchronized (this) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2,
                        "handleReconnect() is called,url is:" + url + ",time is:"
                                + DateTimeUtil.currentTimestamp());
            }
            // The retried request continues from the bytes counted so far, in place of the Range
            // that start() set.
            String range = "bytes=" + info.downloaded + "-";
            // setHeader replaces the old value instead of adding a second Range.
            info.request.setHeader("Range", range);
        }
    }

    @Override
    public void onFinish() {
        synchronized (this) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2,
                        "handleAfterFinish() is called,url is:" + url
                                + ",time is:" + DateTimeUtil.currentTimestamp()
                                + "isCancel is:" + cancelled + ",isPause is:"
                                + paused);
            }

            // A late completion after pause or cancel must not rename the file or report success.
            if (paused || cancelled) {
                return;
            }

            closeStream(info.output);
            File saved = new File(info.savePath);
            // Any existing file at savePath is deleted first, because renameTo can fail when the
            // target already exists.
            if(saved.exists()){
                saved.delete();
            }
            // finished, or failed when the rename fails
            int action = 2004;
            if (!info.file.renameTo(saved)) {
                info.exception = new IOException("rename to " + info.savePath + " failed");
                // A failed rename is reported with the failure code. The bytes stay in the temp
                // file and the exception names the target path.
                action = 2005;
            }

            finished = true;
            onStateChanged(info.attachment, action);
            notifyListeners(action);
        }

        DownloadManager.getInstance().removeTask(info.url, this);
    }
}
