/*
 * Shows the category and radio list for tab 2, taken from the local database and refreshed after a
 * server request for that tab's radio list. onAccountReady registers listeners for server results,
 * center play notifications, download progress, sync results and app events; onDestroy removes
 * them. Every path that changes the data calls refreshRadioList, which rebuilds the adapter's
 * sections and starts a RadioStateTask that reads selected and playing flags for each radio in the
 * background and writes them into the sections. Play notifications from the center update the
 * adapter's playing mark for a single radio. playingFileIds is filled from the database at start,
 * then changed by download and event callbacks.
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
import com.evvero.phone.adapter.SceneRadioListAdapter;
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
 * 环境音乐
 */
public class SceneMusicActivity extends AbsActivityLogin implements SyncListener, EventDispatcher.Listener {
	private RecyclerView radioListView;
	private TipLayout tipLayout;
	/**
	 * Number of files kept by loadSyncedFileIds, i.e. those with the wanted statuses and a sync
	 * flag of 0.
	 */
	private int syncedFileCount = 0;
	private SceneRadioListAdapter radioAdapter;
	private final String tag = "SceneMusicActivity";
	/**
	 * File ids as strings; download callbacks add to and remove from it on the main handler, and
	 * onEvent removes from it, so it stays free of duplicates only through the contains check
	 * before each add.
	 */
	private List<String> playingFileIds = new ArrayList<String>();



	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_scene_music);
		// Listeners are registered before requestRadioList below, so a quick server reply is not
		// missed.
		MessageDispatcher.getInstance().getResultManager().addUiHandler("music.GetCategoryRadioList", radioListListener);
		AbstractDownloadTask.addListener(fileStateListener);
		EventDispatcher.getInstance().addListener(this);
		MusicSyncTask.addListener(this);
		CenterResultDispatcher centerResult = CenterResultDispatcher.getInstance();
		centerResult.addListener("music.PlayMusicNotify", playInfoListener);
		centerResult.addListener("music.GetPlayInfo", playInfoListener);
		// Limits the download listener to results from these two handler classes.
		fileStateListener.registerHandlerClass(FileDownloadHandler.class);
		fileStateListener.registerHandlerClass(RadioDownloadTask.class);
		initRadioList();
		// The server request runs in the background while refreshRadioList shows whatever the
		// database already holds, so the screen is filled without waiting for the network.
		requestRadioList();
		refreshRadioList();
		loadSyncedFileIds();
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
		return "环境音乐";
	}

	private void initRadioList() {
		radioListView = (RecyclerView) findViewById(R.id.radio_list_list);
		radioAdapter = new SceneRadioListAdapter(this, radioItemClickListener);
		radioListView.setAdapter(radioAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		radioListView.setLayoutManager(layoutManager);
		radioListView.setItemAnimator(new DefaultItemAnimator());
		tipLayout = (TipLayout) findViewById(R.id.radio_list_failed_layout);
		tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		tipLayout.setImage(R.drawable.icon_bt_failed_show);
		tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
		tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipLayout.setTextTwo("连接中...");
				requestRadioList();
			}
		});
	}

	/**
	 * Reads the categories for tab 2 from the database, turns them into sections and shows the
	 * list. An empty section list passes -1 (connecting state); otherwise the adapter's data count
	 * is passed, and 0 there shows the failure message.
	 */
	public void refreshRadioList() {
		List<CategoryInfo> categoryInfos = RadioDao.getCategoriesByTab(account.getDbHelper(), 2);
		List<SceneRadioListAdapter.SceneSection> data = buildListItems(categoryInfos);
		radioAdapter.setItems(data);

		int count;
		if (data.size() == 0) {
			count = -1;
		} else {
			count = radioAdapter.getDataCount();
		}

		updateListState(count);
	}

	/**
	 * Three states: 0 shows the clickable failure text, -1 shows the connecting text, and any
	 * other value shows the list and hides the tip layout.
	 */
	private void updateListState(int count) {
		if (count == 0) {
			tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
			tipLayout.setVisibility(View.VISIBLE);
			radioListView.setVisibility(View.GONE);
		} else if (count == -1) {
			tipLayout.setTextTwo("连接中...");
			tipLayout.setVisibility(View.VISIBLE);
			radioListView.setVisibility(View.GONE);
		} else {
			radioListView.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}
	}

	UiResultListener radioListListener = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest req, ServerResponse resp, boolean success, Object obj) {
			String svrCmd = resp.getCmdName();
			// The request must carry a "TabId" extra; results for other tabs are ignored because
			// the same command serves several tabs.
			int tabId = (Integer) req.getExtra("TabId");

			if (svrCmd.equals("music.GetCategoryRadioList") && tabId == 2) {
				if (success) {
					refreshRadioList();
					// After a successful reply that still gives no sections, the connecting state
					// from refreshRadioList is replaced by the failure state.
					if (radioAdapter.getItems().isEmpty()) {
						updateListState(0);
					}
				} else {
					// On failure the list stays visible if the adapter already has data; with
					// none, count 0 shows the retry text.
					updateListState(radioAdapter.getDataCount());
					Toast.makeText(SceneMusicActivity.this, "网络状况不好，无法获取在线歌曲", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private void requestRadioList() {
		long userId = account.getAccount().getUserId();

		// The list id is looked up from the user id and tab index 2, and the request uses the same
		// tab index so the reply matches the check in radioListListener.
		int radioListId = CommonUtils.getRadioListIdByIndex(PhoneApplication.getInstance(), userId, 2);
		ServerRequests.getCategoryRadioList(account.getAccount(), radioListId, 2);
	}

	/**
	 * Each category becomes a header section (position 0), up to two rows of three radios
	 * (position 1) and a spacer (position 2). Example: seven radios give rows [0,1,2] and [3,4,5];
	 * radio 6 is dropped by the j < 6 limit. Four radios give [0,1,2] and [3] with the last two
	 * slots null.
	 */
	private List<SceneRadioListAdapter.SceneSection> buildListItems(List<CategoryInfo> categoryInfos) {
		ArrayList<SceneRadioListAdapter.SceneSection> sections = new ArrayList<SceneRadioListAdapter.SceneSection>();
		if (categoryInfos == null
			|| categoryInfos.size() == 0) {
			return sections;
		}

		final int categoryCount = categoryInfos.size();
		for (int i = 0; i < categoryCount; i++) {
			CategoryInfo item = categoryInfos.get(i);
			SceneRadioListAdapter.SceneSection category = new SceneRadioListAdapter.SceneSection();
			category.position = 0;
			category.category = item;
			sections.add(category);

			final List<RadioInfo> radios = item.getRadioInfoList();
			if (radios != null && radios.size() > 0) {
				final int count = radios.size();
				// 每行三个电台，最多显示两行
				for (int j = 0; j < count && j < 6; j++) {
					// Only every third index starts a row; the next two radios are added when the
					// category has them.
					if (j % 3 == 0) {
						SceneRadioListAdapter.SceneSection radioItem = new SceneRadioListAdapter.SceneSection();
						radioItem.position = 1;
						radioItem.radios[0] = radios.get(j);
						if (j + 1 < count && j < 6) {
							radioItem.radios[1] = radios.get(j + 1);
						}
						if (j + 2 < count && j < 6) {
							radioItem.radios[2] = radios.get(j + 2);
						}
						sections.add(radioItem);
					}
				}
			}
			SceneRadioListAdapter.SceneSection space = new SceneRadioListAdapter.SceneSection();
			space.position = 2;
			sections.add(space);
		}

		// A task still running for an older section list is cancelled, so its results are not
		// written over the adapter's current items.
		if (radioStateTask != null) {
			radioStateTask.cancel(true);
		}
		radioStateTask = null;
		radioStateTask = new RadioStateTask(sections);
		radioStateTask.execute();
		return sections;
	}

	/**
	 * Sync results for method 2 reload the list from the database whatever the outcome, since a
	 * cancelled or failed sync may still have changed stored rows.
	 */
	@Override
	public void onSuccess(int method, Object value) {
		if (method == 2) {
			refreshRadioList();
		}
	}

	@Override
	public void onCancel(int method, Object value) {
		if (method == 2) {
			refreshRadioList();
		}
	}

	@Override
	public void onFail(int method, Object value, int errorCode) {
		if (method == 2) {
			refreshRadioList();
		}
	}

	@Override
	public void onEvent(int eventType, Object data) {
		// Event 2 reloads the list; event 1 carries a List of RadioFileInfo whose ids are taken
		// out of playingFileIds.
		if (eventType == 2) {
			refreshRadioList();
		} else if (eventType == 1) {
			@SuppressWarnings("unchecked")
			List<RadioFileInfo> files = (List<RadioFileInfo>) data;
			for (RadioFileInfo file : files) {
				if (playingFileIds.remove(String.valueOf(file.getFileId()))) {
				}
			}
		}
	}

	private CenterResultListener playInfoListener = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg req, CenterMsg resp, boolean success, Object obj) {
			String cmd = resp.getCmd();
			// Only a successful reply with a positive radio id updates the adapter; any play state
			// other than 0 marks that radio as playing.
			if (cmd.equals("music.GetPlayInfo")) {
				if (success) {
					MusicNotify.PlayInfoResponse playInfoResponse = (MusicNotify.PlayInfoResponse) obj;
					if (playInfoResponse.getRadioId() > 0) {
						int state = playInfoResponse.getPlayState();
						radioAdapter.setPlaying(playInfoResponse.getRadioId(), state != 0);
					}
				}
			} else if (cmd.equals("music.GetCenterFileIdListOfRadio")) {
				Integer categoryId = (Integer) req.getExtra("radio_file_list_key");
				// Reloads only for the -3 key and a successful result.
				if (categoryId == -3 && success) {
					refreshRadioList();
				}
			} else if (cmd.equals("music.PlayMusicNotify")) {
				if (success) {
					MusicNotify.PlayMusicNotify playMusicNotify = (MusicNotify.PlayMusicNotify) obj;
					// Notify types 3, 4, 5, 22 and 25 change the playing mark. Type 3 sets it only
					// when a radio id is present, type 5 also shows a failure toast, type 22 acts
					// only for sub type 1, and types 22 and 25 pass -1 when the notify has no
					// radio id.
					int state = playMusicNotify.getNotifyType();
					if (state == 3) {
						if (playMusicNotify.hasRadioId()) {
							radioAdapter.setPlaying(playMusicNotify.getRadioId(), true);
						}
					} else if (state == 5) {
						radioAdapter.setPlaying(playMusicNotify.getRadioId(), false);
						Toast.makeText(PhoneApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
					} else if (state == 4) {
						radioAdapter.setPlaying(playMusicNotify.getRadioId(), false);
					} else if (state == 22) {
						if (playMusicNotify.getSubType() == 1) {
							if (playMusicNotify.hasRadioId()) {
								radioAdapter.setPlaying(playMusicNotify.getRadioId(), false);
							} else {
								radioAdapter.setPlaying(-1, false);
							}
						}
					} else if (state == 25) {
						if (playMusicNotify.hasRadioId()) {
							radioAdapter.setPlaying(playMusicNotify.getRadioId(), false);
						} else {
							radioAdapter.setPlaying(-1, false);
						}
					}
				}

			}
		}
	};

	SceneRadioListAdapter.SceneItemClickListener radioItemClickListener = new SceneRadioListAdapter.SceneItemClickListener() {
		@Override
		public void onItemClick(View v, int categoryId) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		AbstractDownloadTask.removeListener(fileStateListener);
		MusicSyncTask.removeListener(this);
		EventDispatcher.getInstance().removeListener(this);
		MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.GetCategoryRadioList", radioListListener);
		CenterResultDispatcher centerResult = CenterResultDispatcher.getInstance();
		centerResult.removeListener("music.PlayMusicNotify", playInfoListener);
		centerResult.removeListener("music.GetPlayInfo", playInfoListener);
	}

	/**
	 * Loads files whose status is 3, 2 or 4 (the last query argument is 1) and keeps those whose
	 * sync flag is 0, filling playingFileIds and syncedFileCount.
	 */
	private void loadSyncedFileIds() {
		int count = 0;
		List<Integer> syncedFileIds = new ArrayList<Integer>();
		syncedFileIds.add(3);
		syncedFileIds.add(2);
		syncedFileIds.add(4);
		List<RadioFileInfo> files = RadioDao.getFilesByStatusIn(account.getDbHelper(), syncedFileIds, 1);
		for (RadioFileInfo file : files) {
			if (file.getFileSyncFlag() == 0) {
				playingFileIds.add(String.valueOf(file.getFileId()));
				count++;
			}
		}
		syncedFileCount = count;
	}

	/**
	 * Download callbacks carrying no RadioFileInfo attachment are ignored. Code 2002 adds the file
	 * id, 2004 reloads the list and removes the id, 2006 only removes it, and 2003, 2005 and 2007
	 * do nothing.
	 */
	HandlerRegistry fileStateListener = new HandlerRegistry() {
		@Override
		public void onResult(int code, final TransportMessage bundle) {
			final RadioFileInfo fileInfo = (RadioFileInfo) bundle.attachment;
			if (fileInfo != null) {
				final String fileUrl = bundle.url;
				if (code == 2002) {
					// The change is posted to the application's main handler instead of being made
					// inside the callback, so the shared list and the adapter are only touched
					// there.
					PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!playingFileIds.contains(String.valueOf(fileInfo.getFileId()))) {
								playingFileIds.add(String.valueOf(fileInfo.getFileId()));
							}
						}
					});
				} else if (code == 2005 || code == 2007) {
				} else if (code == 2003) {
				} else if (code == 2004) {
					PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							refreshRadioList();
							if (playingFileIds.remove(String.valueOf(fileInfo.getFileId()))) {
							}
						}
					});

				} else if (code == 2006) {
					PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (playingFileIds.remove(String.valueOf(fileInfo.getFileId()))) {
							}
						}
					});
				}
			}
		}
	};

	/**
	 * The current background state task; buildListItems cancels it and replaces it each time
	 * sections are rebuilt.
	 */
	RadioStateTask radioStateTask = null;

	class RadioStateTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Uses the account's database helper read when the task is created, not when it runs.
		 */
		DatabaseManager database = account.getDbHelper();
		SceneRadioListAdapter.SceneSection currentItem;
		SparseArray<Boolean[]> radioStates = new SparseArray<>();
		private ArrayList<SceneRadioListAdapter.SceneSection> listItems = new ArrayList<>();

		RadioStateTask(ArrayList<SceneRadioListAdapter.SceneSection> items) {
			listItems = items;
		}

		protected Integer doInBackground(Void... params) {
			// Two queries are indexed by radio id; when a radio has several rows, the last one in
			// each list replaces the earlier ones.
			List<RadioAssocFileInfo> list = RadioDao.getLatestAssocPerRadio(database);
			List<RadioAssocFileInfo> listFiles = RadioDao.getAssocWithMusic(database);
			SparseArray<RadioAssocFileInfo> assoc = new SparseArray<>();
			SparseArray<RadioAssocFileInfo> assocFiles = new SparseArray<>();
			int radioId;
			RadioAssocFileInfo radioAssoc;
			final int assocCount = list.size();
			for (int i = 0; i < assocCount; i++) {
				radioAssoc = list.get(i);
				radioId = radioAssoc.getRadioId();
				assoc.put(radioId, radioAssoc);
			}
			final int assocFilesCount = listFiles.size();
			for (int i = 0; i < assocFilesCount; i++) {
				radioAssoc = listFiles.get(i);
				radioId = radioAssoc.getRadioId();
				assocFiles.put(radioId, radioAssoc);
			}
			final int count = listItems.size();
			for (int i = 0; i < count; i++) {
				currentItem = listItems.get(i);
				if (currentItem.position == 1) {
					for (int k = 0; k < 3; k++) {
						if (currentItem.radios[k] != null) {
							radioId = currentItem.radios[k].getRadioId();
							// A radio is selected when it has a row in the latest-association
							// query, and playing when it has one in the association-with-music
							// query; both default to false.
							boolean selected = assoc.get(radioId) == null ? false : true;
							boolean playing = assocFiles.get(radioId) == null ? false : true;

							radioStates.put(currentItem.radios[k].getRadioId(), new Boolean[]{selected, playing});
						}
					}
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread after the background pass. It copies each radio's pair of flags
		 * onto the adapter's current items slot by slot, then redraws the whole list. A task
		 * cancelled by buildListItems does not reach this method.
		 */
		protected void onPostExecute(Integer result) {
			for (SceneRadioListAdapter.SceneSection item : radioAdapter.getItems()) {
				for (int k = 0; k < 3; k++) {
					if (item.radios[k] != null) {
						Boolean[] states = radioStates.get(item.radios[k].getRadioId());
						// Index 0 of each pair is the selected flag and index 1 the playing flag,
						// in the order doInBackground stored them.
						item.selected[k] = states[0];
						item.playingFlags[k] = states[1];
					}
				}
			}
			radioAdapter.notifyDataSetChanged();
		}
	}
}
