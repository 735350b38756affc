/*
 * Routes each server result by its command name. dispatchResult, called from MessageDispatcher's
 * thread, posts a slow-network toast for late replies, asks an optional interceptor whether to go
 * on, and then calls the single ResultHandler registered for that command. UI listeners are kept
 * in a separate map per command. ResultHandler.dispatchToUi brings results to the main thread,
 * where dispatchToUi here calls each listener for that command. setContext must be called before a
 * slow reply arrives, because the toast uses that context.
 */
package com.evvero.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>对服务器接口调用结果进行分发
 */
public class ServerResultDispatcher {
	private static final String TAG = ServerResultDispatcher.class.getSimpleName();
	private static ServerResultDispatcher instance = null;
	private static Object lock = new Object();
	protected Context context;
	protected SessionRequest session;
	// key是cmd，value则是对应的处理函数
	protected ConcurrentHashMap<String, ResultHandler> handlersByCmd = new ConcurrentHashMap<String, ResultHandler>();
	// 当前activity刷新界面的监听者,key是cmd，value是对应的处理者列表
	protected HashMap<String, List<UiResultListener>> uiHandlers = new HashMap<String, List<UiResultListener>>();
	/**
	 * Main-thread handler used only to post the slow-network toast.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single runnable is reset before each post and shared by all of them, so posts that are
	 * waiting together all run the same object.
	 */
	private SlowNetworkNotifier slowNotifier = new SlowNetworkNotifier();
	/**
	 * Commands listed here skip only the slow-reply check; they are still passed to their
	 * handlers.
	 */
	private HashMap<String, String> ignoredCmds = new HashMap<String, String>();
	protected ResultInterceptor interceptor;
	
	/**
	 * When shouldHandle returns false, both the handler and afterHandle are skipped for that
	 * result.
	 */
	public static interface ResultInterceptor {
		boolean shouldHandle(ServerRequest request, ServerResponse response);
		void afterHandle(ServerRequest request, ServerResponse response);
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * The first registration wins: if two handlers both list "Login", the later one is only logged
	 * and the earlier one stays. Null or empty command lists and blank names are skipped.
	 */
	public void registerHandlers(ResultHandler[] handlers) {
		for(int i=0; i<handlers.length; i++) {
			ArrayList<String> cmdList = handlers[i].getCmdNames();
			if(cmdList == null || cmdList.size() <= 0) {
				if (LogHelper.isDebugEnabled())
					LogHelper.log(TAG, Log.VERBOSE, "serverResultHandler " + handlers[i].getClass().getSimpleName() + " does not have cmd list");
				continue;
			}
				
			int size = cmdList.size();
			for(int n = 0; n < size; n++) {
				String cmd = cmdList.get(n);
				if(cmd == null || cmd.trim().length() <= 0) {
					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, "serverResultHandler " + handlers[i].getClass().getSimpleName() + " has empty cmd");
					continue;
				}
				
				if(handlersByCmd.containsKey(cmd)) {
					if (LogHelper.isDebugEnabled())
						LogHelper.log(TAG, Log.VERBOSE, "oldServerResultHandler " + handlersByCmd.get(cmd).getClass().getSimpleName() + 
								" and current ServerResultHandler " + handlers[i].getClass().getSimpleName() + " have same cmd " + cmd);
				}
				else {
					handlersByCmd.put(cmd, handlers[i]);
				}
			}
		}
	}
	
	public void ignoreCmd(String cmd) {
		if (cmd == null || cmd.trim().length() == 0) 
			return;
		
		ignoredCmds.put(cmd, cmd);
	}
	
	/**
	 * Synchronized together with getSession so that the dispatch thread sees a session set from
	 * another thread.
	 */
	public synchronized void setSession(SessionRequest sessionRequest) {
		session = sessionRequest;
	}
	
	synchronized SessionRequest getSession() {
		return session;
	}

	public void setInterceptor(ResultInterceptor interceptor) {
		this.interceptor = interceptor;
	}
	
	/**
	 * extra is passed through to the handler unchanged; MessageDispatcher passes the response data
	 * as extra. A response with no command name is dropped before any other step.
	 */
	public void dispatchResult(ServerRequest request, ServerResponse response, Object extra) {
		String cmd = response.getCmdName();
		if (cmd == null || cmd.trim().length() == 0) {
			if(LogHelper.isDebugEnabled())
				LogHelper.log(TAG, Log.VERBOSE, "servercmd is empty,do not handle the return result");
			return;
		} 
		
		if(request != null && ignoredCmds.get(cmd) == null) {
			// For example, started at 3000 and now 15500 gives 12500 ms, which is over 10000, so a
			// toast is posted.
			// The send time is kept in timeoutMs (SendManager, QtfApiManager); startTime holds the user id.
			long delayMs = SystemClock.elapsedRealtime() - request.getTimeoutMs();
			if(delayMs > 10000) {
				slowNotifier.set(delayMs, cmd);
				mainHandler.post(slowNotifier);
			}
		}
		
		// Without an interceptor, every result that has a command name is handled.
		boolean doIt = true;
		if (interceptor != null) doIt = interceptor.shouldHandle(request, response);
		
		if (doIt) {
			// 调用具体实例处理函数
			ResultHandler serverResultHandler = handlersByCmd.get(cmd);
			// The handler runs on the caller's thread and may throw; no exception is caught here.
			if (serverResultHandler != null)
				serverResultHandler.handleResult(getSession(), request, response, extra);
			else {
				if(LogHelper.isDebugEnabled())
					LogHelper.log(TAG, Log.VERBOSE, "serverResultHandler is null,serverCmd is:" + cmd + ",do not handle the return result");
			}
			
			// afterHandle runs even when no handler is registered for the command.
			if (interceptor != null) interceptor.afterHandle(request, response);
		}
	}
	
	/**
	 * Lists are created on first use, and adding a handler that is already listed (compared by
	 * equals) does nothing.
	 */
	public void addUiHandler(String cmd, UiResultListener handler) {
		if (cmd == null || cmd.trim().length() == 0 || handler == null) 
			return;
		
		if(LogHelper.isDebugEnabled())
			LogHelper.log(TAG, Log.VERBOSE, "addSvrResultUIHandler() is called,cmd is:" + cmd + ",handler is:" + handler);

		synchronized(uiHandlers) {
			List<UiResultListener> handlerList = uiHandlers.get(cmd);
			if(handlerList == null) {
				handlerList = new ArrayList<UiResultListener>();
				uiHandlers.put(cmd, handlerList);
			}
			
			if(handlerList.indexOf(handler) < 0) {
				handlerList.add(handler);
			}
			if(LogHelper.isDebugEnabled())
				    LogHelper.log(TAG, Log.VERBOSE, "handlerList is:" + handlerList);
		}
	}
	
	/**
	 * A list that becomes empty is removed from the map, so dispatchToUi finds no entry rather
	 * than an empty list.
	 */
	public void removeUiHandler(String cmd, UiResultListener handler) {
		if (cmd == null || cmd.trim().length() == 0 || handler == null) 
			return;
			
		if(LogHelper.isDebugEnabled())
			LogHelper.log(TAG, Log.VERBOSE, "removeSvrResultUIHandler() is called,cmd is:" + cmd + ",handler is:" + handler);
		synchronized(uiHandlers) {
			List<UiResultListener> handlerList = uiHandlers.get(cmd);
			if(handlerList == null || handlerList.size() == 0)
				return;
			
			handlerList.remove(handler);
			if(handlerList.size() == 0) {
				uiHandlers.remove(cmd);
			}
		}
	}
	
	public void clearUiHandlers() {
		if(LogHelper.isDebugEnabled())
			LogHelper.log(TAG, Log.VERBOSE, "clearSvrResultUIHandler() is called");
		synchronized(uiHandlers) {
			if(LogHelper.isDebugEnabled())
				LogHelper.log(TAG, Log.VERBOSE, "before clear,serverResultUIHandlerMap is:" + uiHandlers);
			uiHandlers.clear();
			if(LogHelper.isDebugEnabled())
				LogHelper.log(TAG, Log.VERBOSE, "after clear,serverResultUIHandlerMap is:" + uiHandlers);
		}
	}
	
	/**
	 * Called on the main thread by ResultHandler's message handler.
	 */
	public void dispatchToUi(ServerRequest request, ServerResponse response, boolean isSatisfied, Object extra) {
		String cmdName = response.getCmdName();
		List<UiResultListener> handlerListCopy = null;
		synchronized(uiHandlers) {
			List<UiResultListener> handlerList = uiHandlers.get(cmdName);
			if(handlerList != null && handlerList.size() > 0) {
				// Listeners are copied under the lock and called outside it, so a listener can add
				// or remove listeners during its callback without disturbing this loop.
				handlerListCopy = new ArrayList<UiResultListener>(handlerList);	
			}
		}
		
		if(LogHelper.isDebugEnabled())
			LogHelper.log(TAG, Log.VERBOSE, "handlerListCopy is:" + handlerListCopy);
		if(handlerListCopy != null && handlerListCopy.size() > 0) { 
			int size = handlerListCopy.size();
			for(int i = 0; i < size; i++) {
				// Each listener's exception is caught so the remaining listeners still receive the
				// result.
				try {
					handlerListCopy.get(i).onUiResult(request, response, isSatisfied, extra);
				} catch (Exception e) {
					if (LogHelper.isDebugEnabled())
			              LogHelper.log(TAG, Log.VERBOSE, "handleSvrResultOnUI fail,cmd is:" + response.getCmdName(), e);
				}
			}
		}
	}

	class SlowNetworkNotifier implements Runnable {
		private float delaySeconds;
		private String cmdName;
		public void set(long delayMs, String cmd) {
			// For example, 12500 ms becomes 12.5 seconds.
			this.delaySeconds = delayMs / 1000.0f;
			this.cmdName = cmd;
		}
		
		@Override
		public void run() {
			Toast.makeText(context, "连接在线服务时间过长，网络质量不太好", Toast.LENGTH_SHORT).show();
		}
	}
}
