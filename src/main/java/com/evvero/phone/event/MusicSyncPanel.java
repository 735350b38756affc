/*
 * Runs the phone side of a song sync and its progress UI. As a SyncCallback it receives stage and
 * outcome calls and posts each UI change to a main-looper Handler. In uploadTracks it streams a
 * framed header and the raw file bytes for each track over the given streams. The work that
 * onSyncStart posts must run first, since it builds the dialog and the four stage groups that the
 * other callbacks toggle. Outcomes go to the static SyncListener list and, for success and
 * failure, to a result dialog; pressing cancel arms a 60-second timeout that reports failure 36
 * unless an outcome arrives first.
 */
package com.evvero.phone.event;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.protocol.MusicNotify;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.HexUtils;
import com.evvero.util.Md5Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicSyncPanel implements SyncCallback {
	/**
	 * Static, so listeners registered once hear the outcome of every panel's sync; guarded by
	 * synchronizing on the list.
	 */
	private static List<SyncListener> listeners = new ArrayList<SyncListener>();
	
	Activity activity;
	/**
	 * Songs to send, in send order. Their size fields sum to the progress total, and the list
	 * itself is the param given to listeners.
	 */
	ArrayList<SyncTrack> tracks;
	CommonDialog progressDialog;
	private PhoneAccountRuntime host;
	AnimationDrawable wifiSignalLeftAnim;
	AnimationDrawable wifiSignalRightAnim;
	AnimationDrawable connectWifiApImgAnim;
	AnimationDrawable transferWifiDataAnim;
	ViewGroup openWifiApGroup;
	ViewGroup connectWifiApGroup;
	ViewGroup dataTransferGroup;
	ViewGroup handleRemainGroup;
	/**
	 * Created on the first progress report and reused; the same Runnable is posted again with a
	 * fresh progressInfo each time.
	 */
	ProgressUpdater progressUpdater;
	
	String logTag = "media.trans";
	Handler handler;
	
	public MusicSyncPanel(Activity act, 
			PhoneAccountRuntime host, ArrayList<SyncTrack> tracks) {
		this.activity = act;
		this.host = host;
		this.tracks = tracks;
		
		// Message 1 is the cancel timeout armed by the cancel button; each outcome callback
		// removes it.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 点击取消后超时仍未结束同步时的处理
				if (msg.what == 1) {
			        // Fires only if no outcome arrived within 60 s of cancel. It clears the static
			        // SyncMediaThread.running flag, closes the progress dialog and reports failure
			        // with error code 36.
			        SyncMediaThread.running = false;
			        
			        if (progressDialog != null) {
			            progressDialog.dismiss();
			        }
			        
			        notifyListeners(3, tracks, 36);
				}
			}
		};
	}
	
	public static void addListener(SyncListener listener) {
		if (null != listener) {
			synchronized (listeners) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}
	
	
	public static void removeListener(SyncListener listener) {
		if (null != listener) {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * Flag 2 calls onSuccess, 3 calls onFail with errCode, 1 calls onCancel, and any other flag
	 * calls no one; operate is always 1. Listeners run on the calling thread while the list lock
	 * is held.
	 */
	private void notifyListeners(int flag, Object param, int errCode) {
		synchronized(listeners) {
			int count = listeners.size();
            
            for (int i = 0; i < count; i++) {
                SyncListener listener = listeners.get(i);
                
                if (flag == 2) {
                    listener.onSuccess(1, 
                    		param);
                } else if (flag == 3) {
                    listener.onFail(1, 
                    		param, errCode);
                } else if (flag == 1) {
                    listener.onCancel(1, 
                    		param);
                }
            }
		}
	}

	@Override
	public long getTotalSize() {
		// Sum of SyncTrack.size over all tracks, 0 for an empty list; file lengths on disk are not
		// consulted.
		long totalSize = 0;
		int count = tracks.size();
		
		for (int i = 0; i < count; i++) {
			SyncTrack track = tracks.get(i);
			
			totalSize += track.size;
		}
		
		return totalSize;
	}

	@Override
	public void onSyncStart(final SyncMediaThread thread) {
		// Builds the dialog on the main looper and shows stage one, the open_wifi_ap group, with
		// both signal animations running.
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog = new CommonDialog(activity, R.style.CommonDialogStyle);
				progressDialog.setTitleText("同步歌曲");
				progressDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						// Cancel only asks the thread to stop and disables the button; the dialog
						// stays open until an outcome or the timeout closes it.
						thread.stopSync();
						progressDialog.disableCancelButton();
						
						// The hasMessages check keeps at most one timeout pending; 60000 ms is 60
						// seconds.
						if (!handler.hasMessages(1)) {
							Message message = handler.obtainMessage(1);
							handler.sendMessageDelayed(message, 60000);
						}
					}
				});
				
				LayoutInflater inflater = LayoutInflater.from(activity);
				ViewGroup progressContent = (ViewGroup) inflater.inflate(R.layout.music_sync_progress, null);
				
				openWifiApGroup = (ViewGroup) progressContent.findViewById(R.id.open_wifi_ap_group);
				connectWifiApGroup = (ViewGroup) progressContent.findViewById(R.id.connect_wifi_ap_group);
				dataTransferGroup = (ViewGroup) progressContent.findViewById(R.id.data_transfer_group);
				handleRemainGroup = (ViewGroup) progressContent.findViewById(R.id.handle_remain_group);
				
				ImageView leftImg = (ImageView) progressContent.findViewById(R.id.wifi_signal_left_iv);
		    	wifiSignalLeftAnim = (AnimationDrawable) leftImg.getDrawable();
		    	ImageView rightImg = (ImageView) progressContent.findViewById(R.id.wifi_signal_right_iv);
		    	wifiSignalRightAnim = (AnimationDrawable) rightImg.getDrawable();
		    	ImageView connectImg = (ImageView) progressContent.findViewById(R.id.connect_wifi_ap_img_iv);
		    	connectWifiApImgAnim = (AnimationDrawable) connectImg.getDrawable();
		    	ImageView transferImg = (ImageView) progressContent.findViewById(R.id.transfer_wifi_data_img_iv);
		    	transferWifiDataAnim = (AnimationDrawable) transferImg.getDrawable();
		    	openWifiApGroup.setVisibility(View.VISIBLE);
		    	connectWifiApGroup.setVisibility(View.GONE);
		    	dataTransferGroup.setVisibility(View.GONE);
		    	handleRemainGroup.setVisibility(View.GONE);
		    	wifiSignalLeftAnim.start();
		    	wifiSignalRightAnim.start();
		    	connectWifiApImgAnim.stop();
		    	transferWifiDataAnim.stop();
				
				progressDialog.addBodyView(progressContent);
				// Back and the buttons cannot close it, so it ends only through the dismiss calls
				// in the outcome callbacks and the timeout.
				progressDialog.setCancelable(false);
				progressDialog.setAutoDismiss(false);
				progressDialog.show();
			}
		});
	}
	
	@Override
	public void onSyncFail(final SyncMediaThread thread, final int errCode) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2, "onSyncFail() is called");
		}
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(logTag, 2, "onSyncFail(),run() is called,progressDlg is:" 
							+ progressDialog + ",isShowing is:" + ((null != progressDialog) ? progressDialog.isShowing() : false));
				}
				
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Dropping the timeout stops it from reporting a second, late failure after this
				// one.
				handler.removeMessages(1);
				
				notifyListeners(3, tracks, errCode);
				// After any outcome, the center's music list and play info are requested again for
				// the host's account.
				PhoneCommands.sendGetMusicList(host.getAccount(), "", 100,
						"CenterMusicListFrame.OnEnterPage.GetMusicList");
				PhoneCommands.sendGetPlayInfo(host.getAccount());
				
				CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);
				dialog.setTitleText("同步歌曲");
				dialog.setCancelable(true);
				dialog.setConfirmButton("确定", null);
				
				LayoutInflater inflater = LayoutInflater.from(activity);
				ViewGroup content = (ViewGroup) inflater.inflate(R.layout.add_music_result_tip, null);
				dialog.addBodyView(content);
				
				ImageView statusIv = (ImageView) content.findViewById(R.id.status_iv);
				statusIv.setImageResource(R.drawable.add_music_fail_icon);
				
				TextView resultTitleTv = (TextView) content.findViewById(R.id.result_title_tv);
				resultTitleTv.setText("同步失败");
				
				TextView resultDetailTv = (TextView) content.findViewById(R.id.result_detail_tv);
				resultDetailTv.setText(SyncMediaThread.getErrorMessage(activity, errCode));
				
				dialog.show();
			}
		});
	}
	
	@Override
	public void onSyncCancel(final SyncMediaThread thread) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2, "onSyncCancel() is called");
		}
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(logTag, 2, "onSyncCancel(),run() is called,progressDlg is:" 
							+ progressDialog + ",isShowing is:" + ((null != progressDialog) ? progressDialog.isShowing() : false));
				}
				
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.removeMessages(1);
				
				// A cancel is reported through onCancel with error code 28, the same code
				// uploadTracks sets when it stops between tracks.
				notifyListeners(1, tracks, 28);
				PhoneCommands.sendGetMusicList(host.getAccount(), "", 100,
						"CenterMusicListFrame.OnEnterPage.GetMusicList");
				PhoneCommands.sendGetPlayInfo(host.getAccount());
			}
		});
	}

	@Override
	public void onConnecting() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}	
	

	@Override
	public void onConnected() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}

	@Override
	public void onTransferring() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Stage two: only the connect_wifi_ap group shows, and only its animation runs.
				openWifiApGroup.setVisibility(View.GONE);
				connectWifiApGroup.setVisibility(View.VISIBLE);
				dataTransferGroup.setVisibility(View.GONE);
				handleRemainGroup.setVisibility(View.GONE);
				wifiSignalLeftAnim.stop();
				wifiSignalRightAnim.stop();
				connectWifiApImgAnim.start();
				transferWifiDataAnim.stop();
			}
		});
	}
	
	@Override
	public void showHandling(final int errCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				openWifiApGroup.setVisibility(View.GONE);
				connectWifiApGroup.setVisibility(View.GONE);
				dataTransferGroup.setVisibility(View.GONE);
				handleRemainGroup.setVisibility(View.VISIBLE);
				wifiSignalLeftAnim.stop();
				wifiSignalRightAnim.stop();
				connectWifiApImgAnim.stop();
				transferWifiDataAnim.stop();
				
				// Looked up through the dialog, so this needs the dialog built by onSyncStart to
				// exist.
				TextView handleRemainTipTv = (TextView) progressDialog.findViewById(R.id.handle_remain_tip_tv);
				
				// Code 28 shows the cancelling text; any other code shows the finishing text.
				if (errCode == 28) {
					handleRemainTipTv.setText("正在取消，请稍候...");
				} else {
					handleRemainTipTv.setText("马上完成同步，请稍候...");
				}
				
				// From here cancel is hidden, and the file counter that ProgressUpdater puts in
				// the right title is cleared.
				progressDialog.setCancelButtonVisibility(View.GONE);
				progressDialog.setRightTitleText(null);
			}
		});
	}
	
	@Override
	public void uploadTracks(SyncMediaThread thread, InputStream in, OutputStream out) 
			throws IOException {
		// Runs on the caller's thread with blocking I/O; only progress drawing is posted. Wire
		// order: int 1, then the track count, then for each track a length-prefixed header and the
		// file bytes. After that a length-prefixed result is read and the count is written again.
		// Any IOException from the streams ends the upload and propagates.
		byte[] lenBytes = new byte[4];
		
		// 先发送第一个数据包，开始同步
		HexUtils.writeIntBigEndian(lenBytes, 0, 1);
		// The four bytes are the big-endian int 1, that is 00 00 00 01.
		out.write(lenBytes);
		out.flush();
		
		// 取出所有歌曲的总大小，这样计算同步进度
		long totalBytes = 0;
		// Bytes sent so far across all tracks. It is never reset between files, so the percent is
		// overall, not per file.
		long copiedBytes = 0; // 已经成功发送的数据大小
		int count = tracks.size();
		
		for (int i = 0; i < count; i++) {
			SyncTrack track = tracks.get(i);
			
			totalBytes += track.size;
		}
		
		// 发送第二个数据包，歌曲数目
		HexUtils.writeIntBigEndian(lenBytes, 0, count);
		// For three tracks the bytes are 00 00 00 03.
		out.write(lenBytes);
		out.flush();
		
		// 逐首发送歌曲信息和文件数据
		for (int i = 0; i < count; i++) {
			// Stop requests are checked only between tracks, so a file already being sent finishes
			// first. Stopping sets code 28 and returns without reading the result or sending the
			// final count.
			if (thread.isStopped()) {
				// 设置为cancel
				thread.setErrorCode(28);
				return;
			}
			
			SyncTrack track = tracks.get(i);
			String name = track.name;
			String artist = track.artist;
			String path = track.path;
			String album = track.album;
			long size = track.size;
			int mediaId = track.mediaId;
			
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(logTag, 2, "begin upload media,name is:" + name + ",path is:" + path);
			}
			
			app.protocol.sync.MediaFileMessage msg = new app.protocol.sync.MediaFileMessage();
			File file = new File(path);
			
			// 设置第i首歌的信息
			msg.setSongName(name);
			msg.setSinger(artist);
			msg.setFileSize(size);
			msg.setPath(path);
			msg.setMediaId(mediaId);
			// mediaType 固定为3
			msg.setType(3);
			
			long start = System.currentTimeMillis();
			// Computed before the header is sent because the header carries it.
			String md5 = Md5Utils.fileMd5String(file, 0, 51200L, 32);
			
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(logTag, 2, "calc md5 cost time is:" + (System.currentTimeMillis() - start));
			}
			
			msg.setMd5(md5);
			
			// 发送一首歌的基本信息
			byte[] body = msg.toByteArray();
			// The frame is a 4-byte big-endian body length followed by the body; a 120-byte body
			// becomes 124 bytes starting 00 00 00 78.
			byte[] cmd = new byte[body.length + 4];
			
			HexUtils.writeIntBigEndian(cmd, 0, body.length);
			System.arraycopy(body, 0, cmd, 4, body.length);
			
			out.write(cmd);
			out.flush();
			
			// 读取本地文件，通过网络发送
			InputStream localInput = null;
			FileInputStream fileInput = null;
			
			try {
				fileInput = new FileInputStream(file);
				localInput = new BufferedInputStream(fileInput);
				
				// Each read of up to 102400 bytes is written, flushed and followed by a progress
				// report.
				byte[] buffer = new byte[1024 * 100];
				
				SyncProgress progress = new SyncProgress();
				// The start-of-file report has percent 0 even for later files, while bytesDone
				// already holds the earlier files' bytes.
				progress.percent = 0;
				progress.bytesDone = copiedBytes;
				progress.bytesTotal = totalBytes;
				progress.fileIndex = i+1;
				progress.fileCount = count;
				progress.fileName = name;
				progress.fileSize = size;
				
				// 通知外界更新进度
				if (progressUpdater == null) {
					// It keeps the progressDialog value of this moment, and its run does nothing
					// while that value is null.
					progressUpdater = new ProgressUpdater(progressDialog);
				}
				
				progressUpdater.progressInfo = progress;
				// Because one Runnable is posted repeatedly, a queued run shows whatever
				// progressInfo holds when it executes, so earlier reports may never be drawn.
				handler.post(progressUpdater);
				
				// 发送一个文件的数据
				while (true) {
					// 继续读取数据，然后发送出去		
					int len = localInput.read(buffer);
					
					if (len == -1) {
						break;
					} else {
						// 将数据每次100K发送出去
						out.write(buffer, 0, len);
						out.flush();
						
						copiedBytes += len;
						
						// 每次复制后都通知UI线程更新进度
						progress = new SyncProgress();
						// Worked example: 150000 of 600000 bytes gives 0.25 × 100, so percent 25;
						// the double math avoids integer division truncating to 0.
						progress.percent = (int) ((copiedBytes * 1.0 / totalBytes) * 100);
						progress.bytesDone = copiedBytes;
						progress.bytesTotal = totalBytes;
						progress.fileIndex = i+1;
						progress.fileCount = count;
						progress.fileName = name;
						progress.fileSize = size;
						
						// 通知外界更新进度
						if (progressUpdater == null) {
							progressUpdater = new ProgressUpdater(progressDialog);
						}
						
						progressUpdater.progressInfo = progress;
						handler.post(progressUpdater);
					}
				}
				
				// Set only when the whole file was read without an exception.
				track.uploaded = true;
			} finally {
				// Close failures are ignored; the file stream is closed before its buffered
				// wrapper.
				if (fileInput != null) {
					try {
						fileInput.close();
					} catch (IOException e) {
					}
				}
				if (localInput != null) {
					try {
						localInput.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		// 等待歌曲同步结果
		int len = in.read(lenBytes);
		
		// A short read of the length, or a negative length, skips the result; the final count is
		// sent either way.
		if (len == lenBytes.length) {
			len = HexUtils.readIntBigEndian(lenBytes, 0);
			
			byte[] body = (len >= 0) ? readBody(in, len) : null;
			
			// Entries of the result are only logged; tracks are not matched against them and
			// uploaded is not changed.
			if (body != null) {
				app.protocol.sync.MediaUploadResult result = app.protocol.sync.MediaUploadResult.parseFrom(body);
				
				int entryCount = result.getEntryCount();
				
				for (int i = 0; i < entryCount; i++) {
					app.protocol.sync.UploadedMediaEntry entry = result.getEntry(i);
					
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log(logTag, 2, "the path of music that upload success is:" + entry.getPath());
					}
				}
			}
		}
		
		// 最后再发送一次歌曲数目
		HexUtils.writeIntBigEndian(lenBytes, 0, count);
		// The track count is written once more as the last four bytes.
		out.write(lenBytes);
		out.flush();
	}
	
	private static byte[] readBody(InputStream in, int len) throws IOException {
		// Reads exactly len bytes in chunks of at most 8192 and returns null if the stream ends
		// first; len 0 gives an empty array. For len 20000 with full reads, the chunks are 8192,
		// 8192 and 3616.
		byte[] chunk = new byte[Math.min(len, 8192)];
		ByteArrayOutputStream bodyOut = new ByteArrayOutputStream(chunk.length);
		int remaining = len;
		
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			
			if (n == -1) {
				return null;
			}
			
			bodyOut.write(chunk, 0, n);
			remaining -= n;
		}
		
		return bodyOut.toByteArray();
	}
	
	@Override
	public void onSyncSuccess(final SyncMediaThread thread) {
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2, "onSyncSuccess() is called");
		}
		
		// Same teardown as failure, then a result dialog whose dismissal by any means opens
		// MainActivity.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(logTag, 2, "onSyncSuccess(),run() is called,progressDlg is:" 
							+ progressDialog + ",isShowing is:" + ((null != progressDialog) ? progressDialog.isShowing() : false));
				}
				
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				handler.removeMessages(1);
				
				notifyListeners(2, tracks, 0);
				
				PhoneCommands.sendGetMusicList(host.getAccount(),
						"", 100,
						"CenterMusicListFrame.OnEnterPage.GetMusicList");
				PhoneCommands.sendGetPlayInfo(host.getAccount());
				
				CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);
				dialog.setTitleText("同步歌曲");
				dialog.setConfirmButton("去看看", null);
				dialog.setCancelable(true);
				// Runs on every dismissal, including back, since the dialog is cancelable.
				// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in the task to the top
				// instead of recreating it, and SelectIndex 1 goes with the intent.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Intent intent = new Intent(activity, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("SelectIndex", 1);
						activity.startActivity(intent);
					}
				});
				
				LayoutInflater inflater = LayoutInflater.from(activity);
				ViewGroup content = (ViewGroup) inflater.inflate(R.layout.add_music_result_tip, null);
				
				ImageView statusIv = (ImageView) content.findViewById(R.id.status_iv);
				statusIv.setImageResource(R.drawable.add_music_success_icon);
				
				TextView resultTitleTv = (TextView) content.findViewById(R.id.result_title_tv);
				resultTitleTv.setText("同步成功");
				
				TextView resultDetailTv = (TextView) content.findViewById(R.id.result_detail_tv);
				
				int count = tracks.size();
				// Counts every track in the list, not the uploaded flags or the result entries.
				resultDetailTv.setText("成功为您同步了" + (count) + "首歌曲");
				
				dialog.addBodyView(content);
				dialog.show();
			}
		});
	}
	
	/**
	 * Draws transfer progress into the dialog from the main looper; views are found on the first
	 * run, and later runs are throttled.
	 */
	class ProgressUpdater implements Runnable {
		public SyncProgress progressInfo;
		public CommonDialog dialog;
		TextView tipTv;
		ImageView phoneSendIv;
		ImageView centerRecvIv;
		ClipDrawable phoneSendClip;
		ClipDrawable centerRecvClip;
		/**
		 * A value of -1 means nothing has been drawn yet.
		 */
		long lastUpdateTime = -1;
		
		public ProgressUpdater(CommonDialog dialog) {
			this.dialog = dialog;
		}
		
		@Override
		public void run() {
			if (dialog != null) {
				// First run only: the phone icon gets a gray background under a blue clip filled
				// from the bottom, the center icon gets a blue clip alone, and the animation
				// switches to the transfer one.
				if (tipTv == null) {
					tipTv = (TextView) dialog.findViewById(R.id.data_transfer_tip_tv);
					phoneSendIv = (ImageView) dialog.findViewById(R.id.phone_send_wifi_data_iv);
					centerRecvIv = (ImageView) dialog.findViewById(R.id.center_recv_wifi_data_iv);
					
					Resources res = activity.getResources();
					Drawable phoneSendBg = res.getDrawable(R.drawable.phone_icon_blue_sync);
					Drawable phoneSendFg = res.getDrawable(R.drawable.phone_icon_gray_sync);
					phoneSendClip = new ClipDrawable(phoneSendBg, Gravity.BOTTOM,
							ClipDrawable.VERTICAL);
					phoneSendIv.setBackgroundDrawable(phoneSendFg);
					phoneSendIv.setImageDrawable(phoneSendClip);

					Drawable centerRecvBg = res.getDrawable(R.drawable.center_icon_blue_sync);

					centerRecvClip = new ClipDrawable(centerRecvBg, Gravity.BOTTOM,
							ClipDrawable.VERTICAL);
					centerRecvIv.setImageDrawable(centerRecvClip);

					wifiSignalLeftAnim.stop();
			    	wifiSignalRightAnim.stop();
			    	connectWifiApImgAnim.stop();
			    	transferWifiDataAnim.start();
				}
		    	
		    	// Set on every run, so stage three shows even when the numbers are throttled.
		    	openWifiApGroup.setVisibility(View.GONE);
		    	connectWifiApGroup.setVisibility(View.GONE);
		    	dataTransferGroup.setVisibility(View.VISIBLE);
		    	handleRemainGroup.setVisibility(View.GONE);
				
				if (null != progressInfo) {
					// The first report draws at once; later ones draw only when more than 60 ms
					// have passed. Runs at 0, 40 and 70 ms draw at 0 and 70, and a report inside
					// the 60 ms window is not drawn, even the last one.
					long curTime = System.currentTimeMillis();
					
					// 首次立即刷新，之后间隔超过60毫秒才刷新
					if (lastUpdateTime == -1) {
						lastUpdateTime = curTime;
						
						dialog.setRightTitleText(progressInfo.fileIndex + "/" + progressInfo.fileCount);
						
						String size = CommonUtils.formatBytesInUnit(progressInfo.fileSize, 2, 2);
						tipTv.setText(progressInfo.fileName + "(" + size + "MB)");
						// ClipDrawable levels run from 0 to 10000. At 25 percent the phone clip is
						// 7500 and the center clip 2500, so blue drains from the phone as it fills
						// the center.
						phoneSendClip.setLevel((100 - progressInfo.percent) * 100);
						centerRecvClip.setLevel(progressInfo.percent * 100);
					} else if (curTime - lastUpdateTime > 60) {
						lastUpdateTime = curTime;
						
						dialog.setRightTitleText(progressInfo.fileIndex + "/" + progressInfo.fileCount);
						
						String size = CommonUtils.formatBytesInUnit(progressInfo.fileSize, 2, 2);
						tipTv.setText(progressInfo.fileName + "(" + size + "MB)");
						phoneSendClip.setLevel((100 - progressInfo.percent) * 100);
						centerRecvClip.setLevel(progressInfo.percent * 100);
					}
				}
				
				
			}
		}
	}
}
