/*
 * Runs a music search screen where typed or spoken keywords are looked up both in the local
 * database and through a server request, with the two result sets merged by md5. The server reply
 * arrives asynchronously through a response listener registered under a command name. That
 * listener stores the online results and the result code in fields, then rebuilds the list through
 * onSearchResult. Recent keywords are saved as history, capped at five, and shown while the user
 * edits. Rows can start downloads, retry them or start playback, and download and playback
 * listeners refresh the row markers. Everything registered in onAccountReady is removed again in
 * onReleaseWithAccount.
 */
package com.evvero.phone.mini.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.ise.util.JsonParser;
import com.evvero.db.DatabaseManager;
import com.evvero.download.DownloadManager;
import com.evvero.download.DownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.log.LogHelper;
import com.evvero.net.request.RequestManager;
import com.evvero.net.request.ResponseListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.adapter.HistoryAdapter;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.SearchHistroy;
import com.evvero.phone.mini.adapter.SearchResultAdapter;
import com.evvero.phone.mini.dialog.PlayConfirmDialog;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.mini.player.DownloadListener;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.SearchInputView;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.musicbar.EvveroPlayMusicBar;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniMusicSearchActivity extends AbsActivityLogin implements
		View.OnClickListener, EventDispatcher.Listener {
	private ListView historyList;
	RecyclerView resultList;
	SearchInputView searchBar;
	private ImageView backButton, submitButton;
	private TextView clearButton;
	private TipLayout tipLayout;
	private EvveroPlayMusicBar playMusicBar;
	private View contentLayout;
	/**
	 * Used both as the log tag and as the tag passed to download tasks and
	 * DownloadManager.addTask.
	 */
	String logTag = "ui.activity";
	HistoryAdapter historyAdapter;
	SearchResultAdapter resultAdapter;
	/**
	 * Holds the online results from the latest server reply. searchListener clears and refills it,
	 * and loadSearchResults reads it after the local results.
	 */
	List<RadioFileInfo> onlineResults = new ArrayList<RadioFileInfo>();
	/**
	 * Result code of the latest server reply. startSearch resets it to 0 after sending a request,
	 * and searchListener overwrites it when the reply arrives.
	 */
	int errorCode = 0;
	/**
	 * At most one progress dialog is kept. startSearch dismisses any showing one before creating a
	 * new one, and onSearchResult and onReleaseWithAccount dismiss it.
	 */
	private CommonDialog progressDialog;
	// 语音听写相关变量
	private SpeechRecognizer recognizer;
	// 语音合成相关变量
	private SpeechSynthesizer synthesizer;
	RecognizerDialog recognizerDialog;
	/**
	 * A single Toast is created lazily and reused, so a new message replaces the text of one that
	 * is still showing instead of stacking.
	 */
	private Toast toast;
	/**
	 * Read by setRecognizerParams as the recognizer engine type.
	 */
	private String engineType = SpeechConstant.TYPE_CLOUD;
	// 用HashMap存储听写结果
	private HashMap<String, String> recognizedParts = new LinkedHashMap<String, String>();
	/**
	 * 初始化监听器。
	 */
	private InitListener recognizerInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(logTag, 2, "SpeechRecognizer init() code = " + code);
			}
			if (code != ErrorCode.SUCCESS) {
				showToast("初始化失败,错误码：" + code);
			}
		}
	};

	/**
	 * 合成对象初始化监听器。
	 */
	private InitListener synthesizerInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(logTag, 2, "SpeechSynthesizer init() code = " + code);
			}
			if (code != ErrorCode.SUCCESS) {
				showToast("初始化失败,错误码：" + code);
			}
		}
	};
	/**
	 * Each partial dictation result is appended to the search box. Only the final chunk (isLast)
	 * starts a search, and it passes true so the keyword is spoken back first.
	 */
	RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult recognizerResult, boolean isLast) {
			appendRecognizedText(recognizerResult);
			if (isLast) {
				search(true);
			}
		}

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			showToast(error.getPlainDescription(true));
		}

	};

	// 播放状态变化时刷新搜索结果中的播放标记
	private DownloadListener playerListener = new DownloadListener() {
		// The playing flag is refreshed on every change. The md5 marker is only replaced when a
		// current music exists, so with none it keeps the previous md5.
		@Override
		public void onPlayStateChanged() {
			resultAdapter.setPlaying(PlaybackManager.getInstance().isPlaying() == 1);
			BaseMusicInfo playInfo = PlaybackManager.getInstance().getPlayingMusic();
			if (playInfo != null) {
				resultAdapter.setPlayingMd5(playInfo.getMd5());
			}
			resultAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Registered for FileDownloadHandler and RadioDownloadTask events in onAccountReady and
	 * attached to AbstractDownloadTask. Any such result just redraws the list, since the rows read
	 * their state from the adapter.
	 */
	private HandlerRegistry eventListener = new HandlerRegistry() {

		@Override
		public void onResult(int eventId, TransportMessage data) {
			// 下载任务状态变化后刷新搜索结果列表
			resultAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.mini_music_search);
		// initViews must run before the listeners are registered, because playerListener,
		// eventListener and onEvent all use resultAdapter, which initViews creates.
		initViews();
		eventListener.registerHandlerClass(FileDownloadHandler.class);
		eventListener.registerHandlerClass(RadioDownloadTask.class);

		AbstractDownloadTask.addListener(eventListener);
		EventDispatcher.getInstance().addListener(this);
		// The command string must match the one passed to unregister in onReleaseWithAccount, or
		// the listener stays attached after release.
		RequestManager.getInstance().getDispatcher().register("music.SearchSongListFromMetReq", searchListener);
		PlaybackManager.getInstance().addListener(playerListener);
		int playMode = PlayModeManager.getInstance().getPlayMode();
		// The initial playing marker is restored only when play mode is not 2 and the phone play
		// content is 1.
		if (playMode != PlayControl.LAN) {
			int opMode = PlayModeManager.getInstance().getPhonePlayContent();
			if (PlayControl.MUSIC == opMode) {
				boolean isContinue = PlaybackManager.getInstance().isPlaying() == 1;
				resultAdapter.setPlaying(isContinue);
				BaseMusicInfo playInfo = PlaybackManager.getInstance().getPlayingMusic();
				if (playInfo != null) {
					String playMd5 = playInfo.getMd5();
					resultAdapter.setPlayingMd5(playMd5);
				}
			}
		}

		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		recognizer = SpeechRecognizer.createRecognizer(this,
				recognizerInitListener);

		// 使用RecognizerDialog
		recognizerDialog = new RecognizerDialog(this, recognizerInitListener);
		// 初始化合成对象
		synthesizer = SpeechSynthesizer.createSynthesizer(this,
				synthesizerInitListener);

	}

	/**
	 * Clears every recognizer parameter and then applies the settings below: cloud engine, JSON
	 * results, Chinese mandarin, endpoint limits, no punctuation and a wav recording. The JSON
	 * format is what appendRecognizedText parses through JsonParser and the "sn" field.
	 */
	public void setRecognizerParams() {

		// 清空参数
		recognizer.setParameter(SpeechConstant.PARAMS, null);
		// 设置识别引擎
		recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
		// 设置返回结果格式
		recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
		// 设置引擎语言，在线识别只支持普通话，离线支持english
		String language = "mandarin";
		if (language.equals("en_us")) {
			// 设置语言
			recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			recognizer.setParameter(SpeechConstant.ACCENT, language);
		}
		// 设置语音前端点
		recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");

		// 设置语音后端点
		recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");

		// 设置不带标点符号
		recognizer.setParameter(SpeechConstant.ASR_PTT, "0");

		// 设置音频保存格式和路径
		recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		// The recording path is the external storage directory followed by "/msc/iat.wav".
		recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment
				.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.main_search_back);
		submitButton = (ImageView) findViewById(R.id.main_search_submit);
		clearButton = (TextView) findViewById(R.id.main_search_clear);
		searchBar = new SearchInputView(this,
				findViewById(R.id.layout_edittext));
		resultList = (RecyclerView) findViewById(R.id.main_search_list);
		historyList = (ListView) findViewById(R.id.main_search_history_list);
		tipLayout = (TipLayout) findViewById(R.id.main_search_tip_layout);
		contentLayout = findViewById(R.id.main_search_content_layout);
		playMusicBar = (EvveroPlayMusicBar) findViewById(R.id.play_music_bar);
		// Music Helper
		MusicBarManager.getDispatcher().addPlayView(playMusicBar);
		MusicBarManager.getDispatcher().detachPlayView(playMusicBar);

		tipLayout.setContentVisibility(0, 0, 0);
		tipLayout.setImage(R.drawable.icon_no_search_tip);
		tipLayout.setTextOne("无匹配");
		tipLayout.setTextTwo("没有搜索到相关音乐");
		// 返回... 搜索头部区域的图标
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// 监听搜索文本框
		searchBar.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				String key = editable.toString().trim();
				showContentState(HISTORY_STATE);
				if ("".equals(key)) {
					frashHistory();
				} else {
					filterHistory(key);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		// Only the IME search action starts a search. Every action is reported as handled by
		// returning true, so the keyboard's default handling never runs.
		searchBar.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					search(false);
					break;
				}
				return true;
			}
		});
		// 历史搜索列表点击事件，填充查询内容
		historyList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				// Setting the text also fires the TextWatcher, which shows and filters the history
				// before search(false) sends the request.
				SearchHistroy record = (SearchHistroy) historyAdapter
						.getItem(position);
				searchBar.setText(record.getKey());
				search(false);
			}
		});

		// 初始化历史搜索列表
		historyAdapter = new HistoryAdapter(this);
		// After a row is deleted in the adapter, the clear button is hidden once the adapter is
		// empty.
		historyAdapter.setDeleteCallback(new HistoryAdapter.DeleteCallback() {
			@Override
			public void onDelete() {
				int historyCount = historyAdapter.getCount();
				clearButton.setVisibility((historyCount <= 0) ? View.GONE
						: View.VISIBLE);
			}
		});
		historyList.setAdapter(historyAdapter);

		// 初始化搜索结果列表
		float androidForHorizontalSpace = CommonUtils.getScreenDensity(this);
		// The adapter is built with the account, the row button callbacks and the screen density.
		resultAdapter = new SearchResultAdapter(account.getAccount(),
				resultItemListener, androidForHorizontalSpace);
		resultList.setHasFixedSize(true);
		resultList.setAdapter(resultAdapter);
		// frashHistory fills the history list and sets the clear button visibility as soon as the
		// screen opens.
		frashHistory();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		resultList.setLayoutManager(layoutManager);
		resultList.setItemAnimator(new DefaultItemAnimator());
		resultList.addItemDecoration(new ItemDivider(this));
	}

	// 开始搜索，语音搜索时先播报搜索内容
	public void search(boolean id) {
		// The raw, untrimmed box text is passed on, and startSearch rejects it if it is blank
		// after trimming.
		String searchText = searchBar.getText().toString();
		if (id == true) {
			String searchStart = "正在搜索" + searchText;
			int code = synthesizer.startSpeaking(searchStart, null);
			// A non-zero startSpeaking code only shows a toast. The search below still runs.
			if (code != 0) {
				showToast("语音合成失败");
			}
		}
		startSearch(searchText);
	}

	private void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(MiniMusicSearchActivity.this, "",
					Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.show();
	}

	/**
	 * 把听写结果显示到EditView
	 */
	private void appendRecognizedText(RecognizerResult result) {
		// JsonParser extracts the spoken text, while the "sn" field is read separately to key the
		// chunk.
		String text = JsonParser.parseIatResult(result.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(result.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Keyed by sn in a LinkedHashMap, so chunks join in arrival order. A repeated sn replaces
		// its text but keeps its original position. For example, chunks sn=1 "周" and sn=2 "杰伦"
		// give "周杰伦".
		recognizedParts.put(sn, text);
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : recognizedParts.keySet()) {
			resultBuffer.append(recognizedParts.get(key));
		}
		searchBar.setText(resultBuffer.toString());
		// Moves the cursor to the end of the rebuilt text.
		searchBar.setSelection(searchBar.length());
	}

	private void loadSearchResults(String searchText) {
		// 清除软键盘的显示状态
		toggleSoftInput(false);

		// 本地结果与在线结果按md5去重
		List<RadioFileInfo> fileInfoList = new ArrayList<RadioFileInfo>();
		HashMap<String, RadioFileInfo> fileInfoMap = new HashMap<String, RadioFileInfo>();

		// 查找本地数据库
		List<RadioFileInfo> localList = RadioDao.searchFiles(account.getDbHelper(), searchText, -1, 0, 30);

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2, "localList is:" + localList);
		}
		// Local rows are added first, so on an md5 clash the local row wins. For example, local
		// [A(x)] and online [B(x), C(y)] give [A, C].
		int localSize = localList.size();
		for (int i = 0; i < localSize; i++) {
			RadioFileInfo fileInfo = localList.get(i);
			String songMd5 = fileInfo.getMd5();
			if (!fileInfoMap.containsKey(songMd5)) {
				fileInfoList.add(fileInfo);
				fileInfoMap.put(songMd5, fileInfo);
			}
		}

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, 2, "searchKuWoSvrResult is:"
					+ onlineResults);
		}
		// Reads the online results stored by searchListener. When the reply failed, this list was
		// just cleared, so only local rows remain.
		int kuwoResultSize = onlineResults.size();
		for (int i = 0; i < kuwoResultSize; i++) {
			RadioFileInfo fileInfo = onlineResults.get(i);
			String songMd5 = fileInfo.getMd5();
			if (!fileInfoMap.containsKey(songMd5)) {
				fileInfoList.add(fileInfo);
				fileInfoMap.put(songMd5, fileInfo);
			}
		}

		resultAdapter.setItems(fileInfoList);
		resultAdapter.notifyDataSetChanged();
	}

	SearchResultAdapter.OnDownloadListener resultItemListener = new SearchResultAdapter.OnDownloadListener() {
		@Override
		public void onDownloadButtonClicked(RadioFileInfo info) {
			// Wraps the single row in a list because playFirstResult takes a list and acts only on
			// its first element.
			ArrayList<RadioFileInfo> downloadList = new ArrayList<RadioFileInfo>();
			downloadList.add(info);
			playFirstResult(downloadList);
		}

		@Override
		public void onRetryButtonClicked(RadioFileInfo info) {
			handleDownloadRetry(info);
		}

		@Override
		public void onPlayButtonClicked(RadioFileInfo info) {
			// Passes a copy of the adapter's items so that later list changes do not alter the
			// list handed to playback.
			playSongs(info, new ArrayList<RadioFileInfo>(resultAdapter.getItems()));
		}
	};

	/**
	 * Runs on each server reply. Local and online rows are merged first, so even after an error
	 * the local matches can still be shown.
	 */
	final void onSearchResult(String searchText) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		loadSearchResults(searchText);
		if (errorCode != 0) {
			// Codes 130 and 153 select their own messages, and any other non-zero code gets a
			// generic one.
			if (errorCode == 130) {
				Toast.makeText(PhoneApplication.getAppContext(),"搜索歌曲失败，请检查网络",Toast.LENGTH_SHORT).show();
			} else if (errorCode == 153) {
				Toast.makeText(PhoneApplication.getAppContext(),"内部服务器失败，请稍候再试",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PhoneApplication.getAppContext(),"搜索歌曲失败",Toast.LENGTH_SHORT).show();
			}
			// With an error and no rows at all, the failure tip replaces its default second line.
			if (resultAdapter.getItems().size() == 0) {
				showContentState(SEARCH_FAIL_STATE);
				tipLayout.setTextTwo("搜索歌曲失败");
			} else {
				showContentState(SEARCH_RESULT_STATE);
			}
		} else {
			if (resultAdapter.getItems().size() == 0) {
				showContentState(SEARCH_FAIL_STATE);
				tipLayout.setTextTwo("没有搜索到相关的音乐");
			} else {
				showContentState(SEARCH_RESULT_STATE);
			}
		}
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.bt_title);
	}

	@Override
	public void onCenterType(int status) {
	}

	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		// Each listener registered in onAccountReady is removed here, so the singletons stop calling
		// into a destroyed activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		MusicBarManager.getDispatcher().removePlayView(playMusicBar);
		EventDispatcher.getInstance().removeListener(this);
		AbstractDownloadTask.removeListener(eventListener);
		RequestManager.getInstance().getDispatcher().unregister("music.SearchSongListFromMetReq",
				searchListener);
		PlaybackManager.getInstance().removeListener(playerListener);
		// Stops dictation and speech before destroying both engines.
		recognizer.cancel();
		recognizer.destroy();
		synthesizer.stopSpeaking();
		synthesizer.destroy();
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_back:
			MiniMusicSearchActivity.this.finish();
			break;
		case R.id.main_search_submit:
			search(false);
			break;
		case R.id.main_search_clear:
			String historyTable = new SearchHistroy()
					.getTableName();
			// Deletes the history table with null selection arguments. frashHistory then reloads
			// the list and hides the clear button when it comes back empty.
			account.getDbHelper().deleteWhere(
					historyTable, null, null);
			frashHistory();
			break;
		}
	}

	ResponseListener searchListener = new ResponseListener() {

		@Override
		public void onResponse(String command, int resultCode, Object result) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(logTag, 2, command + " resultCode is:" + resultCode);
			}
			errorCode = resultCode;
			onlineResults.clear();
			if (resultCode == 0 && result instanceof List) {
				onlineResults.addAll((List<RadioFileInfo>) result);
			}
			// Passes the trimmed box text, which loadSearchResults uses for the local database
			// query.
			onSearchResult(searchBar.getText().toString().trim());
		}
	};

	// 开始搜索
	final void startSearch(String musicName) {
		// A null, empty or whitespace-only keyword only shows a toast. No request is sent and no
		// history is saved.
		if (musicName == null || "".equals(musicName.trim())) {
			Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = DialogUtil.createProgressDialog(this, true);
			progressDialog.show();
			// Asynchronous: the result comes back through searchListener, not as a return value.
			ServerRequests.searchSongs(account.getAccount(), musicName, -1, 0, 30);
			// The keyword is stored as given, untrimmed, so keys differing only by surrounding
			// spaces become separate history rows.
			saveSearchHistory(musicName);
			errorCode = 0;
		}
	}

	// 保存搜索指定的历史记录(如果有，则更新搜索到的最后时间，如果没有，则创建新的记录)
	private void saveSearchHistory(String key) {
		DatabaseManager db = account.getDbHelper();
		Date d = new Date();
		// An existing key only gets a new last-used time, so repeating a search does not add a
		// duplicate row.
		SearchHistroy info = RadioDao.getSearchHistoryByKey(db, key);
		if (info == null) {
			info = new SearchHistroy();
			info.setKey(key);
			info.setLastTime(d.getTime());
			db.insert(info);
		} else {
			info.setLastTime(d.getTime());
			db.update(info);
		}
		// 查询历史数目，将多余的去除
		List<SearchHistroy> historyList = new ArrayList<SearchHistroy>();
		RadioDao.loadSearchHistory(account.getDbHelper(),
				historyList);
		int size = historyList.size();
		// 保留5个历史记录
		int roomCount = 5;
		// After the natural-order sort, rows from index 5 onward are deleted from the end
		// backward. With 7 rows, indices 6 and 5 are removed and 5 remain.
		if (size > roomCount) {
			// 按照最后一次使用的时间排列
			Collections.sort(historyList);
			for (int i = size - 1; i >= roomCount; i--) {
				db.delete(historyList.get(i));
			}
		}
		historyList.clear();
		// 更新历史搜索列表
		frashHistory();
	}

	// 根据查询的条件过滤历史记录
	final void filterHistory(String key) {
		List<SearchHistroy> historyList = new ArrayList<SearchHistroy>();
		RadioDao.searchHistoryByKeyword(
				account.getDbHelper(), key, historyList);
		int size = historyList.size();
		// When no history row matches, the full history is shown instead of an empty list.
		if (size == 0) {
			this.frashHistory();
		} else {
			Collections.sort(historyList, historyComparator);
			historyAdapter.setData(historyList);
			historyAdapter.notifyDataSetChanged();
		}
	}

	Comparator<? super SearchHistroy> historyComparator = new Comparator<SearchHistroy>() {
		@Override
		public int compare(SearchHistroy lhs,
				SearchHistroy rhs) {

			// Newer times sort first. For example, lhs 100 and rhs 200 give a delta of 100, so the
			// method returns 1 and lhs goes after rhs. The delta is mapped to -1, 0 or 1 rather
			// than cast to int.
			long lsdelta = rhs.getLastTime() - lhs.getLastTime();
			if (lsdelta == 0) {
				return 0;
			}
			return lsdelta < 0 ? -1 : 1;
		}
	};

	// 刷新搜索历史列表
	final void frashHistory() {

		List<SearchHistroy> historyList = new ArrayList<SearchHistroy>();
		RadioDao.loadSearchHistory(
				account.getDbHelper(), historyList);
		int size = historyList.size();
		// 显示清除按钮
		int clearShow = (size == 0 ? View.GONE : View.VISIBLE);
		clearButton.setVisibility(clearShow);
		Collections.sort(historyList);
		historyAdapter.setData(historyList);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * These three states are the values accepted by showContentState.
	 */
	static final int SEARCH_RESULT_STATE = 0;
	static final int HISTORY_STATE = 1;
	static final int SEARCH_FAIL_STATE = 2;

	// 按照不同搜索状态显示不同的界面
	private void showContentState(int state) {
		// The result state hides the history, the clear button and the tip.
		if (state == SEARCH_RESULT_STATE) { // 搜索结果列表
			resultList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			tipLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else if (HISTORY_STATE == state) { // 历史搜索列表
			historyList.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setText("清除历史搜索");
			clearButton.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else { // 搜索无结果
			resultList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
	}

	private void playFirstResult(final List<RadioFileInfo> infoList) {
		// A null or empty list does nothing. Otherwise only the first element is downloaded.
		if (infoList == null || infoList.size() == 0) {
			return;
		}

		// 移动网络下先弹出确认框，确认后再下载
		if (NetworkUtil.isMobileNetwork(PhoneApplication.getAppContext())) {
			DialogInterface.OnClickListener downloadConfirmListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload(infoList.get(0));
					}
			};
			boolean alert = PlayConfirmDialog.show(
					MiniMusicSearchActivity.this,
					downloadConfirmListener, null);
			// When the dialog reports true, the download waits for the confirm listener. Otherwise
			// the code falls through and starts the download directly.
			if (alert) {
				return;
			}
		}
		startDownload(infoList.get(0));

	}

	/***************************************** 下载代码 s *************************************/
	private void startDownload(RadioFileInfo fileInfo) {
		if (fileInfo != null) {
			int downLoadStatus = fileInfo.getStatus();
			long userId = account.getAccount().getUserId();
			long startTime = System.currentTimeMillis();
			// A download starts only when the status is not 7, the file sync flag is not 1, and
			// DownloadManager has no task for this URL yet.
			if (downLoadStatus != 7
					&& fileInfo.getFileSyncFlag() != 1
					&& !DownloadManager.getInstance().hasTask(fileInfo.getUrl())) {
				// 启动下载
				int downloadFlag = fileInfo.getFromWhere();
				String url = fileInfo.getUrl();
				DownloadTask task = null;
				// getFromWhere selects the task class: 1 gives FileDownloadHandler and 2 gives
				// RadioDownloadTask.
				if (downloadFlag == 1) {
					task = new FileDownloadHandler(account, url,
							fileInfo.makeSavePath(userId), logTag,
							30720L, fileInfo);
				} else if (downloadFlag == 2) {
					task = new RadioDownloadTask(account, url,
							fileInfo.makeSavePath(userId), logTag,
							30720L, fileInfo);
				}
				boolean isSuccess = DownloadManager.getInstance().addTask(
						url, task, logTag);
				// 记录开始下载时间
				Date d = new Date();
				// Only after the task is accepted does the row get its start time and status 2. It
				// is then saved by md5 and the list redraws.
				if (isSuccess) {
					fileInfo.setDownloadStartTime(d.getTime());
					fileInfo.setStatus(2);
					account.getDbHelper().updateByColumn(fileInfo,
							"md5");
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log(logTag, 2, "id is:" + fileInfo.getId()
								+ ",songName is:" + fileInfo.getSongName()
								+ ",url is:" + fileInfo.getUrl());
					}

					resultAdapter.notifyDataSetChanged();
				}
			}
			// The elapsed time covers the checks and task setup, and it is logged even when no
			// task was added.
			long cost = System.currentTimeMillis() - startTime;
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(logTag, 2, "start download cost time is:" + cost);
			}

		}
	}

	/**
	 * 重试下载
	 * 
	 * @param fileInfo
	 *            需要重新下载的文件信息
	 */
	private void handleDownloadRetry(RadioFileInfo fileInfo) {
		// 重新下载前，删除未完成的临时文件
		boolean deleteRadioFileInfo = true;
		// Rows with status 7 are left untouched and the list is not redrawn.
		int downloadState = fileInfo.getStatus();
		if (downloadState != 7) {
			long userId = account.getAccount().getUserId();
			String url = fileInfo.getUrl();
			boolean isDownloading = DownloadManager.getInstance().hasTask(url);
			// If a task for the URL is still registered, the row is only set to status 1. The
			// record is still deleted below, because the flag stays true.
			if (isDownloading) {
				fileInfo.setStatus(1);

			} else {
				// The partial file sits next to the final path with an ".incomplete" suffix and is
				// removed before the final file is checked.
				String incompleteFile = fileInfo.makeSavePath(userId);
				String savePath = incompleteFile
						+ ".incomplete";
				File file = new File(savePath);
				if (file.exists()) {
					file.delete();
				}
				file = new File(incompleteFile);
				// If the final file already exists, the database record is kept. Otherwise the row
				// is reset to status 1 and its record is deleted.
				if (file.exists()) {
					// 已经下载完毕
					deleteRadioFileInfo = false;
				} else {
					fileInfo.setStatus(1);
					ArrayList<RadioFileInfo> fileDownloadList = new ArrayList<RadioFileInfo>();
					fileDownloadList.add(fileInfo);
					// Listeners get event 1 with the single file. This activity's onEvent
					// then updates the row by URL.
					EventDispatcher.getInstance().notifyListeners(1,
							fileDownloadList);
				}
			}
			if (deleteRadioFileInfo) {
				account.getDbHelper().delete(fileInfo);
			}
			resultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置软键盘状态
	 * 
	 * @param show
	 *            true为显示，false为隐藏
	 */
	private void toggleSoftInput(boolean show) {
		// Hiding uses the decor view's window token. If the decor view is null, nothing is hidden.
		View searchEditText = getWindow().peekDecorView();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInput(searchBar.getEditText(), 0);
		} else if (searchEditText != null) {
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// DPAD center and Enter are consumed here and never reach the views. A search from the
		// keyboard therefore goes through the IME search action.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onEvent(int eventType, Object data) {
		// Events 2 and 1 are handled the same way: each file's status is written to the matching
		// row by URL. Other event types are ignored.
		if (eventType == 2) {
			List<RadioFileInfo> fileInfoList = (List<RadioFileInfo>) data;
			for (RadioFileInfo fileInfo : fileInfoList) {
				resultAdapter.updateStatus(fileInfo.getUrl(),
						fileInfo.getStatus());
			}
			resultAdapter.notifyDataSetChanged();
		} else if (eventType == 1) {
			List<RadioFileInfo> fileDownloadList = (List<RadioFileInfo>) data;
			for (RadioFileInfo fileInfo : fileDownloadList) {
				resultAdapter.updateStatus(fileInfo.getUrl(),
						fileInfo.getStatus());
			}
			resultAdapter.notifyDataSetChanged();
		}
	}

	private void playSongs(RadioFileInfo info, ArrayList<RadioFileInfo> infoList) {
		// Switches the play mode to phone music before building the play list, so the restore
		// check in onAccountReady will see this mode later.
		PlayModeManager.getInstance().setPlayMode(PlayControl.PHONE, PlayControl.MUSIC);
		String playMd5 = info.getMd5();
		long userId = account.getAccount().getUserId();
		ArrayList<BaseMusicInfo> playInfos = new ArrayList<BaseMusicInfo>();
		int resultCount = infoList.size();
		// Every result row is converted, not just the tapped one. Playback then starts at the
		// tapped row, which is located by its md5.
		for (int i = 0; i < resultCount; i++) {
			BaseMusicInfo bmInfo = BaseMusicInfo.createMusicInfoByFileInfo(
					infoList.get(i), userId);
			playInfos.add(bmInfo);
		}
		PlaybackManager.getInstance().playFromList(-5, playMd5,
				playInfos);
	}

	/***************************************** 下载代码 end  *************************************/
}
