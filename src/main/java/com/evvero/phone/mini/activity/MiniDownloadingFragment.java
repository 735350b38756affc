/*
 * Lists the account's pending downloads (records whose status is 3, 2 or 4) and lets the user
 * start, stop or cancel them one at a time or all at once. loadList fills the list from RadioDao.
 * It runs on creation, on dispatcher event 2, and on download event 2002 from the listener
 * registered in initViews. Starting builds a FileDownloadHandler or RadioDownloadTask per file and
 * hands the batch to DownloadManager. Each accepted URL is then written back with status 2 and a
 * start time. Cancelling removes manager tasks, deletes partial files and drops the records, and
 * the long batch jobs run on a shared static executor behind a progress dialog; after each change
 * updateAllButtonState recomputes the all-button label and the empty view.
 */
package com.evvero.phone.mini.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvero.download.DownloadManager;
import com.evvero.download.DownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.mini.adapter.MiniDownloadingMusicListAdapter;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ItemCallback;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.NetworkUtil;
import com.evvero.util.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiniDownloadingFragment extends Fragment implements View.OnClickListener, EventDispatcher.Listener{
	private final String logTag = "MiniMyFragment";

	/**
	 * Account runtime taken from the application; it supplies the user id used in every save path
	 * and the database helper that all writes go through.
	 */
	PhoneAccountRuntime dataCenter;
	private Activity activity;
	
	private View downloadingBar;
	private TextView allDownloadButton;
	private TextView allCancelButton;
	private View noDataLayout;
	private Button gotoOnlineButton;
	private ViewGroup dataGroup;
	RecyclerView musicListView;
	MiniDownloadingMusicListAdapter listAdapter;
	/**
	 * Set only through updateAllButton: 1 when no listed file has status 2 with a live manager
	 * task, 2 otherwise. The all-download button reads it to choose between the confirm dialog and
	 * resumeDownloadTasks.
	 */
	int downloadState = 1;

	/**
	 * Callback that routes a single row to cancelFile.
	 */
	ItemCallback<RadioFileInfo> itemCallback = new ItemCallback<RadioFileInfo>() {
		@Override
		public void onItem(RadioFileInfo file) {
			cancelFile(file);
		}
	};

	/**
	 * Static, so every instance of this fragment queues its download, cancel and resume jobs on
	 * this one executor.
	 */
	private static BackgroundTask.SerialExecutor executor = new BackgroundTask.SerialExecutor();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
		dataCenter = PhoneApplication.getInstance().getAccountRuntime();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		View viewRoot = inflater.inflate(R.layout.mini_downloading_musics_fragment, container, false);
		initViews(viewRoot);
		return viewRoot;
	}

	private void initViews(View root) {
		
		downloadingBar = root.findViewById(R.id.download_ing_bar);
		noDataLayout=root.findViewById(R.id.layout_no_data);
		dataGroup = (ViewGroup) root.findViewById(R.id.data_group);

		allDownloadButton = (TextView) root.findViewById(R.id.all_download);
		// This label matches the initial downloadState of 1; updateAllButton rewrites it once the
		// list has loaded.
		allDownloadButton.setText("全部继续");
		allCancelButton = (TextView) root.findViewById(R.id.all_cancel);

		allDownloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// state 1: nothing is running, so offer to start all
				if(downloadState==1){
					showConfirmDialog(TASK_DOWNLOAD);
				}else{
					// State 2 means at least one file has status 2 and a live task, so the whole
					// list goes to resumeDownloadTasks.
					resumeDownloadTasks(listAdapter.getItems());
				}
			}
		});
		
		allCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog(TASK_CANCEL);
			}
		});

		musicListView = (RecyclerView) root.findViewById(R.id.music_list_lv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        musicListView.setLayoutManager(layoutManager);
        musicListView.setItemAnimator(new DefaultItemAnimator());
        musicListView.addItemDecoration(new ItemDivider(activity));
        
		// Rows report taps with an optional command string in args[0]; only "Download" is acted
		// on, and it toggles the file at that adapter position.
		listAdapter = new MiniDownloadingMusicListAdapter(dataCenter.getAccount().getUserId(), new MiniDownloadingMusicListAdapter.OnItemClickListener() {
			
			@Override
			public void onClick(View view, int position, Object... args) {
				String command = null;
				if(args!=null && args.length>0){
					command = (String) args[0];
				}
				if("Download".equals(command)){
					List<RadioFileInfo> files = listAdapter.getItems();
					RadioFileInfo file = files.get(position);
					toggleDownload(file);
				}
			}
		});

		musicListView.setAdapter(listAdapter);

		// Both the list and the empty view start hidden behind the bar; setEmptyState, reached
		// through reloadList at the end, reveals one of them but leaves the bar visible.
		noDataLayout.setVisibility(View.GONE);
		dataGroup.setVisibility(View.GONE);
		downloadingBar.setVisibility(View.VISIBLE);
		
		// Both listeners added here are removed in onDestroy, so the two places must keep
		// mirroring each other.
		eventBus.registerHandlerClass(FileDownloadHandler.class);
		eventBus.registerHandlerClass(RadioDownloadTask.class);
		AbstractDownloadTask.addListener(eventBus);

		EventDispatcher.getInstance().addListener(this);
		
		gotoOnlineButton = (Button) root.findViewById(R.id.btn_goto_online_music);
		gotoOnlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		reloadList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AbstractDownloadTask.removeListener(eventBus);
		EventDispatcher.getInstance().removeListener(this);
	}
	/**
	 * Only code 2002 triggers a reload; every other code is just logged when debug logging is on.
	 */
	private HandlerRegistry eventBus = new HandlerRegistry() {
		@Override
		public void onResult(int what, TransportMessage who) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(logTag, 2, " receive event:" + what);
			}
			
			if (2002 == what) { // 2002: a download task started
				loadList();
			}
		}
	};
	
	
	/**
	 * On a mobile network the user must confirm first, and dismissing the dialog starts nothing.
	 * dirAsName true (the download-all path) goes to downloadWithProgress; false (the single-row
	 * path) runs startDownload on the calling thread.
	 */
	final void confirmAndDownload(final List<RadioFileInfo> fileInfoList, final boolean dirAsName) {
		if (NetworkUtil.isMobileNetwork(PhoneApplication.getInstance())) {
			CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);
			dialog.setTitleText("下载确认");
			dialog.setCancelButton("取消", null);
			dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dirAsName) {
						downloadWithProgress(fileInfoList);
					} else {
						startDownload(fileInfoList);
					}
				}
			});

			dialog.setMessage("当前网络为移动网络，下载会消耗流量，是否下载？");
			dialog.show();
		} else {
			if (dirAsName) {
				downloadWithProgress(fileInfoList);
			} else {
				startDownload(fileInfoList);
			}
		}
	}
	
	/**
	 * 启动下载
	 */
	private void startDownload(List<RadioFileInfo> files){
		// Null or empty input returns before any manager or database work.
		if(files==null || files.size()==0){
			return;
		}
		int fileCount = files.size();
		ArrayList<String> urlList = new ArrayList<String>();
		ArrayList<AbstractDownloadTask> taskList = new ArrayList<AbstractDownloadTask>();
		
		Map<String, RadioFileInfo> fileMap = new HashMap<String, RadioFileInfo>();
		long storageValue = dataCenter.getAccount().getUserId();

		List<RadioFileInfo> changedFileList = new ArrayList<RadioFileInfo>();

		Date currentDate = new Date();
		long startTime = 0;
		long endTime = 0;

		// Files with status 7, sync flag 1, or a URL the manager already holds are skipped. The
		// rest get a task chosen by getFromWhere: 1 builds a FileDownloadHandler, 2 a
		// RadioDownloadTask, each given 30 * 1024 (30720) as its fifth argument.
		for (int i = 0; i < fileCount; i++) {
			RadioFileInfo file = files.get(i);
			int status = file.getStatus();
			int fileSyncFlag = file.getFileSyncFlag();
			if (status == 7
					|| fileSyncFlag == 1) {
				continue;
			}
			
			boolean isbSync = DownloadManager.getInstance().hasTask(file.getUrl());
			if (isbSync) {
				continue;
			}
			
			String url = file.getUrl();
			String from = logTag;
			int fromWhere = file.getFromWhere();
			DownloadTask downloadTask = null;

			if (fromWhere == 1) {
				downloadTask = new FileDownloadHandler(dataCenter, url, file.makeSavePath(storageValue), 
						from, 30 * 1024, file);
			} else if (fromWhere == 2) {
				downloadTask = new RadioDownloadTask(dataCenter, url, file.makeSavePath(storageValue), 
						from, 30 * 1024, file);
			}
			
			// urlList and taskList stay index-aligned, and addTasks returns one flag per index,
			// which the loop below reads by the same i.
			urlList.add(url);
			taskList.add(downloadTask);
			fileMap.put(url, file);
		}

		startTime = System.currentTimeMillis();
		
		boolean[] isSuccess = DownloadManager.getInstance().addTasks(urlList, taskList, logTag);

		// fileCount now becomes the queued count, which can be smaller than the input after the
		// skips.
		fileCount = urlList.size();
		for (int i = 0; i < fileCount; i++) {
			String url = urlList.get(i);
			RadioFileInfo file = fileMap.get(url);
			// Adding i keeps start times distinct and in list order. With T as now and three
			// queued files where the middle one is refused, the others get T and T+2 and status 2.
			if (isSuccess[i]) {
				// 放入现在下载的文件
				file.setDownloadStartTime(currentDate.getTime() + i);
				file.setStatus(2);
				changedFileList.add(file);
			} 
		}
		// Only accepted files are written back before the list and the all-button are refreshed.
		dataCenter.getDbHelper().updateAll(changedFileList);
		listAdapter.notifyDataSetChanged();

		updateAllButtonState(listAdapter.getItems());

		endTime = System.currentTimeMillis();

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2, "start download cost time is:"
					+ (endTime - startTime));
		}
		
	}

	/**
	 * Filters and builds tasks the same way as startDownload. The difference is that addTasks runs
	 * on the shared executor behind a progress dialog, and the status and database updates happen
	 * in onPostExecute once it finishes.
	 */
	private void downloadWithProgress(List<RadioFileInfo> files) {
		if (files == null || files.size() == 0) {
			return;
		}
		int fileCount = files.size();
		final ArrayList<String> urlList = new ArrayList<String>();
		final ArrayList<AbstractDownloadTask> taskList = new ArrayList<AbstractDownloadTask>();
		final Map<String, RadioFileInfo> fileMap = new HashMap<String, RadioFileInfo>();
		long storageValue = dataCenter.getAccount().getUserId();
		final List<RadioFileInfo> changedFileList = new ArrayList<RadioFileInfo>();

		for (int i = 0; i < fileCount; i++) {
			RadioFileInfo file = files.get(i);
			int status = file.getStatus();
			if (status == 7
					|| file.getFileSyncFlag() == 1) {
				continue;
			}
			
			boolean isbSync = DownloadManager.getInstance().hasTask(file.getUrl());
			if (isbSync) {
				continue;
			}

			String url = file.getUrl();
			String from = logTag;
			int fromWhere = file.getFromWhere();
			DownloadTask downloadTask = null;

			if (fromWhere == 1) {
				downloadTask = new FileDownloadHandler(dataCenter, url, file.makeSavePath(storageValue),
						from, 30 * 1024, file);
			} else if (fromWhere == 2) {
				downloadTask = new RadioDownloadTask(dataCenter, url, file.makeSavePath(storageValue), 
						from, 30 * 1024, file);
			}
			urlList.add(url);
			taskList.add(downloadTask);
			fileMap.put(url, file);
		}

		final CommonDialog dialog = DialogUtil.createProgressDialog(activity, true);
		dialog.show();
		BackgroundTask<Object, Object, Void> task = new BackgroundTask<Object, Object, Void>() {
			// Written in doInBackground and read in onPostExecute, indexed like urlList.
			boolean[] isSuccess;

			@Override
			public Void doInBackground(Object... p) {
				isSuccess = DownloadManager.getInstance().addTasks(urlList, taskList, logTag);
				return null;
			}

			@Override
			public void onPostExecute(Void r) {
				Date currentDate = new Date();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				// Same timestamp scheme as startDownload: the accepted file at index i gets now +
				// i.
				int fileCount = urlList.size();
				for (int i = 0; i < fileCount; i++) {
					String url = urlList.get(i);
					RadioFileInfo file = fileMap.get(url);
					if (isSuccess[i]) {
						// 放入现在下载的文件
						file.setDownloadStartTime(currentDate.getTime() + i);
						file.setStatus(2);
						changedFileList.add(file);
					}
				}
				
				dataCenter.getDbHelper().updateAll(changedFileList);
				listAdapter.notifyDataSetChanged();
				updateAllButtonState(listAdapter.getItems());
				// This message is shown only when every queued task was accepted.
				if (changedFileList.size() == urlList.size()) {
					showResultDialog(RESULT_TYPE_DOWNLOAD);
				}
			}

			@Override
			public void onProgressUpdate(Object... p) {
				
			}

			@Override
			public void onPreExecute() {

			}
		};

		task.executeOnExecutor(executor, (Object[]) null);
	}

	private static final int RESULT_TYPE_DOWNLOAD = 0;

	private static final int RESULT_TYPE_CANCEL_DOWNLOAD = 1;

	/**
	 * RESULT_TYPE_DOWNLOAD selects the queued message; any other value,
	 * RESULT_TYPE_CANCEL_DOWNLOAD included, selects the nothing-to-cancel message. Only a dismiss
	 * button is shown.
	 */
	private void showResultDialog(int resultType) {
		String title = "";
		String message = "";
		
		if (resultType == RESULT_TYPE_DOWNLOAD) {
			title = "下载提示";
			message = "全部歌曲已添加到下载队列";
		}else{
			title = "取消提示";
			message = "没有可以取消的下载";
		}
		CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);
		dialog.setTitleText(title);
		dialog.setMessage(message);
		dialog.setCancelButtonVisibility(View.GONE);
		dialog.setConfirmButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		dialog.show();
	}

	private static final int TASK_DOWNLOAD = 0;
	private static final int TASK_CANCEL = 1;
	
	/**
	 * On confirm, TASK_DOWNLOAD sends the whole adapter list through confirmAndDownload with
	 * dirAsName true; any other value cancels every listed file.
	 */
	private void showConfirmDialog(final int taskType){
		
		CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);
		String title;
		String msg;
		if (taskType == TASK_DOWNLOAD) {
			title="下载提示";
			msg = "确定下载全部歌曲？";
		}else {
			title="取消提示";
			msg = "确定取消全部下载？";
		}
		dialog.setTitleText(title);
		dialog.setMessage(msg);
		dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				
			}
		});
		
		dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (taskType==TASK_DOWNLOAD) {
					confirmAndDownload(listAdapter.getItems(), true);
				}else{
					cancelAllFiles(listAdapter.getItems());
				}
				
			}
		});
		
		dialog.show();
			
	}

	private void reloadList(){
		loadList();
	}
	/**
	 * Reads records with status 3, 2 or 4 and replaces the adapter items, then refreshes the empty
	 * view and the all-button state from that same list.
	 */
	final void loadList() {
		List<Integer> status = new ArrayList<Integer>();
		status.add(3);
		status.add(2);
		status.add(4);
		List<RadioFileInfo> files = RadioDao.getFilesByStatusIn(dataCenter.getDbHelper(), status, 1);
		listAdapter.setItems(files);
		
		setEmptyState(files.size());
		updateAllButtonState(files);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onEvent(int event, Object p) {
		switch (event) {
		case 1:
			break;
		case 2:
			loadList();
			break;
		}
	}
	/**
	 * Files with status 7 are left out, and URLs the manager cancels get status 1. For the others,
	 * the .incomplete file beside the save path is deleted. The record is dropped only if no
	 * finished file exists at the save path, and such records are also collected in
	 * notCancelFileList. Records are deleted on the executor, then the list reloads.
	 */
	private void cancelAllFiles(final List<RadioFileInfo> radioFiles) {
		if (radioFiles == null || radioFiles.size() == 0) {
			return;
		}
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2, "cancelAllFileList() is called,fileList size is:" + radioFiles.size());
		}
		int fileCount = radioFiles.size();
		ArrayList<String> urlList = new ArrayList<String>();
		Map<String, RadioFileInfo> fileMap = new HashMap<String, RadioFileInfo>();
		for (int i = 0; i < fileCount; i++) {
			RadioFileInfo file = radioFiles.get(i);
			int status = file.getStatus();
			if (status != 7) {
				urlList.add(file.getUrl());
				fileMap.put(file.getUrl(), file);
			}
		}
		
		DownloadManager downloadManager = DownloadManager.getInstance();
		final List<RadioFileInfo> cancelledFileList = new ArrayList<RadioFileInfo>();

		fileCount = urlList.size();
		// successList is indexed like urlList.
		boolean[] successList = downloadManager.cancelTasks(urlList);
		long storageValue = dataCenter.getAccount().getUserId();
		final List<RadioFileInfo> notCancelFileList = new ArrayList<RadioFileInfo>();

		for (int i = 0; i < fileCount; i++) {
			String url = urlList.get(i);
			RadioFileInfo file = fileMap.get(url);
			if (successList[i]) {
				file.setStatus(1);
				cancelledFileList.add(file);
			} else {
				String incompleteName = file.makeSavePath(storageValue)
						+ ".incomplete";
				String sourceName = file.makeSavePath(storageValue);
				File incompleteFile = new File(incompleteName);
				if (incompleteFile.exists()) {
					incompleteFile.delete();
				}
				File sourceFile = new File(sourceName);
				if (!sourceFile.exists()) {
					file.setStatus(1);
					cancelledFileList.add(file);
					notCancelFileList.add(file);
				}
			}
		}

		final CommonDialog dialog = DialogUtil.createProgressDialog(activity, false);
		dialog.show();
		BackgroundTask<Object, Object, Void> task = new BackgroundTask<Object, Object, Void>() {
			@Override
			public Void doInBackground(Object... p) {
				for (RadioFileInfo file : cancelledFileList) {
					dataCenter.getDbHelper().delete(file);
				}
				return null;
			}

			@Override
			public void onPostExecute(Void r) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				loadList();
				
				// A copy of the reset files goes out as dispatcher event 1. When nothing at all
				// was cancelled, the user is told there was nothing to cancel instead.
				if(notCancelFileList != null && notCancelFileList.size() > 0){
					ArrayList<RadioFileInfo> list = new ArrayList<RadioFileInfo>();
					list.addAll(notCancelFileList);
					EventDispatcher.getInstance().notifyListeners(1, 
							list);
				} else if (cancelledFileList.size() == 0) {
					showResultDialog(RESULT_TYPE_CANCEL_DOWNLOAD);
				}
			}

			@Override
			public void onProgressUpdate(Object... p) {
				
			}

			@Override
			public void onPreExecute() {
				
			}
		};
		task.executeOnExecutor(executor, (Object[]) null);
	}

	/**
	 * Single-row form of cancelAllFiles that runs entirely on the calling thread, and status 7
	 * makes it a no-op. A record whose finished file already exists is kept. A cancelled or reset
	 * record is deleted from the database and removed from the adapter, and a reset one is also
	 * broadcast as event 1.
	 */
	private void cancelFile(RadioFileInfo radioFile) {
		int status = radioFile.getStatus();
		if (status == 7) {
			return;
		}
		boolean deleted = true;
		long storageValue = dataCenter.getAccount().getUserId();
		if (DownloadManager.getInstance().cancelTask(radioFile.getUrl())) {
			radioFile.setStatus(1);
		} else {
			String incompleteName = radioFile.makeSavePath(storageValue)
					+ ".incomplete";
			File incompleteFile = new File(incompleteName);
			if (incompleteFile.exists()) {
				incompleteFile.delete();
			}
			String sourceName = radioFile.makeSavePath(storageValue);
			File sourceFile = new File(sourceName);
			if (!sourceFile.exists()) {
				radioFile.setStatus(1);
				List<RadioFileInfo> list = new ArrayList<RadioFileInfo>();
				list.add(radioFile);
				EventDispatcher.getInstance().notifyListeners(1, 
						list);
			} else {
				deleted = false;
			}
		}
		if (deleted) {
			dataCenter.getDbHelper().delete(radioFile);
			listAdapter.removeItem(radioFile);
			updateAllButtonState(listAdapter.getItems());
		}
	}
	/**
	 * Status 2 sends the file to resumeDownloadTasks; any other status starts it through
	 * confirmAndDownload without the progress dialog.
	 */
	private void toggleDownload(RadioFileInfo file) {
		List<RadioFileInfo> files = new ArrayList<RadioFileInfo>();
		files.add(file);
		if (file.getStatus() == 2) {
			resumeDownloadTasks(files);
		} else {
			confirmAndDownload(files, false);
		}
	}
	
	/**
	 * Calls DownloadManager.cancelTask for each file's URL on the shared executor behind a
	 * progress dialog, leaving stored statuses unchanged. Afterwards it refreshes the list and
	 * recomputes the all-button state.
	 */
	private void resumeDownloadTasks(final List<RadioFileInfo> files) {
		final CommonDialog commonDialog = DialogUtil.createProgressDialog(activity, true);
		commonDialog.show();
		BackgroundTask<Object, Object, Void> task = new BackgroundTask<Object, Object, Void>() {
			@Override
			public Void doInBackground(Object... p) {
				Iterator<RadioFileInfo> fileIter = files.iterator();
				while (fileIter.hasNext()) {
					RadioFileInfo file = fileIter.next();
					DownloadManager.getInstance().cancelTask(file.getUrl());
				}
				return null;
			}
			@Override
			public void onPostExecute(Void r) {
				if (commonDialog != null && commonDialog.isShowing()) {
					commonDialog.dismiss();
				}
				listAdapter.notifyDataSetChanged();
				updateAllButtonState(listAdapter.getItems());
			}
			@Override
			public void onProgressUpdate(Object... p) {
			}
			@Override
			public void onPreExecute() {
			}
		};
		task.executeOnExecutor(executor, (Object[]) null);
	}
	
	/**
	 * Any value other than 1 gives the second label.
	 */
	private void updateAllButton(int state) {

		downloadState = state;
		if (downloadState == 1) {
			allDownloadButton.setText("全部继续");
		} else {
			allDownloadButton.setText("全部暂停");
		}
	}
	/**
	 * Counts files that have status 2 and still hold a task in DownloadManager; zero sets state 1
	 * and any other count sets state 2. For example, two status-2 rows where only one URL has a
	 * task still give state 2. The list must not be null.
	 */
	final void updateAllButtonState(List<RadioFileInfo> files) {
		int pausedFile = 0;
		Iterator<RadioFileInfo> iter = files.iterator();
		RadioFileInfo file = null;
		while (iter.hasNext()) {
			file = iter.next();
			if (file.getStatus() == 2
					&& DownloadManager.getInstance().hasTask(file.getUrl())) {
				pausedFile++;
			}
		}
		if (pausedFile == 0) {
			updateAllButton(1);
		} else {
			updateAllButton(2);
		}
		setEmptyState(files.size());
	}
	
	/**
	 * Zero rows show the empty layout; any other count shows the list group.
	 */
	private void setEmptyState(int size){
		if(size==0){
			dataGroup.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}else{
			dataGroup.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}
	}
}
