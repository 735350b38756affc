/*
 * Puts text on the system clipboard with surrounding whitespace trimmed; text must be non-null
 * because trim is called on it.
 */
package com.evvero.phone.util;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

	public static void copyToClipboard(String text, Context context) {
		ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setText(text.trim());
	}
}
