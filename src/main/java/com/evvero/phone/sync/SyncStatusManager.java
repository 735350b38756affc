/*
 * Caches two counts read from the radio file table and notifies listeners when they change.
 * mediaCount comes from countFilesByStatusAndSync with 7 and 0, and pendingCount from files whose
 * status is 3, 2 or 4. init registers the manager once with the download, sync-panel, sync-task
 * and event sources, then reloads both counts on the calling thread. After that, every sync or
 * event callback and some download results call refreshCounts. refreshCounts queries on a
 * background task and updates only the values that differ.
 */
package com.evvero.phone.sync;

import android.os.Handler;

import com.evvero.db.DatabaseManager;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.event.MusicSyncPanel;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.util.BackgroundTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncStatusManager implements SyncListener, EventDispatcher.Listener {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    static SyncStatusManager instance;

    /**
     * Guards against registering the listeners again when init is called more than once.
     */
    private boolean initialized = false;

    private int mediaCount;

    private int pendingCount;

    private Set<IndexListener> indexListeners = new HashSet<>();

    private Set<CountListener> countListeners = new HashSet<>();

    public static SyncStatusManager getInstance() {
        if (instance == null) {
            instance = new SyncStatusManager();
        }
        return (instance);
    }

    public void init() {
        if (!initialized) {
            msgListener.registerHandlerClass(FileDownloadHandler.class);
            msgListener.registerHandlerClass(RadioDownloadTask.class);

            AbstractDownloadTask.addListener(msgListener);
            MusicSyncPanel.addListener(this);
            MusicSyncTask.addListener(this);

            EventDispatcher.getInstance().addListener(this);

            initialized = true;
        }

        // The counts are reloaded on every init call, not only the first, and listeners are not
        // notified here. With no account runtime, both counts keep their previous values.
        PhoneAccountRuntime runtime = PhoneApplication.getInstance().getAccountRuntime();
        if (runtime != null) {
            DatabaseManager dbHelper = runtime.getDbHelper();
            mediaCount = (int) (RadioDao.countFilesByStatusAndSync(dbHelper, 7, 0));
            List<Integer> statusList = new ArrayList<Integer>();
            statusList.add(3);
            statusList.add(2);
            statusList.add(4);
            pendingCount = (int) (RadioDao.countFilesByStatusIn(dbHelper, statusList, 0));
        }
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void addIndexListener(IndexListener listener) {
        if (listener != null) {
            indexListeners.add(listener);
        }
    }

    public void removeIndexListener(IndexListener listener) {
        indexListeners.remove(listener);
    }

    /**
     * Notifies every index listener even when the value is unchanged. refreshCounts avoids that by
     * comparing first.
     */
    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
        for (IndexListener listener : indexListeners) {
            listener.onIndexChanged(mediaCount);
        }
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;

        for (CountListener listener : countListeners) {
            listener.onCountChanged(pendingCount);
        }
    }

    private void refreshCounts() {
        new BackgroundTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                PhoneAccountRuntime runtime = PhoneApplication.getInstance().getAccountRuntime();
                if (runtime == null) {
                    return null;
                }
                DatabaseManager dbHelper = runtime.getDbHelper();
                List<Integer> statusList = new ArrayList<Integer>();
                statusList.add(3);
                statusList.add(2);
                statusList.add(4);
                // Slot 0 holds the media count and slot 1 the pending count. onPostExecute reads
                // them in that order.
                int[] counts = new int[2];
                counts[0] = (int) RadioDao.countFilesByStatusAndSync(dbHelper, 7, 0);
                counts[1] = (int) (RadioDao.countFilesByStatusIn(dbHelper, statusList, 0));
                return counts;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A null result means no account runtime was found, so the cached counts are left
                // as they are.
                if (result == null) {
                    return;
                }
                int[] counts = (int[]) result;
                // For example, if the cached count is 5 and the query returns 6, listeners get 6.
                // If the query returns 5, nothing is notified.
                if (counts[0] != mediaCount) {
                    setMediaCount(counts[0]);
                }

                if (counts[1] != pendingCount) {
                    setPendingCount(counts[1]);
                }
            }

        }.execute(new Object[]{null});
    }

    /**
     * This field is initialized when the singleton is constructed, before init registers it with
     * the download classes.
     */
    private HandlerRegistry msgListener = new HandlerRegistry() {

        @Override
        public void onResult(int result, TransportMessage msg) {
            // Results with no RadioFileInfo attachment are ignored.
            RadioFileInfo radioFile = (RadioFileInfo) msg.attachment;
            if (radioFile != null) {
                Handler handler = PhoneApplication.getInstance().getMainHandler();
                // Result 2004 also sets the in-memory file status to 7 before the recount. Result
                // 2006 only recounts. Both start refreshCounts through the main handler.
                if (result == 2004) {
                    radioFile.setStatus(7);
                    handler.post(new Runnable() {

                        public void run() {
                            refreshCounts();
                        }
                    });
                } else if (result == 2006) {
                    handler.post(new Runnable() {

                        public void run() {
                            refreshCounts();
                        }
                    });
                } else if (result == 2002) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                        }
                    });
                }
            }
        }
    };

    public interface CountListener {

        void onCountChanged(int count);
    }

    public interface IndexListener {

        void onIndexChanged(int index);
    }

    @Override
    public void onSuccess(int type, Object object) {
        refreshCounts();
    }

    @Override
    public void onCancel(int type, Object object) {
        refreshCounts();
    }

    @Override
    public void onFail(int type, Object object, int errorCode) {
        refreshCounts();
    }

    @Override
    public void onEvent(int type, Object params) {
        refreshCounts();
    }
}
