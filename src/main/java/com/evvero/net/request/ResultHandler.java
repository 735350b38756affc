/*
 * Base for per-command result handlers: subclasses list the command names they serve and process
 * results on the dispatch thread. dispatchToUi moves a result to the main thread, where it goes to
 * the UI listeners that ServerResultDispatcher keeps for the response's command.
 */
package com.evvero.net.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

public abstract class ResultHandler {
	private Handler uiHandler;
	
	public ResultHandler() {
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Object[] objs = (Object[])msg.obj;
				ServerRequest request = (ServerRequest) objs[0];
				ServerResponse response = (ServerResponse)objs[1];
				boolean isSatisfied = (Boolean)objs[2];
				Object extra = objs[3];
				MessageDispatcher.getInstance().getResultManager().dispatchToUi
					(request, response, isSatisfied, extra);
			}
			
		};
	}
	
	public abstract void handleResult(SessionRequest session, ServerRequest request, ServerResponse response, Object extra);
	
	public abstract ArrayList<String> getCmdNames();
	
	public void dispatchToUi(ServerRequest request, ServerResponse response, boolean isSatisfied, Object extra) {
		Message msg = uiHandler.obtainMessage();
		// The main-thread handler unpacks the array by position, so the order request, response,
		// flag, extra must match it.
		msg.obj = new Object[] { request, response, isSatisfied, extra };
		uiHandler.sendMessage(msg);
	}
}
