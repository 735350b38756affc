/*
 * Shows the radios of category tab 3 as a list of three-radio rows, filled from the local database
 * and refreshed from the server. onCreate registers this fragment's listeners with the request,
 * download, event, sync and center dispatchers, and onDestroy removes the same ones. onCreateView
 * builds the views, sends the category request, shows the cached data at once and collects
 * unsynced file ids. Server results, sync callbacks, events, download code 2004 and one center
 * reply all lead to refreshRadioList. That method rebuilds the rows and starts a RadioFlagLoader,
 * which fills each radio's selected and playing flags in the background.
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
import com.evvero.db.DatabaseManager;
import app.protocol.MusicNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线电台列表Fragment
 * @deprecated
 */
@Deprecated
public class RankMusicFragment extends Fragment implements SyncListener,EventDispatcher.Listener{
	private final String tag="SceneMusicFragment";
	private PhoneAccountRuntime dataManager;
	private RecyclerView recyclerView;
	private CategoryRadioListAdapter adapter;
	private TipLayout tipLayout;
	private Activity activity;
	
	/**
	 * Set by collectPendingFiles to the number of listed files whose sync flag was 0.
	 */
	private int unsyncedCount = 0;
	/**
	 * File ids stored as strings. collectPendingFiles and download code 2002 add to it; codes 2006
	 * and 2004 and event type 1 remove from it.
	 */
	private List<String> pendingFileIds = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(tag, "onCreate");
		activity = getActivity();
		dataManager = PhoneApplication.getInstance().getAccountRuntime();
		// Keyed by command name; onDestroy must remove it with the same key and instance.
		MessageDispatcher.getInstance().getResultManager().addUiHandler("music.GetCategoryRadioList", categoryRadioListener);
		AbstractDownloadTask.addListener(downloadListener);
		EventDispatcher.getInstance().addListener(this);
		MusicSyncTask.addListener(this);
		// One listener serves both commands, so onCenterResult branches on the response's command
		// name.
		CenterResultDispatcher.getInstance().addListener("music.PlayMusicNotify", playEventListener);
		CenterResultDispatcher.getInstance().addListener("music.GetPlayInfo", playEventListener);
		downloadListener.registerHandlerClass(FileDownloadHandler.class);
		downloadListener.registerHandlerClass(RadioDownloadTask.class);
	}
	
	@Override
	public void onAttach(Activity _activity){
		super.onAttach(_activity);
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.music_rank_fragment, container, false);
		// initView must run first because refreshRadioList uses adapter and tipLayout.
		// requestRadioList is asynchronous, so refreshRadioList shows the cached database rows
		// until categoryRadioListener handles the reply.
		initView(view);
		requestRadioList();
		refreshRadioList();
		collectPendingFiles();
		return view;
	}
	
	private void initView(View view){
		recyclerView = (RecyclerView)view.findViewById(R.id.radio_list_list);
		adapter = new CategoryRadioListAdapter(activity, itemClickListener);
		recyclerView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		tipLayout = (TipLayout)view.findViewById(R.id.radio_list_failed_layout);
		// The tip starts in the failure state with clickable retry text; updateStatusView decides
		// whether it is shown.
		tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		tipLayout.setImage(R.drawable.icon_bt_failed_show);
		tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
		tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap swaps in the connecting text and sends the request again; the result comes
				// back through categoryRadioListener.
				tipLayout.setTextTwo("连接中...");
				requestRadioList();
			}
		});
	}
	
	/**
	 * Reads tab 3 from the database, slices it into rows and hands them to the adapter. An empty
	 * result shows the connecting state (-1), because a server reply may still be pending.
	 * Otherwise the status comes from the adapter's data count.
	 */
	public void refreshRadioList(){
		List<CategoryInfo> categoryList = RadioDao.getCategoriesByTab(dataManager.getDbHelper(),3);
		List<CategoryRadioListAdapter.CategoryItem> itemList = buildRows(categoryList);
		adapter.setItems(itemList);
		if(itemList.size() == 0){
			updateStatusView(-1);
		}
		else{
			updateStatusView(adapter.getDataCount());
		}
	}
	
	UiResultListener categoryRadioListener = new UiResultListener() {
		
		@Override
		public void onUiResult(ServerRequest request, ServerResponse response,
				boolean success, Object resultObj) {
			String cmd = response.getCmdName();
			int tabId = (Integer)request.getExtra("TabId");
			// Only handles replies for tab 3, read from the request's TabId extra.
			if(cmd.equals("music.GetCategoryRadioList")){
				if(tabId == 3){
					if(success){
						refreshRadioList();
						// The database is still empty after a successful reply, so the connecting
						// state set by refreshRadioList is replaced with the clickable failure
						// state.
						if(adapter.getItems().isEmpty()){
							updateStatusView(0);
						}
					}
					else{
						// On failure the state comes from the current data count, so a cached list
						// stays visible and only the toast reports the problem.
						updateStatusView(adapter.getDataCount());
						Toast.makeText(activity, "网络状况不好，无法获取在线歌曲", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};
	
	private void requestRadioList() {
		long sessionId = dataManager.getAccount().getUserId();
		// The list id is derived from the user id and index 3, matching the tab that the reply
		// handler checks.
		int radioListId = CommonUtils.getRadioListIdByIndex(PhoneApplication.getInstance(),
				sessionId,3);
		ServerRequests.getCategoryRadioList(dataManager.getAccount(),radioListId,3);
	}
	
	/**
	 * Three states: 0 shows the failure tip with clickable retry text, -1 shows the connecting
	 * text, and any other count shows the list. Both tip states hide the list.
	 */
	private void updateStatusView(int radioCount){
		if(radioCount == 0){
			tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
			tipLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
		else if(radioCount == -1){
			tipLayout.setTextTwo("连接中...");
			tipLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
		else{
			recyclerView.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}
	}
	
	CategoryRadioListAdapter.ItemClickListener itemClickListener = new CategoryRadioListAdapter.ItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
		}
	};

	
	/**
	 * Looks up the selected and playing flags of every radio off the UI thread.
	 */
	class RadioFlagLoader extends AsyncTask {

		/**
		 * The same list object that buildRows returns to refreshRadioList.
		 */
		private ArrayList<CategoryItem> rows = new ArrayList<CategoryItem>();
		DatabaseManager db = dataManager.getDbHelper();
		/**
		 * Radio id to a pair {selected, playing}, filled in the background and read on the UI
		 * thread.
		 */
		SparseArray<Boolean[]> flagsByRadio = new SparseArray<Boolean[]>();
		private CategoryItem currentRow;

		RadioFlagLoader(ArrayList<CategoryItem> rows){
			this.rows = rows;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// execute is called with an empty Void array, so the cast holds; the result is always
			// null and applyFileFlags ignores it.
			return computeFileFlags((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyFileFlags((Integer) result);
		}

		protected Integer computeFileFlags(Void... params) {
			// The first query gives the "selected" set and the second the "playing" set. Both maps
			// are keyed by radio id, and only a key's presence is used, so duplicate ids change
			// nothing.
			List<RadioAssocFileInfo> latestFiles=RadioDao.getLatestAssocPerRadio(db);
			List<RadioAssocFileInfo> playingFiles=RadioDao.getAssocWithMusic(db);
			SparseArray<RadioAssocFileInfo> selectedFilesById=new SparseArray<RadioAssocFileInfo>();
			SparseArray<RadioAssocFileInfo> musicFileIds=new SparseArray<RadioAssocFileInfo>();
			int count = latestFiles.size();
			for(int i = 0; i < count; ++i){
				RadioAssocFileInfo latest = latestFiles.get(i);
				selectedFilesById.put(latest.getRadioId(),latest);
			}
			
			count = playingFiles.size();
			for(int i = 0; i < count; ++i){
				RadioAssocFileInfo playing = playingFiles.get(i);
				musicFileIds.put(playing.getRadioId(), playing);
			}
			
			count = rows.size();
			for(int i = 0; i < count; ++i){
				currentRow = rows.get(i);
				// Every row from buildRows has type 1. Empty slots in a short last row are
				// skipped. Example: radio 7 found only in the latest list gets {true, false}.
				if(currentRow.itemType == 1){
					for(int j = 0; j < 3; ++j){
						if(currentRow.radios[j] == null){
							continue;
						}
						int radioId = currentRow.radios[j].getRadioId();
						boolean selected = selectedFilesById.get(radioId) != null;
						boolean playing = musicFileIds.get(radioId) != null;
						flagsByRadio.put(currentRow.radios[j].getRadioId() , new Boolean[] {selected,playing});
					}
				}
			}
			return null;
		}

		/**
		 * Runs on the UI thread and walks the adapter's current rows rather than the task's own
		 * list. It expects every filled slot's radio id to have been recorded by computeFileFlags,
		 * which holds while the adapter still shows the rows this task was built with.
		 */
		protected void applyFileFlags(Integer result) {
			for (CategoryItem row : adapter.getItems()) {
				for (int i = 0; i < 3; ++i) {
					if (row.radios[i] != null) {
						Boolean[] flags = flagsByRadio.get(row.radios[i].getRadioId());
						row.selectedFlags[i] = flags[0];
						row.playingFlags[i] = flags[1];
					}
				}
			}
			
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * The most recent loader, kept so that the next buildRows can cancel it.
	 */
	RadioFlagLoader loadTask = null;

	/**
	 * Splits each category's radios into rows of three, skipping categories with a null or empty
	 * list. Example: 7 radios give rows [0,1,2], [3,4,5] and [6,null,null], as totalTokens goes 7,
	 * 4, 1, -2. Empty input returns at once without starting a loader.
	 */
	private List<CategoryRadioListAdapter.CategoryItem> buildRows(
			List<CategoryInfo> categoryList) {
		ArrayList<CategoryItem> rowList = new ArrayList<>();
		if(categoryList == null || categoryList.size() == 0){
			return rowList;
		}
		int categoryCount = categoryList.size();
		for(int i = 0; i < categoryCount;++i){
			List<RadioInfo> radioList = categoryList.get(i).getRadioInfoList();
			if(radioList == null || radioList.size() <= 0){
				continue;
			}
			int radioCount = radioList.size();
			int totalTokens = radioCount;
			int index = 0;
			while(totalTokens > 0){
				CategoryItem item = new CategoryItem();
				item.itemType = 1;
				item.radios[0] = radioList.get(index);
				if(index+1 < radioCount){
					item.radios[1] = radioList.get(index+1);
				}
				if(index+2 < radioCount){
					item.radios[2] = radioList.get(index+2);
				}
				rowList.add(item);
				totalTokens -= 3;
				index += 3;
			}
		}

		// Cancelling the earlier loader means its onPostExecute does not run, so stale flags never
		// overwrite the newer rows.
		if (loadTask != null)
			loadTask.cancel(true);
		loadTask = null;
		loadTask = new RadioFlagLoader(rowList);
		loadTask.execute(new Void[0]);

		return rowList;
	}
	
	HandlerRegistry downloadListener = new HandlerRegistry() {
		
		@Override
		public void onResult(int code, TransportMessage message) {
			final RadioFileInfo fileInfo = (RadioFileInfo)message.attachment;
			// Messages without a RadioFileInfo attachment are ignored.
			if(fileInfo == null){
				return;
			}
			String logMsg = message.url;
			if(code == 2002){
				// List changes are posted through the application's main handler instead of being
				// made in the callback.
				PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						// contains is checked first so that repeated 2002 results keep one entry
						// per file.
						if(!pendingFileIds.contains(String.valueOf(fileInfo.getFileId()))){
							pendingFileIds.add(String.valueOf(fileInfo.getFileId()));
						}
					}
				});
			}
			else if(code != 2005 && code != 2007){
				if(code == 2006){
					PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
						
						@Override
						public void run() {
							// The id is passed as a String, so List.remove(Object) matches by
							// equality; it is never read as an index.
							pendingFileIds.remove(String.valueOf(fileInfo.getFileId()));
						}
					});
				}
				else if(code == 2004){
					PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
								
						@Override
						public void run() {
							// The list is refreshed before the id is dropped.
							refreshRadioList();
							pendingFileIds.remove(String.valueOf(fileInfo.getFileId()));
						}
					});
				}
			}
		}
	}; 
	
	@Override
	public void onSuccess(int type, Object obj) {
		// Sync type 2 refreshes the list whether it succeeded, was cancelled or failed.
		if(type == 2){
			refreshRadioList();
		}
	}

	@Override
	public void onCancel(int type, Object obj) {
		if(type == 2){
			refreshRadioList();
		}
	}

	@Override
	public void onFail(int type, Object obj, int arg2) {
		if(type == 2){
			refreshRadioList();
		}
	}

	@Override
	public void onEvent(int type, Object obj) {
		if(type == 2){
			refreshRadioList();
		}
		else if(type == 1){
			List<RadioFileInfo> fileList = (List<RadioFileInfo>)obj;
			for(RadioFileInfo file:fileList){
				// Each file in the event is dropped from the pending ids by string equality; ids
				// that are not present are ignored.
				if(pendingFileIds.remove(String.valueOf(file.getFileId()))){
				}
			}
		}
	}
	
	/**
	 * Queries RadioDao with statuses 3, 2 and 4 and argument 1, then adds every returned file
	 * whose sync flag is 0. Unlike the download path it does not check for duplicates.
	 */
	private void collectPendingFiles() {
		int lostSyncCount = 0;
		List<Integer> notInFileStatusList = new ArrayList<Integer>();
		notInFileStatusList.add(Integer.valueOf(3));
		notInFileStatusList.add(Integer.valueOf(2));
		notInFileStatusList.add(Integer.valueOf(4));
		List<RadioFileInfo> statusFileList = RadioDao
				.getFilesByStatusIn(dataManager.getDbHelper(), notInFileStatusList,1);
		for (final RadioFileInfo file : statusFileList) {
			if(file.getFileSyncFlag() == 0){
				pendingFileIds.add(String.valueOf(file.getFileId()));
				++lostSyncCount;
			}
		}

		this.unsyncedCount = lostSyncCount;
	}
	
	private CenterResultListener playEventListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response,
				boolean success, Object resultObj) {
			String cmd = response.getCmd();
			// GetPlayInfo only changes the display for a positive radio id; any nonzero play state
			// counts as playing.
			if(cmd.equals("music.GetPlayInfo")){
				if(success){
					MusicNotify.PlayInfoResponse _response = (MusicNotify.PlayInfoResponse)resultObj;
					if(_response.getRadioId() > 0){
						int isPlaying = _response.getPlayState();
						adapter.updateSelection(_response.getRadioId(),isPlaying == 0 ? false : true);
					}
				}
			}
			else if(cmd.equals("music.GetCenterFileIdListOfRadio")){
				int requestCode = (Integer) request.getExtra("radio_file_list_key");
				// Refreshes only for request code -3 on success.
				if(requestCode == -3
						&& success){
					refreshRadioList();
				}
			}
			else if(cmd.equals("music.PlayMusicNotify")){
				if(success){
					MusicNotify.PlayMusicNotify notify = (MusicNotify.PlayMusicNotify)resultObj;
					int what = notify.getNotifyType();
					// Notify type 3 marks the radio as playing only when an id is present. Types 4
					// and 5 clear it, and 5 also shows a toast.
					if(what == 3){
						if(notify.hasRadioId()){
							adapter.updateSelection(notify.getRadioId(),true);
						}
					}
					else if(what == 5){
						adapter.updateSelection(notify.getRadioId(), false);
						Toast.makeText(PhoneApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
					}
					else if(what == 4){
						adapter.updateSelection(notify.getRadioId(), false);
					}
					else if(what == 22){
						// Types 22 (subtype 1 only) and 25 clear the named radio, or pass -1 when
						// the notification has no radio id.
						if(notify.getSubType() == 1){
							if(notify.hasRadioId()){
								adapter.updateSelection(notify.getRadioId(), false);
							}
							else{
								adapter.updateSelection(-1, false);
							}
						}
					}
					else if(what == 25){
						if(notify.hasRadioId()){
							adapter.updateSelection(notify.getRadioId(), false);
						}
						else{
							adapter.updateSelection(-1, false);
						}
					}
				}
			}
		}


	};
	
	/**
	 * Removes every listener added in onCreate, with the same keys and instances. Without this,
	 * the dispatchers would keep calling a destroyed fragment.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		AbstractDownloadTask.removeListener(downloadListener);
		MusicSyncTask.removeListener(this);
		EventDispatcher.getInstance().removeListener(this);
		MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.GetCategoryRadioList", categoryRadioListener);
		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
		centerDispatcher.removeListener("music.PlayMusicNotify", playEventListener);
		centerDispatcher.removeListener("music.GetPlayInfo", playEventListener);
	}
}
