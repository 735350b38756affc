/*
 * Shows the songs of one radio and lets the user play them, download them one at a time or all at
 * once, and cancel downloads. onAccountReady reads the radio from the intent, registers the
 * request, download, event and playback listeners, and calls refreshMusicList. refreshMusicList
 * sends the song-id request and loads the songs already stored in the database into
 * RadioFileAdapter. Server replies start background tasks that compare ids against the database,
 * ask for missing details and reload the stored list, while download events and dispatcher events
 * rewrite row statuses. The download and cancel paths change each file's status, store it through
 * the account's database helper and redraw the rows.
 */
package com.evvero.phone.mini.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvero.net.request.RequestDispatcher;
import com.evvero.net.request.RequestManager;
import com.evvero.net.request.ResponseListener;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadManager;
import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.mini.dialog.PlayConfirmDialog;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ItemCallback;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CircleProgressView;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.EvveroPlayMusicBar;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.util.NetworkUtil;
import com.evvero.util.BackgroundTask;
import com.evvero.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 电台的歌曲列表
 * 
 * 下载/取消下载/播放
 *
 */
public class MiniOnlineMusicListActivity extends AbsActivityLogin implements EventDispatcher.Listener{
	/**
	 * Read from the "categoryId" intent extra in onAccountReady, and -1 when that extra is absent;
	 * onNewIntent leaves it unchanged.
	 */
	int categoryId;
	/** 电台信息*/
	RadioInfo radioInfo;
	/** 歌曲列表*/
	ListView musicListView;
	/** 适配器*/
	RadioFileAdapter adapter;
	/**
	 * Bound to the shared music bar dispatcher in onAccountReady and removed from it in
	 * onReleaseWithAccount.
	 */
	private EvveroPlayMusicBar playMusicBar;
	/** 初始加载任务队列*/
	private static BackgroundTask.SerialExecutor loadTaskQueue = new BackgroundTask.SerialExecutor();
	/** 下载任务队列*/
	private static BackgroundTask.SerialExecutor downloadTaskQueue = new BackgroundTask.SerialExecutor();
	/** 提示布局*/
	TipLayout failedLayout;
	/** 数据布局*/
	ViewGroup dataGroup;
	/** 全部下载按钮*/
	private TextView downloadAllButton;
	/**  全部取消按钮*/
	private TextView cancelAllButton;
	/** 下载ing提示条目*/
	private View downloadingBar;
	/** 数据请求回调*/
	private ResponseListener messageListener = new MessageListener(this);
	/** 数据来源队列回调*/
	ItemCallback<RadioFileInfo> fileListCallback = new FileListCallback(this);
	/** loading框*/
	CommonDialog loadingDialog;

	/**
	 * MD5 of the song the phone player holds. getView compares each row's MD5 against it to color
	 * the row and show the play flag. It stays null until onAccountReady finds a playing song in
	 * phone mode or a playback callback supplies one.
	 */
	String playingMd5 = null;
	/**
	 * Whether the play flag animation runs on the highlighted row. It is set from
	 * PlaybackManager.isPlaying()==1 at startup and then by PlaybackStateListener.
	 */
	boolean playing = false;
	/**
	 * Registered with PlaybackManager in onAccountReady and removed in onReleaseWithAccount.
	 */
	private PlaybackManager.PlaybackListener playStateListener = new PlaybackStateListener(this);
	
	/**
	 * Receives events for tasks of the handler class registered in onAccountReady
	 * (FileDownloadHandler) and updates the matching rows.
	 */
	private HandlerRegistry downloadListener = new DownloadListener(this);
	
	/**
	 * Every listener is registered before refreshMusicList runs, so the replies to the requests it
	 * sends, and the stored-list load it queues, find their receivers already in place.
	 */
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		// 设置主页面布局
		setContentView(R.layout.activity_mini_radio_music_list);
		if(LogHelper.isDebugEnabled()){
			LogHelper.log("RadioListActivity",2,"onCreate() is called,time is:"+System.currentTimeMillis());
		}
		
		Intent intent = getIntent();
		categoryId = intent.getIntExtra("categoryId", -1);
		// The RadioInfo extra must be present, because refreshMusicList and the tasks read its
		// name and radio id directly.
		radioInfo = (RadioInfo) intent.getSerializableExtra("radioInfo");
		playMusicBar = (EvveroPlayMusicBar) findViewById(R.id.play_music_bar);
		//绑定播放栏
		MusicBarManager.getDispatcher().addPlayView(playMusicBar);
		//显示播放控制栏
		MusicBarManager.getDispatcher().detachPlayView(playMusicBar);
		
		downloadAllButton = (TextView)findViewById(R.id.all_download);
		cancelAllButton = (TextView)findViewById(R.id.all_cancel);
		downloadingBar = findViewById(R.id.download_ing_bar);
		downloadAllButton.setOnClickListener(new DownloadAllClickListener(this));
		cancelAllButton.setOnClickListener(new CancelAllClickListener(this));
		
		musicListView = (ListView)findViewById(R.id.music_list_lv);
		adapter = new RadioFileAdapter();
		musicListView.setAdapter(adapter);
		musicListView.setOnItemClickListener(new ItemClickListener(this));
		failedLayout = (TipLayout)findViewById(R.id.radio_music_list_failed_layout);
		failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		failedLayout.setImage(R.drawable.icon_bt_failed_show);
		failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
		failedLayout.setTwoTextSpanClickListener(new TwoTextClickListener(this));//重试
		dataGroup = (ViewGroup)findViewById(R.id.data_group);

		
		//加入对下载任务的关注
		downloadListener.registerHandlerClass(FileDownloadHandler.class);
		AbstractDownloadTask.addListener(downloadListener);
		
		// Registers for the data-change and play-state callbacks. onReleaseWithAccount undoes this and
		// every other registration made here.
		EventDispatcher.getInstance().addListener(this);
		
		// Both server commands go to the same MessageListener, which tells them apart by command
		// name.
		RequestDispatcher dispatcher = RequestManager.getInstance().getDispatcher();
		dispatcher.register("music.GetFileIdListOfRadioV2",messageListener);//获取歌曲列表的请求
		dispatcher.register("music.GetFileDetailList",messageListener);
		
		PlaybackManager.getInstance().addListener(playStateListener);
		// The playing song is restored only when the play content is not PlayControl.LIVECOUNTRY
		// and the mode is PlayControl.PHONE. Otherwise playingMd5 stays null and playing stays
		// false until a playback callback arrives.
		if(PlayModeManager.getInstance().getPlayContent()!=PlayControl.LIVECOUNTRY && PlayModeManager.getInstance().getPlayMode()==PlayControl.PHONE){
			playing = PlaybackManager.getInstance().isPlaying()==1?true:false;
			BaseMusicInfo music = PlaybackManager.getInstance().getPlayingMusic();
			if(music!=null){
				playingMd5 = music.getMd5();
			}
		}
		
		// Runs after all the wiring above, so the adapter and views it touches already exist.
		refreshMusicList();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the radio is replaced before the reload; the listeners from onAccountReady stay
		// registered and are not added again.
		radioInfo = (RadioInfo) intent.getSerializableExtra("radioInfo");
		refreshMusicList();
	}
	/** 刷新歌曲列表*/
	private void refreshMusicList(){
		TextView titleView = (TextView)findViewById(R.id.title_name_tv);
		// A blank radio name shows as an empty title.
		titleView.setText(CommonUtils.defaultIfBlank(radioInfo.getName(), ""));
		// All three areas stay hidden until either LoadFileDetailTask finds stored songs and shows
		// the data, or a failed reply with an empty adapter shows the failure layout.
		downloadingBar.setVisibility(View.GONE);
		dataGroup.setVisibility(View.GONE);
		failedLayout.setVisibility(View.GONE);
		// The local list id from RadioDao is sent with the radio id in the id-list request; the
		// reply, "music.GetFileIdListOfRadioV2", reaches MessageListener.
		int localRadioId = RadioDao.getRadioFileListId(account.getDbHelper(), radioInfo.getRadioId());
		ServerRequests.getFileIdListOfRadio(account.getAccount(), localRadioId, radioInfo.getRadioId());
		// Stored songs are shown right away from the database, without waiting for the server; the
		// reply path reloads them later.
		loadFileDetail(radioInfo.getRadioId());//获取歌曲列表
		// Each refresh dismisses the previous loading dialog, if still shown, and creates a new
		// one.
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		loadingDialog = DialogUtil.createProgressDialogWithMessage(this, true, "正在获取音乐...");
		loadingDialog.show();
	}
	/** 当前是否触发(加载,播放)任务*/
	final boolean isPlayingState(){
		// True only for PlayControl.MUSIC and PlayControl.ONLINEAUDIO play content; any other
		// value gives false.
		int playState = PlayModeManager.getInstance().getPlayContent();
		return playState == PlayControl.MUSIC 
				|| playState == PlayControl.ONLINEAUDIO;
	}

	/**
	 * 获取电台歌曲ID列表
	 */
	final void fetchFileIdList(){
		// Runs on loadTaskQueue, the static executor shared by every instance of this activity, as
		// loadFileDetail and fetchFileDetailList also do.
		new FetchFileIdListTask(this).executeOnExecutor(loadTaskQueue, (Object[]) null);
	}
	/**
	 * 获取文件详情列表
	 */
	final void fetchFileDetailList(){
		// Called after a successful song-detail reply; the task only reloads the stored list.
		new FetchFileDetailListTask(this).executeOnExecutor(loadTaskQueue, (Object[]) null);
	}

	/**
	 * Center type changes are ignored here.
	 */
	@Override
	public void onCenterType(int status) {
	}
	
	/**
	 * On a working network, PlayConfirmDialog.show may take over: when it returns true, the
	 * download waits for PlayConfirmCallback, which repeats the routing below. With no network, or
	 * when show returns false, the routing runs at once. isSingleFile true leads to
	 * downloadWithProgress and false to startDownloadTasks. Download-all passes true; a single row
	 * passes false.
	 */
	private void downloadFiles(final List<RadioFileInfo> fileInfoList, final boolean isSingleFile){

		if(NetworkUtil.isNetworkAvailable(PhoneApplication.getAppContext())){
			if(PlayConfirmDialog.show(this, new PlayConfirmCallback(this,isSingleFile,fileInfoList), null)){
				return;
			}
		}
		
		if(isSingleFile){
			downloadWithProgress(fileInfoList);
		}else{
			startDownloadTasks(fileInfoList);
		}
	}
	/** 添加下载任务，更新控件显示*/
	private void startDownloadTasks(List<RadioFileInfo> fileList){
		// A null or empty list adds nothing and skips the redraw.
		if(fileList==null || fileList.size()==0){
			return;
		}
		
		int size = fileList.size();
		ArrayList<String> urls = new ArrayList<String>();
		ArrayList<AbstractDownloadTask> tasks = new ArrayList<AbstractDownloadTask>();
		HashMap<String,RadioFileInfo> filesMap = new HashMap<String,RadioFileInfo>();
		long userId = account.getAccount().getUserId();
		RadioFileInfo file = null;
		String url = null;
		FileDownloadHandler task = null;
		ArrayList<RadioFileInfo> savedFileList = new ArrayList<RadioFileInfo>();
		Date date = new Date();
		
		// Skips finished files (status 7, which DownloadListener sets on event 2004), files with
		// sync flag 1, and files whose URL already has a task, so download-all can pass the whole
		// list.
		for(int i=0;i<size;i++){
			file = fileList.get(i);
			if(file.getStatus()==7
					|| file.getFileSyncFlag()==1
					|| DownloadManager.getInstance().hasTask(file.getUrl())){
				continue;
			}
			
			url = file.getUrl();
			// One FileDownloadHandler per file, saving to the file's per-user path and tagged with
			// the same "ui.activity" string that is later passed to addTasks.
			task = new FileDownloadHandler(account,url,
							file.makeSavePath(userId),"ui.activity",
							30720L,file);
			urls.add(url);
			tasks.add(task);
			// Keyed by URL so the accepted flags can be mapped back to files; two files with the
			// same URL share one entry, the later one.
			filesMap.put(url, file);
		}
		
		long l = System.currentTimeMillis();
		// addTasks returns one flag per URL, in the order of urls; only files whose task was
		// accepted change below.
		boolean[] flags = DownloadManager.getInstance().addTasks(urls, tasks, "ui.activity");
		// size now counts only the URLs that passed the filter, which matches the length of urls
		// and flags.
		size = urls.size();
		for(int i=0;i<size;i++){
			file = filesMap.get(urls.get(i));
			if(flags[i]){
				// The start time is the shared base plus the URL's index, so files started
				// together keep distinct, ordered times. With base T and the second URL rejected,
				// the first and third files get T and T+2.
				file.setDownloadStartTime(date.getTime()+i);
				file.setStatus(2);
				savedFileList.add(file);
			}
		}
		// Only accepted files are written, now with status 2. The rows hold these same objects, so
		// the redraw shows them as downloading.
		account.getDbHelper().updateAll(savedFileList);
		adapter.notifyDataSetChanged();
		if(LogHelper.isDebugEnabled()){
			LogHelper.log("ui.activity", 2, "start download cost time is:"+(System.currentTimeMillis()-l));
		}
	}
	/**
	 * Uses the same filtering and task building as startDownloadTasks, but
	 * DownloadWithProgressTask adds the tasks on downloadTaskQueue while a progress dialog is
	 * shown. The flags, start times and database write happen in that task, and savedFileList is
	 * handed over empty for the task to fill.
	 */
	private void downloadWithProgress(List<RadioFileInfo> fileList){
		if(fileList==null || fileList.size()==0){
			return;
		}
		
		int size = fileList.size();
		ArrayList<String> urls = new ArrayList<String>();
		ArrayList<FileDownloadHandler> tasks = new ArrayList<FileDownloadHandler>();
		HashMap<String,RadioFileInfo> filesMap = new HashMap<String,RadioFileInfo>();
		long userId = account.getAccount().getUserId();
		RadioFileInfo file = null;
		String url = null;
		FileDownloadHandler task = null;
		ArrayList<RadioFileInfo> savedFileList = new ArrayList<RadioFileInfo>();
		
		for(int i=0;i<size;i++){
			file = fileList.get(i);
			if(file.getStatus()==7
					|| file.getFileSyncFlag()==1
					|| DownloadManager.getInstance().hasTask(file.getUrl())){
				continue;
			}
			
			url = file.getUrl();
			task = new FileDownloadHandler(account,url,
							file.makeSavePath(userId),"ui.activity",
							30720L,file);
			urls.add(url);
			tasks.add(task);
			filesMap.put(url, file);
		}
		
		// DownloadWithProgressTask dismisses this dialog in onPostExecute and then redraws the
		// rows and the download-all button.
		final CommonDialog dialog = DialogUtil.createProgressDialog(this, true);
		dialog.show();
		new DownloadWithProgressTask(this,urls,tasks,filesMap,savedFileList,dialog).executeOnExecutor(downloadTaskQueue, (Object[]) null);
	}
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected int getRightTitleMode() {
		return 6;
	}
	

	@Override
	protected String getRightTitleText() {
		return "";
	}
	/**
	 * The right title button reloads the list, as the failure layout's link does.
	 */
	@Override
	protected View.OnClickListener getRightTitleClickListener(){
		return new RetryListener(this);//重试
	}
	/** 全部下载按钮点击*/
	final void onDownloadAllClicked(){
		// Works on a snapshot from getFiles, so adapter changes made during the loop do not affect
		// it.
		ArrayList<RadioFileInfo> fileList = adapter.getFiles();
		int count = 0;
		long size = 0;
		for(RadioFileInfo file : fileList){
			int status = file.getStatus();
			// A status-2 file counts as downloading only while DownloadManager still holds its
			// task; a status-2 file without a task is counted again for download.
			boolean downloading = status == 2
					&& DownloadManager.getInstance().hasTask(file.getUrl());
			if(status == 7
					|| downloading
					|| file.getFileSyncFlag()==1)continue;
			// Example: two files of 3,000,000 and 5,000,000 bytes still to fetch give count 2 and
			// size 8,000,000. That size is shown in the message and checked for space on confirm.
			count++;
			size += file.getFileSize();
		}
		
		if(count>0){
		    CommonDialog dialog = new CommonDialog(this,R.style.CommonDialogStyle);
		    String msg = "本次下载："+count+"首歌曲"+"，共"+CommonUtils.formatBytesInUnit(size, 0, 2)+"M"+"\n"+"确定全部开始下载？";
			dialog.setTitleText("下载提示");
			dialog.setMessage(msg);
			dialog.setCancelButton("取消",new DialogCancelListener(this));
			dialog.setConfirmButton("确定",new ConfirmDownloadAllListener(this, size));
			dialog.show();
		}else{
			// When nothing is left to download, the notice is shown with type 0.
			showConfirmDialog(0);
		}
				
	}
	/** 下载单个文件*/
	private void downloadSingleFile(RadioFileInfo fileInfo){
		// Checks space for this file's size, with 52428800L as the third argument, before routing
		// a one-file list through downloadFiles with isSingleFile false.
		if(StorageUtils.hasEnoughSpace(PhoneApplication.getAppContext(), fileInfo.getFileSize(), 52428800L)){
			ArrayList<RadioFileInfo> fileList = new ArrayList<RadioFileInfo>();
			fileList.add(fileInfo);
			downloadFiles(fileList,false);
		}else{
			showStorageFullDialog();
		}
	}
	private void showConfirmDialog(int type){
		String title = "下载提示";
		String message = "全部歌曲已添加到下载队列";
		// Type 0 gives the download notice; any other value gives the no-cancel notice.
		if(type!=0){
			title = "取消提示";
			message = "没有可以取消的下载";
		}
		CommonDialog dialog = new CommonDialog(this,R.style.CommonDialogStyle);
		dialog.setTitleText(title);
		dialog.setMessage(message);
		// The notice keeps only the confirm button.
		dialog.setCancelButtonVisibility(View.GONE);
		dialog.setConfirmButton("知道了", new DismissListener(this));
		dialog.show();
	}
	/** 存储空间不足提示框*/
	final void showStorageFullDialog(){
		// The dialog's single button is set through setCancelButton with a listener that does
		// nothing else.
		CommonDialog dialog = new CommonDialog(this,R.style.CommonDialogStyle);
	    dialog.setTitleText("失败提示");
	    dialog.setMessage("手机存储空间不够，请清理存储空间后再试");
	    dialog.setCancelButton("确定", new StorageFullDismissListener(this));
		dialog.show();
	}
	/** 全部取消按钮点击*/
	final void onCancelAllClicked(){
		// Scans a snapshot for any file whose sync flag is not 1 and whose status is neither 1 nor
		// 7. The first such file is enough to offer the cancel confirmation; if none is found, the
		// type 1 notice is shown.
		ArrayList<RadioFileInfo> fileList = adapter.getFiles();
		boolean allCancled = true;
		for(RadioFileInfo file : fileList){
			int status = file.getStatus();
			if(file.getFileSyncFlag()==1 || status==1
					|| status==7)continue;
			allCancled = false;
			break;
		}
		if(!allCancled){
		    CommonDialog dialog = new CommonDialog(this,R.style.CommonDialogStyle);
			dialog.setTitleText("取消提示");
			dialog.setMessage("确定取消全部下载？");
			dialog.setCancelButton("取消",new KeepDownloadListener(this));
			dialog.setConfirmButton("确定",new ConfirmCancelAllListener(this));
			dialog.show();
		}else{
			showConfirmDialog(1);
		}
	}
	
	@Override
	protected String getLeftTitleText() {
		return "";
	}

	/**
	 * 加载电台的文件详情列表
	 * @param radioId
	 */
	private void loadFileDetail(int radioId){
		// The radio id travels as the first task parameter, and LoadFileDetailTask casts it back
		// to Integer.
		new LoadFileDetailTask(this).executeOnExecutor(loadTaskQueue, new Object[]{radioId});
	}
	/** 更新全部下载按钮*/
	private void updateDownloadAllButton(List<RadioFileInfo> fileList){
		// Example: five files, one with a non-zero sync flag, two with status 7, and two with
		// status 2 whose tasks still exist. usefulFileList holds four and finishedFileList two,
		// and downloadingCount 2 equals 5 - 2 - 1, so the button gets the cancel-all text and tag
		// 5.
		int size = fileList.size();
		ArrayList<RadioFileInfo> finishedFileList = new ArrayList<RadioFileInfo>();
		ArrayList<RadioFileInfo> usefulFileList = new ArrayList<RadioFileInfo>();
		RadioFileInfo fileItem = null;
		int status = 0;
		int downloadingCount = 0;
		int unsyncCount = 0;
		for(int i=0;i<size;i++){
			fileItem = fileList.get(i);
			status = fileItem.getStatus();
			// Any non-zero sync flag counts as unsynced here, whereas the download and cancel
			// scans skip only flag 1.
			if(fileItem.getFileSyncFlag()!=0){
				unsyncCount++;
				continue;
			}
			usefulFileList.add(fileItem);
			if(status==7){
				finishedFileList.add(fileItem);
				continue;
			}
			if(status==2){
				if(DownloadManager.getInstance().hasTask(fileItem.getUrl())){
					downloadingCount++;
				}
			}
		}
		// An empty list clears the text; the other cases apply only when there are files.
		if(size==0){
			downloadAllButton.setText("");
			downloadAllButton.setTag(1);
		}
		else if(usefulFileList.size()==0){//所有文件都为无法同步的
			downloadAllButton.setText("全部同步");
			downloadAllButton.setTag(4);
		}else if(finishedFileList.size()==usefulFileList.size()){//所有文件都下载完成
			downloadAllButton.setText("全部同步");
			downloadAllButton.setTag(3);
		}else if(downloadingCount==(size-finishedFileList.size()-unsyncCount)){
			downloadAllButton.setText("全部取消");
			downloadAllButton.setTag(5);
		}else{
			downloadAllButton.setText("全部下载");
			downloadAllButton.setTag(2);
		}
	}
	
	/**
	 * Only the superclass runs here and in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The loading dialog is dismissed here as well, because it stays shown when no reply or stored
	 * songs arrived.
	 */
	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		MusicBarManager.getDispatcher().removePlayView(playMusicBar);
		AbstractDownloadTask.removeListener(downloadListener);
		EventDispatcher.getInstance().removeListener(this);
		RequestDispatcher dispatcher = RequestManager.getInstance().getDispatcher();
		dispatcher.unregister("music.GetFileIdListOfRadioV2", messageListener);
		dispatcher.unregister("music.GetFileDetailList", messageListener);
		
		PlaybackManager.getInstance().removeListener(playStateListener);
	}

	/**
	 * Type 1 carries a list of changed files: each row with the same URL takes the new status, and
	 * then the stored list reloads. Types 2 and 3 only reload, and other types are ignored. A type
	 * 1 extra that is not a list of RadioFileInfo fails the cast.
	 */
	@Override
	public void onEvent(int dataType, Object extra) {
		if(dataType == 1){
			List<RadioFileInfo> fileList = (List<RadioFileInfo>)extra;
			for(RadioFileInfo file : fileList){
				adapter.updateStatusByUrl(file.getUrl(), file.getStatus());
			}
			loadFileDetail(radioInfo.getRadioId());
		}else if(dataType == 2){
			loadFileDetail(radioInfo.getRadioId());
		}else if(dataType == 3){
			loadFileDetail(radioInfo.getRadioId());
		}
	}

	/** 取消全部下载文件*/
	final void cancelAllFiles(List<RadioFileInfo> fileList){
		// A null or empty list returns without showing a dialog.
		if(fileList==null || fileList.size()==0){
			return;
		}
		if(LogHelper.isDebugEnabled()){
			LogHelper.log("ui.activity",2,"cancelAllFileList() is called,fileList size is:"+fileList.size());
		}
		
		int size = fileList.size();
		ArrayList<String> urls = new ArrayList<String>();
		HashMap<String,RadioFileInfo> filesMap = new HashMap<String,RadioFileInfo>();
		RadioFileInfo file = null;
		// Finished files (status 7) are left alone; the others are listed for cancellation, keyed
		// by URL as in startDownloadTasks.
		for(int i=0;i<size;i++){
			file = fileList.get(i);
			if(file.getStatus()==7){
				continue;
			}
			urls.add(file.getUrl());
			filesMap.put(file.getUrl(), file);
		}
		DownloadManager downloader = DownloadManager.getInstance();
		boolean[] flags = null;
		ArrayList<RadioFileInfo> changedList = new ArrayList<RadioFileInfo>();
		
		size = urls.size();
		// cancelTasks returns one flag per URL in the same order, so flags[i] belongs to
		// urls.get(i).
		flags = downloader.cancelTasks(urls);
		long userId = account.getAccount().getUserId();
		String path = null;
		String downloadingFileName = null;
		File downloadingFile = null;
		ArrayList<RadioFileInfo> realCancledFiles = new ArrayList<RadioFileInfo>();
		for(int i=0;i<size;i++){
			file = filesMap.get(urls.get(i));
			// A cancelled task sends the file back to status 1. Otherwise the partial
			// ".incomplete" file is deleted, and the file is reset only when no saved file exists
			// at its path. A file already saved there keeps its status and stays out of both
			// lists.
			if(flags[i]){
				file.setStatus(1);
				changedList.add(file);
			}else{
				path = file.makeSavePath(userId);//保存的路径
				downloadingFileName = path+".incomplete";
				downloadingFile = new File(downloadingFileName);
				if(downloadingFile.exists()){
					downloadingFile.delete();
				}
				File downloadedFile = new File(path);
				if(!downloadedFile.exists()){
					file.setStatus(1);
					realCancledFiles.add(file);//真正取消的文件
					changedList.add(file);
				}
			}
		}
		CommonDialog dialog = DialogUtil.createProgressDialog(this, false);
		dialog.show();
		// changedList holds every file set to status 1, and CancelAllFilesTask deletes their
		// records. realCancledFiles, the files reset without a live task, are announced with event
		// 1 afterwards.
		new CancelAllFilesTask(this,changedList,dialog,realCancledFiles).executeOnExecutor(downloadTaskQueue, (Object[]) null);
	}
	/** 取消下载文件*/
	private void cancelFile(RadioFileInfo fileInfo){
		// Finished files (status 7) are not touched at all.
		if(fileInfo.getStatus()!=7){
			long userId = account.getAccount().getUserId();
			boolean canclled = DownloadManager.getInstance().cancelTask(fileInfo.getUrl());
			boolean removed = true;
			// Follows the same two paths as cancelAllFiles, done inline. A live task is cancelled
			// and the record deleted. Otherwise the partial file is removed, and when nothing is
			// saved at the path, status 1 is set, announced and the record deleted. A saved file
			// keeps its record because removed becomes false.
			if(canclled){
				fileInfo.setStatus(1);
			}else{
				String path = fileInfo.makeSavePath(userId);
				String downloadingFileName = path+".incomplete";
				File downloadingFile = new File(downloadingFileName);
				if(downloadingFile.exists()){
					downloadingFile.delete();
				}
				File downloadedFile = new File(path);
				if(!downloadedFile.exists()){//不存在下载保存的文件
					fileInfo.setStatus(1);
					ArrayList<RadioFileInfo> changedList = new ArrayList<RadioFileInfo>();
					changedList.add(fileInfo);
					// Uses change type 1 with a list of files, the same shape onEvent
					// expects for type 1.
					EventDispatcher.getInstance().notifyListeners(1, changedList);//状态改变
				}else{
					removed = false;
				}
			}
			if(removed)account.getDbHelper().delete(fileInfo);//删除文件
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Does nothing; play list changes reach PlaybackStateListener instead.
	 */
	final void onPlayListChanged() {
	}

	/** 把多个文件添加到播放列表*/
	private void playFileList(RadioFileInfo current,ArrayList<RadioFileInfo> fileList){
		// Switches to mode 1, the same mode onAccountReady checks before restoring the playing song.
		PlayModeManager.getInstance().setPlayMode(PlayControl.PHONE, PlayControl.MUSIC);//设置播放模式和规则
		// The radio id and the clicked song's MD5 tell PlaybackManager which list this is and
		// where to start in it.
		int radioId = radioInfo.getRadioId();
		String md5 = current.getMd5();//当前歌曲md5
		long userId = account.getAccount().getUserId();
		ArrayList<BaseMusicInfo> musicList = new ArrayList<BaseMusicInfo>();
		int size = fileList.size();
		for(int i=0;i<size;i++){
			// Every file in the list is converted, whatever its download status, and the user id
			// is passed with each one.
			BaseMusicInfo music = BaseMusicInfo.createMusicInfoByFileInfo(fileList.get(i), userId);
			musicList.add(music);
		}
		PlaybackManager.getInstance().playFromList(radioId, md5, musicList);
	}

	/**
	 * Holds the rows in files, and every accessor synchronizes on that list. getFiles hands out a
	 * copy that holds the same file objects, so status changes made on those objects appear in the
	 * rows after a redraw.
	 */
	class RadioFileAdapter extends BaseAdapter{
		/**
		 * Gives the static button listener access to the enclosing activity.
		 */
		MiniOnlineMusicListActivity activity() {
			return MiniOnlineMusicListActivity.this;
		}

		/** 文件列表*/
		ArrayList<RadioFileInfo> files = new ArrayList<RadioFileInfo>();

		@Override
		public Object getItem(int position) {
			// Same as getFileAt; an out-of-range position throws from ArrayList.get.
			return getFileAt(position);
		}

		@Override
		public int getCount() {
			synchronized(files){
				return files.size();
			}
		}

		public RadioFileInfo getFileAt(int position){
			synchronized(files){
				return files.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		/**
		 * A recycled row keeps its holder under lv_item_tag_key, and the button listener is
		 * attached only once, when the row is inflated. The listener finds the row's current file
		 * through holder.fileInfo, which is reset for each position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
            if(convertView == null) {
            	convertView = LayoutInflater.from(MiniOnlineMusicListActivity.this).inflate(R.layout.radio_music_list_item,null);
            	holder = new ViewHolder();
            	holder.nameText = (TextView)convertView.findViewById(R.id.name_tv);
            	holder.singerText = (TextView) convertView.findViewById(R.id.singer_tv);
            	holder.albumText = (TextView)convertView.findViewById(R.id.album_tv);
            	holder.operButton = (ImageView)convertView.findViewById(R.id.oper_iv);
            	holder.progressBar = (ProgressBar)convertView.findViewById(R.id.download_progress_bar);
            	holder.sizeText = (TextView)convertView.findViewById(R.id.download_and_total_size_tv);
            	holder.statusText = (TextView)convertView.findViewById(R.id.status_text_tv);
            	holder.playFlagView = (ImageView)convertView.findViewById(R.id.play_flag_iv);
            	holder.circleProgress = (CircleProgressView)convertView.findViewById(R.id.item_circle_progress_view);
            	convertView.setTag(R.id.lv_item_tag_key, holder);
            	holder.operButton.setOnClickListener(new OperButtonClickListener(this));
            } else {
            	holder = (ViewHolder) convertView.getTag(R.id.lv_item_tag_key);
            }
            RadioFileInfo fileInfo = getFileAt(position);
            holder.fileInfo = fileInfo;
            int status = fileInfo.getStatus();
            // Every part is reset to hidden first, because recycled rows keep whatever the
            // previous file showed.
            holder.nameText.setVisibility(View.GONE);
            holder.albumText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.sizeText.setVisibility(View.GONE);
            holder.operButton.setVisibility(View.GONE);
            holder.operButton.setImageResource(R.drawable.radio_music_download_icon);
            holder.statusText.setVisibility(View.GONE);
        	holder.circleProgress.setVisibility(View.GONE);
    		Resources res = getResources();
    		// The row whose MD5 equals playingMd5 gets the playing colors and the play flag, which
    		// animates only while playing is true.
    		if(playingMd5!=null && playingMd5.equals(fileInfo.getMd5())){
    			int playingNameTextColor = res.getColor(R.color.color_music_name_playing);
    			int signerTextColor = res.getColor(R.color.color_singer_playing);
    			holder.nameText.setTextColor(playingNameTextColor);
    			holder.singerText.setTextColor(signerTextColor);
    			holder.playFlagView.setVisibility(View.VISIBLE);
    			AnimationDrawable ad = (AnimationDrawable)holder.playFlagView.getDrawable();
    			if(MiniOnlineMusicListActivity.this.playing){
    				ad.start();
    			}else{
    				ad.stop();
    			}
    		}else{
    			int notPlayingNameColor = res.getColor(R.color.font_color_black);
    			int signerTextColor = res.getColor(R.color.color_singer_not_playing);
				holder.nameText.setTextColor(notPlayingNameColor);
    			holder.singerText.setTextColor(signerTextColor);
				holder.playFlagView.setVisibility(View.GONE);
    		}
            String songName = fileInfo.getSongName();
            String signer = fileInfo.getSinger();
            String view_Album=fileInfo.getAlbum();
            // Status 2 with a live task gives 3, status 2 without a task or status 3 gives 2,
            // status 7 gives 1, status 4 gives 4, and any other status keeps 3.
            int showStatus = 3;
            if(status==2){
            	if(!DownloadManager.getInstance().hasTask(holder.fileInfo.getUrl())){
            		showStatus = 2;
            	}else{
            		showStatus = 3;
            	}
            }else if(status==3){
            	showStatus = 2;
            }else if(status==7){
            	showStatus = 1;
            }else if(status==4){
            	showStatus = 4;
            }
            long userId = account.getAccount().getUserId();
            // Sync flag 1 or a finished file shows the downloaded label and no button.
            if(fileInfo.getFileSyncFlag()==1
            		|| showStatus == 1){
            	holder.nameText.setVisibility(View.VISIBLE);
            	holder.singerText.setVisibility(View.VISIBLE);
                holder.albumText.setVisibility(View.VISIBLE);
            	holder.nameText.setText(CommonUtils.defaultIfBlank(songName, "unknown"));
            	holder.singerText.setText(CommonUtils.defaultIfBlank(signer, "unknown"));
                holder.albumText.setText(CommonUtils.defaultIfBlank(view_Album, "unknown"));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("已下载");
            }else{
            	// Status 1 shows the download icon with tag 1, which the button listener treats as
            	// a download.
            	if(status == 1){
                	holder.nameText.setVisibility(View.VISIBLE);
                	holder.singerText.setVisibility(View.VISIBLE);
                    holder.albumText.setVisibility(View.VISIBLE);
                	holder.operButton.setVisibility(View.VISIBLE);
                	holder.nameText.setText(CommonUtils.defaultIfBlank(songName, "unknown"));
                	holder.singerText.setText(CommonUtils.defaultIfBlank(signer, "unknown"));
                    holder.albumText.setText(CommonUtils.defaultIfBlank(view_Album, "unknown"));
                	holder.operButton.setImageResource(R.drawable.radio_music_download_icon);
                	holder.operButton.setTag(1);
                }else if(showStatus!=3&&showStatus!=4){
                	if(showStatus==4){
                		holder.nameText.setVisibility(View.VISIBLE);
                		holder.singerText.setVisibility(View.VISIBLE);
                		holder.albumText.setVisibility(View.VISIBLE);
                		holder.statusText.setVisibility(View.VISIBLE);
                		holder.nameText.setText(CommonUtils.defaultIfBlank(songName, "unknown"));
                		holder.singerText.setText(CommonUtils.defaultIfBlank(signer, "unknown"));
                		holder.albumText.setText(CommonUtils.defaultIfBlank(view_Album, "unknown"));
                		holder.statusText.setText("下载中");
                	}else if(showStatus==2){
                		holder.nameText.setVisibility(View.VISIBLE);
                		holder.singerText.setVisibility(View.VISIBLE);
                		holder.albumText.setVisibility(View.VISIBLE);
                		holder.operButton.setVisibility(View.VISIBLE);
                		holder.nameText.setText(CommonUtils.defaultIfBlank(songName, "unknown"));
                		holder.singerText.setText(CommonUtils.defaultIfBlank(signer, "unknown"));
                		holder.albumText.setText(CommonUtils.defaultIfBlank(view_Album, "unknown"));
                		holder.operButton.setImageResource(R.drawable.radio_music_download_failed_icon);
                		holder.operButton.setTag(2);
                	}
                }else{
                	// showStatus 3 or 4 shows the circle progress and hides the button. Tag 3
                	// makes a click cancel; tag 2 makes it download.
                	holder.nameText.setVisibility(View.VISIBLE);
                	holder.statusText.setVisibility(View.GONE);
                	holder.progressBar.setVisibility(View.GONE);
                	holder.sizeText.setVisibility(View.GONE);
                	holder.operButton.setVisibility(View.GONE);
                	holder.singerText.setVisibility(View.VISIBLE);
                	holder.singerText.setText(CommonUtils.defaultIfBlank(signer, "unknown"));
                	holder.nameText.setText(CommonUtils.defaultIfBlank(songName, "unknown"));
                	holder.circleProgress.setVisibility(View.VISIBLE);
                	
                	if(showStatus==3){
                		holder.operButton.setTag(3);
                	}else{
                		holder.operButton.setTag(2);
                	}
                	String path = fileInfo.makeSavePath(userId);
                	String downLodaingName = path + ".incomplete";
                	// File.length returns 0 when the partial file is absent, so progress starts at
                	// 0.
                	long fileCurrentSize = new File(downLodaingName).length();
                	int progress = 0;
                	// Example: 1,500,000 bytes on disk out of 6,000,000 gives
                	// 1,500,000*100/6,000,000 = 25. The multiplication is done in long before the
                	// cast, and a zero file size leaves progress at 0.
                	if(fileInfo.getFileSize() != 0){
                		progress = (int) (fileCurrentSize*100/fileInfo.getFileSize());
                	}
                	
                	holder.circleProgress.setCurrentProgress(progress);
                	holder.circleProgress.setCircleFailColor(false);
                }
            }
            // Album text ends hidden for every row, because this line runs after all the branches.
            holder.albumText.setVisibility(View.GONE);
         return convertView;
		}
		
		/**
		 * Null and empty input both clear the list; the redraw happens outside the lock.
		 */
		public void setFiles(List<RadioFileInfo> files){
			synchronized(this.files){
				if(files==null || files.size()==0){
					this.files.clear();
				}else{
					this.files.clear();
					this.files.addAll(files);
				}
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Callers may iterate or keep the copy freely; it does not follow later setFiles calls.
		 */
		public ArrayList<RadioFileInfo> getFiles(){
			synchronized(this.files){
				return new ArrayList<RadioFileInfo>(this.files);
			}
		}
		
		/**
		 * Only the first file whose URL equals url is changed and returned, and no match gives
		 * null. url must not be null, because equals is called on it.
		 */
		public RadioFileInfo updateStatusByUrl(String url,int status){
			synchronized(files){
				RadioFileInfo file = null;
				for(Iterator<RadioFileInfo> it=files.iterator();it.hasNext();){
					file = it.next();
					if(url.equals(file.getUrl())){
						file.setStatus(status);
						notifyDataSetChanged();
						return file;
					}
				}
				return null;
			}
		}
	}
    
    /**
     * fileInfo is the file last bound to the row, and OperButtonClickListener reads it on click.
     */
    class ViewHolder{
    	TextView nameText;//歌名
    	TextView singerText;//歌手
    	TextView albumText;//专辑
    	ImageView playFlagView;
    	ImageView operButton;//操作按钮
    	ProgressBar progressBar;//进度条
    	TextView sizeText;//下载量/总量
    	TextView statusText;//状态文字
    	CircleProgressView circleProgress;//下载进度
    	RadioFileInfo fileInfo;
    }

	/** Reads the radio's songs stored in the database and shows them. */
	static class LoadFileDetailTask extends BackgroundTask<Object, Object, List<RadioFileInfo>> {
		/**
		 * Holds the activity itself, so the task can reach its adapter and views once the load
		 * ends.
		 */
		private final MiniOnlineMusicListActivity activity;

		LoadFileDetailTask(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		protected List<RadioFileInfo> doInBackground(Object... params) {
			// params[0] is the radio id boxed by loadFileDetail.
			int radioId = (Integer) params[0];
			return RadioDao.getRadioFilesByRadioId(activity.account.getDbHelper(), radioId);
		}

		@Override
		protected void onPostExecute(List<RadioFileInfo> files) {
			// The adapter always takes the result, even an empty one, but the views and the
			// loading dialog change only when songs were found. An empty result leaves the dialog
			// shown until a later load finds songs or a failed reply dismisses it.
			activity.adapter.setFiles(files);
			if (files != null && files.size() > 0) {
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				activity.dataGroup.setVisibility(View.VISIBLE);
				activity.downloadingBar.setVisibility(View.VISIBLE);
				activity.failedLayout.setVisibility(View.GONE);
				activity.updateDownloadAllButton(files);
			}
		}
	}

	/**
	 * The song ids of the radio are stored: the details of those not stored yet are asked for, or
	 * the list is read again when there are none.
	 */
	static class FetchFileIdListTask extends BackgroundTask<Object, Object, List<Integer>[]> {
		private final MiniOnlineMusicListActivity activity;
		private final int radioId;

		FetchFileIdListTask(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
			// The radio id is fixed when the task is created, so a later onNewIntent does not
			// change which radio this task reads.
			this.radioId = activity.radioInfo.getRadioId();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected List<Integer>[] doInBackground(Object... params) {
			// ids is every stored song id of the radio, and newIds is what filterNewFileIds
			// returns for them.
			List<Integer> ids = RadioDao.getFileIdsByRadioId(activity.account.getDbHelper(), radioId);
			List<Integer> newIds = RadioDao.filterNewFileIds(activity.account.getDbHelper(), ids);
			return new List[] { ids, newIds };
		}

		@Override
		protected void onPostExecute(List<Integer>[] result) {
			// With new ids, a detail request is sent with both lists, and its reply leads to
			// fetchFileDetailList. With no new ids, or a null list, the stored list is reloaded
			// directly.
			if (result[1] != null && result[1].size() > 0) {
				ServerRequests.getFileDetailList(activity.account.getAccount(), radioId, result[0], result[1]);
			} else {
				activity.loadFileDetail(radioId);
			}
		}
	}

	/** The song details are stored: the list is read again. */
	static class FetchFileDetailListTask extends BackgroundTask<Object, Object, Object> {
		private final MiniOnlineMusicListActivity activity;

		FetchFileDetailListTask(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// No background work is done; onPostExecute performs the reload.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			activity.loadFileDetail(activity.radioInfo.getRadioId());
		}
	}

	/** Server replies for the radio's song ids and song details. */
	static class MessageListener implements ResponseListener {
		private final MiniOnlineMusicListActivity activity;

		MessageListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(String command, int resultCode, Object result) {
			// Any non-zero result code closes the loading dialog. The failure layout replaces the
			// data only when no songs are shown, so a failed refresh keeps a list that is already
			// filled.
			if (resultCode != 0) {
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				if (activity.adapter.getCount() == 0) {
					activity.failedLayout.setVisibility(View.VISIBLE);
					activity.dataGroup.setVisibility(View.GONE);
				}
				return;
			}
			// A successful reply only moves the chain on; the reply data itself is not read here.
			if ("music.GetFileIdListOfRadioV2".equals(command)) {
				activity.fetchFileIdList();
			} else if ("music.GetFileDetailList".equals(command)) {
				activity.fetchFileDetailList();
			}
		}
	}

	/** A file whose state changed elsewhere is shown with its new status. */
	static class FileListCallback implements ItemCallback<RadioFileInfo> {
		private final MiniOnlineMusicListActivity activity;

		FileListCallback(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItem(RadioFileInfo file) {
			// Updates the row with the file's URL; a URL not in the list changes nothing.
			activity.adapter.updateStatusByUrl(file.getUrl(), file.getStatus());
		}
	}

	/** The phone player's state moves the playing mark. */
	static class PlaybackStateListener implements PlaybackManager.PlaybackListener {
		private final MiniOnlineMusicListActivity activity;

		PlaybackStateListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		/**
		 * A null info keeps the previous playingMd5, so the last song stays marked; every call
		 * redraws the rows.
		 */
		private void update(BaseMusicInfo info, boolean playing) {
			activity.playing = playing;
			if (info != null) {
				activity.playingMd5 = info.getMd5();
			}
			activity.adapter.notifyDataSetChanged();
		}

		@Override
		public void onStartPlay(int playList, BaseMusicInfo musicInfo, int startReason, int seekPercent) {
			update(musicInfo, true);
		}

		@Override
		public void onPlayFail(int playList, BaseMusicInfo musicInfo) {
			update(musicInfo, false);
		}

		@Override
		public void onPlayPause(int playList, BaseMusicInfo musicInfo) {
			update(musicInfo, false);
		}

		@Override
		public void onPlayStop(int playList, BaseMusicInfo musicInfo) {
			update(musicInfo, false);
		}

		@Override
		public void onPlayListChanged(int playList, BaseMusicInfo currPlayMusic) {
			// A list change keeps the current playing flag and only moves the mark.
			update(currPlayMusic, activity.playing);
		}

		/**
		 * Progress updates are ignored.
		 */
		@Override
		public void onProgress(int playList, BaseMusicInfo musicInfo, int percent, long currDuration) {
		}
	}

	/**
	 * Download task events change the row of their URL: 2002 started, 2005 failed, 2006 cancelled,
	 * 2004 finished, 2003 progress.
	 */
	static class DownloadListener extends HandlerRegistry {
		private final MiniOnlineMusicListActivity activity;

		DownloadListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		/**
		 * The work is posted to the application's main handler, so the adapter and button changes
		 * run through it rather than on the thread that reported the event.
		 */
		@Override
		public void onResult(final int code, final TransportMessage message) {
			PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (code == 2002) {
						activity.adapter.updateStatusByUrl(message.url, 2);
					} else if (code == 2005) {
						activity.adapter.updateStatusByUrl(message.url, 3);
					} else if (code == 2006) {
						activity.adapter.updateStatusByUrl(message.url, 1);
					} else if (code == 2004) {
						activity.adapter.updateStatusByUrl(message.url, 7);
					} else {
						// Other codes, progress among them, only redraw, so getView recomputes the
						// circle progress from the size of the partial file.
						activity.adapter.notifyDataSetChanged();
					}
					// After each event, the download-all button is recomputed from a snapshot of
					// the rows.
					activity.updateDownloadAllButton(activity.adapter.getFiles());
				}
			});
		}
	}

	/**
	 * Forwards clicks on the download-all button.
	 */
	static class DownloadAllClickListener implements View.OnClickListener {
		private final MiniOnlineMusicListActivity activity;

		DownloadAllClickListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onDownloadAllClicked();
		}
	}

	/**
	 * Forwards clicks on the cancel-all button.
	 */
	static class CancelAllClickListener implements View.OnClickListener {
		private final MiniOnlineMusicListActivity activity;

		CancelAllClickListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onCancelAllClicked();
		}
	}

	/** A row plays the radio's songs from that row. */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		private final MiniOnlineMusicListActivity activity;

		ItemClickListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The whole list, whatever each file's status, becomes the play list, starting at the
			// clicked file.
			activity.playFileList(activity.adapter.getFileAt(position), activity.adapter.getFiles());
		}
	}

	/** Retry after a failed load. */
	static class TwoTextClickListener implements View.OnClickListener {
		private final MiniOnlineMusicListActivity activity;

		TwoTextClickListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Reloads the list, the same way the title retry button does.
			activity.refreshMusicList();
		}
	}

	static class RetryListener implements View.OnClickListener {
		private final MiniOnlineMusicListActivity activity;

		RetryListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.refreshMusicList();
		}
	}

	/** The row button: download (tags 1 and 2) or cancel (tag 3) the row's song. */
	static class OperButtonClickListener implements View.OnClickListener {
		private final RadioFileAdapter adapter;

		OperButtonClickListener(RadioFileAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// The holder stored under lv_item_tag_key is found through
			// ViewUtil.findTagInAncestors; a missing holder or file ends the click.
			Object holder = ViewUtil.findTagInAncestors(v, R.id.lv_item_tag_key);
			if (!(holder instanceof ViewHolder) || ((ViewHolder) holder).fileInfo == null) {
				return;
			}
			RadioFileInfo file = ((ViewHolder) holder).fileInfo;
			Object tag = v.getTag();
			// Only tag 3 cancels; tags 1 and 2, or no tag at all, download.
			if (Integer.valueOf(3).equals(tag)) {
				adapter.activity().cancelFile(file);
			} else {
				adapter.activity().downloadSingleFile(file);
			}
		}
	}

	/** The mobile-network warning was confirmed: the download goes ahead. */
	static class PlayConfirmCallback implements DialogInterface.OnClickListener {
		private final MiniOnlineMusicListActivity activity;
		private final boolean isSingleFile;
		private final List<RadioFileInfo> files;

		PlayConfirmCallback(MiniOnlineMusicListActivity activity, boolean isSingleFile, List<RadioFileInfo> files) {
			this.activity = activity;
			this.isSingleFile = isSingleFile;
			this.files = files;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Applies the same routing as downloadFiles once the dialog is confirmed.
			if (isSingleFile) {
				activity.downloadWithProgress(files);
			} else {
				activity.startDownloadTasks(files);
			}
		}
	}

	/** Closes a dialog without further action (the dialog closes by itself). */
	static class DialogCancelListener implements DialogInterface.OnClickListener {
		/**
		 * The activity argument is ignored, and the subclasses below share this no-op behavior.
		 */
		DialogCancelListener(MiniOnlineMusicListActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	/**
	 * Cancel button of the cancel-all confirmation; downloads go on as they were.
	 */
	static class KeepDownloadListener extends DialogCancelListener {
		KeepDownloadListener(MiniOnlineMusicListActivity activity) {
			super(activity);
		}
	}

	/**
	 * Confirm button of the notices shown by showConfirmDialog.
	 */
	static class DismissListener extends DialogCancelListener {
		DismissListener(MiniOnlineMusicListActivity activity) {
			super(activity);
		}
	}

	/**
	 * Button of the storage-full dialog.
	 */
	static class StorageFullDismissListener extends DialogCancelListener {
		StorageFullDismissListener(MiniOnlineMusicListActivity activity) {
			super(activity);
		}
	}

	/** All songs of the radio are downloaded when the phone has room for size bytes. */
	static class ConfirmDownloadAllListener implements DialogInterface.OnClickListener {
		private final MiniOnlineMusicListActivity activity;
		private final long size;

		ConfirmDownloadAllListener(MiniOnlineMusicListActivity activity, long size) {
			this.activity = activity;
			this.size = size;
		}

		/**
		 * Space is checked again with the size counted when the dialog opened. The full snapshot
		 * is passed because the download methods filter it again.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (StorageUtils.hasEnoughSpace(PhoneApplication.getAppContext(), size, 52428800L)) {
				activity.downloadFiles(activity.adapter.getFiles(), true);
			} else {
				activity.showStorageFullDialog();
			}
		}
	}

	/**
	 * Cancels every listed file once the user confirms; cancelAllFiles itself skips the finished
	 * ones.
	 */
	static class ConfirmCancelAllListener implements DialogInterface.OnClickListener {
		private final MiniOnlineMusicListActivity activity;

		ConfirmCancelAllListener(MiniOnlineMusicListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.cancelAllFiles(activity.adapter.getFiles());
		}
	}

	/**
	 * Adds the download tasks off the main thread; the accepted files become status 2 and are
	 * stored.
	 */
	static class DownloadWithProgressTask extends BackgroundTask<Object, Object, Object> {
		private final MiniOnlineMusicListActivity activity;
		private final List<String> urls;
		private final List<AbstractDownloadTask> tasks;
		private final HashMap<String, RadioFileInfo> filesMap;
		private final List<RadioFileInfo> savedFileList;
		private final CommonDialog dialog;

		DownloadWithProgressTask(MiniOnlineMusicListActivity activity, List<String> urls,
				List<? extends AbstractDownloadTask> tasks, HashMap<String, RadioFileInfo> filesMap,
				List<RadioFileInfo> savedFileList, CommonDialog dialog) {
			this.activity = activity;
			this.urls = urls;
			// Copying into a new list turns List<? extends AbstractDownloadTask> into the
			// List<AbstractDownloadTask> that addTasks takes here.
			this.tasks = new ArrayList<AbstractDownloadTask>(tasks);
			this.filesMap = filesMap;
			this.savedFileList = savedFileList;
			this.dialog = dialog;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Same accept loop as startDownloadTasks, with one difference: a URL missing from
			// filesMap is skipped by the null check.
			boolean[] flags = DownloadManager.getInstance().addTasks(urls, tasks, "ui.activity");
			long now = new Date().getTime();
			for (int i = 0; i < urls.size(); i++) {
				RadioFileInfo file = filesMap.get(urls.get(i));
				if (flags[i] && file != null) {
					file.setDownloadStartTime(now + i);
					file.setStatus(2);
					savedFileList.add(file);
				}
			}
			activity.account.getDbHelper().updateAll(savedFileList);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The progress dialog from downloadWithProgress is closed here, and then the rows and
			// the download-all button are redrawn.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			activity.adapter.notifyDataSetChanged();
			activity.updateDownloadAllButton(activity.adapter.getFiles());
		}
	}

	/**
	 * Removes the cancelled files' records off the main thread; the files that had nothing on
	 * disk are announced as changed (event 1).
	 */
	static class CancelAllFilesTask extends BackgroundTask<Object, Object, Object> {
		private final MiniOnlineMusicListActivity activity;
		private final List<RadioFileInfo> changedList;
		private final CommonDialog dialog;
		private final List<RadioFileInfo> cancelledFiles;

		CancelAllFilesTask(MiniOnlineMusicListActivity activity, List<RadioFileInfo> changedList,
				CommonDialog dialog, List<RadioFileInfo> cancelledFiles) {
			this.activity = activity;
			this.changedList = changedList;
			this.dialog = dialog;
			this.cancelledFiles = cancelledFiles;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Deletes the record of every changed file, whether its task was cancelled or it only
			// lost its partial file.
			for (RadioFileInfo file : changedList) {
				activity.account.getDbHelper().delete(file);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			activity.adapter.notifyDataSetChanged();
			// Only the files reset without a live task are announced; onEvent type 1 in this
			// activity then reloads the stored list.
			if (cancelledFiles.size() > 0) {
				EventDispatcher.getInstance().notifyListeners(1, new ArrayList<RadioFileInfo>(cancelledFiles));
			}
		}
	}
}
