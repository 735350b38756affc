/*
 * Shows one list of live stations, chosen by the type, id and name passed in the starting intent,
 * and marks the station that is currently playing. onAccountReady reads the extras and builds the
 * views. It registers one listener for four reply actions, sends the filtered-channels request and
 * shows a progress dialog. Every reply the listener handles dismisses the dialog, and a non-null
 * payload replaces the adapter's items through parseCountries. Player callbacks update playingId
 * and isPlaying, which getView reads to pick the play or pause icon. onReleaseWithAccount undoes
 * the registrations and the music-bar setup.
 */
package com.evvero.phone.mini.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.image.ImageLoader;
import com.evvero.net.request.RequestDispatcher;
import com.evvero.net.request.ResponseListener;
import com.evvero.net.request.RequestManager;
import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.mini.mode.PlayModeManager;
import com.evvero.phone.mini.player.PlayerListener;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.musicbar.EvveroPlayMusicBar;
import com.evvero.phone.widget.musicbar.MusicBarManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiniLiveListActivity extends AbsActivityLogin implements
		AdapterView.OnItemClickListener {

	private ListView cityListView;

	CountryAdapter adapter;

	private EvveroPlayMusicBar playMusicBar;

	/**
	 * Narrowed from the long station id; -1 means no station is marked as playing.
	 */
	int playingId = -1;
	boolean isPlaying = false;

	/**
	 * Type 1 and 3 come from the live fragment's buttons, 2 from the province list and 4 from a
	 * category cell; a missing extra gives -1.
	 */
	private int listType;
	private long listId;
	private String listName;

	CommonDialog loadingDialog;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);

		Intent intent = getIntent();
		listName = intent.getStringExtra("liveRadioListName");
		// The id is -1 for the country and internet lists, which have no category id.
		listType = intent.getIntExtra("liveRadioListType", -1);
		listId = intent.getLongExtra("liveRadioListId", -1);

		setContentView(R.layout.mini_live_list);
		initViews();

		// Any of these four replies replaces the list, using the same parser. The request below
		// (getFilteredLiveChannels) is answered as qt.getFilteredLiveChannesByAttrId. Keep this
		// list in step with onReleaseWithAccount.
		RequestDispatcher dispatcher = RequestManager.getInstance().getDispatcher();
		dispatcher.register("qt.GetLiveCountryCategoryAttrs", responseListener);
		dispatcher.register("qt.GetLiveCityRadios", responseListener);
		dispatcher.register("qt.GetLiveInternetCategoryAttrs", responseListener);
		dispatcher.register("qt.getFilteredLiveChannesByAttrId", responseListener);

		QtRadioPlayer.getInstance().addListener(radioListener);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");

		// Seeds the play state only outside LAN mode with LIVECOUNTRY content and when the player
		// reports a current station.
		if (PlayModeManager.getInstance().getPlayMode() != PlayControl.LAN && PlayModeManager.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
			LiveCountryInfo current = QtRadioPlayer.getInstance()
					.getCurrentRadio();
			if (current != null) {
				isPlaying = QtRadioPlayer.getInstance().isPlaying();
				playingId = (int) (current.getId());
			}
		}

		// Sent once per onAccountReady; the loading dialog is created and shown right after the
		// request goes out.
		ServerRequests.getFilteredLiveChannels(account.getAccount(), listType, listId);

		loadingDialog = DialogUtil.createProgressDialog(this, true);
		loadingDialog.show();
	}

	private void initViews() {
		// titleText is a field of the base class, filled here from this layout.
		titleText = (TextView) findViewById(R.id.title_name_tv);
		cityListView = (ListView) findViewById(R.id.live_city_list_view);

		playMusicBar = (EvveroPlayMusicBar) findViewById(R.id.play_music_bar);
		// Added here and removed in onReleaseWithAccount.
		MusicBarManager.getDispatcher().addPlayView(playMusicBar);
		// The bar is added to the dispatcher and then detached at once; onReleaseWithAccount later
		// removes it.
		MusicBarManager.getDispatcher().detachPlayView(playMusicBar);

		adapter = new CountryAdapter();
		cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(this);
	}

	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(String act, long requestID, byte[] responseData) {
			if (act.equals("qt.GetLiveCountryCategoryAttrs")) {
				if (responseData != null) {
					ArrayList<LiveCountryInfo> listInfos = parseCountries(responseData);
					adapter.updateItems(listInfos);
				}
				loadingDialog.dismiss();
			} else if (act.equals("qt.GetLiveCityRadios")) {
				if (responseData != null) {
					ArrayList<LiveCountryInfo> listInfos = parseCountries(responseData);
					adapter.updateItems(listInfos);
				}
				loadingDialog.dismiss();
			} else if (act.equals("qt.GetLiveInternetCategoryAttrs")) {
				if (responseData != null) {
					ArrayList<LiveCountryInfo> listInfos = parseCountries(responseData);
					adapter.updateItems(listInfos);
				}
				loadingDialog.dismiss();
			} else if (act.equals("qt.getFilteredLiveChannesByAttrId")) {
				if (responseData != null) {
					ArrayList<LiveCountryInfo> listInfos = parseCountries(responseData);
					adapter.updateItems(listInfos);
				}
				loadingDialog.dismiss();
			}
		}
	};

	private PlayerListener radioListener = new PlayerListener() {

		@Override
		public void onPlayerPrepared(int type, long rid) {
		}

		@Override
		public void onNoNetWork(int type, long rid) {
			isPlaying = false;
			playingId = -1;
		}

		@Override
		public void onNextFM(int type, long rid) {
		}

		@Override
		public void onDisplayMsg(String msg) {
			// A player message clears only the flag, so the row keeps its id but shows the play
			// icon on its next redraw.
			isPlaying = false;
		}
	};

	/**
	 * Decodes the bytes as UTF-8 and builds one LiveCountryInfo per element of "data". On any
	 * exception it logs when debug logging is on and returns the items parsed so far, so a reply
	 * that fails entirely yields an empty list and clears the adapter.
	 */
	private ArrayList<LiveCountryInfo> parseCountries(byte[] jsonByte){
		ArrayList<LiveCountryInfo> listInfos = new ArrayList<LiveCountryInfo>();
		try {
			String json = new String(jsonByte, "UTF-8");
			JSONObject jsonObject = new JSONObject(json);
			JSONArray datas = jsonObject.getJSONArray("data");
			for(int i=0; i<datas.length(); i++){
				JSONObject jsonObj = datas.getJSONObject(i);
				LiveCountryInfo info = new LiveCountryInfo();
				info.parseJson(jsonObj);
				
				listInfos.add(info);
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("LiveCityActivity", 2,
						"parse radio list failed");
			}
		}
		return listInfos;
	}

	@Override
	public void onCenterType(int inSystemSet) {
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		// The name comes from the intent extra and is null if the starter did not send one.
		return listName;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter's own list, which matches the rows on screen.
		LiveCountryInfo info = adapter.getItems().get(position);

		Intent intent = new Intent(PhoneApplication.getInstance(),
				MiniLiveDetailActivity.class);
		intent.putExtra("playingRadioInfo", info);
		startActivity(intent);
	}

	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		// The dialog can still be open if the screen closes before any reply arrives.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		MusicBarManager.getDispatcher().removePlayView(playMusicBar);

		RequestDispatcher dispatcher = RequestManager.getInstance().getDispatcher();
		dispatcher.unregister("qt.GetLiveCountryCategoryAttrs", responseListener);
		dispatcher.unregister("qt.GetLiveCityRadios", responseListener);
		dispatcher.unregister("qt.GetLiveInternetCategoryAttrs", responseListener);
		dispatcher.unregister("qt.getFilteredLiveChannesByAttrId", responseListener);

		QtRadioPlayer.getInstance().removeListener(radioListener);
	}

	class CountryItemHolder {
		ImageView icon;
		TextView titleView;
		TextView contentView;
		ImageView playIcon;
	}

	class CountryAdapter extends BaseAdapter {

		private List<LiveCountryInfo> items = new ArrayList<LiveCountryInfo>();

		/**
		 * Copies the given items into the adapter's own list. A null or empty argument just
		 * empties it, and both cases notify the list view.
		 */
		public void updateItems(List<LiveCountryInfo> newItems) {
			if (newItems == null || newItems.size() == 0)
				items.clear();
			else {
				items.clear();
				items.addAll(newItems);
			}
			adapter.notifyDataSetChanged();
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
			// The row position doubles as the id; onItemClick uses the position, not this value.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when there is none to reuse. Its holder is stored in
			// the tag, so later calls skip the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(MiniLiveListActivity.this)
						.inflate(R.layout.mini_live_country_item, parent,
								false);

				CountryItemHolder holder = new CountryItemHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.live_country_item_image);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.live_country_item_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.live_country_item_content);
				holder.playIcon = (ImageView) convertView
						.findViewById(R.id.live_country_item_play);
				convertView.setTag(holder);
			}

			LiveCountryInfo info = items.get(position);
			CountryItemHolder holder = (CountryItemHolder) convertView.getTag();

			String title = info.getTitle();
			// A blank title is shown as an empty string, and the subtitle text is fixed.
			holder.titleView.setText(CommonUtils.defaultIfBlank(title, ""));
			holder.contentView.setText("正在直播:");

			// The pause icon is shown only when this row's id is the playing one and playback is
			// running; every other row gets the play icon.
			if (playingId == info.getId() && isPlaying) {
				holder.playIcon.setImageResource(R.drawable.pause);
			} else {
				holder.playIcon.setImageResource(R.drawable.play);
			}

			String url = info.getSmallCoverUrl();

			// The app logo is used both as the loading image and as the fallback image.
			Drawable loading = getResources().getDrawable(R.drawable.app_logo);
			if (url != null && url.trim().length() > 0) {
				ImageLoader imageDrawable = ImageLoader
						.load(url, loading, loading);

				// A loaded image of type 1 is center-cropped; any other type is fitted inside the
				// view.
				if (imageDrawable.getType() == 1) {
					holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}

				holder.icon.setImageDrawable(imageDrawable);
			} else {
				holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.icon.setImageDrawable(loading);
			}

			return convertView;
		}

	}
}
