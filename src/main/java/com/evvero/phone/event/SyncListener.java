/*
 * Receives a sync's outcome: success, failure with an error code, or cancel.
 */
package com.evvero.phone.event;

public interface SyncListener {

	void onSuccess(int operate, Object object);
	
	void onFail(int operate, Object object, int errCode);
	
	void onCancel(int operate, Object object);
}
