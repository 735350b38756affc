/*
 * Shows a list of live-radio city categories fetched from the server, and opens the live list for
 * the category that is tapped. onAccountReady shows a loading dialog if a network is present,
 * registers a result handler, sends the category request, sends two play-info commands and
 * registers a Bluetooth receiver. releaseListeners removes each of those registrations, so any new
 * registration must be paired there. A successful reply is decoded, parsed into LiveCityCategory
 * objects and pushed into the adapter. Without Wi-Fi or mobile data, an error dialog appears whose
 * confirm button closes the activity.
 */
package com.evvero.phone.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.LiveCityCategory;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceListActivity extends AbsActivityLogin implements
		OnItemClickListener {
	private ListView cityListView;
	private CityListAdapter cityAdapter;
	/**
	 * Shown in initViews and dismissed only by a successful category reply.
	 */
	private CommonDialog loadingDialog;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_live_fb_city);
		initViews();
		// The handler is registered before the request below is sent, so the reply has somewhere
		// to go.
		MessageDispatcher.getInstance().getResultManager()
				.addUiHandler("qt.GetLiveCategoryAttrs", categoryAttrsListener);
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		// Both play commands share one listener, and it ignores their results.
		dispatcher.addListener("music.GetPlayInfo", playInfoListener);
		dispatcher.addListener("live.GetPlayLiveRadio", playInfoListener);
		ServerRequests.getLiveCategoryAttrs(UserManager.getCurrentUser());
		PhoneCommands.sendGetCollectLiveRadio(UserManager.getCurrentUser());
		PhoneCommands.sendGetPlayInfo(UserManager.getCurrentUser());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		// This receiver must be unregistered in releaseListeners, the counterpart of this
		// registration.
		registerReceiver(bluetoothReceiver, filter);
	}
	
	@Override
	public boolean usesBottomNavigation() {
		return true;
	}

	private void initViews() {
		cityListView = (ListView) findViewById(R.id.live_fb_city_listview);
		cityAdapter = new CityListAdapter();
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);
		loadingDialog = DialogUtil.createProgressDialog(this, true);
		// The check itself shows the network error dialog when it fails. The loading dialog is
		// shown only when a network is present.
		if (!isNetworkAvailable()) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * The expected reply looks like {"data":[{"values":[...]}]}, and only the first element of
	 * data is read. The adapter is updated only after every entry has parsed. On a JSONException
	 * the trace is printed and the old list stays as it is.
	 */
	private void parseCityList(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray dataArr = jsonObject.getJSONArray("data");
			JSONArray cityArr = dataArr.getJSONObject(0).getJSONArray("values");
			List<LiveCityCategory> cities = new ArrayList<LiveCityCategory>();
			for (int i = 0; i < cityArr.length(); i++) {
				JSONObject cityJson = cityArr.getJSONObject(i);
				LiveCityCategory category = new LiveCityCategory();
				category.parseJson(cityJson);
				cities.add(category);
			}
			cityAdapter.setCities(cities);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes directly into the adapter's list, which getView also uses, so rows and
		// data line up.
		LiveCityCategory category = cityAdapter.getCities().get(position);
		Intent intent = new Intent(PhoneApplication.getInstance(),
				LiveListActivity.class);
		intent.putExtra("liveRadioListType", 2);
		intent.putExtra("liveRadioListId", Long.valueOf(category.getId()));
		intent.putExtra("liveRadioListName", category.getName());
		startActivity(intent);
	}

	/**
	 * 省市列表数据源
	 */
	class CityListAdapter extends BaseAdapter {
		private List<LiveCityCategory> cities = new LinkedList<LiveCityCategory>();

		/**
		 * The contents are replaced in place rather than swapping the list, so the list returned
		 * by getCities stays the same object. Null or empty input clears it.
		 */
		public void setCities(List<LiveCityCategory> cities) {
			if(cities == null || cities.size() == 0){
				this.cities.clear();
			}else{
				this.cities.clear();
				this.cities.addAll(cities);
			}
			cityAdapter.notifyDataSetChanged();
		}

		public List<LiveCityCategory> getCities() {
			return cities;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// A holder is created only when a row is inflated. Recycled rows reuse the holder
			// stored in their tag.
			if (view == null) {
				view = LayoutInflater.from(ProvinceListActivity.this).inflate(R.layout.item_list, viewGroup, false);
				CityViewHolder holder = new CityViewHolder();
				holder.cityNameView = (TextView) view.findViewById(R.id.city_name);
				view.setTag(holder);
			}
			CityViewHolder holder = (CityViewHolder) view.getTag();
			LiveCityCategory category = cities.get(position);
			holder.cityNameView.setText(category.getName());
			return view;
		}
	}

	class CityViewHolder {
		TextView cityNameView;
	}

	UiResultListener categoryAttrsListener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request,
				ServerResponse response, boolean success, Object userObject) {
			// Only a 200 reply to this command is handled. Any other reply leaves the list
			// unchanged and the loading dialog open.
			if(response.getCmdName().equals("qt.GetLiveCategoryAttrs") 
					&& response.getResultCode() == 200){
				String jsonData;
				try {
					jsonData = new String(response.getData(), "UTF-8");
					parseCityList(jsonData);
					// This still runs when the JSON is malformed, because parseCityList catches
					// that error itself.
					if(loadingDialog != null && loadingDialog.isShowing())
						loadingDialog.dismiss();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
		}
	};
	private CenterResultListener playInfoListener = new CenterResultListener() {
		
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response,
				boolean success, Object userObject) {
		}
	};

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return "省市台";
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		// Each removal mirrors one registration made in onAccountReady.
		MessageDispatcher.getInstance().getResultManager()
				.removeUiHandler("qt.GetLiveCategoryAttrs", categoryAttrsListener);
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener("music.GetPlayInfo", playInfoListener);
		dispatcher.removeListener("live.GetPlayLiveRadio", playInfoListener);
		unregisterReceiver(bluetoothReceiver);
	}
	
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Returns true if Wi-Fi or mobile data is present. A false result also shows the error dialog
	 * as a side effect.
	 */
	public boolean isNetworkAvailable() {
		boolean isAvailable = false;
		if (!NetworkUtil.isWifiAvailable(this)
				&& !NetworkUtil.isMobileNetwork(this)) {
			showNetworkErrorDialog();
		} else
			isAvailable = true;
		return isAvailable;
	}

	/**
	 * 网络不给力时弹出的提示框
	 */
	private void showNetworkErrorDialog() {
		// Confirming this dialog finishes the activity, so the user leaves the screen instead of
		// waiting on an empty list.
		CommonDialog networkErrorDialog = new CommonDialog(this,
				R.style.CommonDialogStyle);
		networkErrorDialog.setTitleText("提示");
		networkErrorDialog.setMessage("网络状态不佳,请连接网络");
		networkErrorDialog.setConfirmButton("我知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ProvinceListActivity.this.finish();
					}
				});
		networkErrorDialog.show();
	}
}
