// Stand-in for the mini headset (星驰盒), a device on the Actions ibluz SDK. Not app code. It holds
// the device's state: its Bluetooth name and address, battery, FM frequency and FM state, standby
// time, work mode, volume, play order, the songs on its TF card (each with its length) and what
// plays. Each command the app sends through the SDK's manager
// (com.actions.ibluz.manager.BluzManager) is carried out here and its result reported back
// through the manager, which hands it to the app on the main thread.
// connect() puts the headset on the manager's link (it reports its state once the app listens),
// disconnect() takes it off. The A2DP link itself is the phone's Bluetooth adapter (under
// Robolectric: ShadowBluetoothAdapter), which the app's BluetoothState reads.
package com.evvero.standin;

import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;

import java.util.ArrayList;
import java.util.List;

public class MiniHeadsetStandIn implements BluzManager.Device {

    /** Bluetooth name and address the headset shows in a scan (the bind screen keeps names starting with MINI). */
    public static final String NAME = "MINI-EVVERO";
    public static final String ADDRESS = "00:11:22:AA:BB:CC";

    private final List<BluzManagerData.PListEntry> tfCard = new ArrayList<>();
    /** Seconds, one for each song on the card. */
    private final List<Integer> lengths = new ArrayList<>();
    private int batteryLevel = 80;
    private boolean charging = false;
    /** Hundredths of a MHz (9850 = 98.5 MHz). */
    private int fmFrequency = 9850;
    private boolean fmOn = false;
    /** Minutes, 0 = off. */
    private int standbyTime = 30;
    /** 0 Bluetooth speaker, 2 TF card. */
    private int workMode = 0;
    private int volume = 50;
    private int playOrder = 0;
    /** Index on the card of the song that plays (or paused), -1 none. */
    private int current = -1;
    private boolean playing = false;

    public MiniHeadsetStandIn addTfSong(String name, String artist, int seconds) {
        tfCard.add(new BluzManagerData.PListEntry(name, artist));
        lengths.add(seconds);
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

    public synchronized int getFmFrequency() {
        return fmFrequency;
    }

    public synchronized boolean isFmOn() {
        return fmOn;
    }

    public synchronized int getStandbyTime() {
        return standbyTime;
    }

    public synchronized int getWorkMode() {
        return workMode;
    }

    /** The name of the card's song that plays or is paused, null when none. */
    public synchronized String getSong() {
        return current < 0 ? null : tfCard.get(current).name;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** The link is up: the headset is at the other end of the SDK manager's link. */
    public void connect() {
        BluzManager.getInstance().setDevice(this);
    }

    /** The link went away. */
    public void disconnect() {
        BluzManager.getInstance().setDevice(null);
    }

    @Override
    public synchronized void onCommand(int key, int arg) {
        switch (key) {
        case BluzManager.KEY_CONNECT: // it starts as a Bluetooth speaker, not playing its card
            report(BluzManager.KEY_CONNECT, 1, 0, null);
            report(BluzManager.KEY_CARD, tfCard.size(), 0, null);
            report(BluzManager.KEY_MODE, workMode, 0, null);
            report(BluzManager.KEY_BATTERY, batteryLevel, charging ? 1 : 0, null);
            report(BluzManager.KEY_FM_FREQUENCY, fmFrequency, 0, null);
            report(BluzManager.KEY_STANDBY_TIME, standbyTime, 0, null);
            report(BluzManager.KEY_VOLUME, volume, 0, null);
            break;
        case BluzManager.KEY_QUERY:
            report(BluzManager.KEY_BATTERY, batteryLevel, charging ? 1 : 0, null);
            report(BluzManager.KEY_FM_FREQUENCY, fmFrequency, 0, null);
            report(BluzManager.KEY_FM_STATE, fmOn ? 1 : 0, 0, null);
            report(BluzManager.KEY_STANDBY_TIME, standbyTime, 0, null);
            report(BluzManager.KEY_MODE, workMode, 0, null);
            report(BluzManager.KEY_VOLUME, volume, 0, null);
            break;
        case BluzManager.KEY_FM_FREQUENCY:
            fmFrequency = arg;
            fmOn = true;
            report(BluzManager.KEY_FM_FREQUENCY, fmFrequency, 0, null);
            report(BluzManager.KEY_FM_STATE, 1, 0, null);
            break;
        case BluzManager.KEY_FM_STATE:
            fmOn = arg == 1;
            report(BluzManager.KEY_FM_STATE, arg, 0, null);
            break;
        case BluzManager.KEY_STANDBY_TIME:
            standbyTime = arg;
            report(BluzManager.KEY_STANDBY_TIME, standbyTime, 1, null);
            break;
        case BluzManager.KEY_MODE:
            workMode = arg;
            report(BluzManager.KEY_MODE, workMode, 0, null);
            break;
        case BluzManager.KEY_VOLUME:
            volume = arg;
            report(BluzManager.KEY_VOLUME, volume, 0, null);
            break;
        case BluzManager.KEY_LOOP:
            playOrder = arg;
            report(BluzManager.KEY_LOOP, playOrder, 0, null);
            break;
        case BluzManager.KEY_PLIST:
            report(BluzManager.KEY_PLIST, tfCard.size(), 0, new ArrayList<>(tfCard));
            break;
        case BluzManager.KEY_PLAY:
            play(arg);
            break;
        case BluzManager.KEY_PAUSE:
            pause();
            break;
        case BluzManager.KEY_PLAY_PAUSE:
            if (playing) {
                pause();
            } else {
                play(Math.max(current, 0));
            }
            break;
        case BluzManager.KEY_NEXT:
            if (!tfCard.isEmpty()) {
                play((current + 1) % tfCard.size());
            }
            break;
        case BluzManager.KEY_PREVIOUS:
            if (!tfCard.isEmpty()) {
                play((current - 1 + tfCard.size()) % tfCard.size());
            }
            break;
        default:
            break;
        }
    }

    private void play(int index) {
        if (index < 0 || index >= tfCard.size()) {
            return;
        }
        current = index;
        playing = true;
        report(BluzManager.KEY_PLAY, index, tfCard.size(), entry());
    }

    private void pause() {
        if (playing) {
            playing = false;
            report(BluzManager.KEY_PAUSE, current, tfCard.size(), entry());
        }
    }

    private BluzManagerData.MusicEntry entry() {
        BluzManagerData.PListEntry song = tfCard.get(current);
        return new BluzManagerData.MusicEntry(song.name, song.artist, lengths.get(current));
    }

    private static void report(int key, int arg1, int arg2, Object obj) {
        BluzManager.getInstance().report(key, arg1, arg2, obj);
    }
}
