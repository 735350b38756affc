/*
 * Receives a center reply together with its request, success flag and parsed data.
 */
package com.evvero.phone.ctoc.handler;

import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;

public interface CenterResultListener {
	void onCenterResult(ToCenterMsg toMsg, CenterMsg msg, boolean result, Object data);
}
