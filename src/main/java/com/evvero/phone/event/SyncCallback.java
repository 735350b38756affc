/*
 * Contract between a sync worker, passed in as SyncMediaThread, and its UI: total size, stage and
 * outcome notices, and uploadTracks, which performs the transfer over supplied streams.
 */
package com.evvero.phone.event;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface SyncCallback {

	long getTotalSize();
	
	void showHandling(int errorCode);
	
	void onSyncStart(SyncMediaThread thread);
	
	void onSyncFail(SyncMediaThread thread, int errCode);
	
	void uploadTracks(SyncMediaThread thread, InputStream in, OutputStream out) throws IOException;
	
	void onConnecting();
	
	void onSyncCancel(SyncMediaThread thread);
	
	void onConnected();
	
	void onSyncSuccess(SyncMediaThread thread);
	
	void onTransferring();
}
