/*
 * Shows the songs on the host activity's device as a checkable list and deletes the checked ones.
 * initViews sends the first page request (empty md5 cursor, page size 100) and registers
 * responseListener for the list and notify commands; onDestroy removes both. List results are
 * routed by the request's "FromWhere" tag: the first load replaces the list, while pull-up and
 * post-delete refills append to it. The checked flag lives on each BaseMusicInfo, so the adapter,
 * the select-all box and the delete button all read one shared list. A delete only sends the md5s;
 * rows are dropped later, when a PLAY_MUSIC_NOTIFY of type 22 arrives.
 */
package com.evvero.phone.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.protocol.MusicNotify.MusicNotifyItem;
import app.protocol.MusicNotify.PlayMusicNotify;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.BaseMusicInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CheckTextView;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.DefaultLoadingFooterLayout;
import com.evvero.phone.widget.TipLayout;
import com.evvero.phone.widget.pulltorefresh.LoadingFooterLayout;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshBase;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeleteFragment extends Fragment {

	/**
	 * Caches one row's views and the item bound to it, so a checkbox click can find which song to
	 * update.
	 */
	class ItemViewHolder {
		TextView nameText;
		TextView singerText;
		TextView albumText;
		CheckBox checkBox;
		BaseMusicInfo music;
	}

	class MusicListAdapter extends BaseAdapter {
		/**
		 * The one backing list. getItems hands out this same instance, so select-all, md5
		 * collection and pruning all read and change it in place.
		 */
		ArrayList<BaseMusicInfo> items = new ArrayList<BaseMusicInfo>();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids carry no meaning here.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			// Inflates only when there is no recycled view. The holder is stored under
			// lv_item_tag_key rather than the plain tag, which is how the click listener finds it
			// again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.del_center_music_list_item, null);
				holder = new ItemViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.singerText = (TextView) convertView
						.findViewById(R.id.singer_tv);
				holder.albumText = (TextView) convertView
						.findViewById(R.id.album_tv);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.list_item_cb);

				convertView.setTag(R.id.lv_item_tag_key, holder);

				// The listener is added once per inflated row and outlives rebinding. It therefore
				// finds the holder through the clicked view's ancestors and uses holder.music,
				// which is whatever item the row shows at click time.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ItemViewHolder holder = (ItemViewHolder) ViewUtil
								.findTagInAncestors(v, R.id.lv_item_tag_key);
						holder.music.setChecked(holder.checkBox.isChecked());
						updateSelectionState();
					}
				});
			} else {
				holder = (ItemViewHolder) convertView
						.getTag(R.id.lv_item_tag_key);
			}

			BaseMusicInfo music = (BaseMusicInfo) getItem(position);
			// Rebinding on every call keeps a recycled row's listener pointing at the item now
			// shown, not the item it was first built for.
			holder.music = music;
			String name = music.getTitle();
			String singer = music.getSinger();
			String album = music.getAlbum();
			// A null title, singer or album is shown as "unknown".
			if (name == null) {
				name = "unknown";
			}
			if (singer == null) {
				singer = "unknown";
			}
			if (album == null) {
				album = "unknown";
			}
			holder.nameText.setText(name);
			holder.singerText.setText(singer);
			holder.albumText.setText(album);
			// The checkbox is restored from the item's own flag, so checks survive scrolling and
			// row reuse.
			holder.checkBox.setChecked(music.isChecked());
			return convertView;
		}

		/**
		 * A null or empty list clears the rows. The new size is then passed to showState, which
		 * hides the loading dialog and picks the list or the empty layout.
		 */
		public void setItems(List<BaseMusicInfo> items) {
			if (items == null || items.size() == 0) {
				this.items.clear();
			} else {
				this.items.clear();
				this.items.addAll(items);
			}
			notifyDataSetChanged();
			DeleteFragment.this.showState(this.items.size());
		}

		/**
		 * Pulls through addAll, so items must not be null. showState then gets the new total, not
		 * the number added.
		 */
		public void addItems(List<BaseMusicInfo> items, boolean fromHead) {
			if (fromHead) {
				this.items.addAll(0, items);
			} else {
				this.items.addAll(items);
			}
			notifyDataSetChanged();
			DeleteFragment.this.showState(this.items.size());
		}

		public ArrayList<BaseMusicInfo> getItems() {
			return items;
		}

		/**
		 * Counts the flagged items; showDeleteConfirm uses it to refuse a delete with nothing
		 * checked.
		 */
		public int getCheckedCount() {
			int count = 0;
			for (BaseMusicInfo item : items) {
				if (item.isChecked()) {
					++count;
				}
			}
			return count;
		}
	}

	/**
	 * Taken from the host activity; its account is sent with every list and delete command.
	 */
	private PhoneAccountRuntime deviceSession;
	private MusicListAdapter musicAdapter;
	private PullToRefreshListView refreshListView;
	private ListView musicListView;
	private TextView numberTip;
	private CheckTextView selectAllCheck;
	private TextView deleteButton;
	private CommonDialog deleteDialog;
	private CommonDialog loadingDialog;
	private TipLayout failedLayout;
	private TipLayout noMusicLayout;
	private LinearLayout topOperGroup;
	private FrameLayout bottomGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.main_delete_fragment, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideLoading();
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener(GET_MUSIC_LIST, responseListener);
		dispatcher.removeListener(PLAY_MUSIC_NOTIFY, responseListener);
	}

	/**
	 * Bound to the main looper; used to delay onRefreshComplete after a pull-up result.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private void initViews(View view) {
		// The cast means this fragment must be hosted by ManageMusicActivity.
		deviceSession = ((ManageMusicActivity) getActivity()).getDeviceClient();
		FrameLayout refreshListViewGroup = (FrameLayout) view.findViewById(R.id.refresh_list_view_group);
		// Built in code with PULL_FROM_END, so only pulling up at the bottom triggers a load. The
		// overrides supply the footer layout and a styled inner ListView.
		refreshListView = new PullToRefreshListView(getActivity(), PullToRefreshBase.Mode.PULL_FROM_END) {
			@Override
			protected View createRefreshableView(Context context, AttributeSet attrs) {
				View v = createListView(context, attrs);
				return v;
			}

			@Override
			protected LoadingFooterLayout createLoadingLayout(Context context, Mode mode,
					TypedArray attrs) {
				return new DefaultLoadingFooterLayout(context, mode, attrs);
			}

			@Override
			protected ListView createListView(Context context, AttributeSet attrs) {
				ListView lv = super.createListView(context, attrs);
				// This fixed id is what the findViewById on the inner list relies on. That lookup
				// works only after the refresh view has been added to the group.
				lv.setId(R.id.center_music_del_music_list_refresh_internal_lv);

				Resources res = context.getResources();
				@SuppressWarnings("deprecation")
				int dividerColor = res.getColor(R.color.list_view_divider_color);
				lv.setDivider(new ColorDrawable(dividerColor));
				int dividerHeight = (int) res.getDimension(R.dimen.list_view_divider_height);
				lv.setDividerHeight(dividerHeight);

				if (LogHelper.isDebugEnabled()) {
					LogHelper.log(
							"ui.activity",
							2,
							"dividerHeight is:" + dividerHeight
									+ ",dividerColor is:" + dividerColor);
				}

				return lv;
			}
		};
		refreshListView.setId(R.id.center_music_del_music_list_refresh_list_view);
		
		refreshListViewGroup.addView(refreshListView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		musicListView = (ListView) view.findViewById(R.id.center_music_del_music_list_refresh_internal_lv);
		noMusicLayout = (TipLayout)view.findViewById(R.id.delete_no_music_layout);
		
		noMusicLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		noMusicLayout.setImage(R.drawable.icon_no_collect_tip);
		noMusicLayout.setTextTwo(getString(R.string.device_has_no_music));
		topOperGroup = (LinearLayout)view.findViewById(R.id.top_oper_group);
		bottomGroup = (FrameLayout)view.findViewById(R.id.bottom_group);
		failedLayout = (TipLayout)view.findViewById(R.id.delete_failed_layout);
		failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		failedLayout.setImage(R.drawable.icon_bt_failed_show);
		failedLayout.setTextTwoCanClick(getString(R.string.device_reconnect_tips));
		// Tapping the reconnect text re-sends the first-page request with the enter-page tag. A
		// success then goes through setItems, and a failure through showState(-1).
		failedLayout.setTwoTextSpanClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLoading();
				failedLayout.setTextTwo(getString(R.string.device_connecting));
				CenterMsgDispatcher dispatcher = CenterMsgDispatcher.getInstance();
				dispatcher.putRetCode(1);
				PhoneCommands.sendGetMusicList(deviceSession.getAccount(), "", 100, FROM_ENTER_PAGE);
			}
		});
		musicAdapter = new MusicListAdapter();
		selectAllCheck = (CheckTextView) view.findViewById(R.id.select_all_cb);
		// Copies the box's state onto every item, redraws the rows, then recounts for the delete
		// label.
		selectAllCheck.setOnClickListener(new CheckTextView.OnCheckClickListener() {

			@Override
			public void onCheckClick(View v) {
				boolean selectAll = selectAllCheck.isChecked();
				ArrayList<BaseMusicInfo> items = musicAdapter.getItems();
				int len = items.size();
				for (int i = 0; i < len; ++i) {
					BaseMusicInfo item = items.get(i);
					item.setChecked(selectAll);
				}
				musicAdapter.notifyDataSetChanged();
				updateSelectionState();
			}

		});

		deleteButton = (TextView) view.findViewById(R.id.del_music_tv);
		numberTip = (TextView) view.findViewById(R.id.delete_center_music_number_tip);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteConfirm();
			}
		});

		numberTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// Pages use the last loaded item's md5 as the cursor; with an empty list
						// it sends "" like the first request. For example, with 100 rows it sends
						// the md5 at index 99 and asks for up to 100 more.
						Account account = deviceSession.getAccount();
						ArrayList<BaseMusicInfo> items = musicAdapter.getItems();
						String md5 = "";
						int len;
						if ((len = items.size()) != 0) {
							md5 = items.get(len - 1).getMd5();
						}
						PhoneCommands.sendGetMusicList(account, md5, 100,
								PULL_UP);
					}

				});

		// Registered before the first request is sent, and removed again in onDestroy.
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.addListener(GET_MUSIC_LIST, responseListener);
		dispatcher.addListener(PLAY_MUSIC_NOTIFY, responseListener);
		musicListView.setAdapter(musicAdapter);

		noMusicLayout.setTextTwo(getString(R.string.device_has_no_music));
		// The dialog stays up until showState runs for the first result.
		showLoading();

		PhoneCommands.sendGetMusicList(deviceSession.getAccount(), "", 100, FROM_ENTER_PAGE);
	}

	/**
	 * Recounts the checked items. Select-all is checked only when there is at least one item and
	 * every item is checked: 3 of 5 or an empty list unchecks it, 5 of 5 checks it. The label
	 * shows the count.
	 */
	private void updateSelectionState() {
		ArrayList<BaseMusicInfo> items = musicAdapter.getItems();
		int checkedItems = 0;
		int len = items.size();
		for (int i = 0; i < len; ++i) {
			BaseMusicInfo item = items.get(i);
			if (item.isChecked())
				++checkedItems;
		}
		if (checkedItems == 0 || checkedItems != len) {
			selectAllCheck.setChecked(false);
		} else {
			if (checkedItems == len) {
				selectAllCheck.setChecked(true);
			}
		}

		String text = "删除(" + checkedItems + ")";
		deleteButton.setText(text);
	}

	/**
	 * -1 is the failure state sent by responseListener, 0 shows the empty layout, and a positive
	 * count shows the list with its top and bottom bars. The loading dialog is always hidden. The
	 * count tip shows -1 as 0.
	 */
	public void showState(int count) {
		hideLoading();
		if (count == -1) {
			failedLayout.setTextTwoCanClick(getString(R.string.device_reconnect_tips));
			failedLayout.setVisibility(View.VISIBLE);
			noMusicLayout.setVisibility(View.GONE);
			musicListView.setVisibility(View.GONE);
			topOperGroup.setVisibility(View.GONE);
			bottomGroup.setVisibility(View.GONE);
		} else {
			failedLayout.setVisibility(View.GONE);
			if (count == 0) {
				noMusicLayout.setVisibility(View.VISIBLE);
				topOperGroup.setVisibility(View.GONE);
				bottomGroup.setVisibility(View.GONE);
				musicListView.setVisibility(View.GONE);
			}else {
				musicListView.setVisibility(View.VISIBLE);
				noMusicLayout.setVisibility(View.GONE);
				topOperGroup.setVisibility(View.VISIBLE);
				bottomGroup.setVisibility(View.VISIBLE);
			}
		}
		if (count == -1){
			count = 0;
		}
		numberTip.setText(String.format(getString(R.string.device_has_music_num), String.valueOf(count)));
	}

	/**
	 * Stops with a toast when nothing is checked. Otherwise only the confirm button leads on to
	 * deleteSelected; cancel just closes the dialog.
	 */
	private void showDeleteConfirm() {
		if (musicAdapter.getCheckedCount() <= 0) {
			Toast.makeText(PhoneApplication.getInstance(), "请先选择歌曲再删除", Toast.LENGTH_SHORT).show();
			return;
		}
		final CommonDialog dialog = new CommonDialog(getActivity(),
				R.style.CommonDialogStyle);
		dialog.setTitleText("删除");
		dialog.setMessage("是否删除？");
		dialog.setCancelButton("不删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setConfirmButton("确定删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteSelected();
			}
		});
		dialog.show();
	}

	/**
	 * Collects the md5 of each checked item in list order; these are what the delete command
	 * identifies songs by.
	 */
	private ArrayList<String> getCheckedMd5s() {
		ArrayList<String> retVal = new ArrayList<String>();
		ArrayList<BaseMusicInfo> items = musicAdapter.getItems();
		int len = items.size();
		for (int i = 0; i < len; ++i) {
			BaseMusicInfo item = items.get(i);
			if (item.isChecked()) {
				retVal.add(item.getMd5());
			}
		}
		return retVal;
	}

	/**
	 * The list is left unchanged here. The progress dialog stays up until a PLAY_MUSIC_NOTIFY
	 * result dismisses it, or until onDestroy.
	 */
	private void deleteSelected() {
		ArrayList<BaseMusicInfo> checkedItems = new ArrayList<BaseMusicInfo>();
		ArrayList<String> md5s = getCheckedMd5s();
		if (md5s.size() > 0) {
			if (deleteDialog != null && deleteDialog.isShowing()) {
				deleteDialog.dismiss();
			}
			deleteDialog = DialogUtil.createProgressDialog(getActivity(), true);
			deleteDialog.show();
			PhoneCommands.sendDeleteMusic(deviceSession.getAccount(), md5s, null);
		} else {
			Toast.makeText(PhoneApplication.getInstance(), "请先选择歌曲再删除", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Handles both registered commands. A list result is routed by the request's "FromWhere" tag.
	 */
	private CenterResultListener responseListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request,
				CenterMsg response, boolean success, Object result) {
			String resCmd = response.getCmd();
			DeleteFragment.this.getActivity();
			if (resCmd.equals(GET_MUSIC_LIST)) {
				
				// Tells which request (enter page, pull up, refill after delete) this result answers
				String fromWhere = (String) request.getExtra("FromWhere");
				if (fromWhere != null) {
					LoadingFooterLayout mainFooter = refreshListView.getListViewFooterLayout();
					if (fromWhere.equals(FROM_ENTER_PAGE)) {
						if (success) {
							// A successful list result is an Object[] whose first element is the
							// song list.
							Object[] resultValues = (Object[]) result;
							List<BaseMusicInfo> musicList = (List<BaseMusicInfo>) resultValues[0];
							musicAdapter.setItems(musicList);
						}
					} else if (fromWhere.equals(PULL_UP)) {
						if (success) {
							Object[] resultValues = (Object[]) result;

							List<BaseMusicInfo> musicList = (List<BaseMusicInfo>) resultValues[0];

							// An empty page marks the footer as having no more. Otherwise the rows
							// are appended and the view scrolls to the last row.
							if (musicList == null || musicList.size() == 0) {
								mainFooter.setState(LoadingFooterLayout.STATE_NO_MORE);
							} else {
								musicAdapter.addItems(musicList, false);
								musicListView.setSelection(musicAdapter
										.getCount() - 1);
								mainFooter.setState(LoadingFooterLayout.STATE_MORE);
							}
						} else {
							mainFooter.setState(LoadingFooterLayout.STATE_FAILED);
						}
						// Runs 600 ms later on the main thread, after the footer state has been
						// set.
						mainHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								refreshListView.onRefreshComplete();
							}
						}, 600);
					} else if (fromWhere.equals(FROM_AUTO_REFRESH)) {
						if (success) {

							Object[] resultValues = (Object[]) result;

							List<BaseMusicInfo> musicList = (List<BaseMusicInfo>) resultValues[0];
							musicAdapter.addItems(musicList, false);
						}
					}
				}

				// Any failed list request, whatever its tag or with none, switches to the failure
				// layout and hides the list.
				if (!success) {
					DeleteFragment.this.showState(-1);
				}
			} else if (resCmd.equals(PLAY_MUSIC_NOTIFY)) {
				if (success) {
					PlayMusicNotify playMusicNotifyResult = (PlayMusicNotify) result;
					// Only type 22 changes the list. A successful notify of any other type leaves
					// the delete dialog showing.
					if (playMusicNotifyResult.getNotifyType() == 22) 
					{
						if (deleteDialog != null && deleteDialog.isShowing()) {
							deleteDialog.dismiss();
						}

						// Drop the deleted songs from the list, then refill it if it ran short
						ArrayList<BaseMusicInfo> items = musicAdapter
								.getItems();
						ArrayList<BaseMusicInfo> newItems = new ArrayList<BaseMusicInfo>();
						List<MusicNotifyItem> deleteMusicList = playMusicNotifyResult.getItemList();

						// The map is used as a set of the reported md5s. File ids are gathered
						// only when positive.
						HashMap<String, String> musicMap = new HashMap<String, String>();
						int deleteListSize = deleteMusicList.size();
						ArrayList<Integer> idList = new ArrayList<Integer>();
						for (int i = 0; i < deleteListSize; ++i) {
							MusicNotifyItem item = deleteMusicList.get(i);
							String md5 = item.getMd5();
							musicMap.put(md5, md5);
							if (item.getFileId() > 0) {
								idList.add(item.getFileId());
							}
						}
						int itemSize = items.size();
						// Keeps only items whose md5 was not reported, in their original order.
						// Every item sharing a reported md5 is dropped.
						for (int i = 0; i < itemSize; ++i) {
							BaseMusicInfo item = items.get(i);
							String md5 = musicMap.get(item.getMd5());

							if (md5 == null) {
								newItems.add(item);
							}
						}
						// This replaces the list and refreshes the empty or list layout, and then
						// the delete count and select-all box are updated from the remaining songs.
						musicAdapter.setItems(newItems);
						updateSelectionState();

						int size = newItems.size();
						// Refills when fewer than 50 rows remain. For example, deleting 15 of 60
						// leaves 45, so up to 100 more are requested after the 45th item's md5.
						// The refill is tagged so its result is appended.
						if (size < 50) {
							showLoading();
							String md5 = "";
							if (size != 0) {
								md5 = newItems.get(size - 1).getMd5();
							}
							PhoneCommands
									.sendGetMusicList(deviceSession.getAccount(),
											md5, 100, FROM_AUTO_REFRESH);
						}
					}
				} else {

					// A failed notify only closes the progress dialog; the list and the checks
					// stay as they were.
					if (deleteDialog != null && deleteDialog.isShowing()) {
						deleteDialog.dismiss();
					}
				}
			}
		}
	};

	/**
	 * The two command names are compared with response.getCmd(). The three tags are passed as the
	 * last argument of sendGetMusicList and compared with the request's FromWhere extra.
	 */
	private static final String GET_MUSIC_LIST = "music.GetMusicList";
	private static final String PLAY_MUSIC_NOTIFY = "music.PlayMusicNotify";
	private static final String PULL_UP = "DelCenterMusicActivity.PullUpRefresh.GetMusicList";
	private static final String FROM_ENTER_PAGE = "DelCenterMusicActivity.OnEnterPage.GetMusicList";
	private static final String FROM_AUTO_REFRESH = "DelCenterMusicActivity.AutoPullAfterDel.GetMusicList";
	
	/**
	 * Dismisses any dialog already showing first, so the field tracks just one loading dialog.
	 */
	private void showLoading(){
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		loadingDialog = DialogUtil.createProgressDialog(getActivity(), true);
		loadingDialog.show();
	}
	
	/**
	 * Does nothing when no loading dialog exists or it is not showing.
	 */
	private void hideLoading(){
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
}
