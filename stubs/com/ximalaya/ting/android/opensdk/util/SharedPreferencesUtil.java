// Stand-in for the Ximalaya open SDK's SharedPreferencesUtil: the SDK's own preferences file.
// getHashMapByKey reads a map stored under a key as a JSON object of strings (empty when absent
// or unreadable), e.g. the "dnsconfig" host -> addresses map HttpDNSInterceptor uses.
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public final class SharedPreferencesUtil {

    private static final String FILE = "ximalaya_opensdk";

    private static SharedPreferencesUtil instance;

    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public HashMap<String, String> getHashMapByKey(String key) {
        HashMap<String, String> map = new HashMap<>();
        String json = preferences.getString(key, null);
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> names = object.keys();
            while (names.hasNext()) {
                String name = names.next();
                map.put(name, object.optString(name));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }
}
