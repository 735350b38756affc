package com.evvero.phone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvero.db.DatabaseManager;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadManager;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone page of DownloadManageActivity, beside DownloadListController's center page and
 * with the same views: the songs this phone is downloading (status 2), failed to download (3) or
 * paused (4), the statuses SyncManageActivity counts as pending, oldest start first. A tap on a
 * row pauses a running download and starts a failed or paused one again; the row's button
 * cancels it and "cancel all" cancels every one. Rows follow the results of the download tasks,
 * matched by URL.
 */
class DownloadListPresenter {
	private static final String TAG = "ui.activity";

	private Context context;
	private PhoneAccountRuntime account;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private View rootView;
	private View tipLayout;
	private View dataGroup;
	private TextView downloadCountView;
	private ListView listView;
	private PhoneDownloadAdapter adapter = new PhoneDownloadAdapter();

	public DownloadListPresenter(Context context, PhoneAccountRuntime account) {
		this.context = context;
		this.account = account;

		// onDestroy() removes this listener again.
		downloadListener.registerHandlerClass(FileDownloadHandler.class);
		downloadListener.registerHandlerClass(RadioDownloadTask.class);
		AbstractDownloadTask.addListener(downloadListener);
	}

	public void bindView(View rootView) {
		this.rootView = rootView;
		tipLayout = rootView.findViewById(R.id.tip_linear_layout);
		dataGroup = rootView.findViewById(R.id.c_data_group);
		downloadCountView = (TextView) rootView.findViewById(R.id.c_download_info);
		rootView.findViewById(R.id.c_all_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter.getCount() > 0) {
					showCancelAllDialog();
				} else {
					showNothingToCancelDialog();
				}
			}
		});

		listView = (ListView) rootView.findViewById(R.id.c_music_list_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggleDownload(adapter.getFile(position));
			}
		});

		updateCountView();
	}

	/**
	 * Reads the pending files off the main thread and shows them.
	 */
	public void reloadDownloadList() {
		final DatabaseManager db = account.getDbHelper();
		new BackgroundTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				List<Integer> statusList = new ArrayList<Integer>();
				statusList.add(2);
				statusList.add(3);
				statusList.add(4);
				return RadioDao.getFilesByStatusIn(db, statusList, 1);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				adapter.setFiles((List<RadioFileInfo>) result);
				updateCountView();
			}
		}.execute(new Object[]{null});
	}

	public void onDestroy() {
		AbstractDownloadTask.removeListener(downloadListener);
	}

	/**
	 * A file with a running task is paused; any other is started again, continuing from the
	 * bytes already saved.
	 */
	private void toggleDownload(RadioFileInfo file) {
		if (DownloadManager.getInstance().pauseTask(file.getUrl())) {
			file.setStatus(4);
			account.getDbHelper().updateByColumn(file, "md5");
			adapter.notifyDataSetChanged();
		} else {
			startDownload(file);
		}
	}

	/**
	 * Songs from the server's lists (fromWhere 2) first ask for their music URL, the others load
	 * their URL directly, as the screens that queued them do.
	 */
	private void startDownload(RadioFileInfo file) {
		String url = file.getUrl();
		String savePath = file.makeSavePath(account.getAccount().getUserId());
		AbstractDownloadTask task;
		if (file.getFromWhere() == 2) {
			task = new RadioDownloadTask(account, url, savePath, TAG, 30720L, file);
		} else {
			task = new FileDownloadHandler(account, url, savePath, TAG, 30720L, file);
		}
		if (DownloadManager.getInstance().addTask(url, task, TAG)) {
			file.setStatus(2);
			account.getDbHelper().updateByColumn(file, "md5");
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * A running task deletes its partial file itself; for a paused or failed one it is deleted
	 * here. The file goes back to status 1, not downloaded.
	 */
	private void cancelDownload(RadioFileInfo file) {
		if (!DownloadManager.getInstance().cancelTask(file.getUrl())) {
			new File(file.makeSavePath(account.getAccount().getUserId()) + ".incomplete").delete();
		}
		file.setStatus(1);
		file.setProgress(0);
		account.getDbHelper().updateByColumn(file, "md5");
		adapter.removeFile(file);
		updateCountView();
	}

	private void showCancelAllDialog() {
		CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
		dialog.setTitleText("取消提示");
		dialog.setMessage("确定取消全部下载？");
		dialog.setCancelButton("取消", null);
		dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (RadioFileInfo file : adapter.getFiles()) {
					cancelDownload(file);
				}
			}
		});
		dialog.show();
	}

	private void showNothingToCancelDialog() {
		CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
		dialog.setTitleText("取消提示");
		dialog.setMessage("没有可以取消的下载");
		dialog.setCancelButtonVisibility(View.GONE);
		dialog.setConfirmButton("知道了", null);
		dialog.show();
	}

	private void updateCountView() {
		if (rootView == null) {
			return;
		}
		int count = adapter.getCount();
		if (count == 0) {
			dataGroup.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		} else {
			downloadCountView.setText("手机有" + count + "个下载任务");
			dataGroup.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Results come on the download threads, so rows change on the main thread only. Finished
	 * (2004) and cancelled (2006) files leave the list; the download task has already stored the
	 * finished and failed states.
	 */
	private HandlerRegistry downloadListener = new HandlerRegistry() {
		@Override
		public void onResult(final int code, TransportMessage tm) {
			final String url = tm.url;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					RadioFileInfo file = adapter.findByUrl(url);
					if (file == null) {
						return;
					}
					switch (code) {
					case 2002:
						file.setStatus(2);
						break;
					case 2003:
						file.setStatus(2);
						updateProgress(file);
						break;
					case 2005:
						file.setStatus(3);
						break;
					case 2007:
						file.setStatus(4);
						break;
					case 2004:
					case 2006:
						adapter.removeFile(file);
						updateCountView();
						return;
					default:
						return;
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	/**
	 * Progress is the share of the file size already in the partial file.
	 */
	private void updateProgress(RadioFileInfo file) {
		long total = file.getFileSize();
		if (total > 0) {
			long done = new File(file.makeSavePath(account.getAccount().getUserId()) + ".incomplete").length();
			file.setProgress((int) Math.min(100, done * 100 / total));
		}
	}

	class PhoneDownloadAdapter extends BaseAdapter {
		private List<RadioFileInfo> files = new ArrayList<RadioFileInfo>();

		public void setFiles(List<RadioFileInfo> list) {
			files.clear();
			if (list != null) {
				files.addAll(list);
			}
			notifyDataSetChanged();
		}

		public List<RadioFileInfo> getFiles() {
			return new ArrayList<RadioFileInfo>(files);
		}

		public RadioFileInfo getFile(int position) {
			return files.get(position);
		}

		public RadioFileInfo findByUrl(String url) {
			for (RadioFileInfo file : files) {
				if (file.getUrl() != null && file.getUrl().equals(url)) {
					return file;
				}
			}
			return null;
		}

		public void removeFile(RadioFileInfo file) {
			files.remove(file);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return getFile(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.music_download_list_item, null);
				holder = new RowHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
				holder.singerView = (TextView) convertView.findViewById(R.id.singer_tv);
				holder.playFlagView = (ImageView) convertView.findViewById(R.id.play_flag_iv);
				holder.operView = (ImageView) convertView.findViewById(R.id.oper_iv);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress_bar);
				holder.sizeView = (TextView) convertView.findViewById(R.id.download_and_total_size_tv);
				convertView.setTag(R.id.lv_item_tag_key, holder);
				holder.operView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RowHolder holder = (RowHolder) ViewUtil.findTagInAncestors(v, R.id.lv_item_tag_key);
						cancelDownload(holder.file);
					}
				});
			} else {
				holder = (RowHolder) convertView.getTag(R.id.lv_item_tag_key);
			}

			RadioFileInfo file = getFile(position);
			holder.file = file;
			holder.nameView.setText(CommonUtils.defaultIfBlank(file.getSongName(), "unknown"));
			holder.singerView.setText(CommonUtils.defaultIfBlank(file.getSinger(), "unknown"));
			holder.playFlagView.setVisibility(View.GONE);
			holder.operView.setImageResource(R.drawable.radio_music_cancel_icon);
			holder.progressBar.setVisibility(View.GONE);

			switch (file.getStatus()) {
			case 2:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(file.getProgress());
				holder.sizeView.setText(file.getProgress() + "%");
				break;
			case 3:
				holder.sizeView.setText("下载失败");
				break;
			default:
				holder.sizeView.setText("已暂停");
				break;
			}
			return convertView;
		}
	}

	/**
	 * file is the file the row shows now; recycled rows are given the new one in getView.
	 */
	class RowHolder {
		RadioFileInfo file;
		TextView nameView;
		TextView singerView;
		ImageView playFlagView;
		ProgressBar progressBar;
		TextView sizeView;
		ImageView operView;
	}
}
