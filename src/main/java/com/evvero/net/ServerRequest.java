/*
 * Mutable holder for one outgoing server call: command name, routing (channel, host, path), body,
 * cookies, retry counters, a wake lock and a free-form extras map. Senders fill it in, and the
 * object then travels with its reply. MessageDispatcher releases its wake lock once the result has
 * been dispatched, and ServerResultDispatcher reads its send time and command name. The command
 * code is not stored; it is looked up from the name through CommandCodes each time it is asked
 * for.
 */
package com.evvero.net;

import android.os.PowerManager;

import com.evvero.request.command.CommandCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class ServerRequest {
	private int seqId = -1;
	private String cmdName;
	private String channel;
	private String host;
	private String path;
	private long startTime = -1;
	private ArrayList<Header> headers = null;
    private long timeoutMs = -1;
    private CookieStore cookieStore;
	private int retryCount = -1;
	private int retrySendTimes = 1; //最大的重试发送次数
	private int sendTimes = 1; //第几次发送
	private byte[] body;
	
	private ResponseCallback resultCallback;
	
    private PowerManager.WakeLock wakeLock;
	
	//存放其他不能明确的标志
	private HashMap<String,Object> extras = new HashMap<String,Object>();
	
	private boolean enabled = true;
    
	public boolean isEnabled() {
		return enabled;
	}


	public String getCmdName() {
		return cmdName;
	}


	public void setCmdName(String cmdName) {
		this.cmdName = cmdName;
	}


	public byte[] getBody() {
		return body;
	}


	public void setBody(byte[] body) {
		this.body = body;
	}


	public String getHost() {
		return host;
	}


	public void setHost(String host) {
		this.host = host;
	}

	
	/**
	 * Returns null both for a name that was never stored and for a name stored with a null value.
	 */
	public Object getExtra(String name) {
		return extras.get(name);
	}
	
	public void setSendTimes(int sendTimes) {
		this.sendTimes = sendTimes;
	}
	
	/**
	 * Looks the name up in CommandCodes, so a name absent from that table, such as a misspelt one,
	 * gives -1 instead of an error.
	 */
	public int getCmdCode() {
		return CommandCodes.getCode(cmdName);
	}


	public void setChannel(String channel) {
		this.channel = channel;
	}


	public long getStartTime() {
		return startTime;
	}

	
	/**
	 * SendManager stores the account's user id here (sent as LargeRecord.stamp).
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public String getPath() {
		return path;
	}


	public void setPath(String url) {
		this.path = url;
	}
	
	
	public List<Header> getHeaders() {
		return headers;
	}
	
	/**
	 * Null or blank names are dropped silently. The store is created on the first accepted cookie,
	 * so getCookieStore returns null until then.
	 */
	public void addCookie(String name, String value) {
		if (name == null || name.trim().length() == 0)
			return;
		
        if(cookieStore == null) {
        	cookieStore = new BasicCookieStore();
        }
        
        cookieStore.addCookie(new BasicClientCookie(name, value));
    }

	public CookieStore getCookieStore() {
		return cookieStore;
	}
	
	public long getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * SendManager and QtfApiManager store SystemClock.elapsedRealtime() here when they send;
     * ServerResultDispatcher subtracts it to find slow replies.
     */
    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
	
	/**
	 * Keeps the caller's map itself rather than a copy, so later putExtra calls write into that
	 * same map.
	 */
	public void setExtras(HashMap<String,Object> extras) {
		this.extras = extras;
	}
	
	/**
	 * Null or blank names are ignored, but a null value is stored.
	 */
	public void putExtra(String name, Object val) {
		if (name == null || name.trim().length() == 0)
			return;
		extras.put(name, val);
	}
	
	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetrySendTimes() {
		return retrySendTimes;
	}
	
	/**
	 * Only the upper bound of 10 is enforced; zero and negative values are accepted.
	 */
	public void setRetrySendTimes(int retrySendTimes) {
		if(retrySendTimes > 10) {
			throw new IllegalArgumentException("retrySendTime too many");
		}
		this.retrySendTimes = retrySendTimes;
	}
	
	public String getChannel() {
		return channel;
	}

    public void setSeqId(int seqId) {
		this.seqId = seqId;
	}
	
	public int getSeqId() {
		return this.seqId;
	}
	
	public int getSendTimes() {
		return sendTimes;
	}

	public ResponseCallback getResultCallback() {
		return resultCallback;
	}
	
	/**
	 * When it is set, MessageDispatcher releases this lock after the reply has been dispatched,
	 * provided the lock is still held.
	 */
	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}
	
	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}
}
