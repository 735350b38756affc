/*
 * Keeps one shared ClockInfoCache, created on the first getInstance call, holding the clock list
 * last passed to setClocks.
 */
package com.evvero.phone.cache;

import com.evvero.phone.entity.ClockInfo;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * 闹钟信息缓存
 */
public class ClockInfoCache {

    private static ClockInfoCache instance;

    private List<ClockInfo> clocks;
    private ReferenceQueue<Object> refQueue = new ReferenceQueue<Object>();
    private HashSet<WeakReference<Object>> refs = new HashSet<WeakReference<Object>>();

    public static ClockInfoCache getInstance() {
        if (instance == null) {
            instance = new ClockInfoCache();
        }
        return instance;
    }

    public void setClocks(List<ClockInfo> alarmClocks) {
        // Stores the caller's list reference without copying it, so later changes to that list
        // show through the cache.
        clocks = alarmClocks;
    }
}
