/*
 * Keeps the launch ad image and its preferences current. register listens for the ad page config
 * and sends the request. onUiResult takes the first reply and, when its image URL differs from the
 * stored one, starts AdImageDownloader to save the image to a fixed external-storage file. On
 * completion the downloader writes the image URL, link URL and an exists flag, which isAdExist,
 * getImageUrl and getLinkUrl read back.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import app.messages.Messages;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.sync.ServerRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LaunchAdManager implements UiResultListener {

	private static LaunchAdManager instance;

	/**
	 * Created lazily on first call, without locking.
	 */
	public static LaunchAdManager getInstance() {
		if (instance == null) {
			instance = new LaunchAdManager();
		}
		return instance;
	}

	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String adImagePath = externalStoragePath + "/evvero/image/ad_launch" + ".png";

	@Override
	public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object data) {
		if ("base.GetAdPageConfig".equals(response.getCmdName())) {
			// The handler is removed on the first reply, so each register call handles one config
			// response.
			MessageDispatcher.getInstance().getResultManager().removeUiHandler("base.GetAdPageConfig", this);
			if (success) {
				// The pair holds the image URL first and the link URL second.
				Messages.TextPair launchAd = (Messages.TextPair) data;
				String imageUrl = launchAd.getFirst();
				String currentUrl = getImageUrl(getContext());
				// 下载
				if (imageUrl!=null && currentUrl!=null && !(imageUrl.equals(currentUrl))) {
					AdImageDownloader downloader = new AdImageDownloader(getContext(), imageUrl, launchAd.getSecond(), adImagePath);
					downloader.execute();
				}
				if (LogHelper.isDebugEnabled()) {
				    LogHelper.log("AdPageImageUrl", 2, "imageUrl:" + imageUrl);
				}

			}
		}
	}

	/**
	 * The handler is added before the request is sent, so a quick reply is not missed.
	 */
	public void register() {
		MessageDispatcher.getInstance().getResultManager().addUiHandler("base.GetAdPageConfig", this);
		ServerRequests.getAdPageConfig();
	}


	private String imageUrlKey = "image_url";
	private String linkUrlKey = "link_url";
	private String adExistKey = "is_ad_exist";


	public boolean isAdExist(Context ctx) {
		return PrefsUtils.getBooleanPref(ctx, adExistKey, false);
	}

	public String getImageUrl(Context ctx) {
		return PrefsUtils.getStringPref(ctx, imageUrlKey, "");
	}

	private Context getContext() {
		return PhoneApplication.getInstance();
	}

	public String getLinkUrl(Context context) {
		return PrefsUtils.getStringPref(context, linkUrlKey, "");
	}

	public String getAdImagePath(Context context) {
		return adImagePath;
	}


	public class AdImageDownloader extends AsyncTask<String, Integer, String> {

		private final String url;
		private final String linkUrl;
		private final String failMessage = "请求失败";
		private Context context;
		private String imagePath;

		/**
		 * Set in onPreExecute and cleared after completion; the copy loop stops reading once it is
		 * false.
		 */
		private boolean running;

		public AdImageDownloader(final Context context, String url, String linkUrl, String imagePath) {
			this.context = context;
			this.url = url;
			this.linkUrl = linkUrl;
			// An empty path falls back to the shared adImagePath.
			this.imagePath = TextUtils.isEmpty(imagePath) ? LaunchAdManager.adImagePath : imagePath;
		}

		/**
		 * Returns null on success or a failure message; onDownloadComplete treats null as success.
		 */
		protected String downloadImage(final String... params) {
			try {
				final URL url = new URL(this.url);
				HttpURLConnection uc = (HttpURLConnection) url.openConnection();
				uc.setRequestMethod("GET");
				uc.setConnectTimeout(3000);
				InputStream inputStream = null;
				FileOutputStream localFileOutputStream = null;
				try {
					// Any status other than 200 fails before the existing image is touched.
					if (uc.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return failMessage;
					} else {
						inputStream = uc.getInputStream();
						final int length = uc.getContentLength();
						// Progress is counted in thousands of bytes; an unknown length of -1
						// reports 0.
						this.publishProgress(0, length / 1000);

						if (inputStream != null) {
							File f = new File(imagePath);
							if (f.exists()) {
								f.delete();
							}

							// Parent folders are created so the first download can write its file.
							f.getParentFile().mkdirs();
							f.createNewFile();

							localFileOutputStream = new FileOutputStream(f);
							byte[] buffer = new byte[1024];
							int ch = 0;
							int progress = 0;
							while ((ch = inputStream.read(buffer)) != -1 && running) {
								localFileOutputStream.write(buffer, 0, ch);
								progress += ch;
								// For example, after three full 1024-byte reads this publishes 3,
								// which is 3072/1000 in integer division.
								this.publishProgress(progress / 1000);
							}
						}

						if (inputStream != null) {
							inputStream.close();
						}
						if (localFileOutputStream != null) {
							localFileOutputStream.flush();
							localFileOutputStream.close();
						}
					}
				} catch (Exception e) {
					// Exceptions are turned into a failure result instead of being thrown, so
					// onDownloadComplete logs them. A partly written image is deleted so the splash
					// does not show it.
					if (localFileOutputStream != null) {
						new File(imagePath).delete();
					}
					return failMessage + ":" + e.getMessage();
				} finally {
					// Closing again here covers the returns and exceptions of earlier steps;
					// errors from a repeated close are ignored.
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception ignored) {
					}
					try {
						if (localFileOutputStream != null) {
							localFileOutputStream.close();
						}
					} catch (Exception ignored) {
					}
					uc.disconnect();
				}
			} catch (Exception e) {
				// Catches failures from building the URL or opening the connection.
				return failMessage + ":" + e.getMessage();
			}

			return null;
		}

		@Override
		protected String doInBackground(final String... params) {
			return downloadImage(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			running = true;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			updateProgress(values);
		}

		/**
		 * Only passes the values to AsyncTask's default handler.
		 */
		protected void updateProgress(final Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(final String result) {
			onDownloadComplete(result);
		}

		protected void onDownloadComplete(final String result) {
			super.onPostExecute(result);
			running = false;
			if (result == null) {
				// 下载成功，保存配置
				PrefsUtils.setStringPref(context, imageUrlKey, url);
				PrefsUtils.setStringPref(context, linkUrlKey, linkUrl);
				// The flag is set only after the copy loop has ended without error, so true means
				// the image file was written in full.
				PrefsUtils.setBooleanPref(context, adExistKey, true);
			} else {
				// The old image may already be deleted or partly overwritten, so drop the saved ad.
				PrefsUtils.setBooleanPref(context, adExistKey, false);
				PrefsUtils.setStringPref(context, imageUrlKey, "");
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log("AdConfigManager", 2, "download launch ad img failed:" + result);
				}
			}
		}
	}
}
