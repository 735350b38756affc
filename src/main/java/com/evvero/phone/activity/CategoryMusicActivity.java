/*
 * Shows the songs of category tab 1 as a list, built from the local database and rebuilt whenever
 * a server reply, a sync result, an app event or a play notification says the data may have
 * changed. onAccountReady registers all listeners, builds the views, asks the server for the list,
 * fills the adapter from the database at once and loads the pending file ids; releaseListeners
 * removes those listeners. buildItems flattens categories into header, row and footer items and
 * starts an AssocStateTask that later fills per-radio flags on the adapter's items. pendingFileIds
 * is updated from download results and events through handler posts.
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
import com.evvero.phone.util.EventDispatcher.Listener;
import com.evvero.phone.widget.TipLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryMusicActivity extends AbsActivityLogin implements SyncListener, Listener {

	private final String TAG = CategoryMusicActivity.class.getSimpleName();

	private RecyclerView recyclerView;
	private CategoryRadioListAdapter adapter;
	private TipLayout tipLayout;

	/**
	 * Set by loadPendingFileIds to the number of queried files whose sync flag is 0.
	 */
	private int pendingSyncCount = 0;
	/**
	 * File ids kept as strings so download results and events can add and remove them by value; a
	 * string id is added only if not already present when a download reports 2002.
	 */
	private List<String> pendingFileIds = new ArrayList<>();

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_category_music);

		MessageDispatcher.getInstance().getResultManager().
				addUiHandler("music.GetCategoryRadioList", radioListListener);

		AbstractDownloadTask.addListener(fileEventListener);

		EventDispatcher.getInstance().addListener(this);
		MusicSyncTask.addListener(this);
		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
		centerDispatcher.addListener("music.PlayMusicNotify", playStateListener);
		centerDispatcher.addListener("music.GetPlayInfo", playStateListener);

		fileEventListener.registerHandlerClass(FileDownloadHandler.class);
		fileEventListener.registerHandlerClass(RadioDownloadTask.class);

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
		return "分类歌曲";
	}

	/**
	 * The failure text in the tip layout is clickable. A click switches it to the connecting text
	 * and sends the list request again; the reply is handled by radioListListener.
	 */
	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.radio_list_list);
		adapter = new CategoryRadioListAdapter(this, itemClickListener);
		recyclerView.setAdapter(adapter);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		recyclerView.setItemAnimator(itemAnimator);

		tipLayout = (TipLayout) findViewById(R.id.radio_list_failed_layout);
		tipLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		tipLayout.setImage(R.drawable.icon_bt_failed_show);
		tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
		tipLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tipLayout.setTextTwo("连接中...");
				requestRadioSync();
			}
		});
	}

	/**
	 * Rebuilds the whole list from the categories stored for tab 1. With no items it passes -1, so
	 * the tip layout shows the connecting text rather than the failure text; otherwise it passes
	 * the adapter's data count, and a count of 0 shows the failure text.
	 */
	public void refreshList() {
		DatabaseManager database = account.getDbHelper();
		List<CategoryInfo> list = RadioDao.getCategoriesByTab(database, 1);
		List<CategoryItem> items = buildItems(list);
		adapter.setItems(items);
		updateEmptyState(items.size() == 0 ? -1 : adapter.getDataCount());
	}

	/**
	 * Looks up the radio list id stored for index 1 of the current user and requests tab 1;
	 * radioListListener ignores replies whose TabId extra is not 1.
	 */
	private void requestRadioSync() {
		long userId = account.getAccount().getUserId();
		int radioListId = CommonUtils.getRadioListIdByIndex(PhoneApplication.getInstance(),
				userId, 1);
		ServerRequests.getCategoryRadioList(account.getAccount(), radioListId, 1);
	}

	/**
	 * 0 shows the clickable failure text, -1 shows the connecting text, and any other value shows
	 * the list and hides the tip layout.
	 */
	private void updateEmptyState(int count) {
		if (count == 0) {
			tipLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
			tipLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else if (count == -1) {
			tipLayout.setTextTwo("连接中...");
			tipLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each category becomes one header item (type 0), one row item (type 1) for every three
	 * radios, and one footer item (type 2). For example, 7 radios give rows starting at j = 0, 3
	 * and 6, and the last row fills only radios[0], so that category yields 5 items. A null or
	 * empty list returns an empty list and starts no task.
	 */
	private List<CategoryItem> buildItems(List<CategoryInfo> list) {
		ArrayList<CategoryItem> items = new ArrayList<>();
		if (list != null && list.size() != 0) {
			int size = list.size();
			for (int i = 0; i < size; ++i) {
				CategoryInfo categoryInfo = list.get(i);
				CategoryItem headerItem = new CategoryItem();
				headerItem.itemType = 0;
				headerItem.category = categoryInfo;
				items.add(headerItem);

				List<RadioInfo> radioInfoList = categoryInfo.getRadioInfoList();
				if (radioInfoList != null && radioInfoList.size() > 0) {
					int infoSize = radioInfoList.size();
					// three radios per row
					for (int j = 0; j < infoSize; j += 3) {
						CategoryItem lineItem = new CategoryItem();
						lineItem.itemType = 1;
						lineItem.radios[0] = radioInfoList.get(j);
						if (j + 1 < infoSize) {
							lineItem.radios[1] = radioInfoList.get(j + 1);
						}
						if (j + 2 < infoSize) {
							lineItem.radios[2] = radioInfoList.get(j + 2);
						}
						items.add(lineItem);
					}
				}

				CategoryItem footerItem = new CategoryItem();
				footerItem.itemType = 2;
				footerItem.category = categoryInfo;
				items.add(footerItem);
			}
			// Any task still running for an older list is cancelled first, so that older run's
			// results are not applied over the new list.
			if (assocStateTask != null) {
				assocStateTask.cancel(true);
			}
			assocStateTask = null;
			assocStateTask = new AssocStateTask(items);
			assocStateTask.execute(new Void[0]);
		}
		return items;
	}

	/**
	 * Success, cancel and failure of task type 2 all reload the list from the database, so the
	 * view matches the stored data whatever the outcome.
	 */
	@Override
	public void onSuccess(int taskType, Object o) {
		if (taskType == 2) {
			refreshList();
		}
	}

	@Override
	public void onCancel(int taskType, Object musicInfo) {
		if (taskType == 2) {
			refreshList();
		}
	}

	@Override
	public void onFail(int taskType, Object musicInfo, int errCode) {
		if (taskType == 2) {
			refreshList();
		}
	}

	/**
	 * Event 2 reloads the list. Event 1 carries a list of RadioFileInfo whose ids are dropped from
	 * pendingFileIds.
	 */
	@Override
	public void onEvent(int eventType, Object object) {
		if (eventType == 2) {
			refreshList();
		} else if (eventType == 1) {
			List<RadioFileInfo> list = (List) object;
			Iterator iterator = list.iterator();

			while(iterator.hasNext()) {
				RadioFileInfo info = (RadioFileInfo)iterator.next();
				if (pendingFileIds.remove(String.valueOf(info.getFileId()))) {
				}
			}
		}

	}

	/**
	 * Queries files with status 3, 2 or 4 and records those with sync flag 0. The counter is reset
	 * here; pendingFileIds is not cleared first.
	 */
	private void loadPendingFileIds() {
		pendingSyncCount = 0;
		List<Integer> statusIn = new ArrayList<>();
		statusIn.add(3);
		statusIn.add(2);
		statusIn.add(4);
		DatabaseManager database = account.getDbHelper();
		List<RadioFileInfo> list = RadioDao.getFilesByStatusIn(database, statusIn, 1);
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			RadioFileInfo info = (RadioFileInfo) iterator.next();
			if (info.getFileSyncFlag() == 0) {
				pendingSyncCount++;
				pendingFileIds.add(String.valueOf(info.getFileId()));
			}
		}
	}

	/**
	 * doInBackground reads two association lists from the database and indexes each by radio id.
	 * It then stores a pair for every radio in a row item: whether the radio has a latest
	 * association and whether it has one with music. onPostExecute copies the first value of each
	 * pair into selectedFlags and the second into playingFlags, then redraws the list. For
	 * example, radio 42 found only in the latest list gives {true, false}.
	 */
	class AssocStateTask extends AsyncTask {
		
		DatabaseManager database;
		SparseArray<Boolean[]> assocStates;
		private CategoryRadioListAdapter.CategoryItem currentItem;
		private ArrayList<CategoryRadioListAdapter.CategoryItem> items;

		AssocStateTask(ArrayList<CategoryRadioListAdapter.CategoryItem> items) {
			database = CategoryMusicActivity.this.account.getDbHelper();
			assocStates = new SparseArray<>();
			this.items = new ArrayList<>();
			this.items = items;
		}

		/**
		 * Only row items are examined, since header and footer items hold no radios.
		 */
		protected Integer doInBackground(Void... voids) {
			List<RadioAssocFileInfo> latestList = RadioDao.getLatestAssocPerRadio(database);
			List<RadioAssocFileInfo> musicList = RadioDao.getAssocWithMusic(database);
			RadioAssocFileInfo assocFileInfo = null;
			int i = 0;
			int j = 0;
			SparseArray latestArray = new SparseArray<>();
			SparseArray musicArray = new SparseArray<>();

			for (i = 0; i < latestList.size(); ++i) {
				RadioAssocFileInfo fileInfo = latestList.get(i);
				// SparseArray.put replaces an earlier entry with the same radio id, so only
				// presence per radio matters.
				latestArray.put(fileInfo.getRadioId(), fileInfo);
			}

			for (int k = 0; k < musicList.size(); ++k) {
				assocFileInfo = musicList.get(k);
				musicArray.put(assocFileInfo.getRadioId(), assocFileInfo);
			}

			for (int l = 0; l < items.size(); ++l) {
				currentItem = items.get(l);
				if (currentItem.itemType == 1) {
					for (j = 0; j < 3; ++j) {
						if (currentItem.radios[j] != null) {
							int radioId = currentItem.radios[j].getRadioId();
							boolean assocIt = latestArray.get(radioId) != null;
							boolean musicIt = musicArray.get(radioId) != null;
							assocStates.put((currentItem.radios[j]).getRadioId(),
									new Boolean[]{assocIt, musicIt});
						}
					}
				}
			}

			return null;
		}

		/**
		 * Works on the adapter's current item list, not the list given to the constructor, and
		 * looks up each radio's pair by its radio id.
		 */
		protected void onPostExecute(Integer result) {
			List<CategoryRadioListAdapter.CategoryItem> adapterItems = CategoryMusicActivity.this.adapter.getItems();
			Iterator iterator = adapterItems.iterator();

			while (iterator.hasNext()) {
				CategoryRadioListAdapter.CategoryItem adapterItem = (CategoryRadioListAdapter.CategoryItem) iterator.next();

				for (int i = 0; i < 3; ++i) {
					if (adapterItem.radios[i] != null) {
						Boolean[] states = assocStates.get(adapterItem.radios[i].getRadioId());
						adapterItem.selectedFlags[i] = states[0];
						adapterItem.playingFlags[i] = states[1];
					}
				}
			}

			CategoryMusicActivity.this.adapter.notifyDataSetChanged();
		}

		/**
		 * Because AsyncTask is used as a raw type, the framework calls these Object overloads,
		 * which forward to the typed methods. buildItems passes an empty Void array to execute,
		 * and the null result casts to Integer.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return doInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onPostExecute((Integer) o);
		}
	}

	/**
	 * Handles only the category list command for tab 1. On success it reloads the list, and if the
	 * list is still empty it shows the failure state instead of the connecting one, since the
	 * server has already answered. On failure it keeps any existing rows visible, or shows the
	 * failure state when there are none, and shows a toast either way.
	 */
	UiResultListener radioListListener = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean isSuccess, Object object) {
			String cmd = response.getCmdName();
			int tabId = (Integer) request.getExtra("TabId");
			if (cmd.equals("music.GetCategoryRadioList") && tabId == 1) {
				if (isSuccess) {
					refreshList();
					if (adapter.getItems().isEmpty()) {
						updateEmptyState(0);
					}
				} else {
					updateEmptyState(CategoryMusicActivity.this.adapter.getDataCount());
					Toast.makeText(CategoryMusicActivity.this, "网络状况不好，无法获取在线歌曲", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * GetPlayInfo selects the reported radio when its id is above 0, with a nonzero info mode
	 * passed as true. GetCenterFileIdListOfRadio reloads the list only when the request's extra is
	 * -3 and the call succeeded. For PlayMusicNotify, type 3 selects the radio with true if one is
	 * given. Types 4 and 5 pass the radio id with false, and 5 also shows a failure toast. Type
	 * 25, and type 22 with sub type 1, pass the radio id with false, or -1 when the notify has
	 * none.
	 */
	private CenterResultListener playStateListener = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg message, CenterMsg result, boolean isSuccess, Object object) {
			String cmd = result.getCmd();
			if (cmd.equals("music.GetPlayInfo")) {
				if (isSuccess) {
					MusicNotify.PlayInfoResponse playInfo = (MusicNotify.PlayInfoResponse) object;
					if (playInfo.getRadioId() > 0) {
						int radioOrFile = playInfo.getInfoMode();
						boolean isRadioSource = radioOrFile != 0;
						adapter.updateSelection(playInfo.getRadioId(), isRadioSource);
					}
				}
			} else if (cmd.equals("music.GetCenterFileIdListOfRadio")) {
				int radioId = (Integer) message.getExtra("radio_file_list_key");
				if (radioId == -3 && isSuccess) {
					refreshList();
				}
			} else if (cmd.equals("music.PlayMusicNotify") && isSuccess) {
				MusicNotify.PlayMusicNotify notify = (MusicNotify.PlayMusicNotify) object;
				int state = notify.getNotifyType();
				if (state == 3) {
					if (notify.hasRadioId()) {
						adapter.updateSelection(notify.getRadioId(), true);
					}
				} else if (state == 5) {
					adapter.updateSelection(notify.getRadioId(), false);
					Toast.makeText(PhoneApplication.getInstance(), "播放失败", Toast.LENGTH_SHORT).show();
				} else if (state == 4) {
					adapter.updateSelection(notify.getRadioId(), false);
				} else if (state == 22) {
					if (notify.getSubType() == 1) {
						if (notify.hasRadioId()) {
							adapter.updateSelection(notify.getRadioId(), false);
						} else {
							adapter.updateSelection(-1, false);
						}
					}
				} else if (state == 25) {
					if (notify.hasRadioId()) {
						adapter.updateSelection(notify.getRadioId(), false);
					} else {
						adapter.updateSelection(-1, false);
					}
				}
			}

		}
	};

	/**
	 * Removes every listener added in onAccountReady, so no result reaches this activity after it
	 * is torn down.
	 */
	@Override
	public void releaseListeners() {
		super.releaseListeners();
		AbstractDownloadTask.removeListener(fileEventListener);
		MusicSyncTask.removeListener(this);
		EventDispatcher.getInstance().removeListener(this);
		MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.GetCategoryRadioList", radioListListener);
		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
		centerDispatcher.removeListener("music.PlayMusicNotify", this.playStateListener);
		centerDispatcher.removeListener("music.GetPlayInfo", playStateListener);
	}

	CategoryRadioListAdapter.ItemClickListener itemClickListener = new CategoryRadioListAdapter.ItemClickListener() {
		/**
		 * 点击Item
		 * @param view 被点击的Item
		 * @param position 点击位置
		 */
		@Override
		public void onItemClick(View view, int position) {
		}
	};

	/**
	 * Holds the most recently started task so buildItems can cancel it before starting the next
	 * one.
	 */
	CategoryMusicActivity.AssocStateTask assocStateTask = null;

	/**
	 * Results without a RadioFileInfo attachment are ignored. Code 2002 adds the file id, 2006
	 * removes it, and 2004 reloads the list and removes it. Codes 2003, 2005, 2007 and all others
	 * change nothing. Every change is posted to the application's main handler, so pendingFileIds
	 * and the views are touched only on that handler's thread.
	 */
	private HandlerRegistry fileEventListener = new HandlerRegistry() {
		@Override
		public void onResult(int resultCode, TransportMessage message) {
			RadioFileInfo fileInfo = (RadioFileInfo) message.attachment;
			if (fileInfo != null) {
				String url = message.url;
				if (resultCode == 2002) {
					PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!pendingFileIds.contains(String.valueOf(fileInfo.getFileId()))) {
								pendingFileIds.add(String.valueOf(fileInfo.getFileId()));
							}
						}
					});
				} else if (resultCode == 2005 || resultCode == 2007);
				else if (resultCode == 2006) {
					PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							if (pendingFileIds.remove(String.valueOf(fileInfo.getFileId()))) {
							}
						}
					});
				} else if (resultCode != 2003) {
					if (resultCode == 2004) {
						PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								refreshList();
								if (pendingFileIds.remove(String.valueOf(fileInfo.getFileId()))) {
								}
							}
						});
					}
				}
			}
		}
	};
}
