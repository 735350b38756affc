package com.evvero.download;

import java.io.File;
import java.io.OutputStream;

/**
 * Plain holder of transfer state for HandlerRegistry.onResult; public fields, with no checks.
 */
public class TransportMessage {
	public DownloadRequest request;
	public String cacheKey;
	public int status;
	public Object extra;
	public Object callback;
	
	public long startPosition;
	public long totalLength;
	
	
	public String url;
	public OutputStream output;

	public File file;
	public String name;
	
	public String contentType;
	public Exception exception;// 异常
	public Object attachment;

	/** where the finished file goes, and the file it is written to meanwhile */
	public String savePath;
	public String tempPath;
	/** bytes written so far */
	public long downloaded;
	/** what pause/cancel were given */
	public Object pauseObject;
	public Object cancelObject;
	/** step that failed */
	public int errorCode;
	
	
}
