package com.evvero.phone.ctoc.wifi;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class CenterAddressStore {
    private static Map<String, String> addresses = new HashMap<>();

    /**
     * The Wi-Fi name is the preference key, so saving again replaces the stored address.
     */
    public static void saveAddress(String wifiName, String ip) {
        PrefsUtils.setStringPref(PhoneApplication.getInstance(), wifiName, ip);
    }

    public static String getAddress(String wifiName) {
        return PrefsUtils.getStringPref(PhoneApplication.getInstance(), wifiName, "192.168.43.1");
    }
}
