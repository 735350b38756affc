/*
 * Hides the soft keyboard for a view: it clears the view's focus, then asks the input method
 * service to hide the keyboard for that view's window, only while the service is active.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evvero.phone.PhoneApplication;

public class KeyboardUtils {
    public static void hideKeyboard(View target) {
        target.clearFocus();
        Context application = PhoneApplication.getInstance();
        InputMethodManager imm = (InputMethodManager) application
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
