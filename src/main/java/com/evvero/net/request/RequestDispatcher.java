package com.evvero.net.request;

import com.android.volley.VolleyError;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Registers ResponseListeners for server replies. The replies come from the app's server result
 * dispatcher (MessageDispatcher's result manager, the one the application set), on the main thread.
 */
public class RequestDispatcher {

	public void register(String cmd, ResponseListener listener) {
		if (listener != null) {
			MessageDispatcher.getInstance().getResultManager().addUiHandler(cmd, new Bridge(listener));
		}
	}

	public void unregister(String cmd, ResponseListener listener) {
		if (listener != null) {
			MessageDispatcher.getInstance().getResultManager().removeUiHandler(cmd, new Bridge(listener));
		}
	}

	/**
	 * Hands one reply to a ResponseListener. Two bridges of the same listener are equal, so a
	 * listener is registered once per command and removed by the listener itself.
	 */
	private static final class Bridge implements UiResultListener {
		private final ResponseListener listener;

		Bridge(ResponseListener listener) {
			this.listener = listener;
		}

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean isSatisfied, Object extra) {
			String cmd = response.getCmdName();
			if (isSatisfied) {
				byte[] data = response.getData();
				listener.onResponse(cmd, request != null ? request.getSeqId() : 0L, data);
				listener.onResponse(cmd, toJson(data));
				listener.onResponse(cmd, 0, extra);
			} else {
				listener.onError(cmd, new VolleyError(response.getErrorMsg()));
				listener.onResponse(cmd, response.getResultCode(), extra);
			}
		}

		private static JSONObject toJson(byte[] data) {
			if (data != null) {
				try {
					return new JSONObject(new String(data, "UTF-8"));
				} catch (JSONException e) {
				} catch (UnsupportedEncodingException e) {
				}
			}
			return new JSONObject();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Bridge && ((Bridge) o).listener == listener;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(listener);
		}
	}
}
