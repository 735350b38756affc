/*
 * Runs a combined music search for a SearchActivity and shows one merged result list. startSearch
 * sends a server search and a center-device file search at the same time. Each reply listener sets
 * its own bit in searchFlags, and once both bits are set, onSearchFinished merges the two lists by
 * MD5. It then asks the center for file status and the server for favourite state, and fills the
 * adapter. Center status replies and notifications build up in fileStatusMap and are copied onto
 * rows by refreshDownloadStatus, while local download events change row status through
 * downloadListener. Every dispatcher registration made in onCreate is undone in onDestroy.
 */
package com.evvero.phone.fragment.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.DownloadManager;
import com.evvero.download.DownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.activity.DownloadManageActivity;
import com.evvero.phone.activity.SearchActivity;
import com.evvero.phone.activity.SyncManageActivity;
import com.evvero.phone.adapter.SearchMusicResultAdapter;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.player2.PlaybackManager;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.util.NetworkUtil;

import app.protocol.MusicNotify;
import app.protocol.MusicNotify.FileSyncItem;
import app.protocol.MusicNotify.PlayMusicResponse;
import protocol.music.center.SearchFileInfo;
import app.protocol.MusicNotify.SearchRequest;
import app.protocol.MusicNotify.SearchFileListResponse;
import app.protocol.MusicNotify.StartDownloadResponse;
import app.protocol.ProtoMessages.AddFavouriteSongResult;
import app.protocol.ProtoMessages.DelFavouriteSongResult;
import app.protocol.ProtoMessages.FavouriteSong;
import app.protocol.ProtoMessages.QueryFavouriteSongResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMusicFragment extends SearchFragment implements
		View.OnClickListener, SyncListener, EventDispatcher.Listener {
	private final String TAG = "SearchMusicFragment";
	private PhoneAccountRuntime helper;
	/**
	 * Center search hits, refilled on each music.SearchCenterFileList reply; mergeResults puts
	 * these first, so they win over a server hit with the same MD5.
	 */
	private List<RadioFileInfo> centerResults = new ArrayList<RadioFileInfo>();
	/**
	 * Server search hits, cleared and refilled on each kw.SearchMusic or
	 * music.SearchSongListFromMetReq reply, even a failed one.
	 */
	private List<RadioFileInfo> kuWoResults = new ArrayList<RadioFileInfo>();
	/**
	 * Center file status keyed by file id, filled by GetFileStatus replies and download
	 * notifications; in this class entries are only added or overwritten, so an entry also applies
	 * to later rows with the same file id.
	 */
	private SparseArray<FileSyncItem> fileStatusMap = new SparseArray<FileSyncItem>();
	/**
	 * MD5 to row of the current merged list, rebuilt by mergeResults; favourite replies and center
	 * progress notifications find their row through it.
	 */
	private Map<String, RadioFileInfo> fileInfoMap = new HashMap<String, RadioFileInfo>();
	private SearchMusicResultAdapter adapter;
	/**
	 * Parameters of the last started search (page 1, size 30); playMusic reuses the keyword, page
	 * and size for the filtered LAN play command, and it is null until the first search.
	 */
	private SearchRequest searchParams;
	private View loadingView;
	/**
	 * Result code of the latest server search reply; a nonzero value makes onSearchFinished show
	 * an error toast.
	 */
	private int resultCode = 0;
	private boolean firstPage = true;
	/**
	 * Reset to false by startSearch and set to true by the play confirmation dialog, whose resend
	 * then passes 1.
	 */
	private boolean playConfirmed = false;
	private SearchActivity activity;
	private RecyclerView recyclerView;
	/**
	 * Pending search key: kept when startSearch cannot send (helper null or a search still open)
	 * and replayed by onCreateView, then cleared once the requests go out.
	 */
	private String searchKey = "";
	/**
	 * Bit flags for searchFlags: center done is 1 and server done is 16, so FLAG_ALL_DONE is 17.
	 * For example, a center reply gives 1 and a later server reply ORs in 16 to reach 17.
	 */
	private final int FLAG_NONE = 0;
	private final int FLAG_CENTER_DONE = 1;
	private final int FLAG_KUWO_DONE = 16;
	private final int FLAG_ALL_DONE = FLAG_CENTER_DONE | FLAG_KUWO_DONE;
	/**
	 * Stays zero after startSearch until the first reply arrives, and returns to zero in
	 * onSearchFinished; startSearch only sends while it is zero.
	 */
	private int searchFlags = FLAG_NONE;
	private TipLayout tipLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.v(TAG, "onCreate");
		// The host must be a SearchActivity, or this cast throws a ClassCastException.
		this.activity = (SearchActivity) getActivity();
		this.helper = PhoneApplication.getInstance().getAccountRuntime();

		// The event and sync registrations here are removed in onDestroy; after that, adapter
		// updates from these callbacks stop.
		final EventDispatcher eventDispatcher = EventDispatcher.getInstance();
		eventDispatcher.addListener(this);

		MusicSyncTask.addListener(this);

		// 注册下载监听器
		downloadListener.registerHandlerClass(FileDownloadHandler.class);
		downloadListener.registerHandlerClass(RadioDownloadTask.class);
		// Adds to the listener set on AbstractDownloadTask; onDestroy removes it again, so the two
		// calls must stay paired.
		AbstractDownloadTask.addListener(downloadListener);

		// Each command name routes center replies to ctocListener. onDestroy removes the same
		// names, so add or drop a command in both places.
		CenterResultDispatcher ctocDispatcher = CenterResultDispatcher.getInstance();
		ctocDispatcher.addListener("music.SearchCenterFileList", ctocListener);
		ctocDispatcher.addListener("music.PlayMusic", ctocListener);
		ctocDispatcher.addListener("music.StartCenterDownloadRadioFile", ctocListener);
		ctocDispatcher.addListener("music.GetCenterDownloadRadioFileStatus", ctocListener);
		ctocDispatcher.addListener("music.NotifyCenterDownloadRadioFileStatus", ctocListener);
		ctocDispatcher.addListener("music.GetFileStatus", ctocListener);

		// Server replies for search and favourite commands go to uiListener; onDestroy removes the
		// same five names.
		ServerResultDispatcher uiDispatcher = MessageDispatcher.getInstance().getResultManager();
		uiDispatcher.addUiHandler("kw.SearchMusic", uiListener);
		uiDispatcher.addUiHandler("music.SearchSongListFromMetReq", uiListener);
		uiDispatcher.addUiHandler("music.DelFavouriteSong", uiListener);
		uiDispatcher.addUiHandler("music.AddFavouriteSong", uiListener);
		uiDispatcher.addUiHandler("music.QueryFavouriteSong", uiListener);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// onAttach runs before onCreate, so activity and helper are set here before any later
		// lifecycle method uses them.
		this.activity = (SearchActivity) getActivity();
		this.helper = PhoneApplication.getInstance().getAccountRuntime();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_music, container,
				false);
		// initViews reads helper.getAccount() to build the adapter, so helper must already be set
		// by onAttach or onCreate.
		initViews(view);
		// Clearing the flags lets a search interrupted by view recreation start again instead of
		// showing the busy toast.
		searchFlags = FLAG_NONE;
		// Replays a key stored by an earlier startSearch that could not send, for example while
		// helper was null.
		if (!TextUtils.isEmpty(searchKey)) {
			startSearch(searchKey);
		}
		return view;
	}

	@Override
	public void startSearch(String key) {
		searchKey = key;
		// With a null helper nothing is sent and searchKey keeps the key for onCreateView.
		if (helper != null) {
			if (searchFlags == FLAG_NONE) {
				this.searchParams = new SearchRequest();
				searchParams.setPageSize(30);
				searchParams.setPageNo(1);
				searchParams.setKeyword(key);

				// Switches the fragment to its loading state until onSearchFinished picks the list
				// or the tip.
				showState(1);

				// Cleared before sending so onCreateView does not resend this search.
				searchKey = "";

				// The server and center requests are sent together; their replies reach uiListener
				// and ctocListener in either order, and both are needed before results are shown.
				ServerRequests.searchSongs(helper.getAccount(), key, 4, 1, 30);
				PhoneCommands.sendSearchCenterFileList(helper.getAccount(), key, -1, 0, 30);

				// Only the center list is cleared here; the server list is cleared when its reply
				// arrives.
				centerResults.clear();

				resultCode = 0;
				firstPage = true;
				playConfirmed = false;
			} else {
				ToastUtil.showToast("搜索中，请稍后...");
			}
		}
	}

	private void initViews(View view) {
		recyclerView = (RecyclerView) view
				.findViewById(R.id.main_search_list);
		loadingView = view.findViewById(R.id.v_loading);
		tipLayout = (TipLayout) view.findViewById(R.id.main_search_tip_layout);
		tipLayout.setContentVisibility(0, 0, 0);
		tipLayout.setImage(R.drawable.icon_no_search_tip);
		tipLayout.setTextOne("无匹配");
		tipLayout.setTextTwo("没有搜索到相关音乐");

		// Screen density is passed to the adapter for sizing rows.
		float density = CommonUtils.getScreenDensity(activity);
		adapter = new SearchMusicResultAdapter(helper.getAccount(), adapterListener, density);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		// Removing before adding keeps the adapter registered with the music bar dispatcher only
		// once when the view is recreated; onDestroyView removes it again.
		MusicBarManager.getDispatcher().removeListener(adapter);
		MusicBarManager.getDispatcher().addListener(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new ItemDivider(activity));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MusicBarManager.getDispatcher().removeListener(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.v_loading:
			break;
		default:
			break;
		}
	}

	private void mergeResults(String searchKey) {
		// Hides the activity-level loading indicator, which is separate from loadingView.
		showLoading(false);

		List<RadioFileInfo> resultFiles = new ArrayList<RadioFileInfo>();
		Map<String, RadioFileInfo> keyMap = new HashMap<String, RadioFileInfo>();

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(TAG, Log.VERBOSE, "searchCenterResult is:"
					+ centerResults);
		}

		// Center rows go in first and keyMap stops later duplicates. For example, center A,B plus
		// server B,C gives A, center B, C.
		int size = centerResults.size();
		for (int i = 0; i < size; i++) {
			RadioFileInfo obj = centerResults.get(i);
			String key = obj.getMd5();
			if (!keyMap.containsKey(key)) {
				resultFiles.add(obj);
				keyMap.put(key, obj);
			}
		}

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log(TAG, Log.VERBOSE, "searchKuWoSvrResult is:"
					+ kuWoResults);
		}
		size = kuWoResults.size();
		List<Integer> fileIdList = new ArrayList<Integer>();
		// Server rows whose MD5 is not yet in keyMap are kept. Only these file ids go into the
		// status request, because center rows are already marked synced.
		for (int i = 0; i < size; i++) {
			RadioFileInfo obj = kuWoResults.get(i);
			String key = obj.getMd5();
			if (!keyMap.containsKey(key)) {
				fileIdList.add(obj.getFileId());

				// 通过MD5，恢复本地记录的同步、下载和收藏状态
				RadioFileInfo info = RadioDao.getRadioFileByMd5(
						helper.getDbHelper(), key);
				// Local database state for the same MD5 overrides the server row's sync, download
				// and favourite fields.
				if (info != null) {
					obj.setFileSyncFlag(info.getFileSyncFlag());
					obj.setStatus(info.getStatus());
					obj.setCollectFlag(info.getCollectFlag());
				}

				resultFiles.add(obj);
				keyMap.put(key, obj);
			}
		}
		// The reply arrives as music.GetFileStatus and is merged into fileStatusMap by
		// ctocListener.
		PhoneCommands.sendGetFileStatus(helper.getAccount(), fileIdList);

		// Rebuilt before the favourite query so the favourite and progress handlers can find rows
		// of this result.
		fileInfoMap.clear();
		for (RadioFileInfo file : resultFiles) {
			fileInfoMap.put(file.getMd5(), file);
		}
		ServerRequests.queryFavouriteRadioFiles(helper.getAccount(), resultFiles);

		adapter.setFiles(resultFiles);
		// Applies statuses already in fileStatusMap from earlier replies until the new
		// GetFileStatus reply arrives.
		refreshDownloadStatus();
	}

	// 0：显示列表，1：显示加载中，其他：显示提示
	private void showState(int state) {
		if (state == 0) {
			recyclerView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.INVISIBLE);
		} else if (1 == state) {
			loadingView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			// In this branch the list ends up GONE and the tip shows, for empty or failed results.
			recyclerView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	private void onSearchFinished(String searchKey) {
		// Both reply handlers call this method; it acts only when both bits are set, and it clears
		// the flags first so a new search can start.
		if (searchFlags == FLAG_ALL_DONE) {
			searchFlags = FLAG_NONE;
			mergeResults(searchKey);
			// resultCode comes only from the server reply; a failed center search leaves it
			// unchanged.
			if (resultCode != 0) {
				if (resultCode == 130) {
					Toast.makeText(PhoneApplication.getInstance(), "搜索歌曲失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				} else if (resultCode == 153) {
					Toast.makeText(PhoneApplication.getInstance(), "内部服务器失败，请稍候再试",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PhoneApplication.getInstance(), "搜索歌曲失败",
							Toast.LENGTH_SHORT).show();
				}
				// A failed server search still shows the list when center hits were merged; the
				// tip appears only when nothing was merged.
				if (adapter.copyFiles().size() == 0) {
					showState(2);
					tipLayout.setTextTwo("搜索歌曲失败");
				} else {
					showState(0);
				}
			} else {
				if (adapter.copyFiles().size() == 0) {
					showState(2);
					tipLayout.setTextTwo("没有搜索到相关的音乐");
				} else {
					showState(0);
				}
			}
		}
	}

	// 把中心设备的状态同步到结果列表
	private void refreshDownloadStatus() {
		// Rows are matched by file id, so one status entry marks every row with that id. For
		// example, fileStatus 2 with downloadStatus 3 sets the center flag and status 3.
		for (RadioFileInfo info : adapter.copyFiles()) {
			FileSyncItem item = fileStatusMap.get(info.getFileId());
			if (item != null) {
				// fileStatus 0 and unknown values clear the center download mark, and 1 marks the
				// file synced. 2 shows center download status, except download status 7, which is
				// treated as synced. Rows with no entry are cleared too.
				switch (item.getFileStatus()) {
				case 0:
					info.setCenterDownloadFlag(false);
					break;
				case 1:
					info.setCenterDownloadFlag(false);
					info.setFileSyncFlag(1);
					break;
				case 2:
					if (item.getDownloadStatus() == 7) {
						info.setCenterDownloadFlag(false);
						info.setFileSyncFlag(1);
					} else {
						info.setCenterDownloadFlag(true);
						info.setCenterDownloadStatus(item.getDownloadStatus());
					}
					break;
				default:
					info.setCenterDownloadFlag(false);
					break;
				}
			} else {
				info.setCenterDownloadFlag(false);
			}
		}
		// A single full refresh follows the update of all rows.
		adapter.notifyDataSetChanged();
	}

	// 中心设备返回的结果
	private CenterResultListener ctocListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response,
				boolean success, Object obj) {

			// Each command is handled by its own branch and then returns.
			// music.GetCenterDownloadRadioFileStatus is registered but reaches no branch, so it
			// does nothing.
			String command = response.getCmd();

			PlayControl.getInstance().getPlayMode();
			PlayControl.getInstance().getPlayMode();

			// 按键搜索
			if (command.equals("music.SearchCenterFileList")) {
				// The list is cleared and the bit set before parsing, so an empty, null or
				// unparseable reply still completes the search through onSearchFinished.
				centerResults.clear();
				searchFlags |= FLAG_CENTER_DONE;
				try {
					if (response.getData() != null) {
						// Any exception from the cast or conversion is caught below, so a bad
						// reply leaves centerResults partly filled rather than stopping the
						// search.
						SearchFileListResponse result = (SearchFileListResponse) obj;
						List<SearchFileInfo> files = result.getFileList();

						for (int i = 0; i < files.size(); ++i) {
							RadioFileInfo fileInfo = RadioFileInfo
									.createFileInfoByPbSearchFileInfo(files
											.get(i));
							// Center hits are marked synced, so a tap outside center mode plays
							// them at once instead of downloading.
							fileInfo.setFileSyncFlag(1);

							centerResults.add(fileInfo);
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log(TAG, Log.VERBOSE,
										"Center search result is:"
												+ files.get(i).getFileName());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The key comes from the request extra, not from this fragment's fields.
				String searchKey = (String) request.getExtra("current_search_key");
				onSearchFinished(searchKey);
				return;
			}

			// 获取文件的状态
			if (command.equals("music.GetFileStatus")) {
				if (success) {
					@SuppressWarnings("unchecked")
					List<FileSyncItem> fileStatusResults = (List<FileSyncItem>) obj;
					// Entries are merged by file id, and the refresh runs even when the list is
					// empty so the rows are re-evaluated.
					if (fileStatusResults != null && fileStatusResults.size() > 0) {
						for (FileSyncItem status : fileStatusResults) {
							fileStatusMap.put(status.getFileId(), status);

							if (LogHelper.isDebugEnabled()) {
								LogHelper.log(TAG, Log.VERBOSE,
										"PbFileStatus file_id:"
												+ status.getFileId()
												+ " file_status:"
												+ status);
							}
						}
					}
					refreshDownloadStatus();
				}
				return;
			}

			// 中心设备下载状态的通知
			if (command.equals("music.NotifyCenterDownloadRadioFileStatus")) {
				if (success) {
					MusicNotify.DownloadTask res = (MusicNotify.DownloadTask) obj;
					// Looked up before the null check so that a new entry can be created and
					// stored for an unseen file id.
					FileSyncItem item = fileStatusMap.get(res.getFileId());
					int fileId = res.getFileId();
					int fileStatus = res.getStatus();
					// A notification for an unknown file creates an entry in fileStatus 2. The
					// branches below then set the state from the reported status.
					if (item == null) {
						item = new FileSyncItem();
						item.setFileId(fileId);
						item.setDownloadStatus(fileStatus);
						item.setFileStatus(2);
						fileStatusMap.put(item.getFileId(), item);
					}
					// Status 1 gives fileStatus 2, 6 gives 0 and 7 gives 1, which are the cases
					// refreshDownloadStatus reads. Status 2 only updates progress on the row found
					// by MD5. Any other status only stores downloadStatus.
					if (fileStatus == 1) {
						item.setFileStatus(2);
						item.setDownloadStatus(fileStatus);
					} else if (fileStatus == 6) {
						item.setFileStatus(0);
						item.setDownloadStatus(6);
					} else if (fileStatus == 7) {
						item.setFileStatus(1);
						item.setDownloadStatus(7);
					} else if (fileStatus == 2) {
						// Progress is set on the row matched by MD5 through fileInfoMap, and only
						// for status 2.
						RadioFileInfo info = fileInfoMap.get(res.getMd5());
						if (info != null) {
							info.setProgress(res.getProgress());
						}
						item.setDownloadStatus(fileStatus);
					} else {
						item.setDownloadStatus(fileStatus);
					}
					refreshDownloadStatus();
				}
				return;
			}

			// 播放歌曲
			if (command.equals("music.PlayMusic")) {
				// Only return codes 1006 and 1004 are acted on; other codes and failed replies do
				// nothing.
				if (success) {
					PlayMusicResponse results = (PlayMusicResponse) obj;

					int code = results.getRetCode();
					// Code 1006 shows a confirmation dialog, and confirming resends the same file
					// from the request's fileInfo extra with the confirmed flag set to 1.
					if (code == 1006) {
						CommonDialog dialog = new CommonDialog(activity,
								R.style.CommonDialogStyle);
						String playinfoTips = getString(R.string.play_search_music_cost_flow_warning);
						final RadioFileInfo fileInfo = (RadioFileInfo) request
								.getExtra("fileInfo");

						dialog.setTitleText((CharSequence) "播放确认");
						dialog.setMessage(playinfoTips);
						dialog.setCancelButton(
								"取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 取消不做任何动作
									}
								});
						dialog.setConfirmButton(
								"确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// playConfirmed stays true until the next startSearch.
										playConfirmed = true;

										PhoneCommands.sendRadioFilePlay(
												helper.getAccount(),
												fileInfo, 
												fileInfo.getMd5(),
												playConfirmed ? 1 : 0,
												null);
									}
								});
						dialog.show();
					} else if (code == 1004) {
						// Code 1004 only shows a toast; the song is not played.
						Toast.makeText(
								PhoneApplication.getInstance(),
								R.string.device_can_not_play_music_directly,
								Toast.LENGTH_SHORT).show();
					}
				}
				return;
			}
			if (command.equals("music.StartCenterDownloadRadioFile")) {
				if (success) {
					StartDownloadResponse res = (StartDownloadResponse) obj;
					String msg = null;
					// Results 1 and 2 map to toasts; any other result is silent.
					switch (res.getResult()) {
					case 1:
						msg = "文件已经在下载队列中了";
						break;
					case 2:
						msg = "已经下载的文件";
						break;
					default:
						break;
					}
					if (msg != null) {
						ToastUtil.showToast(msg);
					}
				}
				return;
			}
		}
	};

	// 服务器返回的搜索和收藏结果
	UiResultListener uiListener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response,
				boolean success, Object result) {

			String command = response.getCmdName();
			// Both server search commands share one path and both set the same done bit.
			if (command.equals("kw.SearchMusic")
					|| command
							.equals("music.SearchSongListFromMetReq")) {
				kuWoResults.clear();
				searchFlags |= FLAG_KUWO_DONE;

				// The code is stored even on failure, so onSearchFinished can pick the matching
				// error toast.
				resultCode = response.getResultCode();
				String searchKey = (String) request.getExtra("current_search_key");

				// A failed reply adds nothing but still counts as finished.
				if (success) {
					@SuppressWarnings("unchecked")
					List<RadioFileInfo> searchResults = (List<RadioFileInfo>) result;
					kuWoResults.addAll(searchResults);
				}
				onSearchFinished(searchKey);
				return;
			}

			if (command.equals("music.QueryFavouriteSong")) {
				if (success) {
					QueryFavouriteSongResult listParam = (QueryFavouriteSongResult) result;

					if (listParam != null) {
						// Collect flags are applied only for a request whose md5 extra is "list",
						// and only to rows found in fileInfoMap; status 1 means collected.
						String searchKey = (String) request.getExtra("md5");
						if (searchKey.equals("list")) {
							List<FavouriteSong> resultItems = listParam.getItems();
							for (FavouriteSong item : resultItems) {
								RadioFileInfo info = fileInfoMap.get(item
										.getMd5());
								if (info != null) {
									if (item.getStatus() == 1) {
										info.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_COLLECT);
									} else {
										info.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_NOT_COLLECT);
									}
								}
							}
						}
						// Refreshes after any non-null query result, even when no row matched.
						adapter.notifyDataSetChanged();
					}
				}
			}
			if (command.equals("music.DelFavouriteSong")) {
				if (success) {
					DelFavouriteSongResult resultItems = (DelFavouriteSongResult) result;
					if (resultItems != null) {
						// The row is found by the md5 extra; if it is no longer in the current
						// list, no toast is shown at all.
						String md5 = (String) request.getExtra("md5");
						RadioFileInfo info = fileInfoMap.get(md5);
						if (info != null) {
							// A value of 1 counts as removed; any other value only shows the
							// failure toast and keeps the flag.
							if (resultItems.getValue() == 1) {
								ToastUtil.showToast("取消收藏成功");
								info.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_NOT_COLLECT);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast("取消收藏失败");
							}
						}
					}
				}
			}

			if (command.equals("music.AddFavouriteSong")) {
				if (success) {
					AddFavouriteSongResult code = (AddFavouriteSongResult) result;
					if (code != null) {
						String md5 = (String) request.getExtra("md5");
						RadioFileInfo info = fileInfoMap.get(md5);
						if (info != null) {
							// A code of 1 counts as added; any other code only shows the failure
							// toast.
							if (code.getCode() == 1) {
								ToastUtil.showToast("添加收藏成功");
								info.setCollectFlag(BaseMusicInfo.COLLECT_FLAG_COLLECT);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast("添加收藏失败");
							}
						}
					}
				}
			}
		}
	};

	SearchMusicResultAdapter.MusicResultListener adapterListener = new SearchMusicResultAdapter.MusicResultListener() {

		@Override
		public void onItemClick(View view, int position) {
			// Hides the activity's loading indicator before acting on the tap.
			showLoading(false);
			RadioFileInfo fileInfo = adapter.getFile(position);
			List<RadioFileInfo> list = adapter.copyFiles();

			// Center mode is active when the activity reports its download device ready; otherwise
			// the tap uses local download state.
			if (isInSearchMode()) {
				FileSyncItem item = fileStatusMap.get(fileInfo.getFileId());
				// In center mode, a file the center is still downloading (fileStatus 2) opens the
				// center page of the download manager instead of playing.
				if (item != null && item.getFileStatus() == 2) {
					openDownloadManage(true);
				} else {
					playMusic(fileInfo, list);
				}
			} else {
				int status = 0;
				// Synced files play at once; otherwise the local status chooses between opening
				// the download manager and playing.
				if (fileInfo.getFileSyncFlag() == 1) {
					playMusic(fileInfo, list);
				} else {
					status = fileInfo.getStatus();
					// Statuses 2 to 5 open the local download page and stop. Status 7 opens the
					// sync manager and then still plays, because it only breaks; other statuses
					// play directly.
					switch (status) {
					case 2:
					case 3:
					case 4:
					case 5:
						openDownloadManage(false);
						return;
					case 7:
						Intent intent = new Intent(activity,
								SyncManageActivity.class);
						startActivity(intent);
						break;
					default:
						break;
					}

					playMusic(fileInfo, list);
				}
			}
		}

		@Override
		public void onDownloadClick(View view, int position) {
			RadioFileInfo fileInfo = adapter.getFile(position);

			// In center mode, a file the center is still downloading opens the center page;
			// otherwise the center is asked to download, with the radio looked up by file id in
			// the local database.
			if (isInSearchMode()) {
				FileSyncItem status = fileStatusMap.get(fileInfo.getFileId());
				if (status != null && status.getFileStatus() == 2) {
					openDownloadManage(true);
				} else {
					RadioInfo radio = RadioDao.getRadioByFileId(
							helper.getDbHelper(), fileInfo.getFileId());
					PhoneCommands.sendStartCenterDownloadRadioFile(
							helper.getAccount(), radio, fileInfo);
				}
			} else {
				int status = 0;
				// A synced file is played rather than downloaded.
				if (fileInfo.getFileSyncFlag() == 1) {
					List<RadioFileInfo> list = adapter.copyFiles();
					playMusic(fileInfo, list);
				} else {
					status = fileInfo.getStatus();
					switch (status) {
					// Only statuses 3 and 4 open the local download page. Status 7 opens the sync
					// manager and still goes on to confirmDownload; status 2 goes straight to
					// confirmDownload, which skips a URL that already has a task.
					case 3:
					case 4:
						openDownloadManage(false);
						return;
					case 7:
						Intent intent = new Intent(activity,
								SyncManageActivity.class);
						startActivity(intent);
						break;
					default:
						break;
					}

					List<RadioFileInfo> listSinger = new ArrayList<RadioFileInfo>();
					listSinger.add(fileInfo);
					confirmDownload(listSinger);
				}
			}
		}

		@Override
		public void onCollectClick(View view, int position) {
			RadioFileInfo fileInfo = adapter.getFile(position);
			// The request is chosen from the current flag, but the flag itself only changes when
			// the add or delete reply arrives in uiListener.
			if (fileInfo.getCollectFlag() == BaseMusicInfo.COLLECT_FLAG_COLLECT) {
				// 取消收藏
				Account account = helper.getAccount();
				ServerRequests.delFavouriteSong(account, BaseMusicInfo
						.createMusicInfoByFileInfo(fileInfo, account.getUserId()));
			} else {
				// 添加收藏
				Account account = helper.getAccount();
				ServerRequests.addFavouriteSong(account, BaseMusicInfo
						.createMusicInfoByFileInfo(fileInfo, account.getUserId()));
			}
		}
	};

	// 下载的监听器
	private HandlerRegistry downloadListener = new HandlerRegistry() {

		@Override
		public void onResult(final int localResultCode, 
				TransportMessage msg) {

			// Events are matched to rows by URL; events for URLs not in the current list are
			// ignored, and if two rows share a URL the later one wins.
			String url = msg.url;

			Map<String, RadioFileInfo> currentFilesMap = new HashMap<String, RadioFileInfo>();

			List<RadioFileInfo> currentList = adapter.copyFiles();
			final int currentListSize = currentList.size();

			for (int i = 0; i < currentListSize; ++i) {
				RadioFileInfo file = currentList.get(i);
				currentFilesMap.put(file.getUrl(), file);
			}
			final RadioFileInfo fileInfo = currentFilesMap.get(url);

			// Status changes are made on the row object here, while adapter refreshes and view
			// work are posted to the application's main handler.
			if (fileInfo != null) {
				long userId = helper.getAccount().getUserId();
				final String savePath = fileInfo.makeSavePath(userId);

				Handler handler = PhoneApplication.getInstance().getMainHandler();

				// Each code maps to a row status: 2002 gives 2, 2005 gives 3, 2006 gives 1 and
				// 2004 gives 7. Code 2003 only updates progress.
				if (localResultCode == 2002) {
					fileInfo.setStatus(2);
					handler.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
					
				} else if (localResultCode == 2005) {
					fileInfo.setStatus(3);
					handler.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
					
				} else if (localResultCode == 2006) {
					fileInfo.setStatus(1);
					handler.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
					
				} else if (localResultCode == 2003) {
					
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Progress is read from the size of the partial file beside the save
							// path, not from the message.
							String incompleteSavePath = savePath + ".incomplete";
							File incompleteFile = new File(incompleteSavePath);
							long totalSize = incompleteFile.length();

							View childView;

							SearchMusicResultAdapter.ViewHolder holder = null;
							
							// Searches the visible children for the holder of the same MD5; each
							// child's tag is cast to the adapter's ViewHolder.
							for (int i = 0, childCount = recyclerView.getChildCount(); i < childCount; i++) {
								childView = recyclerView.getChildAt(i);
								holder = (SearchMusicResultAdapter.ViewHolder) childView.getTag();
								if (holder.file.getMd5() != null
										&& holder.file.getMd5()
												.equals(fileInfo.getMd5())) {
									break;
								} else {
									holder = null;
								}
							}

							// If the row is not on screen, a full refresh is done instead.
							if (holder != null) {
								int progress = 0;
								// A zero file size keeps progress at 0 and avoids dividing by
								// zero. For example, 1,500,000 bytes of 3,000,000 gives 50.
								if (fileInfo.getFileSize() > 0) {
									progress = (int) (1.0f * totalSize / fileInfo.getFileSize() * 100.0f);
								}
								holder.progressView.setCurrentProgress(progress);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					});
				} else if (localResultCode == 2004) {
					fileInfo.setStatus(7);
					handler.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	};

	public boolean isInSearchMode() {
		// Returns false while activity is null, for example before attach.
		if (activity instanceof SearchActivity) {
			return activity.isDownloadDeviceReady();
		}
		return false;
	}

	public void showLoading(boolean showLoading) {
		if (activity instanceof SearchActivity) {
			activity.setLoadingVisible(showLoading);
		}
	}

	private void openDownloadManage(boolean onCenter) {
		Intent intent = new Intent(activity, DownloadManageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Page type 0 opens the center page and 1 the local page. REORDER_TO_FRONT brings an
		// existing instance forward instead of starting a new one.
		intent.putExtra("bundle_key_page_type", onCenter ? 0 : 1);
		startActivity(intent);
	}

	/**
	 * 下载的确定的对话框
	 */
	private void confirmDownload(final List<RadioFileInfo> list) {
		// Only the first list element is ever downloaded; an empty or null list does nothing.
		if (list == null || list.size() == 0) {
			return;
		}

		// On a mobile network the dialog appears only while the static flag is false. The flag is
		// set as soon as the dialog is shown, even if the user cancels, so later downloads skip
		// the dialog.
		if (NetworkUtil.isMobileNetwork(PhoneApplication.getInstance())
				&& !SearchActivity.searchActive) {
			CommonDialog dialog = new CommonDialog(activity,
					R.style.CommonDialogStyle);
			dialog.setTitleText((CharSequence) "下载确认");
			dialog.setCancelButton("取消", null);
			dialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					downloadFile(list.get(0));
				}
			});
			dialog.setMessage("当前网络为移动网络，下载会消耗流量，是否下载？");
			dialog.show();

			SearchActivity.searchActive = true;
		} else {
			downloadFile(list.get(0));
		}
	}

	/**
	 * 开始下载文件
	 */
	private void downloadFile(RadioFileInfo fileInfo) {
		if (fileInfo != null) {
			int status = fileInfo.getStatus();
			
			long userId = helper.getAccount().getUserId();
			long startTime = System.currentTimeMillis();
			// Skips files with status 7, synced files and URLs that already have a task.
			if (status != 7
					&& fileInfo.getFileSyncFlag() != 1
					&& !DownloadManager.getInstance().hasTask(fileInfo.getUrl())) {
				String downloadUrl = fileInfo.getUrl();
				DownloadTask task = null;
				
				// fromWhere 1 picks FileDownloadHandler and 2 picks RadioDownloadTask; for any
				// other value task stays null.
				int fromWhere = fileInfo.getFromWhere();
				if (fromWhere == 1) {
					task = new FileDownloadHandler(helper, downloadUrl, fileInfo.makeSavePath(userId),
							TAG, 30 * 1024, fileInfo);
				} else if (fromWhere == 2) {
					task = new RadioDownloadTask(helper, downloadUrl, fileInfo.makeSavePath(userId),
							TAG, 30 * 1024, fileInfo);
				}
				
				boolean result = DownloadManager.getInstance().addTask(downloadUrl, task, TAG);
				Date date = new Date();
				// Only a task the manager accepted marks the row as downloading (status 2), stores
				// the start time and writes the row to the database matched by md5.
				if (result == true) {
					fileInfo.setDownloadStartTime(date.getTime());
					fileInfo.setStatus(2);
					helper.getDbHelper().updateByColumn(fileInfo, "md5");
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log(TAG, Log.VERBOSE,
								"id is:" + fileInfo.getId() + ",songName is:"
										+ fileInfo.getSongName() + ",url is:"
										+ fileInfo.getUrl());
					}
					adapter.notifyDataSetChanged();
				}
			}
			long endTime = System.currentTimeMillis();
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log(TAG, Log.VERBOSE, "start download cost time is:"
						+ (endTime - startTime));
			}
		}
	}

	public void showDeviceBusyToast() {

		// Version index 1 and indexes 2 or 3 use different string resources; any other index shows
		// nothing.
		switch (PhoneApplication.getCenterVersionIndex()) {
		case 1:
			ToastUtil.showLongToastResource(R.string.wait_device_501_play_music);
			break;
		case 2:
		case 3:
			ToastUtil.showLongToastResource(R.string.wait_device_601_play_music);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int type, Object param) {
		// Success, cancel and failure all take the same path for type 2, since each file's own
		// sync flag decides the update.
		if (type == 2) {
			updateSyncFlags(param);
		}
	}

	@Override
	public void onCancel(int type, Object param) {
		if (type == 2) {
			updateSyncFlags(param);
		}
	}

	@Override
	public void onFail(int type, Object param, int code) {
		if (type == 2) {
			updateSyncFlags(param);
		}
	}

	private void updateSyncFlags(Object param) {
		// param must be an Object[] whose first element is the file list; any other first element
		// is ignored.
		Object[] params = (Object[]) param;
		if (params[0] instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<RadioFileInfo> list = (ArrayList<RadioFileInfo>) params[0];
			for (RadioFileInfo fileInfo : list) {
				// Rows are only ever marked synced here, never unmarked.
				if (fileInfo.getFileSyncFlag() == 1) {
					adapter.updateFileSyncFlagByMd5(fileInfo.getMd5(), 1);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(int type, Object param) {
		// Types 2 and 1 are handled the same way: each file's status is copied onto the row with
		// the same URL, followed by one refresh.
		if (type == 2) {
			List<RadioFileInfo> results = (List<RadioFileInfo>) param;
			for (int i = 0, size = results.size(); i < size; ++i) {
				RadioFileInfo file = results.get(i);
				adapter.updateStatusByUrl(
						file.getUrl(),
						file.getStatus());
			}
			adapter.notifyDataSetChanged();
		} else if (type == 1) {
			List<RadioFileInfo> results = (List<RadioFileInfo>) param;
			for (int i = 0, size = results.size(); i < size; ++i) {
				RadioFileInfo file = results.get(i);
				adapter.updateStatusByUrl(
						file.getUrl(),
						file.getStatus());
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 根据设备状态播放选中的歌曲，移动网络下先弹窗确认
	 */
	private void playMusic(final RadioFileInfo fileInfo,
			final List<RadioFileInfo> list) {
		boolean needPlay = false;

		// A center return code of 2 switches to phone playback. Otherwise LAN mode sends a
		// filtered play command to the center and plays nothing locally, and any other mode plays
		// on the phone.
		if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
			PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
			needPlay = true;
		} else {
			if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
				// Without a previous search there are no parameters to send, so nothing happens.
				if (searchParams != null) {
					showDeviceBusyToast();
					PhoneCommands.sendPlayMusicFiltered(helper.getAccount(),
							fileInfo.getMd5(), 
							searchParams.getKeyword(), searchParams.getPageNo(),
							searchParams.getPageSize());
				}
			} else {
				PlayControl.getInstance().setPlayModeAndContent(PlayControl.PHONE, PlayControl.MUSIC);
				needPlay = true;
			}
		}

		if (needPlay) {
			// As in confirmDownload, a static flag shows the mobile-network dialog only once per
			// process; it is set when the dialog is shown, not when it is confirmed.
			if (NetworkUtil.isMobileNetwork(PhoneApplication.getInstance())
					&& !SearchActivity.pendingSearch) {
				CommonDialog dialog = new CommonDialog(activity,
						R.style.CommonDialogStyle);
				dialog.setTitleText((CharSequence) "播放确认");
				dialog.setMessage("当前网络为移动网络，播放会消耗流量，是否播放？");
				dialog.setCancelButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 取消不做任何动作
							}
						});
				dialog.setConfirmButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sendPlayList(fileInfo, list);
							}
						});
				dialog.show();

				SearchActivity.pendingSearch = true;
			} else {
				sendPlayList(fileInfo, list);
			}
		}
	}

	private void sendPlayList(final RadioFileInfo fileInfo,
			final List<RadioFileInfo> list) {
		final String md5 = fileInfo.getMd5();
		long userId = helper.getAccount().getUserId();
		// Every row of the list is converted for the current user, so playback gets the whole
		// result list, starting at the tapped MD5.
		final ArrayList<BaseMusicInfo> result = new ArrayList<BaseMusicInfo>();
		for (int i = 0, size = list.size(); i < size; i++) {
			result.add(BaseMusicInfo.createMusicInfoByFileInfo(list.get(i), userId));
		}
		PlaybackManager.getInstance()
				.playFromList(-5, md5, result);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Mirrors the registrations in onCreate; the music bar listener is removed separately in
		// onDestroyView.
		CenterResultDispatcher ctocDispatcher = CenterResultDispatcher.getInstance();
		ctocDispatcher.removeListener("music.SearchCenterFileList", ctocListener);
		ctocDispatcher.removeListener("music.PlayMusic", ctocListener);
		ctocDispatcher.removeListener("music.StartCenterDownloadRadioFile", ctocListener);
		ctocDispatcher.removeListener("music.GetCenterDownloadRadioFileStatus", ctocListener);
		ctocDispatcher.removeListener("music.NotifyCenterDownloadRadioFileStatus", ctocListener);
		ctocDispatcher.removeListener("music.GetFileStatus", ctocListener);

		ServerResultDispatcher uiDispatcher = MessageDispatcher.getInstance().getResultManager();
		uiDispatcher.removeUiHandler("kw.SearchMusic", uiListener);
		uiDispatcher.removeUiHandler("music.SearchSongListFromMetReq", uiListener);
		uiDispatcher.removeUiHandler("music.DelFavouriteSong", uiListener);
		uiDispatcher.removeUiHandler("music.AddFavouriteSong", uiListener);
		uiDispatcher.removeUiHandler("music.QueryFavouriteSong", uiListener);

		AbstractDownloadTask.removeListener(downloadListener);

		EventDispatcher.getInstance().removeListener(this);
		MusicSyncTask.removeListener(this);
	}
}
