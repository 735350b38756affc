/*
 * Callback for results that are delivered on the main thread, selected by command name.
 */
package com.evvero.net.request;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;

/**
 * <p>UI结果监听器
 */
public interface UiResultListener {
	void onUiResult(ServerRequest request, ServerResponse response, boolean isSatisfied, Object extra);
}
