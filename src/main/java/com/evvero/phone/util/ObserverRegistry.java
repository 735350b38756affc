package com.evvero.phone.util;

import java.util.ArrayList;

/**
 * 观察者注册表
 */
public class ObserverRegistry {

    /**
     * 单例模式
     */
    private static volatile ObserverRegistry instance = null;

    /**
     * Holds strong references until removeListener is called.
     */
    private ArrayList<ReminderTip> listeners = null;

    /**
     * Create a new instance of ObserverRegistry object
     */
    private ObserverRegistry() {
        listeners = new ArrayList<ReminderTip>();
    }

    /**
     * return a Unique instance,all calls to this method return same instance
     * 
     * @return Unique instance
     */
    public static ObserverRegistry getInstance() {
        if (instance == null) {
            synchronized (ObserverRegistry.class) {
                if (instance == null) {
                    instance = new ObserverRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * add a listener
     * 
     * @param listener listener to be added into registry
     */
    public void addListener(ReminderTip listener) {
        // All access locks on the list itself. Duplicates (by equals) are ignored, so each
        // listener is held once.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * remove a listener
     * 
     * @param listener listener to be removed
     */
    public void removeListener(ReminderTip listener) {
        synchronized (listeners) {
            // Removing an absent listener does nothing.
            listeners.remove(listener);
        }
    }

    /**
     * determine whether the key specified has already attatched an listener in
     * the registry
     */
    public boolean hasEntry(String key) {
        // Null or blank keys never match, even if a listener reports such a key.
        if (key == null || key.trim().length() == 0) {
            return false;
        }

        synchronized (listeners) {
            for (int i = 0, size = listeners.size(); i < size; i++) {
                // key.equals is used, so a listener whose key is null is simply skipped.
                String tmpKey = listeners.get(i).getKey();

                if (key.equals(tmpKey)) {
                    return true;
                }
            }

            return false;
        }
    }
}
