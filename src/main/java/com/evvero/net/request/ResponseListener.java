package com.evvero.net.request;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * A listener of the mini screens for server replies, registered per command name with
 * RequestManager's dispatcher. Each reply is offered in every form below; a listener overrides
 * the form it reads.
 */
public interface ResponseListener {

	/** A successful reply whose payload is read as a JSON object (empty when it is not JSON). */
	default void onResponse(String method, JSONObject response) {
	}

	/** A failed reply. */
	default void onError(String method, VolleyError error) {
	}

	/** A successful reply: the request's sequence id and the raw payload (may be null). */
	default void onResponse(String act, long requestID, byte[] responseData) {
	}

	/** Any reply: its result code (0 on success) and the parsed result the handlers produced. */
	default void onResponse(String command, int resultCode, Object result) {
	}
}
