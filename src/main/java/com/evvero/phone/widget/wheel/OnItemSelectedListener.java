package com.evvero.phone.widget.wheel;

/**
 * Told by LoopView which item came to rest in the middle of the wheel.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
