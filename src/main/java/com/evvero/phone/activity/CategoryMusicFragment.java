/*
 * Shows the scene-1 radio categories in a RecyclerView built from the local database, and redraws
 * it after a server list response, a sync result, an app event or a finished download. onCreate
 * registers this fragment's listeners with several global dispatchers, and onDestroy removes them.
 * onCreateView builds the views, sends a server request for the list, renders what is already
 * stored and loads the pending file ids. Each refresh flattens the categories into header,
 * three-radio row and tail items, then starts a RadioFlagsLoader that reads the selected and
 * playing radios in the background and writes those flags into the adapter's items on the UI
 * thread. Play notifications from the center change the selection highlight directly, while
 * pendingFileIds is kept up to date by download callbacks and by event 1.
 */
package com.evvero.phone.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvero.phone.PhoneAccountRuntime;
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

@Deprecated
public class CategoryMusicFragment extends Fragment
		implements SyncListener, EventDispatcher.Listener {

	private final String tag = "CategoryMusicFragment";
	private Activity activity;
	/**
	 * Set by loadUnsyncedFiles to the number of ids it put into pendingFileIds.
	 */
	private int unsyncedCount = 0;
	private RecyclerView radioListView;
	private PhoneAccountRuntime dataManager;
	/**
	 * File ids stored as decimal strings; download callbacks post their changes to the main
	 * handler instead of editing this list inside the callback.
	 */
	private List<String> pendingFileIds = new ArrayList<String>();
	private TipLayout tipLayout;
	private CategoryRadioListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(tag, "onCreate");
		activity = getActivity();
		dataManager = PhoneApplication.getInstance().getAccountRuntime();
		// The same command name and listener must be passed to removeUiHandler in onDestroy, or
		// the listener stays registered after the fragment is gone.
		MessageDispatcher.getInstance().getResultManager().addUiHandler("music.GetCategoryRadioList", radioListListener);
		AbstractDownloadTask.addListener(fileEventListener);
		EventDispatcher.getInstance().addListener(this);
		MusicSyncTask.addListener(this);
		CenterResultDispatcher.getInstance().addListener("music.PlayMusicNotify", centerListener);
		CenterResultDispatcher.getInstance().addListener("music.GetPlayInfo", centerListener);
		fileEventListener.registerHandlerClass(FileDownloadHandler.class);
		fileEventListener.registerHandlerClass(RadioDownloadTask.class);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.music_category_fragment, container, false);
		initViews(fragmentView);
		// The request goes out first and the stored list is drawn right away; when the response
		// arrives, radioListListener calls refreshRadioList again.
		requestPlayChannel();
		refreshRadioList();
		loadUnsyncedFiles();
		return fragmentView;
	}
	
	/**
	 * 初始化UI控件
	 */
	private void initViews(View rootView){
		radioListView = (RecyclerView) rootView.findViewById(R.id.radio_list_list);// 电台列表
		adapter = new CategoryRadioListAdapter(activity, itemClickListener);
		radioListView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		radioListView.setLayoutManager(layoutManager);
		radioListView.setItemAnimator(new DefaultItemAnimator());

		// 数据获取失败时的提示布局
		tipLayout = (TipLayout) rootView.findViewById(R.id.radio_list_failed_layout);
		tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		tipLayout.setImage(R.drawable.icon_bt_failed_show);
		tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
		// The retry link only re-sends the request; the list is redrawn later, when
		// radioListListener receives the response.
		tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tipLayout.setTextTwo("连接中...");
				requestPlayChannel();
			}
		});
	}
	
	/**
	 * 从本地数据刷新列表
	 */
	public void refreshRadioList() {
		// Scene 1 must match requestPlayChannel and the TabId == 1 check in radioListListener, or
		// server responses are ignored.
		final int sceneIndex = 1;
		List<CategoryInfo> categories = RadioDao.getCategoriesByTab(dataManager.getDbHelper(), sceneIndex);
		List<CategoryItem> items = buildItems(categories);
		adapter.setItems(items);

		//刷新Fragment状态
		int nViewState = items.size() == 0 ? -1 : adapter.getDataCount();
		updateViewState(nViewState);
	}

	/**
	 * 请求电台列表
	 */
	private void requestPlayChannel(){
		final int sceneIndex = 1;
		final long userId = dataManager.getAccount().getUserId();
		// The category id is looked up per user and per scene, so a different account may request
		// a different list.
		int categoryId = CommonUtils.getRadioListIdByIndex(PhoneApplication.getInstance(), userId, sceneIndex);
		ServerRequests.getCategoryRadioList(dataManager.getAccount(), categoryId, sceneIndex);
	}

	/**<br>
	 * -1 -> 连接中...<br>
	 *  0 -> 数据获取失败<br>
	 */
	private void updateViewState(int nViewState) {
		if (nViewState == 0) {
			tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
			tipLayout.setVisibility(View.VISIBLE);
			radioListView.setVisibility(View.GONE);
		} else if (nViewState == -1) {
			tipLayout.setTextTwo("连接中...");
			tipLayout.setVisibility(View.VISIBLE);
			radioListView.setVisibility(View.GONE);
		} else {
			radioListView.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 把分类数据转换为列表项，并在后台更新电台状态
	 * @param categories
	 * @return
	 */
	private List<CategoryItem> buildItems(List<CategoryInfo> categories) {
		// If this early return is taken, no RadioFlagsLoader is started and the previous task is
		// not cancelled.
		ArrayList<CategoryItem> itemList = new ArrayList<CategoryItem>();
		if (categories == null || categories.size() == 0)
			return itemList;

		int nCategoryCount = categories.size();
		for (int nCategoryIndex = 0; nCategoryIndex < nCategoryCount; ++nCategoryIndex) {			
			// 构造标题
			CategoryInfo category = categories.get(nCategoryIndex);
			CategoryItem categoryItem = new CategoryItem();
			// Item types: 0 is a header and 2 is a tail, both carrying the category; 1 is a row
			// carrying up to three radios.
			categoryItem.itemType = 0;
			categoryItem.category = category;
			itemList.add(categoryItem);

			// 构造内容，每行三个电台
			List<RadioInfo> radios = category.getRadioInfoList();
			if (radios != null && radios.size() > 0) {
				int nRadioCount = radios.size();
				// With 7 radios the rows start at 0, 3 and 6; the last row fills only slot 0, and
				// the loader and applyRadioFlags skip the empty slots.
				for (int i = 0; i < nRadioCount; i += 3) {
					CategoryItem rowItem = new CategoryItem();
					rowItem.itemType = 1;
					rowItem.radios[0] = radios.get(i);
						if (i + 1 < nRadioCount)
							rowItem.radios[1] = radios.get(i + 1);
						if (i + 2 < nRadioCount)
							rowItem.radios[2] = radios.get(i + 2);
						itemList.add(rowItem);
				}
			}

			// 构造尾部
			CategoryItem tailItem = new CategoryItem();
			tailItem.itemType = 2;
			tailItem.category = category;
			itemList.add(tailItem);
		}

		// 更新电台选中状态
		if (radioFlagsTask != null)
			radioFlagsTask.cancel(true);
		radioFlagsTask = null;
		radioFlagsTask = new RadioFlagsLoader(itemList);
		radioFlagsTask.execute();
		
		return itemList;
	}
	
	@Override
	public void onSuccess(int syncSource, Object content) {
		// Only sync source 2 is handled; success, cancel and failure all reload, because the list
		// is read again from the database in every case.
		if (syncSource == 2) {
			refreshRadioList();
		}
	}
	
	@Override
	public void onCancel(int syncSource, Object content) {
		if (syncSource == 2) {
			refreshRadioList();
		}
	}
	
	@Override
	public void onFail(int syncSource, Object content, int severity) {
		if (syncSource == 2) {
			refreshRadioList();
		}
	}
	
	@Override
	public void onEvent(int eventId, Object content) {
		switch (eventId) {
		case 2:
			refreshRadioList();
			return;

		case 1:
			@SuppressWarnings("unchecked")
			List<RadioFileInfo> files = (List<RadioFileInfo>) content;
			for (RadioFileInfo file : files) {
				String fileId = String.valueOf(file.getFileId());
				pendingFileIds.remove(fileId);
			}
			return;
		}
	}
	
	private void loadUnsyncedFiles() {
		// Files whose status is 3, 2 or 4 are queried (third argument 1); only those whose sync
		// flag is 0 become pending.
		List<Integer> statuses = new ArrayList<Integer>();
		statuses.add(3);
		statuses.add(2);
		statuses.add(4);

		List<RadioFileInfo> files = RadioDao.getFilesByStatusIn(
				dataManager.getDbHelper(), statuses, 1);

		int count = 0;
		// Cleared first, so calling this again, for example when the view is recreated, does not
		// add the same ids twice.
		pendingFileIds.clear();
		for (int j = 0; j < files.size(); j++) {
			RadioFileInfo file = files.get(j);
			if (file.getFileSyncFlag() == 0) {
				pendingFileIds.add(String.valueOf(file.getFileId()));
				++count;
			}
		}
		unsyncedCount = count;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each add in onCreate has a matching remove here; without them the global dispatchers
		// would keep calling into a destroyed fragment.
		AbstractDownloadTask.removeListener(fileEventListener);
		MusicSyncTask.removeListener(this);
		EventDispatcher.getInstance().removeListener(this);
		MessageDispatcher.getInstance().getResultManager().removeUiHandler(
				"music.GetCategoryRadioList", radioListListener);
		CenterResultDispatcher dispatcher = CenterResultDispatcher
				.getInstance();
		dispatcher.removeListener("music.PlayMusicNotify",
				centerListener);
		dispatcher.removeListener("music.GetPlayInfo",
				centerListener);
	}

	/**
	 * CenterResultListener
	 * 根据播放状态信息更新当前的播放图标
	 */
	private CenterResultListener centerListener = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response,
				boolean succeeded, Object processedValue) {
			
			String centerCmd = response.getCmd();
			if (centerCmd.equals("music.GetPlayInfo")) {
				if (succeeded) {
					MusicNotify.PlayInfoResponse playInfo = (MusicNotify.PlayInfoResponse) processedValue;
					// A radio id of 0 or less leaves the selection as it is.
					if (playInfo.getRadioId() <= 0)
						return;
					int nPlayStatus = playInfo.getPlayState();
					// Play state 0 counts as not playing; any other value marks the radio as
					// playing.
					adapter.updateSelection(playInfo.getRadioId(), (nPlayStatus == 0 ? false : true));
				}
			} else if (centerCmd.equals("music.GetCenterFileIdListOfRadio")) {
				final String key = "radio_file_list_key";
				// The request must carry an Integer under this key; a missing extra fails when it
				// is unboxed.
				int offset = (Integer) request.getExtra(key);
				if (offset == -3 && succeeded) {
					refreshRadioList();
				}
			} else if (centerCmd.equals("music.PlayMusicNotify")) {
				if (succeeded) {
					MusicNotify.PlayMusicNotify result = (MusicNotify.PlayMusicNotify) processedValue;
					int operationId = result.getNotifyType();

					// Type 3 marks the radio as playing; types 5 and 4 clear it, and type 5 also
					// shows a toast; types 22 (subtype 1 only) and 25 clear it, passing -1 when no
					// radio id is present.
					if (operationId == 3) {
						if (!result.hasRadioId()) {
							return;
						}
						adapter.updateSelection(result.getRadioId(), true);
					
					} else if (operationId == 5) {
						//收到播放失败
						adapter.updateSelection(result.getRadioId(), false);
						Toast.makeText(PhoneApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
						
					} else if (operationId == 4) {
						adapter.updateSelection(result.getRadioId(), false);
						
					} else if (operationId == 22) {
						if (result.getSubType() != 1) {
							return;
						}
						if (result.hasRadioId()) {
							adapter.updateSelection(result.getRadioId(), false);
						} else {
							adapter.updateSelection(-1, false);
						}
					} else if (operationId == 25) {
						if (result.hasRadioId()) {
							adapter.updateSelection(result.getRadioId(), false);
						} else {
							adapter.updateSelection(-1, false);
						}
					}
				}
			}
		}
	};

	/**
	 * 电台列表请求结果监听
	 */
	UiResultListener radioListListener = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest m2s, ServerResponse s2m,
				boolean succeeded, Object processedValue) {
			
			String responseCmd = s2m.getCmdName();
			// Every request routed to this listener must carry an Integer TabId extra, because it
			// is unboxed before the command name is checked.
			int categoryIndex = (Integer) m2s.getExtra("TabId");
			if (responseCmd.equals("music.GetCategoryRadioList") && categoryIndex == 1) {
				if(succeeded) {
					refreshRadioList();
				} else {
					// On failure the current data count decides the view: 0 shows the retry tip,
					// and a positive count keeps the stored list visible.
					updateViewState(adapter.getDataCount());
					Toast.makeText(activity, "网络状况不好，无法获取在线歌曲", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * 电台Item点击监听
	 */
	CategoryRadioListAdapter.ItemClickListener itemClickListener =
			new CategoryRadioListAdapter.ItemClickListener() {
		@Override
		public void onItemClick(View v, int pos) {
		}
	};

	/**
	 * 批量更新电台是否被选中、是否在播放的状态
	 */
	RadioFlagsLoader radioFlagsTask = null;
	class RadioFlagsLoader extends AsyncTask<Void,Void,Integer>  {
		RadioFlagsLoader(ArrayList<CategoryItem> items) {
			this.items = items;
		}

		/**
		 * Field initializers run before the constructor body, so the list passed to the
		 * constructor replaces this empty one.
		 */
		private ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
		private CategoryItem currentItem;
		/**
		 * Taken when the loader is constructed, on the thread that called buildItems.
		 */
		DatabaseManager db = dataManager.getDbHelper();
		/**
		 * Maps radio id to {selected, playing}; it is filled in doInBackground and read in
		 * onPostExecute, which AsyncTask runs only after the background step has finished.
		 */
		SparseArray<Boolean[]> flagsByRadio = new SparseArray<Boolean[]>();

		@Override
		protected Integer doInBackground(Void... params) {
			List<RadioAssocFileInfo> selects = RadioDao.getLatestAssocPerRadio(db);
			List<RadioAssocFileInfo> playings = RadioDao.getAssocWithMusic(db);

			// Keyed by radio id so each slot lookup is a SparseArray search instead of a list
			// scan; if a radio id appears twice, the later entry wins.
			SparseArray<RadioAssocFileInfo> speedySelects = new SparseArray<RadioAssocFileInfo>();
			SparseArray<RadioAssocFileInfo> speedyPlays = new SparseArray<RadioAssocFileInfo>();
			int nSelectCount = selects.size();
			for (int i = 0; i < nSelectCount; i++) {
				RadioAssocFileInfo select = selects.get(i);
				speedySelects.put(select.getRadioId(), select);
			}

			int nPlayingCount = playings.size();
			for (int i = 0; i < nPlayingCount; i++) {
				RadioAssocFileInfo playing = playings.get(i);
				speedyPlays.put(playing.getRadioId(), playing);
			}

			for(int i = 0; i<items.size(); i++) {
				currentItem = items.get(i);
				if(currentItem.itemType != 1)
					continue;

				for(int index = 0; index < 3; index++){
					if (currentItem.radios[index] == null)
						continue;
					int radioId = currentItem.radios[index].getRadioId();
					// A radio counts as selected if it appears in getLatestAssocPerRadio and as
					// playing if it appears in getAssocWithMusic; radio 12 found only in the first
					// gives {true, false}.
					boolean selectState = speedySelects.get(radioId) != null;
					boolean playingState = speedyPlays.get(radioId) != null;
					flagsByRadio.put(currentItem.radios[index].getRadioId(),
							new Boolean[] { selectState, playingState });
				}	
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			applyRadioFlags(result);
		}

		protected void applyRadioFlags(Integer result) {
			// Works on the adapter's current items, not on the list the loader was built with, and
			// redraws everything with a single notifyDataSetChanged.
			for (CategoryItem item : adapter.getItems()) {
				for (int i = 0; i < 3; i++) {
					if (item.radios[i] == null)
						continue;

					Boolean[] flags = flagsByRadio.get(item.radios[i].getRadioId());
					item.selectedFlags[i] = flags[0];
					item.playingFlags[i] = flags[1];
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	private HandlerRegistry fileEventListener = new HandlerRegistry() {
		@Override
		public void onResult(int cmdId, TransportMessage task) {
			// Callbacks whose attachment is null are ignored; a non-null attachment must be a
			// RadioFileInfo.
			final RadioFileInfo file = (RadioFileInfo) task.attachment;
			if (file == null) {
				return;
			}
			String url = task.url;
			switch (cmdId) {
			// 2002 adds the id only if it is absent, so the list never holds duplicates; 2006
			// removes it; 2004 reloads the list from the database and then removes it.
			case 2002:
				PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						if (pendingFileIds.contains(String.valueOf(file.getFileId())))
							return;
						pendingFileIds.add(String.valueOf(file.getFileId()));
					}
				});
				break;

			case 2005:
			case 2007:
				break;

			case 2003:
				break;

			case 2006:
				PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						pendingFileIds.remove(String.valueOf(file.getFileId()));
					}
				});
				break;

			case 2004:
				PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						refreshRadioList();
						pendingFileIds.remove(String.valueOf(file.getFileId()));
					}
				});
				break;

			}
		}
	};

}
