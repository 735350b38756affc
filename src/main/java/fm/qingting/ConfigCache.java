/*
 * Process-wide key-value cache that keeps byte arrays in an in-memory LRU and persists them
 * through ConfigureStore. init() must run before any put or get, because store stays null until
 * then. Writes go to both memory and store. Reads check memory first and copy store hits back into
 * it. Longs are encoded as 8 little-endian bytes and objects through SerializationUtil.
 */
package fm.qingting;

import android.content.Context;

import fm.qingting.utils.SerializationUtil;

import java.io.Serializable;

public class ConfigCache {

    private static final ConfigCache instance = new ConfigCache();

    private final android.support.v4.util.LruCache<String, byte[]> memoryCache;

    private ConfigureStore store;

    private volatile boolean initialized;

    private ConfigCache() {
        // sizeOf counts value bytes, so the cap is 102400 bytes of values; keys are not counted.
        final int MAX_SIZE = 100 * 1024;
        memoryCache = new android.support.v4.util.LruCache<String, byte[]>(MAX_SIZE) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
    }

    public static ConfigCache getInstance() {
        return instance;
    }

    /**
     * Double-checked locking on the volatile flag creates the store once, and later calls with
     * other contexts are ignored.
     */
    public void init(Context context) {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    store = new ConfigureStore(context);
                    initialized = true;
                }
            }
        }
    }

    public boolean putLong(String key, long value) {
        final int VALUE_BITS = 0xFF;
        final int BITS_SHIFT = 8;
        final int LONG_LENGTH = 8;

        byte[] byteValue = new byte[LONG_LENGTH];
        // Little-endian: 258 becomes [2,1,0,0,0,0,0,0]; the arithmetic shift keeps negative
        // values' high bytes as 0xFF.
        for (int i = 0; i < LONG_LENGTH; i++) {
            byteValue[i] = (byte) (value & VALUE_BITS);
            value >>= BITS_SHIFT;
        }
        return putBytes(key, byteValue);
    }

    public boolean putObject(String key, Serializable obj) {
        byte[] blob = SerializationUtil.toBlob(obj);
        return putBytes(key, blob);
    }

    /**
     * Memory is updated even when the store save fails, in which case false is returned but reads
     * still see the value until eviction.
     */
    public synchronized boolean putBytes(String key, byte[] value) {
        memoryCache.put(key, value);
        return store.save(key, value);
    }

    public synchronized byte[] getBytes(String key) {
        byte[] value = memoryCache.get(key);
        if (value == null) {
            value = store.load(key);
            if (value != null) {
                // Store hits are cached so the next read skips the database.
                memoryCache.put(key, value);
            }
        }
        return value;
    }

    public Serializable getObject(String key) {
        byte[] blob = getBytes(key);
        return blob == null ? null : SerializationUtil.toObject(blob);
    }

    public long getLong(String key) {
        long result = 0;
        byte[] value = getBytes(key);
        if (value != null) {
            // Reads at most 8 bytes, and a shorter array gives a partial value: [2,1] yields 258,
            // and a missing key yields 0.
            for (int i = 0, l = value.length; i < l && i < 8; i++) {
                long v = value[i] & 0xFF; // unsigned byte value
                result |= v << (i * 8);
            }
        }
        return result;
    }

}
