/*
 * Shows the live channels of one list, chosen by the type, id and name passed in the starting
 * intent, and marks which channel is playing. onAccountReady subscribes requestListener,
 * pushListener and playStateListener, sends the channel list request and two center commands, and
 * shows a loading dialog; releaseListeners undoes each subscription and the Bluetooth receiver.
 * The list response is parsed into LiveCountryInfo entries that CountryAdapter shows. The shared
 * fields playingId and playing pick the play or pause icon in each row: center pushes set them in
 * LAN mode, player callbacks in phone or Bluetooth mode.
 */
package com.evvero.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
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
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.player3.QtRadioPlayer;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

import app.proto.records.RecordProtos;
import app.protocol.MusicNotify;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveListActivity extends AbsActivityLogin implements AdapterView.OnItemClickListener {

	private ListView listView;
	private CountryAdapter adapter;
	private CommonDialog loadingDialog;
	
	/**
	 * Acts only on the filtered channel list response. A result code other than 200 keeps the rows
	 * already shown, but the loading dialog is dismissed in both cases. The null check matters
	 * because loadingDialog is created at the end of onAccountReady, after the request has gone
	 * out.
	 */
	UiResultListener requestListener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse resp, boolean operationResult, Object operationData) {
			if (resp.getCmdName().equals("qt.getFilteredLiveChannesByAttrId")) {
				if(resp.getResultCode() == 200){
					byte[] data = resp.getData();
					ArrayList<LiveCountryInfo> countries = parseLiveList(data);
					adapter.updateItems(countries);
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}
		
	};
	
	
	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView content;
		ImageView playIcon;
	}
	
	/**
	 * Backs the list view with its own copy of the channel entries; updateItems replaces that
	 * copy, so later changes to the caller's list do not touch the rows.
	 */
	class CountryAdapter extends BaseAdapter {
		private List<LiveCountryInfo> items = new ArrayList<LiveCountryInfo>();
		
		public void updateItems(List<LiveCountryInfo> list) {
			// Both branches clear first, so a null or empty list empties the screen rather than
			// keeping old rows. The refresh goes through the activity's adapter field, which
			// initViews points at this same instance.
			if (list != null && list.size() != 0) {
				items.clear();
				items.addAll(list);
			} else {
				items.clear();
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
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder tag when one is given, so findViewById runs only
		 * when a row view is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LiveListActivity.this).inflate(R.layout.live_country_item, parent, false);
				ViewHolder h = new ViewHolder();
				h.icon = (ImageView) convertView.findViewById(R.id.live_country_item_image);
				h.title = (TextView) convertView.findViewById(R.id.live_country_item_title);
				h.content = (TextView) convertView.findViewById(R.id.live_country_item_content);
				h.playIcon = (ImageView) convertView.findViewById(R.id.live_country_item_play);
				convertView.setTag(h);
			}
			
			LiveCountryInfo info = items.get(position);
			ViewHolder h = (ViewHolder) convertView.getTag();
			String title = info.getTitle();
			h.title.setText(CommonUtils.defaultIfBlank(title, ""));
			h.content.setText("正在直播:");
			// A row shows the pause icon only when its id equals playingId and playing is set; a
			// paused or stopped channel keeps its id but shows the play icon.
			if (playingId == info.getId() && playing) {
				h.playIcon.setImageResource(R.drawable.pause);
			} else {
				h.playIcon.setImageResource(R.drawable.play);
			}
			
			String cover = info.getSmallCoverUrl();
			Drawable defaultCover = getResources().getDrawable(R.drawable.cover_example_small);
			// A null, empty or whitespace-only cover URL skips the loader and shows the bundled
			// default cover; otherwise the loader gets that default for both of its fallback
			// arguments.
			if (cover != null && cover.trim().length() > 0) {
				ImageLoader loader = ImageLoader.load(cover, defaultCover, defaultCover);
				if (loader.getType() == 1) {
					h.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					h.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}

				h.icon.setImageDrawable(loader);

			} else {
				h.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				h.icon.setImageDrawable(defaultCover);
			}
			
			return convertView;
		}
		
	}

	@Override
	protected void onAccountReady(Bundle icicle) {
		super.onAccountReady(icicle);
		Intent intent = getIntent();
		// A missing type falls back to -1 and a missing id to -1L, and both are sent unchanged in
		// the channel list request below.
		listName = intent.getStringExtra("liveRadioListName");
		listType = intent.getIntExtra("liveRadioListType", -1);
		listId = intent.getLongExtra("liveRadioListId", -1L);
		// init views
		setContentView(R.layout.live_list);
		initViews();
		MessageDispatcher.getInstance().getResultManager().addUiHandler("qt.getFilteredLiveChannesByAttrId", requestListener);
		CenterResultDispatcher manager = CenterResultDispatcher.getInstance();
		// pushListener is registered for five commands but acts only on GetPlayInfo,
		// PlayLiveRadioNotify and GetCollectLiveRadio; the other two reach it and match none of
		// its branches.
		manager.addListener("music.GetPlayInfo", pushListener);
		manager.addListener("live.GetPlayLiveRadio", pushListener);
		manager.addListener("live.PlayLiveRadio", pushListener);
		manager.addListener("live.PlayLiveRadioNotify", pushListener);
		manager.addListener("live.GetCollectLiveRadio", pushListener);
		
		QtRadioPlayer.getInstance().addListener(playStateListener);
		PhoneCommands.sendGetCollectLiveRadio(account.getAccount());
		PhoneCommands.sendGetPlayInfo(account.getAccount());

		// 监听蓝牙连接状态广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
		registerReceiver(bluetoothReceiver, filter);
		
		ServerRequests.getFilteredLiveChannels(account.getAccount(), listType, listId);
		// Outside LAN mode the play state is read straight from the phone's player; in LAN mode
		// the answer to sendGetPlayInfo fills it in through pushListener.
		if (PlayControl.getInstance().getPlayMode() != PlayControl.LAN 
				&& PlayControl.getInstance().getPlayContent() == PlayControl.LIVECOUNTRY) {
			LiveCountryInfo info = QtRadioPlayer.getInstance().getCurrentRadio();
			if (info != null) {
				playing = QtRadioPlayer.getInstance().isPlaying();
				playingId = (int) info.getId();
			}
		}
		loadingDialog = DialogUtil.createProgressDialog(this, true);
		loadingDialog.show();
		
	}

	@Override
	protected String getTitleText() {
		return listName;
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}
	
	@Override
	public boolean usesBottomNavigation() {
		return true;
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		MessageDispatcher.getInstance().getResultManager().removeUiHandler("qt.getFilteredLiveChannesByAttrId", requestListener);
		CenterResultDispatcher manager = CenterResultDispatcher.getInstance();
		manager.removeListener("music.GetPlayInfo", pushListener);
		manager.removeListener("live.GetPlayLiveRadio", pushListener);
		manager.removeListener("live.PlayLiveRadioNotify", pushListener);
		manager.removeListener("live.PlayLiveRadio", pushListener);
		manager.removeListener("live.GetCollectLiveRadio", pushListener);
		
		QtRadioPlayer.getInstance().removeListener(playStateListener);
		unregisterReceiver(bluetoothReceiver);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_name_tv);
		listView = (ListView) findViewById(R.id.live_city_list_view);
		adapter = new CountryAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Expects a UTF-8 JSON object whose "data" array holds one channel object per entry. Any
	 * exception is logged when debug is on and ends the loop, so the result holds the entries
	 * parsed before the failure, possibly none, and is never null.
	 */
	private ArrayList<LiveCountryInfo> parseLiveList(byte[] data) {
		ArrayList<LiveCountryInfo> list = new ArrayList<LiveCountryInfo>();
		try {
			String json = new String(data, "UTF-8");
			JSONObject root = new JSONObject(json);
			JSONArray array = root.getJSONArray("data");
			JSONObject object;
			for (int i = 0; i < array.length(); i++) {
				object = array.getJSONObject(i);
				LiveCountryInfo info = new LiveCountryInfo();
				info.parseJson(object);
				list.add(info);
			}
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("LiveCityActivity", 2, "parse radio list failed");
			}
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Reads through getItems so the position indexes the same list the adapter is showing.
		LiveCountryInfo info = adapter.getItems().get(position);
		Intent i = new Intent(PhoneApplication.getInstance(), LiveDetailActivity.class);
		i.putExtra("playingRadioInfo", info);
		startActivity(i);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private CenterResultListener pushListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean operationResult, Object operationData) {
			String cmd = response.getCmd();
			// In LAN mode the play state comes from the center; it is applied only while the
			// current content is live channels, and a state of 1 counts as playing.
			if (cmd.equals("music.GetPlayInfo")) {
				if (operationResult) {
					if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
						int content = PlayControl.getInstance().getPlayContent();
						MusicNotify.PlayInfoResponse info = (MusicNotify.PlayInfoResponse) operationData;
						if (content != PlayControl.LIVECOUNTRY) {
							return;
						}
						int state = info.getPlayState();
						if (info.hasLiveRadio()) {
							RecordProtos.Item item = info.getLiveRadio();
							playingId = item.getCode();
							playing = (state == 1);
							adapter.notifyDataSetChanged();
						}
					}
				}
			} else if (cmd.equals("live.PlayLiveRadioNotify")) {
				// Here the state travels in the query's limit field and the channel in its filter;
				// without a filter only the playing flag changes and the previous id is kept.
				if (response.getRetCode() == 0) {
					if (PlayControl.getInstance().getPlayMode() == PlayControl.LAN) {
						RecordProtos.Query query = (RecordProtos.Query) operationData;
						int state = query.getLimit();
						playing = (state == 1);
						if (query.hasFilter()) {
							RecordProtos.Item item = query.getFilter();
							playingId = item.getCode();
						}
						adapter.notifyDataSetChanged();
					}
				}
			} else if(cmd.equals("live.GetCollectLiveRadio")) {
				if(response.getRetCode() == 0) {
					try {
						// Decodes the collected channels from the raw response bytes, mapping code
						// to id, name to title, title to description, rank to media id, summary to
						// small cover and url to big cover. An empty result leaves countries as it
						// was; a parse failure only prints the stack trace.
						RecordProtos.ItemList itemList = RecordProtos.ItemList.parseFrom(response.getData());
						int count = itemList.getItemCount();
						List<RecordProtos.Item> items = itemList.getItems();
						List<LiveCountryInfo> liveCountryInfos = new LinkedList<LiveCountryInfo>();
						for(int i=0; i < count; i++){
							LiveCountryInfo info = new LiveCountryInfo();
							info.setId(items.get(i).getCode());
							info.setTitle(items.get(i).getName());
							info.setDescription(items.get(i).getTitle());
							info.setMediaId(items.get(i).getRank());
							info.setSmallCoverUrl(items.get(i).getSummary());
							info.setBigCoverUrl(items.get(i).getUrl());
							liveCountryInfos.add(info);
						}
						if(liveCountryInfos.size() > 0){
							countries = liveCountryInfos;
						}
					} catch (InvalidProtocolBufferMicroException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	/**
	 * Applies the phone player's events only in phone or Bluetooth mode, leaving LAN mode to
	 * pushListener. Stop, pause and failure clear playing but keep playingId, so no row shows
	 * pause; only a start sets a new id.
	 */
	private QtRadioPlayer.PlayStateListener playStateListener = new QtRadioPlayer.PlayStateListener() {
		
		@Override
		public void onPlayStop(LiveCountryInfo info) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				playing = false;
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onPlayStart(LiveCountryInfo info) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				playing = true;
				playingId = (int) info.getId();
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onPlayPause(LiveCountryInfo info) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				playing = false;
				adapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onPlayFail(LiveCountryInfo info, int code) {
			int mode = PlayControl.getInstance().getPlayMode();
			if (mode == PlayControl.PHONE || mode == PlayControl.BLUETOOTH) {
				playing = false;
				adapter.notifyDataSetChanged();
			}
		}
		
	};

	/**
	 * Id of the channel treated as current, -1 until one is known; together with playing it
	 * selects each row's icon in getView.
	 */
	private int playingId = -1;
	private boolean playing = false;
	private List<LiveCountryInfo> countries;
	private String listName;
	private int listType;
	private long listId;
}
