/*
 * Resolves string, formatted string, color and drawable resources through the PhoneApplication
 * instance, so callers need no Context of their own. These calls require that instance to exist,
 * and a missing id is left for Resources to report.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evvero.phone.PhoneApplication;

public class ResourceUtils {
	
	private static Context getAppContext() {
		return PhoneApplication.getInstance();
	}
	
	public static String getStringRes(int resourceId) {
		return getAppContext().getResources().getString(resourceId);
	}
	
	public static String getFormattedStringRes(int resourceId, Object... args) {
		return getAppContext().getResources().getString(resourceId, args);
	}
	
	public static int getColorRes(int resourceId) {
		return getAppContext().getResources().getColor(resourceId);
	}
	
	public static Drawable getDrawableRes(int resourceId) {
		return getAppContext().getResources().getDrawable(resourceId);
	}
	
}
