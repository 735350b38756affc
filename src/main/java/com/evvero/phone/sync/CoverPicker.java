/*
 * Keeps one default cover drawable for the current key. pickCover draws a new random cover only
 * when the key changes, and it avoids reusing the previous index. getCoverResId returns the
 * current choice through a volatile field.
 */
package com.evvero.phone.sync;

import com.evvero.phone.R;

public class CoverPicker {
    private static int lastCoverIndex = 0;
    private static volatile int coverResId = R.drawable.ic_default_cover_1;
    private static String currentCoverKey = "";
    private static int[] coverResIds= new int[] {
        R.drawable.ic_default_cover_1, R.drawable.ic_default_cover_2, 
        R.drawable.ic_default_cover_3, R.drawable.ic_default_cover_4, 
        R.drawable.ic_default_cover_5, R.drawable.ic_default_cover_6, 
        R.drawable.ic_default_cover_7
    };
    
    public static void pickCover(String key) {
        // A null or unchanged key keeps the current cover.
        if (key == null || key.equals(currentCoverKey)) {
            return;
        }
        // Math.random()*10 truncates to 0..9, and mod 7 gives 0..6; for example 8 gives 1. A
        // repeat of the last index moves one step on, so 6 wraps to 0.
        int index = (int)(Math.random() * 10) % coverResIds.length;
        if (index == lastCoverIndex) {
            index++;
            index = index % coverResIds.length;
        }
        lastCoverIndex = index;
        coverResId = coverResIds[index];
        currentCoverKey = key;
    }
    
    public static int getCoverResId() {
        return coverResId;
    }
}
