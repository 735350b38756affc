/*
 * Hands server results from any thread to one background thread, which passes each result to
 * ServerResultDispatcher in arrival order. Callers get the singleton, call init to create a wake
 * lock and start the thread, and then call setResultManager. After that, enqueue appends
 * request/response pairs to a shared queue and wakes the thread. For a pushed response with no
 * request, a reference-counted partial wake lock is held until that response has been handled.
 */
package com.evvero.net.request;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.util.Pair2;

import java.util.ArrayList;

public class MessageDispatcher {
	private static volatile MessageDispatcher instance;
	private static final String TAG = MessageDispatcher.class.getSimpleName();
	private DispatchThread dispatchThread;
	private PowerManager.WakeLock wakeLock;
	private Context context;
	private ServerResultDispatcher resultManager;
	
	private ArrayList<Pair2<ServerRequest, ServerResponse>> pendingQueue = new ArrayList<Pair2<ServerRequest, ServerResponse>>();
	
	private MessageDispatcher() {}
	
	public static MessageDispatcher getInstance() {
		if (instance == null) {
			synchronized(MessageDispatcher.class) {
				if (instance == null) {
					instance = new MessageDispatcher();
				}
			}
		}
		return instance;
	}
	
	public void init(Context context) {
		this.context = context;
		PowerManager pm = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.evvero.ctos.recv.HandlePushMsgWakeLock");	
		// Reference counting means each acquire in enqueue needs its own release, so the device
		// stays awake until every pushed response has been handled.
		wakeLock.setReferenceCounted(true);
		dispatchThread = new DispatchThread();
		dispatchThread.setName("SvrMsgDispatchThread");
		dispatchThread.start();
	}
	
	public void setResultManager(ServerResultDispatcher resultManager) {
		this.resultManager = resultManager;
	}
	
	public ServerResultDispatcher getResultManager() {
		return resultManager;
	}
	
	/**
	 * Runs on the dispatch thread outside the queue lock, so enqueue is never blocked while a
	 * result is being handled.
	 */
	private void handleResult(Pair2<ServerRequest, ServerResponse> pair) {
		try {
			try {
			if(pair.first == null) {
				resultManager.dispatchResult(pair.first, pair.second, (pair.second != null ? pair.second.getData() : null));
	    	}
			else {
				resultManager.dispatchResult(pair.first, pair.second, (pair.second != null ? pair.second.getData() : null));
	    	}
			
			
			} finally {
	    	// Runs even if dispatch threw. The request's lock is used when there is a request;
	    	// otherwise the lock that enqueue attached to the response is used.
	    	if(pair.first != null) {
	    		PowerManager.WakeLock wakeLock = pair.first.getWakeLock();
				if(wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
			}
			else if(pair.second != null) {
				PowerManager.WakeLock wakeLock = pair.second.getWakeLock();
		    	if(wakeLock != null && wakeLock.isHeld()) {
		    		wakeLock.release();
		    	}
			}
			}
		}
		catch (Exception t) {
	    	if (LogHelper.isDebugEnabled())
	    		LogHelper.log(TAG, Log.VERBOSE, "handle server result fail", t);
		}
	}
	
	public void enqueue(ServerRequest svrRequest, ServerResponse svrResponse) {
		// Only a response without a request takes the shared lock; a request brings its own lock,
		// if it has one.
		if(svrRequest == null && svrResponse != null) {
			wakeLock.acquire();
			svrResponse.setWakeLock(wakeLock);
		}
		
		//放入待处理服务器返回数据队列
		Pair2<ServerRequest, ServerResponse> pair = new Pair2<ServerRequest, ServerResponse>(svrRequest, svrResponse);
		synchronized(pendingQueue) {
			pendingQueue.add(pair);
			pendingQueue.notifyAll();
		}
	}
	
	class DispatchThread extends Thread {
		boolean stopped = false;
		@Override
		public void run() {
			while (!stopped) {
				Pair2<ServerRequest, ServerResponse> pair = null;
				synchronized(pendingQueue) {
					try {
						while (pendingQueue.size() == 0) {
							pendingQueue.wait();
						}
                    } catch (InterruptedException e) {
                        // Ignored; we should continue until we are stopped.
                    }
					
					// Checked again because an interrupt can end the wait loop while the queue is
					// still empty.
					if (pendingQueue.size() > 0) {
						pair = pendingQueue.remove(0);
					}
				}
				
				if (pair != null) {
					handleResult(pair);
				}
			}
		}
	}
}
