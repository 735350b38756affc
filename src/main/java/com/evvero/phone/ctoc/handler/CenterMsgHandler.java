/*
 * Base for handlers of center replies: a subclass names the commands it accepts and processes each
 * reply, then calls dispatchMessage. dispatchMessage packs the request, reply, success flag and
 * payload into a Message for a Handler bound to the main looper. handleMessage unpacks them and
 * passes them to the CenterResultDispatcher singleton, so listeners are notified on the main
 * thread whatever thread dispatched.
 */
package com.evvero.phone.ctoc.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

public abstract class CenterMsgHandler {
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // The indexes must match the array order built in dispatchMessage: request, response,
            // result flag, payload.
            Object[] data = (Object[]) msg.obj;
            ToCenterMsg request = (ToCenterMsg) data[0];
            CenterMsg response = (CenterMsg) data[1];
            boolean result = (Boolean) data[2];
            Object responseData = data[3];

            CenterResultDispatcher.getInstance().notifyListeners(request, response, result,
                responseData);
        }
    };

    public void dispatchMessage(ToCenterMsg request, CenterMsg response, boolean result,
                                   Object responseData) {
        Message msg = handler.obtainMessage();
        // The boolean is autoboxed here and unboxed by the cast in handleMessage.
        Object[] data = new Object[] { request, response, result, responseData };
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * 获取支持的命令
     * 
     * @return 支持的命令列表
     */
    public abstract ArrayList<String> getSupportedCmds();

    /**
     * 处理中心机返回的消息
     */
    public abstract void handleCenterMsg(SessionRequest request, ToCenterMsg toCenterMsg, CenterMsg centerMsg, Object centerObj);
}
