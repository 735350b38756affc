/*
 * Callback interface that takes a request, its response and an accompanying byte array.
 */
package com.evvero.net;

public interface ResponseCallback {
	void onResponse(ServerRequest request, ServerResponse response, byte[] rawStuff);
}
