// Stand-in for the mini headset (星驰盒) as the Actions ibluz SDK (com.actions.ibluz) reports it to
// the app: the device's name and Bluetooth address, its battery, FM frequency, standby time and
// the songs on its TF card. Not app code. The SDK delivers what the headset reports to the app's
// mini.device classes; this stand-in does the same from its own state when the link comes up
// (connect) or goes away (disconnect). The A2DP link itself is the phone's Bluetooth adapter
// (under Robolectric: ShadowBluetoothAdapter), which BluetoothState reads.
package com.evvero.standin;

import com.actions.ibluz.manager.BluzManagerData;
import com.evvero.phone.mini.device.HeadsetMusicManager;
import com.evvero.phone.mini.device.state.BatteryMonitor;

import java.util.ArrayList;
import java.util.List;

public class MiniHeadsetStandIn {

    /** Bluetooth name and address the headset shows in a scan (the bind screen keeps names starting with MINI). */
    public static final String NAME = "MINI-EVVERO";
    public static final String ADDRESS = "00:11:22:AA:BB:CC";

    private final List<BluzManagerData.PListEntry> tfCard = new ArrayList<>();
    private int batteryLevel = 80;
    private boolean charging = false;
    /** Hundredths of a MHz (9850 = 98.5 MHz). */
    private int fmFrequency = 9850;
    /** Minutes, 0 = off. */
    private int standbyTime = 30;

    public MiniHeadsetStandIn addTfSong(String name, String artist) {
        tfCard.add(new BluzManagerData.PListEntry(name, artist));
        return this;
    }

    public MiniHeadsetStandIn battery(int level, boolean charging) {
        this.batteryLevel = level;
        this.charging = charging;
        return this;
    }

    public MiniHeadsetStandIn fm(int frequency) {
        this.fmFrequency = frequency;
        return this;
    }

    public MiniHeadsetStandIn standby(int minutes) {
        this.standbyTime = minutes;
        return this;
    }

    /** The link is up: the headset reports its state and its card's song list. */
    public void connect() {
        HeadsetMusicManager.getInstance().setMusicList(tfCard);
        BatteryMonitor monitor = BatteryMonitor.getInstance();
        monitor.setConnected(true);
        monitor.setWorkMode(0); // it starts as a Bluetooth speaker, not playing its card
        monitor.setBattery(batteryLevel, charging);
        monitor.setFmFrequency(fmFrequency);
        monitor.setStandbyTime(standbyTime);
    }

    /** The link went away: the app forgets what the headset reported. */
    public void disconnect() {
        HeadsetMusicManager.getInstance().disconnect();
    }
}
