/*
 * Searches live radio stations by keyword, lists the matching stations, keeps a stored history of
 * past keywords and marks the station that is currently playing. Typing switches between the full
 * history and a keyword-filtered history; the submit button or a history tap calls search, which
 * sends a "qt.Search" request with search type 2 and saves the keyword. The response comes back
 * through searchCallback, which fills searchAdapter, and checkEmptyResult then closes the progress
 * dialog or shows the no-result tip. The playingId and playing fields are shared by playCallback
 * in LAN mode and by radioListener in phone or Bluetooth mode, and LiveCountryAdapter.getView
 * reads them to pick each row's icon. onAccountReady registers every listener and the Bluetooth
 * receiver, and releaseListeners removes them.
 */
package com.evvero.phone.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.proto.records.RecordProtos.Item;
import app.proto.records.RecordProtos.ItemList;
import app.proto.records.RecordProtos.Query;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.evvero.db.DatabaseManager;
import com.evvero.image.ImageLoader;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.entity.LiveCategoryInfo;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.entity.SearchHistroy;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播搜索页，已废弃
 */
@Deprecated
public class LiveSearchActivity extends AbsActivityLogin implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Backs the search result list with LiveCountryInfo rows and reads the outer playingId and
	 * playing fields when it draws each row.
	 */
	class LiveCountryAdapter extends BaseAdapter {
		List<LiveCountryInfo> items = new ArrayList<LiveCountryInfo>();

		public void setItems(List<LiveCountryInfo> list) {
			// A null or empty list just clears the rows. Afterwards the activity's searchAdapter
			// field is notified, and initViews sets that field to the instance it creates, so the
			// result list redraws.
			if (list != null && list.size() != 0) {
				items.clear();
				items.addAll(list);
			} else {
				items.clear();
			}
			searchAdapter.notifyDataSetChanged();
		}

		public List<LiveCountryInfo> getItems() {
			return items;
		}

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
			// Row ids are positions, not station ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only a freshly inflated row gets a ViewHolder; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(LiveSearchActivity.this)
						.inflate(R.layout.live_country_item, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.live_country_item_image);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.live_country_item_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.live_country_item_content);
				holder.playIcon = (ImageView) convertView
						.findViewById(R.id.live_country_item_play);

				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.titleView.setText(items.get(position).getTitle());
			holder.contentView.setText("正在直播:");

			// The station id is cast to int to compare with playingId. The pause icon shows only
			// when the ids match and playing is true. For example, with playingId 42 and playing
			// true, row 42 shows pause and every other row shows play; with playing false, every
			// row shows play.
			if ((int) items.get(position).getId() == playingId && playing) {
				holder.playIcon.setImageResource(R.drawable.pause);
			} else {
				holder.playIcon.setImageResource(R.drawable.play);
			}

			String iconUrl = items.get(position).getSmallCoverUrl();
			Drawable defaultDrawable = getResources().getDrawable(
					R.drawable.app_logo);
			// A null or blank cover URL falls back to the app logo, fitted inside the view.
			if (iconUrl != null && iconUrl.trim().length() > 0) {
				ImageLoader imageLoader = ImageLoader.load(iconUrl,
						defaultDrawable, defaultDrawable);
				// When the loader reports type 1 the image is center-cropped; any other type is
				// fitted inside the view.
				if (imageLoader.getType() == 1) {
					holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
				holder.iconView.setImageDrawable(imageLoader);
			} else {
				holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.iconView.setImageDrawable(defaultDrawable);
			}

			return convertView;
		}
	}

	/**
	 * Caches the four views of a result row so that getView doesn't look them up again.
	 */
	class ViewHolder {
		ImageView iconView, playIcon;
		TextView titleView, contentView;
	}

	/**
	 * Backs the history list. Each row has a delete button and can highlight a keyword inside the
	 * stored text.
	 */
	class SearchHistoryAdapter extends BaseAdapter {

		/**
		 * Substring to highlight in each title; while it is empty no highlighting is done.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LiveSearchActivity.this)
						.inflate(R.layout.search_history_list_item, parent,
								false);
			}
			TextView title = findView(convertView,
					R.id.search_history_item_title);
			ImageView delete = findView(convertView,
					R.id.search_history_item_delete);
			// The listener is set again on every bind, so a recycled row deletes the record at its
			// current position. The record is removed in a database transaction, and
			// refreshHistory reloads the list from the database.
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					account.getDbHelper().deleteInTransaction(histories.get(position));
					refreshHistory();
				}
			});
			String titleString = histories.get(position).getKey();
			// Only the first occurrence is coloured, because indexOf returns the first match. For
			// example, a title of "jazz fm jazz" with the keyword "jazz" gives start 0 and end 4.
			if (!"".equals(keyword) && titleString.contains(keyword)) {
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
						titleString);
				int start = titleString.indexOf(keyword);
				int end = keyword.length() + start;
				int color = getResources().getColor(R.color.main_color_light_blue);
				spannableStringBuilder.setSpan(new ForegroundColorSpan(color),
						start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				title.setText(spannableStringBuilder);
			} else {
				title.setText(titleString);
			}

			return convertView;
		}

		/**
		 * Caches lookups by view id in a SparseArray kept as the row's tag, so each id is searched
		 * once per row view. The row's tag must hold nothing else, or the cast fails.
		 */
		@SuppressWarnings("unchecked")
		public <T extends View> T findView(View container, int id) {
			SparseArray<View> views = (SparseArray<View>) container.getTag();
			if (views == null) {
				views = new SparseArray<View>();
				container.setTag(views);
			}
			View result = views.get(id);
			if (result == null) {
				result = container.findViewById(id);
				views.put(id, result);
			}
			return (T) result;
		}

		/**
		 * The adapter keeps its own list, separate from the activity's searchHistories, so
		 * clearing it before copying loses nothing from the source.
		 */
		public void setHistories(List<SearchHistroy> histories) {
			this.histories.clear();
			if (histories == null || histories.size() == 0) {
				return;
			}
			this.histories.addAll(histories);
		}

	}

	private String tag = "LiveSearchActivity";

	private ImageView backButton, submitButton;
	private DelEditText searchEdit;
	private TextView clearButton;
	private TipLayout tipLayout;
	private ListView searchList, historyList;
	private View contentLayout;

	/**
	 * Filled in place by RadioDao. Its order matches the history rows, and the history click
	 * handler relies on that when it indexes into it.
	 */
	private List<SearchHistroy> searchHistories = new ArrayList<SearchHistroy>();

	private List<RadioFileInfo> radioFiles = new ArrayList<RadioFileInfo>();

	private CommonDialog progressDialog;
	private SearchHistoryAdapter historyAdapter;
	private LiveCountryAdapter searchAdapter;

	/**
	 * search sends a request only while this is 0; any other value makes it show the busy toast
	 * instead.
	 */
	private int searchState = 0;
	private List<RadioFileInfo> fileResults = new ArrayList<RadioFileInfo>();
	/**
	 * -1 means no station has been identified yet. playingId keeps the last started station even
	 * after playing turns false.
	 */
	private int playingId = -1;
	private boolean playing = false;

	/**
	 * Handles responses whose command is "qt.Search". Only search type 2 is parsed, but every
	 * response for that command ends in checkEmptyResult.
	 */
	UiResultListener searchCallback = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response,
				boolean success, Object result) {
			if (response.getCmdName().equals("qt.Search")) {
				if (success) {
					try {
						// A missing "searchType" extra makes the unboxing throw a
						// NullPointerException, which the catch below turns into the failure
						// toast.
						int type = (Integer) request.getExtra("searchType");
						if (type == 2) {// 直播搜索
							if (response.getData() != null) {
								String data = new String(response.getData(),
										"UTF-8");
								parseSearchResults(data);
							} else {// 未搜索到结果
								updateViewState(2);
								tipLayout.setTextTwo("没有搜索到相关的电台");
								Toast.makeText(LiveSearchActivity.this,
										"没有搜索到相关电台", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} catch (Exception e) {
						Toast.makeText(LiveSearchActivity.this, "获取数据失败！",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(LiveSearchActivity.this, "获取数据失败！",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after success, failure or an exception, so the progress dialog is always
				// dismissed for this command.
				checkEmptyResult();
			}
		}

		// Expects JSON shaped like {"data":[{"doclist":{"docs":[...]}}]}. Each doc is parsed as a
		// LiveCategoryInfo, then copied into a LiveCountryInfo that uses the one cover URL for
		// both cover sizes and a media id of 0.
		private void parseSearchResults(String data) {
			JSONObject res;
			try {
				res = new JSONObject(data);
				JSONArray array = res.getJSONArray("data");
				List<LiveCountryInfo> fileInfos = new ArrayList<LiveCountryInfo>();
				// Only the first element of "data" is read, and results come from its doclist
				// docs. An empty "data" array throws JSONException, which is caught, and the
				// earlier items are cleared.
				JSONObject obj = array.getJSONObject(0);
				JSONObject lists = obj.getJSONObject("doclist");
				JSONArray docs = lists.getJSONArray("docs");
				for (int i = 0; i < docs.length(); i++) {
					JSONObject file = docs.getJSONObject(i);
					LiveCategoryInfo info = new LiveCategoryInfo();
					info.parseCategoryJsonData(file);

					// 转化为LiveCountryInfo
					LiveCountryInfo country = new LiveCountryInfo();
					country.setId(info.getId());
					country.setTitle(info.getTitle());
					country.setDescription(info.getDescription());
					country.setBigCoverUrl(info.getCover());
					country.setSmallCoverUrl(info.getCover());
					country.setMediaId(0);
					fileInfos.add(country);
				}
				// An empty docs array leaves the list empty without switching the view, so
				// checkEmptyResult then shows the no-result tip.
				searchAdapter.getItems().clear();
				searchAdapter.setItems(fileInfos);
				searchAdapter.notifyDataSetChanged();

				if (searchAdapter.getItems().size() != 0) {
					updateViewState(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any JSON error leaves an empty result list.
				searchAdapter.setItems(null);
			}
		}

	};

	/**
	 * Registered for five commands, but it acts only on the play notification and the
	 * favourite-radio list.
	 */
	private CenterResultListener playCallback = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg msg, CenterMsg result,
				boolean success, Object data) {
			String command = result.getCmd();
			if (command.equals("live.PlayLiveRadioNotify")) {
				// Applies only in LAN mode. The Query's limit carries the play state (1 is
				// playing, any other value is stopped), and the filter's code carries the station
				// id; when there is no filter, playingId keeps its previous value.
				if (success
						&& PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
					Query play = (Query) data;
					int type = play.getLimit();
					playing = type == 1 ? true : false;
					if (play.hasFilter()) {
						playingId = play.getFilter().getCode();
					}
					searchAdapter.notifyDataSetChanged();
				}
			} else if (command.equals("live.GetCollectLiveRadio")) {
				// A return code of 0 means success. Items map code to id, name to title, title to
				// description, rank to media id, url to the big cover and summary to the small
				// cover. A parse failure is only printed.
				if (result.getRetCode() == 0) {
					try {
						ItemList radioList = ItemList.parseFrom(result.getData());
						int radioCount = radioList.getItemCount();
						List<Item> radiosItems = radioList.getItems();
						List<LiveCountryInfo> radios = new LinkedList<LiveCountryInfo>();
						for (int i = 0; i < radioCount; i++) {
							LiveCountryInfo info = new LiveCountryInfo();
							info.setId(radiosItems.get(i).getCode());
							info.setTitle(radiosItems.get(i).getName());
							info.setDescription(radiosItems.get(i).getTitle());
							info.setMediaId(radiosItems.get(i).getRank());
							info.setBigCoverUrl(radiosItems.get(i).getUrl());
							info.setSmallCoverUrl(radiosItems.get(i).getSummary());
							radios.add(info);
						}
						int size = radios.size();
					} catch (InvalidProtocolBufferMicroException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Reacts to local player events only in PHONE or BLUETOOTH mode, so in LAN mode the play state
	 * comes from playCallback. Only onPlayStart changes playingId; stop, pause and failure just
	 * clear playing.
	 */
	private QtRadioPlayer.PlayStateListener radioListener = new QtRadioPlayer.PlayStateListener() {

		@Override
		public void onPlayStop(LiveCountryInfo radioInfo) {
			int mode = PlayControl.getInstance().getPlayMode();
			if(mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH){
				playing = false;
				searchAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onPlayStart(LiveCountryInfo radioInfo) {
			int mode = PlayControl.getInstance().getPlayMode();
			if(mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH){
				playing = true;
				playingId = (int) radioInfo.getId();
				searchAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPlayPause(LiveCountryInfo radioInfo) {
			int mode = PlayControl.getInstance().getPlayMode();
			if(mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH){
				playing = false;
				searchAdapter.notifyDataSetChanged();
			}
		}


		@Override
		public void onPlayFail(LiveCountryInfo radioInfo, int arg1) {
			int mode = PlayControl.getInstance().getPlayMode();
			if(mode==PlayControl.PHONE||mode==PlayControl.BLUETOOTH){
				playing = false;
				searchAdapter.notifyDataSetChanged();
			}
		}

	};

	/**
	 * Applies only outside LAN mode while live radio is the play content. A connected state
	 * resumes the player and a disconnected state pauses it; a missing extra counts as
	 * disconnected, and intermediate states are ignored.
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int mode = PlayControl.getInstance().getPlayMode();
			int content = PlayControl.getInstance().getPlayContent();
			if (mode != PlayControl.LAN && content == PlayControl.LIVECOUNTRY
					&& intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
				int connectionState = intent.getIntExtra(
						BluetoothAdapter.EXTRA_CONNECTION_STATE,
						BluetoothAdapter.STATE_DISCONNECTED);
				if (connectionState == BluetoothAdapter.STATE_CONNECTED) {
					QtRadioPlayer.getInstance().play();
				} else if (connectionState == BluetoothAdapter.STATE_DISCONNECTED) {
					QtRadioPlayer.getInstance().pause();
				}
			}
		}
	};

	/**
	 * The layout must be set before initViews finds its views, and initViews must create
	 * searchAdapter before any callback that notifies it is registered.
	 */
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_live_search);

		initViews();

		// Registered before any search can be submitted, so no "qt.Search" response is missed.
		MessageDispatcher.getInstance()
				.getResultManager()
				.addUiHandler("qt.Search",
						searchCallback);

		CenterResultDispatcher centerResultDispatcher = CenterResultDispatcher.getInstance();
		centerResultDispatcher.addListener("music.GetPlayInfo", playCallback);
		centerResultDispatcher.addListener("live.GetPlayLiveRadio", playCallback);
		centerResultDispatcher.addListener("live.PlayLiveRadioNotify", playCallback);
		centerResultDispatcher.addListener("live.PlayLiveRadio",playCallback);
		centerResultDispatcher.addListener("live.GetCollectLiveRadio", playCallback);
		
		QtRadioPlayer.getInstance().addListener(radioListener);

		// The replies to these two requests arrive through playCallback, which is registered
		// above.
		PhoneCommands.sendGetCollectLiveRadio(account.getAccount());
		
		PhoneCommands.sendGetPlayInfo(account.getAccount());
		// Outside LAN mode, playing and playingId are read directly from the player so the icons
		// are right before any player event arrives.
		if (PlayControl.getInstance().getPlayMode() != PlayControl.LAN
				&& PlayControl.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
			playing = QtRadioPlayer.getInstance().isPlaying();
			LiveCountryInfo radioInfo = QtRadioPlayer.getInstance()
					.getCurrentRadio();
			if (radioInfo != null) {
				playingId = (int) radioInfo.getId();
			}
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		// Paired with unregisterReceiver in releaseListeners.
		registerReceiver(bluetoothReceiver, filter);
		
	}

	@Override
	public boolean usesBottomNavigation() {
		return true;
	}

	/**
	 * Both adapters and clearButton must exist before the final refreshHistory, which uses them.
	 */
	private void initViews() {

		searchAdapter = new LiveCountryAdapter();

		backButton = (ImageView) findViewById(R.id.main_search_back);
		submitButton = (ImageView) findViewById(R.id.main_search_submit);
		clearButton = (TextView) findViewById(R.id.main_search_clear);
		searchEdit = (DelEditText) findViewById(R.id.main_search_edittext);
		searchList = (ListView) findViewById(R.id.main_search_list);
		historyList = (ListView) findViewById(R.id.main_search_history_list);

		tipLayout = (TipLayout) findViewById(R.id.main_search_tip_layout);
		contentLayout = findViewById(R.id.main_search_content_layout);

		tipLayout.setContentVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		tipLayout.setImage(R.drawable.icon_no_search_tip);
		tipLayout.setTextOne("无匹配");
		tipLayout.setTextTwo("没有搜索到相关电台");

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit
				.setOnTextChangedListener(new DelEditText.TextChangeListener() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void onBeforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onAfterTextChanged(Editable s) {
						// Blank text shows the full history; any other text filters the history by
						// that text.
						if (s.toString().trim().length() == 0) {
							updateViewState(1);// 显示搜索历史视图
							refreshHistory();
						} else {
							filterHistory(s.toString());
						}
					}
				});
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes searchHistories directly, which works because the adapter
				// holds a copy of that list in the same order.
				String key = searchHistories.get(position).getKey();
				searchEdit.setText(key);
				searchEdit.setSelection(key.length());
				search(key);
			}
		});
		historyAdapter = new SearchHistoryAdapter();
		historyList.setAdapter(historyAdapter);

		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(this);

		refreshHistory();

	}

	@Override
	public void onClick(View v) {
		// Back closes the screen, submit searches the raw text, and clear deletes every row of the
		// search-history table by passing no where clause.
		switch (v.getId()) {
		case R.id.main_search_back: {
			finish();
			break;
		}
		case R.id.main_search_submit: {
			search(searchEdit.getText().toString());
			break;
		}
		case R.id.main_search_clear: {
			String tableName = new SearchHistroy().getTableName();
			account.getDbHelper().deleteWhere(tableName, null, null);
			refreshHistory();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Reloads searchHistories from the database, hides the clear button when the list is empty,
	 * sorts the list by SearchHistroy's own ordering and copies it into the adapter.
	 */
	private void refreshHistory() {
		RadioDao.loadSearchHistory(account.getDbHelper(), searchHistories);
		if (searchHistories.size() == 0) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
		Collections.sort(searchHistories);
		historyAdapter.setHistories(searchHistories);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Blank input and a non-zero searchState only show a toast. Otherwise any open dialog is
	 * closed, and when the network is missing the network dialog is shown and nothing is sent. The
	 * request uses "1" and "20" as string arguments and search type 2, which is the only type
	 * searchCallback parses. The keyword is saved only when a request is sent.
	 */
	private void search(String query) {
		if (query == null || "".equals(query.trim())) {
			Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
		} else {
			if (searchState == 0) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (checkNetwork(LiveSearchActivity.this)) {
					progressDialog = DialogUtil.createProgressDialog(
							this, true);
					progressDialog.show();
					ServerRequests.search(account.getAccount(), query, "1", "20", 2);
					saveHistory(query);
				}
			} else {
				Toast.makeText(this, "搜索中，请稍后...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Looks the keyword up exactly as typed, without trimming. A new keyword is inserted and an
	 * existing one only has its last time updated, so each keyword is stored once.
	 */
	private void saveHistory(String query) {

		DatabaseManager db = account.getDbHelper();
		Date now = new Date();
		SearchHistroy history = RadioDao.getSearchHistoryByKey(db, query);
		if (history == null) {// 未保存过
			history = new SearchHistroy();
			history.setKey(query);
			history.setLastTime(now.getTime());
			db.insert(history);
		} else {// 更新时间
			history.setLastTime(now.getTime());
			db.update(history);
		}
	}

	/**
	 * Closes the progress dialog, and when the result adapter is empty switches to the no-result
	 * page with a toast.
	 */
	private void checkEmptyResult() {
		// 没有搜索到任何内容
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (searchAdapter.getItems().size() == 0) {
			updateViewState(2);
			tipLayout.setTextTwo("没有搜索到相关的电台");
			Toast.makeText(LiveSearchActivity.this, "没有搜索到相关电台",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 0 shows the results, 1 shows the history with the clear button, and any other value shows
	 * the no-result tip. contentLayout is hidden only in that last case.
	 */
	private void updateViewState(int result) {
		if (result == 0) {// 搜索结果页面
			searchList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);

			tipLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);

		} else if (1 == result) {// 显示历史页面
			historyList.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			clearButton.setVisibility(View.VISIBLE);
			clearButton.setText("清除历史搜索");
			clearButton.setVisibility(View.VISIBLE);
			tipLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);

		} else {// 无结果提示页面
			searchList.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			searchList.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	/**
	 * When no stored keyword matches, the full history is reloaded, so the list is empty only when
	 * the history table itself is empty.
	 */
	private void filterHistory(String filter) {
		RadioDao.searchHistoryByKeyword(account.getDbHelper(), filter, searchHistories);
		if (searchHistories.size() == 0) {
			refreshHistory();
		} else {
			historyAdapter.setHistories(searchHistories);
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the detail screen with the tapped station as the "playingRadioInfo" extra. The intent
	 * is built with the application context and started from this activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LiveCountryInfo info = searchAdapter.getItems().get(position);
		Context context = PhoneApplication.getInstance();
		Intent intent = new Intent(context,LiveDetailActivity.class);
		intent.putExtra("playingRadioInfo", info);
		startActivity(intent);
	}

	/**
	 * Enter and D-pad center are consumed for both key-down and key-up, so they reach no view
	 * here. Searches start from the submit button or a history tap.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns true when NetworkUtil reports a network; otherwise it shows the network dialog and
	 * returns false.
	 */
	public static boolean checkNetwork(final Activity activity) {
		if (NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())
				|| NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {
			return true;
		}
		showNetworkDialog(activity);
		return false;
	}

	/**
	 * Confirming the dialog finishes the activity that was passed in, not just the dialog.
	 */
	private static void showNetworkDialog(final Activity activity) {
		CommonDialog commonDialog = new CommonDialog(activity,
				R.style.CommonDialogStyle);
		commonDialog.setTitleText("提示");
		commonDialog.setMessage("网络状态不佳,请连接网络");
		commonDialog.setConfirmButton("我知道了",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});
		commonDialog.show();
	}

	/**
	 * Removes each registration made in onAccountReady. unregisterReceiver throws
	 * IllegalArgumentException for a receiver that isn't registered, so this must run only after
	 * onAccountReady has registered bluetoothReceiver.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		MessageDispatcher.getInstance()
		.getResultManager()
		.removeUiHandler("qt.Search",
				searchCallback);
		
		CenterResultDispatcher centerResultDispatcher = CenterResultDispatcher.getInstance();
		centerResultDispatcher.removeListener("music.GetPlayInfo", playCallback);
		centerResultDispatcher.removeListener("live.PlayLiveRadioNotify", playCallback);
		centerResultDispatcher.removeListener("live.GetPlayLiveRadio", playCallback);
		centerResultDispatcher.removeListener("live.PlayLiveRadio", playCallback);
		centerResultDispatcher.removeListener("live.GetCollectLiveRadio", playCallback);
		QtRadioPlayer.getInstance().removeListener(radioListener);
		unregisterReceiver(bluetoothReceiver);
	}
}
