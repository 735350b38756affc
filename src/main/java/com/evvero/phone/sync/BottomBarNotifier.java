/*
 * Pushes three bottom-bar states (center icon, pending sync or download, new radio) to every
 * registered BottomNavigationBar. Bars are held through WeakReferences, so registering a bar does
 * not keep it alive. Each notify method posts a Runnable to the main looper. That Runnable updates
 * every live bar and drops entries whose bar has been collected. As a SyncStatusManager listener
 * it turns a positive count into the pending-sync flag and ignores index changes.
 */
package com.evvero.phone.sync;

import android.os.Handler;
import android.os.Looper;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.util.PrefsUtils;
import com.evvero.phone.widget.musicbar.BottomNavigationBar;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/***
 * 底部菜单 通知 控制内容
 *
 */
public class BottomBarNotifier implements SyncStatusManager.CountListener, SyncStatusManager.IndexListener {

    static BottomBarNotifier instance;
    /**
     * WeakReference does not override equals, so the set compares entries by reference identity:
     * registering the same bar twice stores two entries, and removal must match on the referent.
     */
    Set<WeakReference<BottomNavigationBar>> bars = new HashSet<>();
    /**
     * Bar updates run on this main-looper handler, so the set is iterated there, while addBar and
     * removeBar change it on whichever thread calls them.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BottomBarNotifier getInstance() {
        if (instance == null) {
            instance = new BottomBarNotifier();
        }
        return instance;
    }

    public void addBar(BottomNavigationBar bar) {
        WeakReference<BottomNavigationBar> wbar = new WeakReference<BottomNavigationBar>(bar);
        bars.add(wbar);
    }

    /**
     * Matching entries are collected first and removed after the loop, because calling bars.remove
     * inside the loop would make the next iterator step throw ConcurrentModificationException;
     * every entry for the bar goes, duplicates included.
     */
    public void removeBar(BottomNavigationBar bar) {
        Iterator<WeakReference<BottomNavigationBar>> iterator = bars.iterator();
        Set<WeakReference<BottomNavigationBar>> deleteTemp = new HashSet<>();
        while (iterator.hasNext()) {
            WeakReference<BottomNavigationBar> wbar = iterator.next();
            if (wbar.get() == bar) {
                deleteTemp.add(wbar);
            }
        }
        bars.removeAll(deleteTemp);
    }

    /**
     * The set is read only when the Runnable runs on the main thread, so a bar registered between
     * this call and that moment still receives the value.
     */
    public void notifyConnectState(final boolean base) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<BottomNavigationBar>> iterator = bars.iterator();
                Set<WeakReference<BottomNavigationBar>> deleteTemp = new HashSet<>();
                while (iterator.hasNext()) {
                    WeakReference<BottomNavigationBar> wbar = iterator.next();
                    BottomNavigationBar bar = wbar.get();
                    if (bar != null) {
                        bar.setCenterIcon(base);
                    } else {
                        deleteTemp.add(wbar);
                    }
                }
                bars.removeAll(deleteTemp);
            }
        });
    }

    public void setHasNeedSyncOrDownloading(final boolean has) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<BottomNavigationBar>> iterator = bars.iterator();
                Set<WeakReference<BottomNavigationBar>> deleteTemp = new HashSet<>();
                while (iterator.hasNext()) {
                    WeakReference<BottomNavigationBar> wbar = iterator.next();
                    BottomNavigationBar bar = wbar.get();
                    if (bar != null) {
                        bar.setHasNeedSyncOrDownloading(has);
                    } else {
                        deleteTemp.add(wbar);
                    }
                }
                bars.removeAll(deleteTemp);
            }
        });
    }

    public void setHasNewRadio(final boolean hasNew) {
        // The flag is stored in preferences on the caller's thread before the UI update is posted,
        // so it is saved even when no bar is registered.
        PrefsUtils.setBooleanPref(PhoneApplication.getInstance(), "device_has_new_audio", hasNew);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<WeakReference<BottomNavigationBar>> iterator = bars.iterator();
                Set<WeakReference<BottomNavigationBar>> deleteTemp = new HashSet<>();
                while (iterator.hasNext()) {
                    WeakReference<BottomNavigationBar> wbar = iterator.next();
                    BottomNavigationBar bar = wbar.get();
                    if (bar != null) {
                        bar.setHasNewRadio(hasNew);
                    } else {
                        deleteTemp.add(wbar);
                    }
                }
                bars.removeAll(deleteTemp);
            }
        });
    }

    @Override
    public void onCountChanged(int count) {
        // Example: a count of 3 posts true; a count of 0 or below posts false.
        if (count > 0) {
            setHasNeedSyncOrDownloading(true);
        } else {
            setHasNeedSyncOrDownloading(false);
        }
    }

    @Override
    public void onIndexChanged(int index) {

    }
}
