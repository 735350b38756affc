/*
 * Upper-cases text for display using the locale taken from the context at construction, and passes
 * it through unchanged when all-caps is off; onFocusChanged does nothing.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.util.Locale;

/**
 * Shows text in upper case while all-caps is on (the default), for the labels of Switch.
 */
public class TextTransformationMethod implements CapsTransformationMethod {
	private final Locale locale;
	private boolean allCaps = true;

	public TextTransformationMethod(Context context) {
		// The locale is read only here, so a later locale change does not reach this instance.
		locale = context.getResources().getConfiguration().locale;
	}

	@Override
	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		if (!allCaps || source == null) {
			return source;
		}
		// toString drops any styling spans. The locale decides casing rules such as Turkish, where
		// i becomes a dotted capital I.
		return source.toString().toUpperCase(locale != null ? locale : Locale.getDefault());
	}

	@Override
	public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
	}
}
