/*
 * Runs the music search screen. A keyword goes out both to a server search and to the center
 * device. Replies come back through `searchCallback` and `ctocListener`, and each one adds one to
 * `pendingSearchCount`. At two, `showSearchOutcome` merges both lists, dropping repeated md5
 * values and keeping center files first, asks the center for download statuses and shows either
 * the list or a tip. Playback, download, sync and dispatcher events then update the adapter's
 * playing md5 and the status of each file. Listeners are added in `onAccountReady` and removed in
 * `releaseListeners`, and search history lives in the account database, trimmed to five rows.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.MusicNotify;

import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadManager;
import com.evvero.download.DownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.SearchResultAdapter;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.entity.SearchHistroy;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.util.NetworkUtil;
import com.evvero.db.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐搜索的主界面
 */
@Deprecated
public class MusicSearchActivity extends AbsActivityLogin implements
		android.view.View.OnClickListener, SyncListener, EventDispatcher.Listener {
	/**
	 * Used as the log tag and also handed to `DownloadManager.addTask` and to the download task
	 * constructors as their tag.
	 */
	private String logTag = "ui.activity";
    private ImageView backButton;
    private ImageView submitButton;
    private TextView clearHistoryButton;
    private DelEditText searchEdit;
    private RecyclerView resultList;
    private ListView historyList;
    private TipLayout tipLayout;
    private View contentLayout;
    private HistoryAdapter historyAdapter;
	private SearchResultAdapter resultAdapter;
    /**
     * Filled in place by `RadioDao` loads and filters, then copied into `historyAdapter`. The
     * history item click looks up its position in this list, so the list must keep the same order
     * as the rows the adapter shows.
     */
    private List<SearchHistroy> searchHistories = new ArrayList<SearchHistroy>();
	private CommonDialog progressDialog;
	/**
	 * Holds the keyword, page 1 and page size 30 of the last search started. `playFile` reuses
	 * them in LAN mode, and while this is still null a LAN click sends nothing.
	 */
	MusicNotify.SearchRequest searchRequest;

	/**
	 * Rebuilt from each center search reply; these files take priority over server files with the
	 * same md5 when the lists are merged.
	 */
	private List<RadioFileInfo> centerSearchResults = new ArrayList<RadioFileInfo>();
	/**
	 * Rebuilt from each server search reply; it is cleared when a reply arrives, not when a search
	 * starts.
	 */
	private List<RadioFileInfo> kuwoSearchResults = new ArrayList<RadioFileInfo>();
	/**
	 * Result code of the latest server search reply, reset to 0 by `startSearch`. Any value other
	 * than 0 makes `showSearchOutcome` show an error toast.
	 */
	private int searchErrorCode = 0;
	/**
	 * Number of search replies received so far for the current search. 0 means idle and lets
	 * `startSearch` run; `showSearchOutcome` acts at 2 and resets the count to 0.
	 */
	private int pendingSearchCount = 0;
	/**
	 * Set from the `GetDownloadDevice` reply (true when the device is 1). It decides whether a
	 * download click asks the center or starts a download through `DownloadManager` on the phone.
	 */
	private boolean centerDownloadMode = false;

	private boolean searchFresh = true;
	/**
	 * Static, so each mobile-network warning is shown once per activity instance until
	 * `onAccountReady` resets them.
	 */
	public static boolean downloadWarningShown = false;
	public static boolean playWarningShown = false;

	/**
	 * Cleared by every new search and set just before the confirmed re-send of a center play
	 * request, so that request carries 1 instead of 0.
	 */
	private boolean centerPlayFlag = false;

	/**
	 * Center file statuses keyed by file id, filled by `GetFileStatus` replies and by download
	 * notifications. Entries are not cleared between searches, so a status already known for an id
	 * carries over to later results.
	 */
	private SparseArray<MusicNotify.FileSyncItem> fileStatusMap = new SparseArray<MusicNotify.FileSyncItem>();

	/**
	 * One listener serves every center command registered in `onAccountReady` and branches on the
	 * command name of the response. All branches change the adapter directly and then call
	 * `notifyDataSetChanged` or `refreshCenterStatus`.
	 */
	private CenterResultListener ctocListener = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean success, Object parsedData) {
			String cmdName = response.getCmd();
			int playMode = PlayControl.getInstance().getPlayMode();
			int playContent = PlayControl.getInstance().getPlayContent();

			// The reply is counted even when its data is null or conversion throws, so
			// `showSearchOutcome` still reaches two and ends the search. The old center results
			// are cleared first so a failed reply shows none.
			if (cmdName.equals("music.SearchCenterFileList")) {
				centerSearchResults.clear();
				pendingSearchCount++;
				try {
					if (response.getData() != null){
						MusicNotify.SearchFileListResponse searchFileListResponse = (MusicNotify.SearchFileListResponse) parsedData;
						for (int i = 0; i < searchFileListResponse.getFileList().size(); ++i) {
							RadioFileInfo file = RadioFileInfo.createFileInfoByPbSearchFileInfo(searchFileListResponse.getFileList().get(i));
							// 中心搜索到的文件固定为已同步
							file.setFileSyncFlag(1);
							centerSearchResults.add(file);
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log(logTag, Log.VERBOSE, "Center search result is:" + searchFileListResponse.getFileList().get(i).getFileName());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The keyword comes back from the request's `"current_search_key"` extra rather
				// than from the edit box.
				String keyword = (String) request.getExtra("current_search_key");
				showSearchOutcome(keyword);
			} else if (cmdName.equals("music.GetPlayInfo")){
				// Applies only in LAN music mode, and only when the reply code is -5. The playing
				// md5 is then copied, and a play state of 1 marks the list as playing.
				if (success && playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
					MusicNotify.PlayInfoResponse playInfoResponse = (MusicNotify.PlayInfoResponse) parsedData;
					if (playInfoResponse.getCode() == -5) {
						resultAdapter.setPlayingMd5(playInfoResponse.getPlayInfo().getMd5());
						resultAdapter.setPlaying(playInfoResponse.getPlayState() == 1);
						resultAdapter.notifyDataSetChanged();
					}
				}
			} else if (cmdName.equals("music.PlayMusicNotify")){
				if (success) {
                    MusicNotify.PlayMusicNotify playMusicNotify = (MusicNotify.PlayMusicNotify) parsedData;
                    int notifyType = playMusicNotify.getNotifyType();

                    // Type 3 marks the notified md5 as playing. Type 5 sets that md5 as not
                    // playing and shows a failure toast. Type 4 clears playing but keeps the md5.
                    // Type 25 only moves the md5, which becomes an empty string when there is no
                    // play info.
                    if (notifyType == 3) {
                        if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC && playMusicNotify.hasPlayInfo()) {
                            resultAdapter.setPlayingMd5(playMusicNotify.getPlayInfo().getMd5());
                            resultAdapter.setPlaying(true);
                            resultAdapter.notifyDataSetChanged();
                        }
                    } else if (notifyType == 5) {
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC && playMusicNotify.hasPlayInfo()) {
							resultAdapter.setPlayingMd5(playMusicNotify.getPlayInfo().getMd5());
                            resultAdapter.setPlaying(false);
                            resultAdapter.notifyDataSetChanged();
                            Toast.makeText(PhoneApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
						}
					} else if (notifyType == 4) {
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
                            resultAdapter.setPlaying(false);
                            resultAdapter.notifyDataSetChanged();
						}
					} else if (notifyType == 25) {
						if (playMode == PlayControl.LAN && playContent == PlayControl.MUSIC) {
							String md5 = "";
							if (playMusicNotify.hasPlayInfo()) {
								md5 = playMusicNotify.getPlayInfo().getMd5();
							}
                            resultAdapter.setPlayingMd5(md5);
                            resultAdapter.notifyDataSetChanged();
						}
					}
				}
			} else if (cmdName.equals("music.PlayMusic")){
				if (success) {
					// A return code of 1005 asks the user to confirm before playing; the file is
					// taken from the request's `"fileInfo"` extra. Code 1003 only shows a toast,
					// and other codes do nothing here.
					int code = ((MusicNotify.PlayMusicResponse)parsedData).getRetCode();
					if (code == 1005) {
						// 播放前提示会消耗流量，确认后再播放
						CommonDialog commonDialog = new CommonDialog(
								MusicSearchActivity.this,
								R.style.CommonDialogStyle);
						String title = getString(R.string.play_confirm);
						String msg = getString(R.string.play_search_music_cost_flow_warning);
						final RadioFileInfo fileInfo = (RadioFileInfo) request.getExtra("fileInfo");
						commonDialog.setTitleText(title);
						commonDialog.setMessage(msg);
						commonDialog.setCancelButtonRes(R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								});
						commonDialog.setConfirmButtonRes(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										// Set before the send so the ternary below passes 1; the
										// flag stays true until the next search starts.
										centerPlayFlag = true;

										PhoneCommands.sendRadioFilePlay(
												account.getAccount(), fileInfo, fileInfo.getMd5(),
												!centerPlayFlag ? 0 : 1, null);
									}
								});
						commonDialog.show();
					} else if (code == 1003) {
						Toast.makeText(PhoneApplication.getInstance(), R.string.device_can_not_play_music_directly, Toast.LENGTH_SHORT).show();
					}
				}
			} else if (cmdName.equals("music.StartCenterDownloadRadioFile")) {
				if (success) {
					MusicNotify.StartDownloadResponse downloadRadioFileResponse = (MusicNotify.StartDownloadResponse)parsedData;
					String msg = null;
					// Only results 1 and 2 have a message; any other result shows no toast.
					switch (downloadRadioFileResponse.getResult()) {
						case 1:
							msg = "文件已经在下载队列中了";
							break;
						case 2:
							msg = "已经下载的文件";
							break;
					}
					if (msg != null) {
						ToastUtil.showToast(msg);
					}
				}
			} else if (cmdName.equals("music.GetFileStatus")) {
				if (success) {
					// Merges the returned statuses into `fileStatusMap` and then refreshes even
					// when the list is empty, so the flags already held in the map are applied
					// again.
					List<MusicNotify.FileSyncItem> fileSyncStatusList = (List<MusicNotify.FileSyncItem>)parsedData;
					// 请求下载文件状态的结果
					if (fileSyncStatusList != null && fileSyncStatusList.size() > 0) {
						for (MusicNotify.FileSyncItem status : fileSyncStatusList) {
							fileStatusMap.put(status.getFileId(), status);
							if (LogHelper.isDebugEnabled())
								LogHelper.log(logTag, Log.VERBOSE, "PbFileStatus file_id:" + status.getFileId()
										+ " file_status:" + status);
						}
					}
					refreshCenterStatus();
				}
			} else if (cmdName.equals("music.NotifyCenterDownloadRadioFileStatus")) {
				if (success) {
					// 收到下载的通知
					MusicNotify.DownloadTask downloadNotify = ((MusicNotify.DownloadTask)parsedData);
					// A status not seen before is created as file status 2 before the branches
					// below. Download status 6 maps to file status 0 and status 7 maps to file
					// status 1; every other value maps to 2. By `refreshCenterStatus`, 0 means the
					// file doesn't exist and 1 means it exists and shows as synced.
					MusicNotify.FileSyncItem status = fileStatusMap.get(downloadNotify.getFileId());
					if (status == null) {
						status = new MusicNotify.FileSyncItem();
						status.setFileId(downloadNotify.getFileId());
						status.setDownloadStatus(downloadNotify.getStatus());
						status.setFileStatus(2);
						fileStatusMap.put(status.getFileId(), status);
					}

					if (downloadNotify.getStatus() == 1) {
						status.setFileStatus(2);
						status.setDownloadStatus(downloadNotify.getStatus());
					} else if (downloadNotify.getStatus() == 6) {
						status.setFileStatus(0);
						status.setDownloadStatus(6);
					} else if (downloadNotify.getStatus() == 7) {
						status.setFileStatus(1);
						status.setDownloadStatus(7);
					} else {
						status.setFileStatus(2);
						status.setDownloadStatus(downloadNotify.getStatus());
					}
					refreshCenterStatus();
				}
			} else if (cmdName.equals("music.GetDownloadDevice")) {
				if (success && parsedData != null) {
					MusicNotify.GetDeviceResponse deviceResponse = (MusicNotify.GetDeviceResponse)parsedData;
					// Any other device value, or a reply that failed, leaves the previous mode in
					// place.
					centerDownloadMode = deviceResponse.getDevice() == 1;
				}
			}
		}
	};

	/**
	 * Updates the list only while the play mode is PHONE or BLUETOOTH; in LAN mode the playing
	 * state comes from `ctocListener` instead.
	 */
	private PlaybackManager.PlaybackListener playStateListener = new PlaybackManager.PlaybackListener() {
		@Override
		public void onPlayStop(int from, BaseMusicInfo musicInfo) {
            // 只在播放模式为1或3时更新播放状态
            int playMode = PlayControl.getInstance().getPlayMode();
            // Stop, pause and failure all clear the playing flag but leave the playing md5, so the
            // row keeps its highlight without the playing state.
            if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
                resultAdapter.setPlaying(false);
                resultAdapter.notifyDataSetChanged();
            }
		}

		@Override
		public void onStartPlay(int from, BaseMusicInfo musicInfo, int CurrentListIndex, int PlaySource) {
            int playMode = PlayControl.getInstance().getPlayMode();
            if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
                resultAdapter.setPlaying(true);
                resultAdapter.setPlayingMd5(musicInfo.getMd5());
                resultAdapter.notifyDataSetChanged();
            }
        }

		@Override
		public void onPlayPause(int from, BaseMusicInfo musicInfo) {
            int playMode = PlayControl.getInstance().getPlayMode();
            if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
                resultAdapter.setPlaying(false);
                resultAdapter.notifyDataSetChanged();
            }
        }

		@Override
		public void onPlayFail(int from, BaseMusicInfo musicInfo) {
            int playMode = PlayControl.getInstance().getPlayMode();
            if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
                resultAdapter.setPlaying(false);
                resultAdapter.notifyDataSetChanged();
            }
        }

		@Override
		public void onProgress(int from, BaseMusicInfo musicInfo, int percnet, long playTime) {
		}

		// When the play list changes, playing is cleared and the md5 follows the new item, or
		// becomes null when there is none.
		@Override
		public void onPlayListChanged(int from, BaseMusicInfo musicInfo) {
            int playMode = PlayControl.getInstance().getPlayMode();
            if (playMode == PlayControl.PHONE || playMode == PlayControl.BLUETOOTH) {
                resultAdapter.setPlaying(false);
                if (musicInfo != null) {
                    resultAdapter.setPlayingMd5(musicInfo.getMd5());
                } else {
                    resultAdapter.setPlayingMd5(null);
                }
                resultAdapter.notifyDataSetChanged();
            }
        }
	};

	/**
	 * `setContentView` and `initViews` must run before any registration, because every callback
	 * below uses `resultAdapter`, which `initViews` creates. The warning flags are reset here, so
	 * each new screen warns once again.
	 */
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		downloadWarningShown = false;
		playWarningShown = false;
		setContentView(R.layout.main_search);
		initViews();
		// Both task classes that `downloadFile` can create are registered with `downloadListener`
		// before it is added to `AbstractDownloadTask`'s listeners.
		downloadListener.registerHandlerClass(FileDownloadHandler.class);
		downloadListener.registerHandlerClass(RadioDownloadTask.class);
		AbstractDownloadTask.addListener(downloadListener);
		EventDispatcher.getInstance().addListener(this);

		// Both server search command names go to `searchCallback`, and each counts as the server
		// half of a search.
		ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
		dispatcher.addUiHandler("kw.SearchMusic", searchCallback);
		dispatcher.addUiHandler("music.SearchSongListFromMetReq", searchCallback);

		// `releaseListeners` removes the same command names; the two lists must stay matched or
		// the listener will outlive the screen.
		CenterResultDispatcher centerResultDispatcher = CenterResultDispatcher.getInstance();
		centerResultDispatcher.addListener("music.SearchCenterFileList", ctocListener);
		centerResultDispatcher.addListener("music.GetPlayInfo", ctocListener);
		centerResultDispatcher.addListener("music.PlayMusicNotify", ctocListener);
		centerResultDispatcher.addListener("music.PlayMusic", ctocListener);
		centerResultDispatcher.addListener("music.StartCenterDownloadRadioFile", ctocListener);
		centerResultDispatcher.addListener("music.GetCenterDownloadRadioFileStatus", ctocListener);
		centerResultDispatcher.addListener("music.NotifyCenterDownloadRadioFileStatus", ctocListener);
		centerResultDispatcher.addListener("music.GetDownloadDevice", ctocListener);
		centerResultDispatcher.addListener("music.GetFileStatus", ctocListener);

		MusicSyncTask.addListener(this);
		// After the playback listener is added, non-LAN music seeds the adapter with `isPlaying()
		// == 1` and the md5 of the song now playing, so the rows are right before the first event
		// arrives.
		PlaybackManager.getInstance().addListener(playStateListener);
        // 非中心播放时，获取正在播放的md5以更新列表的播放状态
        if (PlayControl.getInstance().getPlayMode() != PlayControl.LAN && PlayControl.getInstance().getPlayContent() == PlayControl.MUSIC) {
            // 判断是否为播放状态
            resultAdapter.setPlaying(PlaybackManager.getInstance().isPlaying() == 1);
            BaseMusicInfo musicInfo = PlaybackManager.getInstance().getPlayingMusic();
            if (musicInfo != null) {
                resultAdapter.setPlayingMd5(musicInfo.getMd5());
            }
        }
		// The replies set `centerDownloadMode` and, in LAN mode, the playing md5 through
		// `ctocListener`.
		PhoneCommands.sendGetDownloadDevice(account.getAccount());
		PhoneCommands.sendGetPlayInfo(account.getAccount());
	}

	@Override
	public boolean usesBottomNavigation() {
		return true;
	}

	/**
	 * Finds the views, sets up the no-match tip, wires the buttons and text watcher, and creates
	 * both adapters. The result adapter gets the account and the screen density.
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.main_search_back);
		submitButton = (ImageView) findViewById(R.id.main_search_submit);
		clearHistoryButton = (TextView) findViewById(R.id.main_search_clear);
		searchEdit = (DelEditText) findViewById(R.id.main_search_edittext);
		resultList = (RecyclerView) findViewById(R.id.main_search_list);
		historyList = (ListView) findViewById(R.id.main_search_history_list);
		tipLayout = (TipLayout) findViewById(R.id.main_search_tip_layout);
		contentLayout = findViewById(R.id.main_search_content_layout);
		tipLayout.setContentVisibility(0, 0, 0);
		tipLayout.setImage(R.drawable.icon_no_search_tip);
		tipLayout.setTextOne("无匹配");
		tipLayout.setTextTwo("没有搜索到相关音乐");

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearHistoryButton.setOnClickListener(this);
		// An empty (trimmed) text switches to history mode and reloads the full history; any other
		// text narrows the history. The keyword is handed to the adapter first so that row
		// highlighting uses the current text.
		searchEdit.setOnTextChangedListener(new DelEditText.TextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Do nothing
			}

			@Override
			public void onBeforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Do nothing
			}

			@Override
			public void onAfterTextChanged(Editable s) {
				historyAdapter.setKeyword(s.toString());
				if(s.toString().trim().length() == 0) {
					switchContentMode(1);
					loadSearchHistory();
				} else {
					filterSearchHistory(s.toString());
				}
			}
		});
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Puts the key in the edit box, moves the cursor to its end and searches at once.
				String key = searchHistories.get(position).getKey();
				searchEdit.setText(key);
				searchEdit.setSelection(key.length());
				startSearch(key);
			}
		});
		historyAdapter = new HistoryAdapter();
		historyList.setAdapter(historyAdapter);
		float densityScale = CommonUtils.getScreenDensity(this);
		resultAdapter = new SearchResultAdapter(account.getAccount(), resultItemListener, densityScale);
		resultList.setHasFixedSize(true);
		resultList.setAdapter(resultAdapter);


		// Needs `historyAdapter` and `clearHistoryButton` to exist already, which is why it runs
		// after both are set.
		loadSearchHistory();

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		resultList.setLayoutManager(linearLayoutManager);
		resultList.setItemAnimator(new DefaultItemAnimator());
		resultList.addItemDecoration(new ItemDivider(this));
	}

	/**
	 * 获取到下载状态后，刷新下载状态
	 */
	private void refreshCenterStatus() {
		// Each file's center state comes from `fileStatusMap` by file id. No entry, file status 0
		// or an unknown value clears the center download flag. Status 1 also marks the file
		// synced. Status 2 with download status 7 is treated like 1; otherwise it sets the flag
		// and copies the download status. For example, {2, 3} gives a flag of true and a center
		// download status of 3.
		List<RadioFileInfo> allList = resultAdapter.copyFiles();
		for (RadioFileInfo file : allList) {
			MusicNotify.FileSyncItem fileStatus = fileStatusMap.get(file.getFileId());
			if (fileStatus != null) {
				switch (fileStatus.getFileStatus()) {
					case 0:
						// 一、文件不存在
						file.setCenterDownloadFlag(false);
						break;
					case 1:
						// 二、文件已经存在
						file.setCenterDownloadFlag(false);
						// 在移动端中显示为已同步
						file.setFileSyncFlag(1);
						break;
					case 2:
						// 三、文件正在下载
						if (fileStatus.getDownloadStatus() == 7) {
							file.setCenterDownloadFlag(false);
							// 在移动端中显示为已同步
							file.setFileSyncFlag(1);
						} else {
							file.setCenterDownloadFlag(true);
							file.setCenterDownloadStatus(fileStatus.getDownloadStatus());
						}
						break;
					default:
						file.setCenterDownloadFlag(false);
						break;
				}
			} else {
				file.setCenterDownloadFlag(false);
			}
		}
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides the keyboard and builds the merged list: center files first, then server files whose
	 * md5 is not yet taken. For example, center A (md5 x) plus server B (x) and C (y) gives [A,
	 * C].
	 */
	private void showSearchResults(String keyword) {
        toggleInputMethod(false);

		// 中心搜索到的文件
		List<RadioFileInfo> allList = new ArrayList<RadioFileInfo>();
		HashMap<String, RadioFileInfo> allMap = new HashMap<String, RadioFileInfo>();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, Log.VERBOSE, "searchCenterResult is:" + centerSearchResults);
		}
		for (int i = 0, length = centerSearchResults.size(); i < length; ++i) {
			RadioFileInfo centerFile = centerSearchResults.get(i);
			String md5 = centerFile.getMd5();
			if (!allMap.containsKey(md5)) {
				allList.add(centerFile);
				allMap.put(md5, centerFile);
			}
		}

		// 酷我歌曲服务器搜索到的文件
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(logTag, Log.VERBOSE, "searchKuWoSvrResult is:" + kuwoSearchResults);
		}
		List<Integer> fileIdBatchs = new ArrayList<Integer>();
		for (int i = 0, length = kuwoSearchResults.size(); i < length; ++i) {
			RadioFileInfo searchFile = kuwoSearchResults.get(i);
			String md5 = searchFile.getMd5();
			if (!allMap.containsKey(md5)) {
				// Only server files that made it into the list are added to the batch, so in the
				// example only C's id is sent.
				fileIdBatchs.add(searchFile.getFileId()); // 仅考虑酷我返回的结果
				// A local copy with the same md5 supplies the sync flag, status and collect flag,
				// so a file already known on the phone shows its real state.
				RadioFileInfo fileFromDb = RadioDao.getRadioFileByMd5(
						account.getDbHelper(),
						md5);
				if (fileFromDb != null) {
					searchFile.setFileSyncFlag(fileFromDb.getFileSyncFlag());
					searchFile.setStatus(fileFromDb.getStatus());
					searchFile.setCollectFlag(fileFromDb.getCollectFlag());
				}
				allList.add(searchFile);
				allMap.put(md5, searchFile);
			}
		}
		// 向中心请求该批歌曲的文件下载状态
		PhoneCommands.sendGetFileStatus(account.getAccount(), fileIdBatchs);

		// The status request for the batch goes out just above; its reply reaches the
		// `GetFileStatus` branch, which refreshes again. The call right after `setFiles` applies
		// statuses already in the map at once.
		resultAdapter.setFiles(allList);
		refreshCenterStatus();
	}

	private void showSearchOutcome(String keyword) {
		// 中心和服务器的搜索结果都收到后，更新结果界面
		if (pendingSearchCount >= 2) {
			// After the first reply the count is 1 and nothing happens; the second reply resets
			// the count, closes the progress dialog and shows the results.
			pendingSearchCount = 0;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			showSearchResults(keyword);
			// Codes 130 and 153 have their own toasts and any other nonzero code gets a general
			// one. Results that did arrive are still shown; the tip appears only when the merged
			// list is empty.
			if (searchErrorCode != 0) {
				if (searchErrorCode == 130) {
					Toast.makeText(PhoneApplication.getInstance(), "搜索歌曲失败，请检查网络", Toast.LENGTH_SHORT).show();
				} else if (searchErrorCode == 153) {
					Toast.makeText(PhoneApplication.getInstance(), "内部服务器失败，请稍候再试", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PhoneApplication.getInstance(), "搜索歌曲失败", Toast.LENGTH_SHORT).show();
				}
				if (resultAdapter.copyFiles().size() == 0) {
					switchContentMode(2);
					tipLayout.setTextTwo("搜索歌曲失败");
				} else {
					// 虽然搜索失败，但仍有结果，则继续展示
					switchContentMode(0);
				}
			} else {
				if (resultAdapter.copyFiles().size() == 0) {
					switchContentMode(2);
					tipLayout.setTextTwo("没有搜索到相关的音乐");
				} else {
					switchContentMode(0);
				}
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

	/**
	 * Mirrors `onAccountReady`: the same listeners, handlers and center command names are removed
	 * here.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		MusicSyncTask.removeListener(this);
		EventDispatcher.getInstance().removeListener(this);
		AbstractDownloadTask.removeListener(downloadListener);

		ServerResultDispatcher dispatcher = MessageDispatcher.getInstance().getResultManager();
		dispatcher.removeUiHandler("kw.SearchMusic", searchCallback);
		dispatcher.removeUiHandler("music.SearchSongListFromMetReq", searchCallback);

		CenterResultDispatcher centerResultDispatcher= CenterResultDispatcher.getInstance();
		centerResultDispatcher.removeListener("music.SearchCenterFileList", ctocListener);
		centerResultDispatcher.removeListener("music.GetPlayInfo", ctocListener);

		centerResultDispatcher.removeListener("music.PlayMusicNotify", ctocListener);
		centerResultDispatcher.removeListener("music.PlayMusic", ctocListener);
		centerResultDispatcher.removeListener("music.StartCenterDownloadRadioFile", ctocListener);
		centerResultDispatcher.removeListener("music.GetCenterDownloadRadioFileStatus", ctocListener);
		centerResultDispatcher.removeListener("music.NotifyCenterDownloadRadioFileStatus", ctocListener);
		centerResultDispatcher.removeListener("music.GetDownloadDevice", ctocListener);
		centerResultDispatcher.removeListener("music.GetFileStatus", ctocListener);
		PlaybackManager.getInstance().removeListener(playStateListener);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Clear deletes every row of the history table (no where clause) and then reloads, which
		// hides the clear button.
		switch (v.getId()) {
		case R.id.main_search_back:
			finish();
			break;
		case R.id.main_search_submit:
			startSearch(searchEdit.getText().toString());
			break;
		case R.id.main_search_clear:
			String tablename = new SearchHistroy().getTableName();
			DatabaseManager db = account.getDbHelper();
			db.deleteWhere(tablename, null, null);
			loadSearchHistory();
			break;
		}
	}

	private void startSearch(String keyword) {
		// A null, empty or blank keyword only shows a toast. While replies are still pending
		// (count not 0), a new search is refused with a toast.
		if (keyword == null || "".equals(keyword.trim())) {
			Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		// 只有搜索操作结束后，才可以开始新的搜索操作
		if (pendingSearchCount == 0) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// A center return code of 2 shows a disconnected toast, but both searches are still
			// sent.
			if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
				Toast.makeText(PhoneApplication.getInstance(), R.string.device_disconnect_can_not_play_music, Toast.LENGTH_SHORT).show();
			}

			progressDialog = DialogUtil
					.createProgressDialog(this, true);
			progressDialog.show();

			searchRequest = new MusicNotify.SearchRequest();
			searchRequest.setPageSize(30);
			searchRequest.setPageNo(1);
			searchRequest.setKeyword(keyword);

			// Both searches ask for up to 30 items. Afterwards the keyword is saved to history,
			// and the old center results, the error code and the center play flag are reset before
			// any reply is handled.
			ServerRequests.searchSongs(account.getAccount(), keyword, 4, 1, 30);
			PhoneCommands.sendSearchCenterFileList(account.getAccount(), keyword, -1, 0, 30);
			saveSearchHistory(keyword);
			centerSearchResults.clear();
			searchErrorCode = 0;
			searchFresh = true;
			centerPlayFlag = false;
		} else {
			Toast.makeText(this, "搜索中，请稍后...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inserts the keyword with the current time, or updates the time of an existing row with the
	 * same key. The history is then trimmed and reloaded.
	 */
	private void saveSearchHistory(String keyword) {
		DatabaseManager db = account.getDbHelper();
		Date date = new Date();
		SearchHistroy history = RadioDao.getSearchHistoryByKey(db, keyword);
		if (history == null) {
			history = new SearchHistroy();
			history.setKey(keyword);
			history.setLastTime(date.getTime());
			db.insert(history);
		} else {
			history.setLastTime(date.getTime());
			db.update(history);
		}
		// 只保留最近的记录5条
		List<SearchHistroy> list = new ArrayList<SearchHistroy>();
		RadioDao.loadSearchHistory(account.getDbHelper(), list);
		// With more than five rows, the list is sorted in the natural order of `SearchHistroy` and
		// every row from index 5 on is deleted. For example, seven rows lose indexes 6 and 5.
		if (list.size() > 5) {
			Collections.sort(list);
			for (int i = list.size() - 1; i >= 5; i--) {
				db.delete(list.get(i));
			}
		}
		list.clear();
		loadSearchHistory();
	}

	private void filterSearchHistory(String keyword) {
		RadioDao.searchHistoryByKeyword(account.getDbHelper(), keyword, searchHistories);
		// With no match the full history is shown instead; matches are sorted shortest key first
		// using `historyComparator`.
		if (searchHistories.size() == 0) {
			loadSearchHistory();
		} else {
			Collections.sort(searchHistories, historyComparator);
			historyAdapter.setHistories(searchHistories);
			historyAdapter.notifyDataSetChanged();
		}
	}

	Comparator<? super SearchHistroy> historyComparator = new Comparator<SearchHistroy>() {
		@Override
		public int compare(SearchHistroy lhs, SearchHistroy rhs) {
			return compareKeys(lhs, rhs);
		}

		public int compareKeys(SearchHistroy a, SearchHistroy b) {
			// The length difference orders the keys shortest first, for example "ab" before
			// "abcd". Equal lengths compare as 0, and because `Collections.sort` is stable they
			// keep the order the database gave.
			return a.getKey().length() - b.getKey().length();
		}
	};

	private void loadSearchHistory() {
		RadioDao.loadSearchHistory(account.getDbHelper(), searchHistories);
		// The clear button is hidden when there is no history. The list is sorted in its natural
		// order before it is copied into the adapter.
		if (searchHistories.size() == 0) {
			clearHistoryButton.setVisibility(View.GONE);
		} else {
			clearHistoryButton.setVisibility(View.VISIBLE);
		}
		Collections.sort(searchHistories);
		historyAdapter.setHistories(searchHistories);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * @param contentMode
	 *            0-content;1-history;other-tip
	 */
	private void switchContentMode(int contentMode) {
		// 0 shows the results and hides the history and the clear button. 1 shows the history and
		// the clear button. Any other value shows the tip and hides the content layout.
		if (contentMode == 0) {
			// result
			resultList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);

			resultList.setVisibility(View.VISIBLE);
			clearHistoryButton.setVisibility(View.GONE);
			tipLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else if (1 == contentMode) {
			// history
			historyList.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);

			clearHistoryButton.setVisibility(View.VISIBLE);
			clearHistoryButton.setText("清除历史搜索");
			clearHistoryButton.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			// tip
			resultList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);

			resultList.setVisibility(View.GONE);
			clearHistoryButton.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
	}

	UiResultListener searchCallback = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest request, ServerResponse response,
							   boolean success, Object parsedData) {
			String cmdName = response.getCmdName();
			// Counts the server reply and records its result code even on failure, so
			// `showSearchOutcome` can still finish. The parsed list is added only on success.
			if (cmdName.equals("kw.SearchMusic") || cmdName.equals("music.SearchSongListFromMetReq")) {
				kuwoSearchResults.clear();
				pendingSearchCount++;
				searchErrorCode = response.getResultCode();
				if (success) {
					List<RadioFileInfo> searchResult = (List<RadioFileInfo>) parsedData;
					kuwoSearchResults.addAll(searchResult);
				}
				String keyword = (String) request
						.getExtra("current_search_key");
				showSearchOutcome(keyword);
			}
		}
	};

	/**
	 * 打开下载管理界面
	 */
	private void openDownloadManager() {
		Intent intent = new Intent(this, DownloadManageActivity.class);
		// `REORDER_TO_FRONT` brings an existing download manager screen forward instead of
		// starting another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * 下载文件列表
	 */
	private void downloadFiles(final List<RadioFileInfo> files) {
		// Only the first file of the list is downloaded. The mobile-network dialog appears only on
		// the first download on mobile data.
		if (files == null || files.size() == 0) {
			return;
		}
		boolean mobileNetwork = NetworkUtil.isMobileNetwork(PhoneApplication.getInstance());
		if (mobileNetwork && !downloadWarningShown) {
			final CommonDialog commonDialog = new CommonDialog(
					this, R.style.CommonDialogStyle);
			commonDialog.setTitleText("下载确认");
			commonDialog.setCancelButton("取消", null);
			commonDialog.setConfirmButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							downloadFile(files.get(0));
						}
					});
			commonDialog.setMessage("当前网络为移动网络，下载会消耗流量，是否下载？");
			commonDialog.show();
			// The flag is set when the dialog is shown rather than on confirm, so cancelling also
			// suppresses later warnings on this screen.
			downloadWarningShown = true;
		} else {
			downloadFile(files.get(0));
		}
	}

	private void downloadFile(RadioFileInfo file) {
		if (file == null){
			return;
		}
		long startTime = System.currentTimeMillis();
		int status = file.getStatus();
		long phoneIndex = account.getAccount().getUserId();
		// Skips files with status 7, files already synced and URLs that already have a task in
		// `DownloadManager`.
		if (status != 7
				&& file.getFileSyncFlag() != 1
				&& !DownloadManager.getInstance().hasTask(file.getUrl())) {
			boolean result = false;
			DownloadTask task = null;
			String url = file.getUrl();
			int fromWhere = file.getFromWhere();
			// `fromWhere` picks the task type: 1 creates a `FileDownloadHandler` and 2 a
			// `RadioDownloadTask`, both saving to `makeSavePath` for the user id.
			if (fromWhere == 1) {
				task = new FileDownloadHandler(account, url, file.makeSavePath(phoneIndex),
						logTag, 30720L, file);
			} else if (fromWhere == 2) {
				task = new RadioDownloadTask(account, url, file.makeSavePath(phoneIndex),
						logTag, 30720L, file);
			}
			// Only when the task is added is the file marked status 2 with a start time and
			// written to the database by md5. The time taken is logged in either case.
			result = DownloadManager.getInstance().addTask(url, task, logTag);
			Date date = new Date();
			if (result) {
				file.setDownloadStartTime(date.getTime());
				file.setStatus(2);
				account.getDbHelper().insertOrUpdate(file,
						"md5");
				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(logTag, Log.VERBOSE, "id is:" + file.getId() + ",songName is:" + file.getSongName() + ",url is:" + file.getUrl());
				}
				resultAdapter.notifyDataSetChanged();
			}
		}
		long costTime = System.currentTimeMillis() - startTime;
		if (LogHelper.isDebugEnabled())
			LogHelper.log(logTag, Log.VERBOSE, "start download cost time is:" + costTime);
	}

	/**
	 * 暂停或删除下载
	 */
	private void pauseOrRemoveDownload(RadioFileInfo file) {
		// Files with status 7 are left alone. When a queued task is cancelled, only the status
		// changes to 1 and the partial file is kept.
		if (file.getStatus() == 7) {
			return;
		}
		long phoneIndex = account.getAccount().getUserId();
		boolean updateDb = true;
		if (DownloadManager.getInstance().cancelTask(file.getUrl())) {
			// 如果下载的任务存在列表中，则直接删除，不用删除临时文件
			file.setStatus(1);
		} else {
			// With no task to cancel, the `".incomplete"` file is deleted. If the final file
			// exists, the database is left unchanged; otherwise the status drops to 1 and event 1
			// is sent, which `onEvent` applies to the list by URL.
			String destFilePath = file.makeSavePath(phoneIndex);
			String tempPath = destFilePath + ".incomplete";
			File tempFileFile = new File(tempPath);
			if (tempFileFile.exists()) {
				tempFileFile.delete();
			}
			if (new File(destFilePath).exists()) {
				updateDb = false;
			} else {
				file.setStatus(1);
				List<RadioFileInfo> downloads = new ArrayList<RadioFileInfo>();
				downloads.add(file);
				EventDispatcher.getInstance().notifyListeners(
						1, downloads);
			}
		}
		if (updateDb) {
			account.getDbHelper().updateInTransaction(file);
		}
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示或隐藏输入法
	 */
	private void toggleInputMethod(boolean open) {
		// Hiding uses the window token of the decor view and does nothing while no decor view
		// exists.
		View focusView = getWindow().peekDecorView();
		InputMethodManager manager = null;
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(open) {
			manager.showSoftInput(searchEdit, 0);
		} else {
			if (focusView != null) {
				manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Both events for DPAD_CENTER and ENTER are swallowed and return true without reaching
		// `super`, so no view receives them; all other keys are passed on.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	// ///////内部类///////////

	class HistoryAdapter extends BaseAdapter {
		/**
		 * The keyword is used only to highlight matches; `histories` is the adapter's own copy
		 * that `setHistories` refills.
		 */
		String keyword = "";
		List<SearchHistroy> histories = new ArrayList<SearchHistroy>();

		@Override
		public int getCount() {
			return histories.size();
		}

		@Override
		public Object getItem(int position) {
			return histories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater
						.from(MusicSearchActivity.this)
						.inflate(
								R.layout.search_history_list_item,
								parent,
								false);
			}
			TextView historyItemTitle = findViewCached(convertView, R.id.search_history_item_title);
			ImageView historyItemDelete = findViewCached(convertView, R.id.search_history_item_delete);
			// The delete listener is set again on every bind so that a recycled row deletes the
			// item at its current position; it then reloads the history from the database.
			historyItemDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatabaseManager db = account.getDbHelper();
					db.deleteInTransaction(histories.get(position));
					loadSearchHistory();
				}
			});
			String key = histories.get(position).getKey();
			// Only the first match is highlighted. For example, key "love song" with keyword
			// "song" colours characters 5 to 9.
			if ("".equals(keyword) || !key.contains(keyword)) {
				historyItemTitle.setText(key);
			} else {
				SpannableStringBuilder sp = new SpannableStringBuilder(key);
				int start = key.indexOf(keyword);
				int color = getResources().getColor(
						R.color.main_color_light_blue);
				sp.setSpan(new ForegroundColorSpan(color), start, start
						+ keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				historyItemTitle.setText(sp);
			}
			return convertView;
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T findViewCached(View view, int id) {
			// Child views are cached by id in a `SparseArray` stored as the row's tag, so
			// `findViewById` runs once for each id on each row view; row views must not use their
			// tag for anything else.
			SparseArray<View> cachedViews = (SparseArray<View>) view.getTag();
			if (cachedViews == null) {
				cachedViews = new SparseArray<View>();
				view.setTag(cachedViews);
			}
			View child = cachedViews.get(id);
			if (child == null) {
				child = view.findViewById(id);
				cachedViews.put(id, child);
			}
			return (T) child;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		/**
		 * The adapter's list is always cleared first, so null or an empty list leaves the adapter
		 * empty.
		 */
		public void setHistories(List<SearchHistroy> histories) {
			this.histories.clear();
			if (histories == null || histories.size() == 0) {
				return;
			}
			this.histories.addAll(histories);
		}
	}

	private SearchResultAdapter.SearchResultListener resultItemListener = new SearchResultAdapter.SearchResultListener() {
		@Override
		public void onItemClick(View view, int position) {
			// Hides the keyboard, then plays the clicked file together with the whole result list
			// as the play list.
			toggleInputMethod(false);
			RadioFileInfo searchFile = resultAdapter.getFile(position);
			final ArrayList<RadioFileInfo> playList = resultAdapter.copyFiles();
			playFile(searchFile, playList);
		}

		@Override
		public void onDownloadClick(View view, int position) {
			RadioFileInfo searchFile = resultAdapter.getFile(position);
			if (centerDownloadMode) {
				// In center mode, a file the center marks as status 2 opens the download manager;
				// any other state asks the center to download it, with the `RadioInfo` looked up
				// by file id.
				MusicNotify.FileSyncItem status = fileStatusMap.get(searchFile.getFileId());
				if (status != null && status.getFileStatus() == 2) {
					// 中心正在下载该文件时，打开下载管理界面
					openDownloadManager();
				} else {
					// 否则向中心请求下载
					RadioInfo radioInfo = RadioDao.getRadioByFileId(account.getDbHelper(), searchFile.getFileId());
					PhoneCommands.sendStartCenterDownloadRadioFile(account.getAccount(), radioInfo, searchFile);
				}
			} else {
				int status = searchFile.getStatus();
				// On the phone, synced files are ignored. A file with status 2 and a live task is
				// paused or removed; any status other than 3 starts a download.
				boolean isDownloading = status == 2 &&
						DownloadManager.getInstance().hasTask(searchFile.getUrl());
				if (searchFile.getFileSyncFlag() != 1) {
					if (isDownloading) {
						pauseOrRemoveDownload(searchFile);
					} else if (status != 3) {
						List<RadioFileInfo> files = new ArrayList<RadioFileInfo>();
						files.add(searchFile);
						downloadFiles(files);
					}
				}
			}
		}
	};

	/**
	 * 播放指定文件
	 *
	 * @param searchFile 指定的文件
	 * @param playList 播放列表
	 */
	private void playFile(RadioFileInfo searchFile, ArrayList<RadioFileInfo> playList) {
        // LAN mode asks the center to play the md5 within the last search's keyword and page. Any
        // other mode switches to PHONE music and plays on the phone.
        int playMode = PlayControl.getInstance().getPlayMode();

        boolean needPlay = false;
        if (playMode == PlayControl.LAN) {
            // 中心播放模式下，由中心播放搜索列表中的歌曲
            if (searchRequest != null) {
                PhoneCommands.sendPlayMusicFiltered(account.getAccount(), searchFile.getMd5(), searchRequest.getKeyword(), searchRequest.getPageNo(), searchRequest.getPageSize());
            }
        } else {
            // The mode switches before any warning, so it stays PHONE even if the user cancels the
            // dialog.
            PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
            needPlay = true;
        }

        if (needPlay) {
            boolean mobileNetwork = NetworkUtil.isMobileNetwork(PhoneApplication.getInstance());
            // The mobile-network dialog is shown once; the flag is set when the dialog appears,
            // not when the user confirms.
            if (mobileNetwork && !playWarningShown) {
                /**
                 * 提醒一次之后，后面将不再提醒播放界面产生流量
                 */
                final CommonDialog commonDialog = new CommonDialog(this, R.style.CommonDialogStyle);
                commonDialog.setTitleText("播放确认");
                commonDialog.setMessage("当前网络为移动网络，播放会消耗流量，是否播放？");
                commonDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {}
                    });
                commonDialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        playMusicList(searchFile, playList);
                    }
                });
                commonDialog.show();
                playWarningShown = true;
            } else {
                playMusicList(searchFile, playList);
            }
        }
	}

	/**
	 * 播放音乐列表
	 *
	 * @param searchFile 搜索文件
	 * @param playList 播放列表
	 */
	private void playMusicList(RadioFileInfo searchFile, ArrayList<RadioFileInfo> playList) {
        // Each result becomes a `BaseMusicInfo` for the current user id, and playback starts at
        // the clicked md5 with source -5.
        String md5 = searchFile.getMd5();
        long currentStoreId = account.getAccount().getUserId();
        ArrayList<BaseMusicInfo> musicList = new ArrayList<BaseMusicInfo>();
        for (int i = 0, size = playList.size(); i < size; i++) {
            musicList.add(BaseMusicInfo.createMusicInfoByFileInfo(playList.get(i), currentStoreId));
        }

        PlaybackManager.getInstance().playFromList(-5, md5, musicList);
    }

	/**
	 * 下载监听
	 */
	private HandlerRegistry downloadListener = new HandlerRegistry() {
		// The task URL is matched against the adapter's files by URL; a URL not in the list is
		// ignored. Status changes are made at once, and view updates are posted to the main
		// handler of the application.
		@Override
		public void onResult(int type, TransportMessage msg) {
			String how = msg.url;
			Map<String, RadioFileInfo> files = new HashMap<String, RadioFileInfo>();
			List<RadioFileInfo> list = resultAdapter
					.copyFiles();
			for (int i = 0, size = list.size(); i < size; i++) {
				RadioFileInfo file = list.get(i);
				files.put(file.getUrl(), file);
			}
			final RadioFileInfo file = files.get(how);
			if(file!=null){
				long phoneId = account.getAccount().getUserId();
				final String savePath = file.makeSavePath(phoneId);
				Handler handler = PhoneApplication.getInstance().getMainHandler();
				// Type 2002 sets status 2, 2005 sets 3, 2006 sets 1 and 2004 sets 7; type 2003
				// only updates the shown progress.
				if(type == 2002) {
					file.setStatus(2);
					handler.post(new Runnable() {
						@Override
						public void run() {
							resultAdapter.notifyDataSetChanged();
						}
					});
				} else if(type == 2005) {
					file.setStatus(3);
					handler.post(new Runnable() {
						@Override
						public void run() {
							resultAdapter.notifyDataSetChanged();
						}
					});
				} else if(type == 2006) {
					file.setStatus(1);
					handler.post(new Runnable() {
						@Override
						public void run() {
							resultAdapter.notifyDataSetChanged();
						}
					});
				} else if(type == 2003) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Progress is the length of the `".incomplete"` file over the file
							// size. For example, 1,536,000 of 3,072,000 bytes gives 50; a size of
							// 0 gives 0.
							String tempPath = savePath
									+ ".incomplete";
							File tempFile = new File(tempPath);
							long size = tempFile.length();
							RadioFileInfo songFile = file;
							SearchResultAdapter.ViewHolder viewHolder = null;
							for (int i = 0, length = resultList
									.getChildCount(); i < length; ++i) {
								View view = resultList.getChildAt(i);
								SearchResultAdapter.ViewHolder tag = (SearchResultAdapter.ViewHolder) view
										.getTag();
								// The row is found by md5 among the visible children; when the row
								// is off screen, a full refresh is done instead.
								if (tag.file.getMd5() != null && tag.file.getMd5()
										.equals(songFile.getMd5())) {
									viewHolder = tag;
									break;
								}
							}
							if (viewHolder != null) {
								int progress = 0;
								if (songFile.getFileSize() > 0) {
									progress = (int) (1.0f * size
											/ songFile.getFileSize() * 100);
								}
								viewHolder.progressView.setCurrentProgress(progress);

							} else {
								resultAdapter.notifyDataSetChanged();
							}
						}
					});
				} else if(type == 2004) {
					file.setStatus(7);
					handler.post(new Runnable() {
						@Override
						public void run() {
							resultAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	};

	/**
	 * Sync type 2 is handled the same way on success, cancel and failure, since each result may
	 * still hold files that did sync.
	 */
	@Override
	public void onSuccess(int type, Object result) {
		if(type == 2) {
			handleSyncedFiles(result);
		}
	}

	@Override
	public void onCancel(int type, Object result) {
		if(type == 2) {
			handleSyncedFiles(result);
		}
	}

	@Override
	public void onFail(int type, Object result, int errorCode) {
		if(type == 2) {
			handleSyncedFiles(result);
		}
	}

	private void handleSyncedFiles(Object result) {
		// The result must be an `Object[]` whose first element is the file list; any other first
		// element is ignored. Only files with a sync flag of 1 change the list.
		Object[] data = (Object[])result;
		if(data[0] instanceof List<?>){
			List<RadioFileInfo> list = (List<RadioFileInfo>)data[0];
			for(RadioFileInfo file:list){
				if(file.getFileSyncFlag() == 1){
					resultAdapter.updateFileSyncFlagByMd5(file.getMd5(), 1);
				}
			}
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onEvent(int event, Object obj) {
		// Events 1 and 2 both copy each file's status into the list by URL; event 1 is the one
		// that `pauseOrRemoveDownload` sends.
		if(event == 2) {
			List<RadioFileInfo> files = (List<RadioFileInfo>) obj;
			for (RadioFileInfo file : files) {
				resultAdapter.updateStatusByUrl(file.getUrl(), file.getStatus());
			}
			resultAdapter.notifyDataSetChanged();
		} else if (event == 1) {
			List<RadioFileInfo> files = (List<RadioFileInfo>) obj;
			for (RadioFileInfo file : files) {
				resultAdapter.updateStatusByUrl(file.getUrl(), file.getStatus());
			}
			resultAdapter.notifyDataSetChanged();
		}
	}
}
