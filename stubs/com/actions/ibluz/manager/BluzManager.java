// Stand-in for the Actions ibluz Bluetooth SDK's manager: the phone's end of the command link to an
// ibluz device (the mini headset, com.evvero.standin.MiniHeadsetStandIn). Not the SDK: only what
// the app's mini.device classes call, written from them. A command (a key and its argument) goes
// to the device at the other end of the link; with no device there it is lost. What the device
// reports (a key and its values) reaches the app's listener on the main thread, as the SDK
// delivers it: at once when the device reports on the main thread, else posted to it.
package com.actions.ibluz.manager;

import android.os.Handler;
import android.os.Looper;

public class BluzManager {

    /** Command: the app's end is open (the device reports its state). Report: 1 link up, 0 link gone. */
    public static final int KEY_CONNECT = 0;
    /** Command: report battery, FM frequency and state, standby time, work mode and volume. */
    public static final int KEY_QUERY = 1;
    /** Report: level (percent), charging (1). */
    public static final int KEY_BATTERY = 2;
    /** Command and report: hundredths of a MHz; the command also switches FM on. */
    public static final int KEY_FM_FREQUENCY = 3;
    /** Command and report: FM on (1) or off (0). */
    public static final int KEY_FM_STATE = 4;
    /** Command and report: minutes (0 off); the answer to the command has 1 as its second value. */
    public static final int KEY_STANDBY_TIME = 5;
    /** Command and report: work mode (0 Bluetooth speaker, 2 TF card). */
    public static final int KEY_MODE = 6;
    /** Command and report: volume in percent. */
    public static final int KEY_VOLUME = 7;
    /** Command and report: play order (0 list loop, 1 single loop, 3 random). */
    public static final int KEY_LOOP = 8;
    /** Report: the number of songs on the TF card (0: no card). */
    public static final int KEY_CARD = 9;
    /** Command: the card's song list. Report: count and the list (BluzManagerData.PListEntry). */
    public static final int KEY_PLIST = 10;
    /** Command: play the card's song at index. Report: index, count and the BluzManagerData.MusicEntry. */
    public static final int KEY_PLAY = 11;
    /** Command: pause. Report: paused, with the BluzManagerData.MusicEntry. */
    public static final int KEY_PAUSE = 12;
    /** Command: pause when playing, else play the current song (the first when none). */
    public static final int KEY_PLAY_PAUSE = 13;
    /** Command: the next song on the card. */
    public static final int KEY_NEXT = 14;
    /** Command: the previous song on the card. */
    public static final int KEY_PREVIOUS = 15;

    /** The app's side: what the device reports. */
    public interface OnReportListener {
        void onReport(int key, int arg1, int arg2, Object obj);
    }

    /** The device at the other end of the link. */
    public interface Device {
        void onCommand(int key, int arg);
    }

    private static BluzManager instance;

    private OnReportListener listener;
    private Device device;

    public static synchronized BluzManager getInstance() {
        if (instance == null) {
            instance = new BluzManager();
        }
        return instance;
    }

    /** The app listens; a device already on the link is told, and reports its state. */
    public void setOnReportListener(OnReportListener listener) {
        this.listener = listener;
        Device d = device;
        if (d != null && listener != null) {
            d.onCommand(KEY_CONNECT, 1);
        }
    }

    public void send(int key, int arg) {
        Device d = device;
        if (d != null) {
            d.onCommand(key, arg);
        }
    }

    /** The device's side: its link comes up (the device) or goes (null). */
    public void setDevice(Device device) {
        Device old = this.device;
        this.device = device;
        if (device != null && listener != null) {
            device.onCommand(KEY_CONNECT, 1);
        } else if (device == null && old != null) {
            report(KEY_CONNECT, 0, 0, null);
        }
    }

    /** The device's side: a report for the app. */
    public void report(final int key, final int arg1, final int arg2, final Object obj) {
        final OnReportListener l = listener;
        if (l == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            l.onReport(key, arg1, arg2, obj);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> l.onReport(key, arg1, arg2, obj));
        }
    }
}
