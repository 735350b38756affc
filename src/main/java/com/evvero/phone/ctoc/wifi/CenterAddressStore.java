package com.evvero.phone.ctoc.wifi;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.util.PrefsUtils;

import java.net.InetSocketAddress;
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

    /**
     * The one place where a socket to the center gets its address: commands (port 9527), media
     * sync (42000) and upgrade (41000). The code's address and port are used unless the system
     * property "evvero.center.host" names another host, and "evvero.center.port.&lt;port&gt;"
     * (e.g. evvero.center.port.9527) another port, as runs and tests do to reach a stand-in center.
     */
    public static InetSocketAddress dialAddress(String addr, int port) {
        String host = System.getProperty("evvero.center.host");
        return new InetSocketAddress(host != null && host.length() > 0 ? host : addr,
                Integer.getInteger("evvero.center.port." + port, port));
    }
}
