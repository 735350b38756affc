/*
 * Routes replies from the center to one handler per command and to any listeners registered for
 * that command. A singleton holds a command-to-handler map, filled by registerHandlers, where the
 * first handler to claim a command keeps it. It also holds a lock-guarded map of listener lists
 * keyed by command. handleCenterResult first reacts to the reply's return code: it posts toasts to
 * the main handler, starts the disconnect flow, or starts the phone-number or data-sync flow. It
 * then copies the reply flags into the reporter's state and passes the reply to the handler for
 * its command. notifyListeners fans a result out to a snapshot of that command's listeners.
 */
package com.evvero.phone.ctoc.handler;

import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.event.SyncMediaThread;
import com.evvero.phone.sync.CenterConnector;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CenterResultDispatcher {
	
	/**
	 * Command to handler; written only by registerHandlers and read for every reply and by
	 * hasHandler.
	 */
	private ConcurrentHashMap<String, CenterMsgHandler> handlers = new ConcurrentHashMap<String, CenterMsgHandler>();
	
	/**
	 * volatile so the double-checked test in getInstance never sees a partly built instance.
	 */
	private static volatile CenterResultDispatcher instance = null;
	private static Object lock = new Object();
	
	/**
	 * A plain HashMap, so every access below synchronizes on the map itself; each list holds a
	 * listener at most once.
	 */
	private HashMap<String, List<CenterResultListener>> listeners = new HashMap<String, List<CenterResultListener>>();
	
	public static CenterResultDispatcher getInstance()
	{
		// The outer test skips the lock once the instance exists; the inner one stops two threads
		// that both saw null from creating two instances.
		if(instance==null)
		{
			synchronized(lock){
				if(instance==null){
					instance = new CenterResultDispatcher();
				}
			}
		}
		return instance;
	}
	
	private CenterResultDispatcher()
	{
	}

	/**
	 * Each non-blank command a handler lists is mapped to it unless already taken. For example, if
	 * A and then B both list a command, A keeps it and B's claim is only logged. Handlers with a
	 * null or empty list are skipped, and keys are stored untrimmed.
	 */
	public void registerHandlers(CenterMsgHandler[] set) {
		for(int i=0;i<set.length;i++){
			ArrayList<String> list = set[i].getSupportedCmds();
			//检查遍历centerResultHandler的属性
			if(list==null || list.size()<=0){
				if(LogHelper.isDebugEnabled())
					LogHelper.log("center.msg", 2, "centerResultHandler "+set[i].getClass().getSimpleName()+" does not have cmd list");
				continue;
			}
			int length = list.size();
			for(int j=0;j<length;j++)
			{
				String elem = list.get(j);
				//检查CenterResultHandler是否有相同cmd
				if(elem==null || elem.trim().length()<=0){
					if(LogHelper.isDebugEnabled())
						LogHelper.log("center.msg", 2,"CenterResultHandler "+set[i].getClass().getSimpleName()+" has empty cmd");
					continue;
				}
				if (handlers.containsKey(elem)) {
					if(LogHelper.isDebugEnabled())
						LogHelper.log("center.msg", 2,"oldCenterResultHandler "+handlers.get(elem).getClass().getSimpleName()+" and current CenterResultHandler "+set[i].getClass().getSimpleName()+" have same cmd "+elem);
					continue;
				}
				handlers.put(elem, set[i]);
			}
		}
	}
	
	/**
	 * Session passed to every handler; its state is overwritten from the flags of each reply that
	 * finds a handler.
	 */
	private SessionRequest reporter;
	public synchronized void setReporter(SessionRequest ar)
	{
		reporter = ar;
	}
	
	synchronized SessionRequest getReporter()
	{
		return reporter;
	}
	
	/**
	 * 处理消息返回
	 * @param toMsg
	 */
	public void handleCenterResult(ToCenterMsg toMsg, CenterMsg msg, Object result ) {
		// A blank command returns here, so neither the return-code reactions nor any handler run.
		String cmd = msg.getCmd();
		if(LogHelper.isDebugEnabled()){
			LogHelper.log("center.msg", 2,"CenterResultDispatcher.handleCenterResult() is called");
		}
		if(cmd==null || cmd.trim().length()==0)
		{
			if(LogHelper.isDebugEnabled())
				LogHelper.log("center.msg", 2,"servercmd is empty,do not handle the return result");
			return;
		}
		// These branches only add side effects; the handler lookup below still runs for every
		// code, errors included.
		int retCode = msg.getRetCode();
		
		if(retCode == 1041) {  // 蓝牙不可用
			// The Bluetooth toast is skipped while SyncMediaThread.running is set.
			if(!SyncMediaThread.running) {
				// Toasts are posted to the main handler because Android shows them from the UI
				// thread.
				PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PhoneApplication.getInstance(),"蓝牙不可用，请将蓝牙打开后重试" , Toast.LENGTH_LONG).show();
					}
				});
			}
		} else if(retCode == 1051) {
			PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PhoneApplication.getInstance(), R.string.unbind_device_and_remind_rebind , Toast.LENGTH_LONG).show();
				}
			});
		} else if(retCode == -2) {
			//没有权限操作该设备
			PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					PhoneApplication.getInstance().getResources();
					Toast.makeText(PhoneApplication.getInstance(), R.string.no_right_access_device_please_contact_admin , Toast.LENGTH_LONG).show();
				}
			});
		} else if(retCode == -3){
			// 断开与服务器的连接
			CenterConnector.getInstance().startDisconnectFlow();
		} else if(retCode == -4){
			// 设备正被他人使用
			Handler handler = PhoneApplication.getInstance().getMainHandler();
			// Captured as final so the posted Runnable can format it into the message.
			final String targetId = msg.getTargetId();
			handler.post(new Runnable() {
				@Override
				public void run() {
					Resources resources = PhoneApplication.getInstance().getResources();
					resources.getString(R.string.device_name);
					Toast.makeText(PhoneApplication.getInstance(), resources.getString(R.string.other_person_using_this_device_please_exit_and_retry, targetId), Toast.LENGTH_SHORT).show();
				}
			});
		} else if(retCode == 0){  // 先按需进入输入手机号或同步数据流程，再调用handlers
			// Phone-number input wins. Data sync starts only when no number is needed. As in
			// CenterConnector's first-connect checks, the reply's flagged bit asks for the phone
			// number and its ack for a data sync.
			if(msg.isFlagged()) {
				CenterConnector.getInstance().startInputCenterPhoneNum();
			} else if(msg.isAck()) {
				CenterConnector.getInstance().startSyncCenterData();
			}
		}
		
		// Keyed by the reply's command, not the request's.
		CenterMsgHandler mh = handlers.get(cmd);
		if (mh == null){
			if(LogHelper.isDebugEnabled())
				LogHelper.log("center.msg", 2,"resultHandler is null,"
					+ "respCmd is:"+cmd+",do not handle the return result");
		}else{
			// Read once so the state update and the handler see the same reporter; a null reporter
			// is still passed on to the handler.
			SessionRequest ar = getReporter();
			if(null != ar) {
				((PhoneAccountRuntime)ar).setState(msg.getFlags());  // 设置终端连接状态 (the reply's flags)
			}
			if(LogHelper.isDebugEnabled())
				LogHelper.log("center.msg", 2,"resultHandler "+mh+" begin handle cmd "+msg.getCmd());
			mh.handleCenterMsg(ar, toMsg, msg, result);
		}
		
	}
	
	/**
	 * 是否有Handler处理该请求
	 */
	public boolean hasHandler(ToCenterMsg msg){
		// Tests the outgoing request's command against the same map that handleCenterResult uses
		// for replies.
		String cmd = msg.getCmd();
		CenterMsgHandler h = handlers.get(cmd);
		if(h==null) return false;
		return true;
	}
	

	/**
	 * Blank commands and null listeners are ignored; indexOf, which compares with equals, keeps a
	 * listener from being added twice for one command.
	 */
	public void addListener(String cmd, CenterResultListener l) {
		if(cmd==null || cmd.trim().length()==0) return;
		if(l==null) return;
		synchronized (listeners) {
			List<CenterResultListener> list = listeners.get(cmd);
			if(list==null){
				list = new ArrayList<CenterResultListener>();
				listeners.put(cmd, list);
			}
			if(list.indexOf(l)<0){
				list.add(l);
			}
		}
	}
	/**
	 * Removing an absent listener, or one for an unknown command, does nothing; an emptied list
	 * stays in the map.
	 */
	public void removeListener(String cmd, CenterResultListener l) {
		if(cmd==null || cmd.trim().length()==0) return;
		if(l==null) return;
		synchronized (listeners) {
			List<CenterResultListener> list = listeners.get(cmd);
			if(list!=null && list.size()!=0){
				list.remove(l);
			}
		}
	}

	public void notifyListeners(ToCenterMsg toMsg, CenterMsg msg, boolean result,
			Object data) {
		List<CenterResultListener> list = null;
		String cmd = msg.getCmd();
		// The list is copied under the lock and the listeners are called outside it, so a callback
		// that adds or removes listeners changes only later passes, not this loop.
		synchronized (listeners) {
			List<CenterResultListener> tmp = listeners.get(cmd);
			if(tmp!=null){
				if(tmp.size()>0){
					list = new ArrayList<CenterResultListener>(tmp);
				}
			}
		}
		if(list!=null && list.size()>0){
			int count = list.size();
			for (int i = 0; i < count; i++) {
				// Each call is caught on its own, so one failing listener does not stop the rest.
				try {
					list.get(i).onCenterResult(toMsg, msg, result, data);
				} catch (Exception e) {
					if(LogHelper.isDebugEnabled())
						LogHelper.log("center.msg", 2,"handleCenterResultOnUI failed,cmd is: "+msg.getCmd(), e);
				}
			}
		}
	}
}
