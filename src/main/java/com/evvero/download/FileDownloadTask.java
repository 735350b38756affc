/*
 * Downloads a URL into a temporary file, filePath plus ".incomplete", resuming from that file's
 * current length through a Range header, and renames it to filePath when the transfer ends. start
 * builds the request and queues it with TransportManager, and onWrite, onReconnect, onError and
 * onFinish then act on the open stream. pause, cancel and these callbacks all synchronize on the
 * task, and the paused, cancelled and finished flags decide which of them still acts. pause,
 * cancel, onError and onFinish remove the task from DownloadManager after releasing the lock.
 */
package com.evvero.download;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import com.evvero.log.LogHelper;
import com.evvero.util.DateTimeUtil;

public class FileDownloadTask extends AbstractDownloadTask{
	private static final String TAG= FileDownloadTask.class.getSimpleName();
	private String filePath;//数据文件存放路径
	private long chunkSize;//片大小(下载多少字节通知一次)
	private volatile boolean finished=false;
	private volatile boolean paused;//暂停
	private volatile boolean cancelled;//取消
	private long	lastProgress;
	private Object userData;
	private Header headers[];
	private CookieStore cookieStore;

	public FileDownloadTask(String url,Header[] headers,CookieStore cookieStore, String filePath,String tag,long chunkSize,Object userData){
		super(url,tag);
		this.headers=headers;
		this.cookieStore=cookieStore;
		this.filePath=filePath;
		// The progress interval has a floor of 1024 bytes, so a chunkSize of 500 becomes 1024.
		if(chunkSize<1024){//片大小不小于1KB
			this.chunkSize=1024;
		}else{
			this.chunkSize=chunkSize;
		}
		this.userData=userData;
	}
	/*任务相关方法*/
	/**
	 * 开始该下载任务
	 */
	@Override
	public boolean start() {
		try{
			/*url参数*/
			DownloadRequest req=new DownloadRequest(url,this);
			info.url=url;
			info.savePath=filePath;
			info.tempPath=filePath+".incomplete";
			info.file=new File(info.tempPath);
			info.request=req;
			info.attachment=userData;
			// If filePath has no directory part, the parent is null here, and the exception lands
			// in the catch below, which reports error 1002.
			File dirFile=info.file.getParentFile();
			if (!dirFile.exists()) {
				if(dirFile.mkdirs()==false){
					if(LogHelper.isDebugEnabled()==true){
						LogHelper.log(TAG,2,"make dirs failed");
					}
					throw new RuntimeException("make dirs failed");
				}
			}
			/*获取之前的偏移量*/
			info.downloaded = info.file.length();
			lastProgress = info.downloaded;
			/*以追加方式打开输出流*/
			FileOutputStream fout = new FileOutputStream(info.file, true);
			// The stream is opened in append mode, so new bytes extend the partial file instead of
			// overwriting it.
			info.output = new BufferedOutputStream(fout);
			/*从之前的偏移量继续请求*/
			req.addHeader("Range", "bytes=" + info.downloaded + "-");
			/*header*/
			if(headers!=null&&headers.length>0){
				for(int i=0;i<headers.length;i++)
				{
					req.addHeader(headers[i]);
				}				
			}
			/*添加cookie*/
			if(cookieStore!=null&&cookieStore.getCookies()!=null){
				List<Cookie> cookies=cookieStore.getCookies();
				int length=cookies.size();
				for(int i=0;i<length;i++){
					Cookie cookie=cookies.get(i);
					req.addCookie(cookie);
				}
			}
			// Any exception up to this point goes to onError with 1002 and makes start return
			// false.
			TransportManager.getInstance().addImageRequest(req);
			notifyListeners(2002);//开始
			if(LogHelper.isDebugEnabled()){
				LogHelper.log(TAG, 2, "start() is called,url is:" + url+",time is:"+DateTimeUtil.currentTimestamp());
			}
			return true;	
		}
		catch(Exception ex){
			if(LogHelper.isDebugEnabled()==true){
				LogHelper.log(TAG,2,"start helper failed,exception is:",ex);
			}
			onError(1002,ex);
			return false;
		}
	}
	@Override
	public boolean pause(Object pauseData) {
		synchronized(this){
			if(LogHelper.isDebugEnabled()){
				LogHelper.log(TAG, 2, "pause() is called,url is:" + url+",time is:"+DateTimeUtil.currentTimestamp());
			}
			/*任务已结束则直接返回*/
			if(finished==true){
				// Once the task has finished, nothing is closed or notified and the caller gets
				// false.
				return false;
			}
			paused=true;
			info.pauseObject=pauseData;
			/*关闭输出流等*/
			closeStream(info.output);
			/*取消网络请求*/
			TransportManager.getInstance().cancelImageRequest(info.request);
			/*通知监听器:暂停*/
			notifyListeners(2007);
		}
		// The registry entry is removed only if this instance is still the one stored under the
		// URL.
		DownloadManager.getInstance().removeTask(info.url,this);
		return true;		
	}
	@Override
	public boolean cancel(Object cancelData) {
		synchronized(this){
			if(LogHelper.isDebugEnabled()){
				LogHelper.log(TAG, 2, "cancel() is called,url is:" + url+",time is:"+DateTimeUtil.currentTimestamp());
			}
			/*任务已结束则直接返回*/
			if(finished==true){
				return false;
			}
			// Unlike pause, cancel also deletes the .incomplete file, so a later start of the same
			// path begins from zero.
			cancelled=true;
			info.cancelObject=cancelData;
			/*关闭输出流等*/
			closeStream(info.output);
			/*取消网络请求*/
			TransportManager.getInstance().cancelImageRequest(info.request);
			/*删除临时文件*/
			info.file.delete();
			/*通知监听器:取消*/
			notifyListeners(2006);
		}
		DownloadManager.getInstance().removeTask(info.url,this);
		return true;
	}

	/*监听器回调方法*/
	/**
	 * 请求返回错误
	 */
	@Override
	public void onError(int errorCode,Exception exp) {
		synchronized(this){
			if(LogHelper.isDebugEnabled()){
				LogHelper.log(TAG, 2, "handleError() is called,errorCode is:"+errorCode+",url is:" + url+",time is:"+DateTimeUtil.currentTimestamp()+",isCancel is:"+cancelled+",isPause is:"+paused,exp);
			}
			/*如果任务已取消或者已暂停,则直接返回*/
			if(paused==true||cancelled==true)
			{
				// Pause or cancel has already closed the stream and notified listeners, so a late
				// error is ignored.
				return;
			}
			info.errorCode=errorCode;
			info.exception=exp;
			/*先关闭输出流*/
			closeStream(info.output);
			/*通知监听器:错误*/
			int message=2005;
			if(paused==true){
				message=2007;
			}
			else if(cancelled==true){
				message=2006;
			}
			// Setting finished makes any later pause or cancel return false.
			finished=true;				
			notifyListeners(message);
		}
		DownloadManager.getInstance().removeTask(info.url,this);
		return;
	}
	@Override
	public void onWrite(byte[] buffer, int offset, int length) throws IOException {
		synchronized(this){
			/*如果任务已取消或者已暂停,则直接返回*/
			if(paused==true||cancelled==true)
			{
				return;
			}
			/*将buffer写到输出流*/
			info.output.write(buffer, offset, length);	
			// Flushing on each write keeps the file length on disk in step with downloaded, which
			// the next start reads as its resume offset.
			info.output.flush();
			info.downloaded+=length;
			long cur=info.downloaded;
			// With chunkSize 1024 and lastProgress 0, writes of 600 and then 500 bytes reach 1100,
			// which sends one progress notice and sets lastProgress to 1100.
			if(cur-lastProgress>=chunkSize){
				lastProgress=cur;
				notifyListeners(2003);//进度
			}
		}
	}
	@Override
	public void onReconnect() {
		synchronized(this){
			if(LogHelper.isDebugEnabled()){
				LogHelper.log(TAG, 2, "handleReconnect() is called,url is:" + url+",time is:"+DateTimeUtil.currentTimestamp());
			}
			/*如果任务已取消或者已暂停,则直接返回*/
			if(paused==true||cancelled==true)
			{
				return;
			}
			/*修改起始偏移量*/
			String range = "bytes=" + info.downloaded + "-";
			// setHeader replaces the old Range, so the reconnection resumes after the bytes
			// already written; 8192 bytes give "bytes=8192-".
			info.request.setHeader("Range", range);
		}
	}
	@Override
	public void onFinish() {
		synchronized(this){
			if(LogHelper.isDebugEnabled()){
				LogHelper.log(TAG, 2, "handleAfterFinish() is called,url is:" + url+",time is:"+DateTimeUtil.currentTimestamp()+",isCancel is:"+cancelled+",isPause is:"+paused);
			}
			/*如果任务已取消或者已暂停,则直接返回*/
			if(paused==true||cancelled==true)
			{
				return;
			}			
			//网络请求完成后,关闭输出流
			closeStream(info.output);
			//将文件重命名为最终目标名称
			File dest=new File(info.savePath);
			// Any existing target is deleted first so the rename can take its place.
			if(dest.exists()==true){
				dest.delete();
			}
			boolean renamed=info.file.renameTo(dest);
			finished=true;
			// A failed rename still marks the task finished but reports 2005 with an IOException,
			// and the data stays in the .incomplete file.
			if(renamed==false){
				info.exception=new IOException("rename to "+info.savePath+" failed");
				notifyListeners(2005);//错误
			}else{
				notifyListeners(2004);//完成
			}
		}	
		DownloadManager.getInstance().removeTask(info.url,this);
		return;
	}

}
