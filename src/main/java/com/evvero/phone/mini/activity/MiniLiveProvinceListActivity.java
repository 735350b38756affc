/*
 * Lists the province and city categories for live radio and opens the station list of the one
 * tapped. onAccountReady builds the views and registers for the category-attributes reply. When
 * the network is up, it shows a progress dialog and sends the request. The reply closes the dialog
 * and fills the adapter from the first element of its "data". A tap starts MiniLiveListActivity
 * with list type 2 and the category's id and name. onReleaseWithAccount removes the music bar,
 * closes the dialog and unregisters the listener.
 */
package com.evvero.phone.mini.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.net.request.RequestDispatcher;
import com.evvero.net.request.RequestManager;
import com.evvero.net.request.ResponseListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.entity.LiveCityCategory;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.musicbar.EvveroPlayMusicBar;
import com.evvero.phone.widget.musicbar.MusicBarManager;
import com.evvero.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniLiveProvinceListActivity extends AbsActivityLogin implements AdapterView.OnItemClickListener{
	
	private ListView cityListView;
	
	private EvveroPlayMusicBar playMusicBar;
	
	private CityAdapter adapter;
	
	CommonDialog loadingDialog;
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.mini_activity_live_fb_city);
		
		initViews();
		RequestDispatcher dispatcher = RequestManager.getInstance().getDispatcher();
		dispatcher.register("qt.GetLiveCategoryAttrs", responseListener);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
		
		// With no network, the request is not sent and the dialog stays closed, so the list stays
		// empty.
		if(NetworkUtil.isNetworkAvailable(this)){
			loadingDialog.show();
			ServerRequests.getLiveCategoryAttrs(account.getAccount());
		} else if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		
	}
	
	private void initViews(){
		playMusicBar = (EvveroPlayMusicBar) findViewById(R.id.play_music_bar);
		MusicBarManager.getDispatcher().addPlayView(playMusicBar);
		// The same add-then-detach order as in the station list; the bar is removed again in
		// onReleaseWithAccount.
		MusicBarManager.getDispatcher().detachPlayView(playMusicBar);
		
		cityListView = (ListView) findViewById(R.id.live_fb_city_listview);
		
		adapter = new CityAdapter();
		cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(this);
		
		// Created before onAccountReady checks the network, so loadingDialog is not null there.
		loadingDialog = DialogUtil.createProgressDialog(this, true);
	}

	ResponseListener responseListener = new ResponseListener(){

		@Override
		public void onResponse(String act, long requestID, byte[] responseData) {
			if(act.equals("qt.GetLiveCategoryAttrs")){
				// The dialog is dismissed for any reply; only a non-null payload is parsed.
				loadingDialog.dismiss();
				if(responseData != null){
					String json;
					try {
						json = new String(responseData, "UTF-8");
						parseCities(json);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	/**
	 * Reads the "values" array of the first element of "data"; the live fragment reads the second
	 * element of the same reply. On a JSONException the adapter keeps its current rows.
	 */
	private void parseCities(String json){
		try {
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("data").getJSONObject(0)
					.getJSONArray("values");
			List<LiveCityCategory> list = new ArrayList<LiveCityCategory>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				LiveCityCategory category = new LiveCityCategory();
				category.parseJson(jsonObject);
				list.add(category);
			}
			// The whole list is built before the adapter is updated, so a failure partway through
			// changes nothing.
			adapter.updateItems(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Sends list type 2, which MiniLiveListActivity passes with the category id to the
		// filtered-channels request.
		LiveCityCategory category = adapter.getItems().get(position);

		Intent intent = new Intent(PhoneApplication.getInstance(),
				MiniLiveListActivity.class);
		intent.putExtra("liveRadioListType", 2);
		intent.putExtra("liveRadioListId", category.getId());
		intent.putExtra("liveRadioListName", category.getName());
		startActivity(intent);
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
		return "省市台";
	}

	class CityItemHolder{
		TextView nameView;
	}
	
	class CityAdapter extends BaseAdapter{
		
		/**
		 * A LinkedList created in the constructor and refilled in place by updateItems.
		 */
		private List<LiveCityCategory> items;
		
		public CityAdapter(){
			items = new LinkedList<LiveCityCategory>();
		}
		
		/**
		 * A null or empty list clears the rows; otherwise the given items replace them. Either way
		 * the list view is notified.
		 */
		public void updateItems(List<LiveCityCategory> newItems){
			if(newItems == null || newItems.size() == 0){
				items.clear();
			} else {
				items.clear();
				items.addAll(newItems);
			}
			adapter.notifyDataSetChanged();
		}
		
		public List<LiveCityCategory> getItems(){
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is none to reuse, and keeps its name view in the tag.
			if(convertView == null){
				convertView = LayoutInflater.from(MiniLiveProvinceListActivity.this).inflate(R.layout.mini_live_province_item_list, parent, false);
				CityItemHolder holder = new CityItemHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
				convertView.setTag(holder);
			}
			CityItemHolder holder = (CityItemHolder) convertView.getTag();
			
			holder.nameView.setText(items.get(position).getName());
			
			return convertView;
		}
	}

	/**
	 * Mirrors onAccountReady: removes the music bar and unregisters the same key.
	 */
	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		MusicBarManager.getDispatcher().removePlayView(playMusicBar);
		
		RequestDispatcher dispatcher = RequestManager.getInstance().getDispatcher();
		dispatcher.unregister("qt.GetLiveCategoryAttrs", responseListener);
	}
}
