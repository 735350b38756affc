/*
 * Declares two callbacks for a two-choice prompt, one for cancel and one for confirm.
 */
package com.evvero.phone.widget;

public interface ActionCallback {
	public void onCancel();
    public void onConfirm();
}
