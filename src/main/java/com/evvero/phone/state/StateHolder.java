/*
 * Holds two process-wide static ints, an index and a mode, both starting at 0, read and written
 * through plain unsynchronized getters and setters.
 */
package com.evvero.phone.state;

public class StateHolder {

    private static int currentIndex = 0;

    private static int currentMode = 0;

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int currentIndex) {
        StateHolder.currentIndex = currentIndex;
    }

    public static int getCurrentMode() {
        return currentMode;
    }

    public static void setCurrentMode(int currentMode) {
        StateHolder.currentMode = currentMode;
    }
}
