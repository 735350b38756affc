/*
 * Shows the ranking tab (tab 3) of radio categories, read from the local database and laid out
 * with up to three radios per row in a RecyclerView, with a tip view in place of the list while
 * loading or after a failure. On account ready it registers its listeners, asks the server to sync
 * the category list, and shows what is already stored. Server results, center messages, sync and
 * app events and download callbacks each lead back to refreshList or to selection changes in the
 * adapter. Each time refreshList builds rows, a background RadioStatusLoader fills in per-radio
 * selected and playing flags. File ids of unsynced downloads are tracked in pendingFileIds.
 * releaseListeners undoes the registrations.
 */
package com.evvero.phone.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import app.protocol.MusicNotify;
import com.evvero.db.DatabaseManager;
import com.evvero.download.AbstractDownloadTask;
import com.evvero.download.HandlerRegistry;
import com.evvero.download.TransportMessage;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.adapter.CategoryRadioListAdapter;
import com.evvero.phone.adapter.CategoryRadioListAdapter.CategoryItem;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.download.FileDownloadHandler;
import com.evvero.phone.download.RadioDownloadTask;
import com.evvero.phone.entity.CategoryInfo;
import com.evvero.phone.entity.RadioAssocFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncListener;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.EventDispatcher;
import com.evvero.phone.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankMusicActivity extends AbsActivityLogin implements SyncListener,
		EventDispatcher.Listener {
	private final String TAG = "RankMusicActivity";
	private RecyclerView radioListView;
	private CategoryRadioListAdapter adapter;

	/**
	 * Set once by loadPendingFileIds to the number of ids it added.
	 */
	private int unsyncedCount = 0;
	/**
	 * Ids are kept as decimal strings so that add, contains and remove compare by value; changed
	 * by loadPendingFileIds, onEvent and the download callbacks.
	 */
	private List<String> pendingFileIds = new ArrayList<String>();

	private TipLayout failedLayout;

	/**
	 * initViews must run before refreshList, because refreshList uses adapter, radioListView and
	 * failedLayout. The sync request goes out first, so stored data is shown while the reply is
	 * pending.
	 */
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_rank_music);
		MessageDispatcher.getInstance().getResultManager()
				.addUiHandler("music.GetCategoryRadioList", categoryListener);

		AbstractDownloadTask.addListener(eventListener);
		EventDispatcher.getInstance().addListener(this);
		MusicSyncTask.addListener(this);
		CenterResultDispatcher.getInstance().addListener("music.PlayMusicNotify", ctocListener);
		CenterResultDispatcher.getInstance().addListener("music.GetPlayInfo", ctocListener);
		
		eventListener.registerHandlerClass(FileDownloadHandler.class);
		eventListener.registerHandlerClass(RadioDownloadTask.class);
		
		initViews();
		requestRadioSync();
		refreshList();
		loadPendingFileIds();
	}

	@Override
	public boolean usesBottomNavigation() {
		return true;
	}
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return "排行榜";
	}

	private void initViews() {
		radioListView = (RecyclerView) findViewById(R.id.radio_list_list);
		adapter = new CategoryRadioListAdapter(this, itemClickListener);
		radioListView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		radioListView.setLayoutManager(layoutManager);
		radioListView.setItemAnimator(new DefaultItemAnimator());

		failedLayout = (TipLayout) findViewById(R.id.radio_list_failed_layout);
		// 0 and 8 are the values of View.VISIBLE and View.GONE.
		failedLayout.setContentVisibility(0, 8, 0);
		failedLayout.setImage(R.drawable.icon_bt_failed_show);
		failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
		// The retry text shows the connecting message and resends the request; the reply arrives
		// in categoryListener.
		failedLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failedLayout.setTextTwo("连接中...");
				requestRadioSync();
			}
		});
	}

	/**
	 * Rebuilds rows from the categories stored for tab 3. No rows gives state -1 (connecting).
	 * Otherwise the adapter's data count is the state, so a count of 0 shows the failure view and
	 * any other count shows the list.
	 */
	public void refreshList() {
		List<CategoryInfo> items = RadioDao.getCategoriesByTab(
				account.getDbHelper(), 3);

		List<CategoryRadioListAdapter.CategoryItem> rows = buildRows(items);
		adapter.setItems(rows);

		int listState = rows.size() == 0 ? -1 : adapter.getDataCount();
		updateListState(listState);
	}

	/**
	 * 请求服务器同步数据
	 */
	private void requestRadioSync() {
		// The category id comes from CommonUtils with the user id and index 3; the request's TabId
		// extra is what categoryListener checks against 3.
		long userId = account.getAccount().getUserId();
		int categoryId = CommonUtils.getRadioListIdByIndex(
				PhoneApplication.getInstance(), userId, 3);
		ServerRequests.getCategoryRadioList(account.getAccount(), categoryId, 3);
	}

	/**
	 * 更新列表状态
	 * 
	 * @param listState
	 *            列表状态，-1：更新中，0：异常，其他：无异常
	 */
	private void updateListState(int listState) {
		// Any value other than 0 and -1 counts as a normal list, so a data count of 5 shows the
		// list.
		if (listState == 0) {
			failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
			failedLayout.setVisibility(View.VISIBLE);
			radioListView.setVisibility(View.GONE);
		} else if (listState == -1) {
			failedLayout.setTextTwo("连接中...");
			failedLayout.setVisibility(View.VISIBLE);
			radioListView.setVisibility(View.GONE);
		} else {
			radioListView.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 构造item为3个电台的适配器
	 */
	private List<CategoryRadioListAdapter.CategoryItem> buildRows(
			List<CategoryInfo> categories) {
		// Each category starts its own rows; rows never mix categories. For 7 radios, j takes 0, 3
		// and 6, giving [r0,r1,r2], [r3,r4,r5] and [r6,null,null].
		List<CategoryItem> rows = new ArrayList<CategoryItem>();
		if (categories != null && categories.size() != 0) {
			for (int i = 0, categoryNum = categories.size(); i < categoryNum; i++) {
				CategoryInfo category = categories.get(i);
				List<RadioInfo> radios = category.getRadioInfoList();
				if (radios != null && radios.size() > 0) {
					for (int j = 0, n = radios.size(); j < n; j += 3) {
						CategoryItem row = new CategoryItem();
						row.itemType = 1;
						row.radios[0] = radios.get(j);
						if (j + 1 < n)
							row.radios[1] = radios.get(j + 1);
						if (j + 2 < n)
							row.radios[2] = radios.get(j + 2);
						rows.add(row);
					}
				}
			}
			// Cancelling the previous loader with cancel(true) stops its onPostExecute from
			// running, so only the newest rows get flags. No loader starts when there are no
			// categories.
			if (matchTask != null)
				matchTask.cancel(true);
			matchTask = null;
			matchTask = new RadioStatusLoader(
					(ArrayList<CategoryItem>) rows);
			matchTask.execute(new Void[0]);
		}
		return rows;
	}
	
	/**
	 * Builds flags in doInBackground from two database queries and writes them into the adapter's
	 * items in onPostExecute on the main thread. dbHelper and matchMap are fixed when the task is
	 * constructed.
	 */
	class RadioStatusLoader extends AsyncTask {
		private ArrayList<CategoryItem> rows = new ArrayList<CategoryItem>();
		private CategoryItem row;
		DatabaseManager dbHelper = account.getDbHelper();

		SparseArray<Boolean[]> matchMap = new SparseArray<Boolean[]>();

		@Override
		protected Object doInBackground(Object[] params) {
			return queryMatches((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyMatches((Integer) result);
		}

		RadioStatusLoader(ArrayList<CategoryItem> list) {
			this.rows = list;
		}

		/**
		 * Both query results are indexed by radio id; if a radio id appears twice, the later entry
		 * wins. A radio is selected if it has a latest association, and playing if it has an
		 * association with music. The returned value is always null and is not used.
		 */
		protected Integer queryMatches(Void... params) {
			List<RadioAssocFileInfo> latestAssocList = RadioDao.getLatestAssocPerRadio(dbHelper);
			List<RadioAssocFileInfo> assocWithMusicList = RadioDao.getAssocWithMusic(dbHelper);
			SparseArray<RadioAssocFileInfo> latestMap = new SparseArray<RadioAssocFileInfo>();
			SparseArray<RadioAssocFileInfo> assocWithMusicMap = new SparseArray<RadioAssocFileInfo>();
			int size = latestAssocList.size();
			for (int i = 0; i < size; i++) {
				RadioAssocFileInfo assoc = latestAssocList.get(i);
				latestMap.put(assoc.getRadioId(), assoc);
			}
			int musicSize = assocWithMusicList.size();
			for (int i = 0; i < musicSize; i++) {
				RadioAssocFileInfo assoc = assocWithMusicList.get(i);
				assocWithMusicMap.put(assoc.getRadioId(), assoc);
			}
			for (int i = 0; i < rows.size(); i++) {
				row = rows.get(i);
				if (row.itemType == 1) {
					for (int j = 0; j < 3; j++) {
						if (row.radios[j] == null)
							continue;
						int radioId = row.radios[j].getRadioId();
						boolean selected = latestMap.get(radioId) != null;
						boolean playing = assocWithMusicMap.get(radioId) != null;
						matchMap.put(row.radios[j].getRadioId(),
								new Boolean[] { selected, playing });
					}
				}
			}
			return null;
		}

		/**
		 * Walks the adapter's current items, not the snapshot, and expects each radio in them to
		 * have an entry in matchMap. It then redraws everything with one notifyDataSetChanged.
		 */
		protected void applyMatches(Integer result) {
			List<CategoryItem> list = adapter.getItems();
			for (CategoryItem curr : list) {
				for (int j = 0; j < 3; j++) {
					if (curr.radios[j] == null)
						continue;
					Boolean[] boolArray = matchMap.get(curr.radios[j]
							.getRadioId());
					curr.selectedFlags[j] = boolArray[0];
					curr.playingFlags[j] = boolArray[1];
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Handles only the category-list command for tab 3; other replies reaching this handler are
	 * ignored.
	 */
	UiResultListener categoryListener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response,
				boolean success, Object data) {
			String cmdName = response.getCmdName();
			// The TabId extra is unboxed here.
			int tabId = (Integer) request.getExtra("TabId");
			if (cmdName.equals("music.GetCategoryRadioList") && tabId == 3) {
				// On success the list is reloaded from the database. If it is still empty, the
				// failure view replaces the connecting state that refreshList set.
				if (success) {
					refreshList();
					if (adapter.getItems().isEmpty()) {
						updateListState(0);
					}
				} else {
					// On failure, a data count of 0 gives the failure view; otherwise the stored
					// list stays on screen, and the toast appears in both cases.
					int listState = adapter.getDataCount();
					updateListState(listState);
					Toast.makeText(RankMusicActivity.this, "网络状况不好，无法获取在线歌曲", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Turns center replies into selection changes or a list reload, choosing the branch by the
	 * reply's command name.
	 */
	private CenterResultListener ctocListener = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg reqMsg, CenterMsg replyMsg,
				boolean success, Object replyObj) {
			String key = replyMsg.getCmd();
			if (key.equals("music.GetPlayInfo")) {
				if (success) {
					MusicNotify.PlayInfoResponse playInfo = (MusicNotify.PlayInfoResponse) replyObj;
					// A radio id of 0 or below is ignored. A play state of 0 clears the selection;
					// any other value sets it.
					if (playInfo.getRadioId() > 0) {
						int flag = playInfo.getPlayState();
						adapter.updateSelection(playInfo.getRadioId(), flag == 0 ? false
								: true);
					}
				}
			} else if (key.equals(("music.GetCenterFileIdListOfRadio"))) {
				Integer triggerCmdId = (Integer) reqMsg
						.getExtra("radio_file_list_key");
				// Reloads only for the request whose radio_file_list_key extra is -3, and only on
				// success.
				if (triggerCmdId == -3 && success) {
					refreshList();
				}
			} else if (key.equals("music.PlayMusicNotify")) {
				if (success) {
					MusicNotify.PlayMusicNotify playNotify = (MusicNotify.PlayMusicNotify) replyObj;
					int notifyCode = playNotify.getNotifyType();
					// Code 3 selects the radio when one is present. Codes 4 and 5 clear it, and 5
					// also shows a toast. Code 22 with sub type 1, and code 25, clear either the
					// given radio or, without one, pass -1.
					if (notifyCode == 3) {
						if (playNotify.hasRadioId())
							adapter.updateSelection(playNotify.getRadioId(), true);
					} else if (notifyCode == 5) {
						adapter.updateSelection(playNotify.getRadioId(), false);
						Toast.makeText(PhoneApplication.getInstance(),
								"播放失败", Toast.LENGTH_SHORT).show();
					} else if (notifyCode == 4) {
						adapter.updateSelection(playNotify.getRadioId(), false);
					} else if (notifyCode == 22) {
						int action = playNotify.getSubType();
						if (action == 1) {
							if (playNotify.hasRadioId()) {
								adapter.updateSelection(playNotify.getRadioId(), false);
							} else {
								adapter.updateSelection(-1, false);
							}
						} 
					} else if (notifyCode == 25) {
						if (playNotify.hasRadioId()) {
							adapter.updateSelection(playNotify.getRadioId(), false);
						} else {
							adapter.updateSelection(-1, false);
						}
					}
				}
			}
		}
	};

	CategoryRadioListAdapter.ItemClickListener itemClickListener = new CategoryRadioListAdapter.ItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
		}
	};

	/**
	 * Holds the latest loader so that buildRows can cancel it before starting a new one.
	 */
	RadioStatusLoader matchTask = null;

	/**
	 * Of the sync callbacks, only type 2 matters; success, failure and cancel all reload the list
	 * the same way.
	 */
	@Override
	public void onSuccess(int event, Object eventObj) {
		if (event == 2) {
			refreshList();
		}
	}

	@Override
	public void onFail(int type, Object eventObj, int retCode) {
		if (type == 2) {
			refreshList();
		}
	}

	@Override
	public void onCancel(int type, Object eventObj) {
		if (type == 2) {
			refreshList();
		}
	}

	/**
	 * Event 2 reloads the list. Event 1 carries a List of RadioFileInfo, and each file's id is
	 * dropped from pendingFileIds.
	 */
	@Override
	public void onEvent(int event, Object eventObj) {
		if (event == 2) {
			refreshList();
		} else if (event == 1) {
			@SuppressWarnings("unchecked")
			List<RadioFileInfo> list = (List<RadioFileInfo>) eventObj;
			for (RadioFileInfo radioFile : list) {
				String fileId = String.valueOf(radioFile.getFileId());
				if (pendingFileIds.remove(fileId))
					continue;
			}
		}

	}

	/**
	 * Asks for files whose status is 3, 2 or 4, with 1 as the last argument, and keeps those with
	 * sync flag 0. If three files come back with flags 0, 1 and 0, two ids are added and
	 * unsyncedCount becomes 2. Appends to pendingFileIds without clearing it first.
	 */
	private void loadPendingFileIds() {
		List<Integer> statusList = new ArrayList<Integer>();
		statusList.add(3);
		statusList.add(2);
		statusList.add(4);
		List<RadioFileInfo> filesStatusIn = RadioDao
				.getFilesByStatusIn(account.getDbHelper(),
						statusList, 1);
		int noSynccount = 0;
		for (RadioFileInfo mf : filesStatusIn) {
			int flag = mf.getFileSyncFlag();
			if (flag == 0) {
				pendingFileIds.add(String.valueOf(mf.getFileId()));
				noSynccount++;
			}
		}
		unsyncedCount = noSynccount;
	}

	/**
	 * Each change is posted to the main handler, so pendingFileIds and the adapter are changed on
	 * the main thread.
	 */
	private HandlerRegistry eventListener = new HandlerRegistry() {
		@Override
		public void onResult(int event, TransportMessage msg) {
			final RadioFileInfo radioFile = (RadioFileInfo) msg.attachment;
			// Callbacks without a RadioFileInfo attachment are ignored.
			if (radioFile != null) {
				final String url = msg.url;
				// Event 2002 adds the id once; the contains check keeps duplicates out. Event 2006
				// removes it, 2004 reloads the list and then removes it, and 2005 and 2007 do
				// nothing.
				if (event == 2002) {
					PhoneApplication.getInstance().getMainHandler()
							.post(new Runnable() {
								@Override
								public void run() {
									if (!pendingFileIds.contains(String
											.valueOf(radioFile.getFileId()))) {
										pendingFileIds.add(String
												.valueOf(radioFile.getFileId()));
									}
								}
							});
				} else if (event == 2005
						|| event == 2007) {
					// 不做处理
				} else if (event == 2006) {
					PhoneApplication.getInstance().getMainHandler()
							.post(new Runnable() {
								@Override
								public void run() {
									String fileIdStr = String.valueOf(radioFile
											.getFileId());
									if (pendingFileIds.remove(fileIdStr)) {
									}
								}
							});
				} else if (event == 2004) {
					PhoneApplication.getInstance().getMainHandler()
							.post(new Runnable() {
								@Override
								public void run() {
									// 刷新列表
									refreshList();
									String fileIdStr = String.valueOf(radioFile
											.getFileId());
									if (pendingFileIds.remove(fileIdStr)) {
									}
								}
							});
				}
			}
		}
	};

	/**
	 * Removes each of the six listeners added in onAccountReady, with the same command keys.
	 */
	@Override
	public void releaseListeners() {
		super.releaseListeners();
		AbstractDownloadTask.removeListener(eventListener);
		MusicSyncTask.removeListener(this);
		EventDispatcher.getInstance().removeListener(this);
		MessageDispatcher.getInstance().getResultManager()
				.removeUiHandler("music.GetCategoryRadioList", categoryListener);
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener("music.PlayMusicNotify", ctocListener);
		dispatcher.removeListener("music.GetPlayInfo", ctocListener);
	}
}
