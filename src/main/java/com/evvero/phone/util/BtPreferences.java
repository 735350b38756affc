/*
 * Stores and reads back the name and address of the last connected Bluetooth device, in a private
 * SharedPreferences file per user whose name is the user id in decimal, so user 42 uses file "42".
 * The save method and both getters open that file through the application context, so a value
 * saved for one id is seen only by getters given the same id.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvero.phone.PhoneApplication;

public class BtPreferences {
    private static String lastBtNameKey = "LAST_CONNECTED_BT_NAME";
    private static String lastBtAddressKey = "LAST_CONNECTED_BT_ADDRESS";

    private static Context getAppContext() {
        return PhoneApplication.getInstance();
    }

    // 保存上一次已经连接到的蓝牙名称和地址
    public static boolean saveLastBt(long userId, String btName, String btAddress) {
        Context ctx = getAppContext();
        SharedPreferences preference = ctx.getSharedPreferences(
                String.valueOf(userId), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preference.edit();

        editor.putString(lastBtNameKey, btName);
        editor.putString(lastBtAddressKey, btAddress);

        // Both strings go through one editor and are committed synchronously on the calling
        // thread; the result is false when the write fails.
        return editor.commit();
    }

    // 获取上一次已经连接到的蓝牙名称
    public static String getLastBtName(long userId) {
        Context ctx = getAppContext();
        SharedPreferences preference = ctx.getSharedPreferences(
                String.valueOf(userId), Context.MODE_PRIVATE);
        // Returns an empty string when nothing was saved for this user.
        return preference.getString(lastBtNameKey, "");
    }

    // 获取上一次已经连接到的蓝牙地址
    public static String getLastBtAddress(long userId) {
        Context ctx = getAppContext();
        SharedPreferences preference = ctx
                .getSharedPreferences(String.valueOf(userId),
                        Context.MODE_PRIVATE);
        return preference.getString(lastBtAddressKey, "");
    }

}
