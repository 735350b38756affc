/*
 * Lists the network entries of the live-category attributes and opens the channel list for the one
 * tapped. Setup registers attrsListener, sends the attribute request and shows a loading dialog. A
 * reply with code 200 is decoded as UTF-8 and passed to parseNetworks, whose result replaces the
 * adapter's rows. The listener is removed again on release.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.LiveCityCategory;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Live-radio networks (国家台, 网络台, ...), opened from the network row of LiveMainActivity. Like
 * ProvinceListActivity it lists one attribute group of qt.GetLiveCategoryAttrs: the group that
 * holds the network attribute 1243 ServerRequests.getFilteredLiveChannels asks for. Tapping an
 * entry opens LiveListActivity with type 4, the list of one attribute id.
 */
public class LiveNetworkSelectActivity extends AbsActivityLogin implements OnItemClickListener {

	/** Attribute id of 网络台 (ServerRequests.getFilteredLiveChannels, list type 3). */
	private static final long NETWORK_ATTR_ID = 1243L;

	/**
	 * Created in onAccountReady before the request goes out, so the reply always finds it set.
	 */
	private NetworkListAdapter networkAdapter;
	/**
	 * Shown once at setup; both the reply and the release close it if it is still showing.
	 */
	private CommonDialog loadingDialog;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.live_network_select);
		ListView listView = (ListView) findViewById(R.id.list_view);
		networkAdapter = new NetworkListAdapter();
		listView.setAdapter(networkAdapter);
		listView.setOnItemClickListener(this);
		// Registered before the request, so an early reply still arrives.
		MessageDispatcher.getInstance().getResultManager().addUiHandler("qt.GetLiveCategoryAttrs", attrsListener);
		ServerRequests.getLiveCategoryAttrs(account.getAccount());
		loadingDialog = DialogUtil.createProgressDialog(this, true);
		loadingDialog.show();
	}

	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		// After removal, a reply that arrives late no longer reaches this screen.
		MessageDispatcher.getInstance().getResultManager().removeUiHandler("qt.GetLiveCategoryAttrs", attrsListener);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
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
		return "网络台";
	}

	UiResultListener attrsListener = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object data) {
			// Replies for any other command name are ignored and leave the dialog open.
			if (!response.getCmdName().equals("qt.GetLiveCategoryAttrs")) {
				return;
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Any result code other than 200 shows a toast and leaves the list as it was.
			if (response.getResultCode() == 200) {
				try {
					networkAdapter.setNetworks(parseNetworks(new String(response.getData(), "UTF-8")));
				} catch (UnsupportedEncodingException e) {
					// If decoding fails, the stack trace is printed and the list stays empty.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(PhoneApplication.getInstance(), "网络状态不佳,请连接网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Reads {"data":[{"values":[...]}, ...]} and returns the values of the first group that holds
	 * the network attribute; an empty list when no group does or the JSON is broken.
	 */
	static List<LiveCityCategory> parseNetworks(String json) {
		List<LiveCityCategory> networks = new ArrayList<LiveCityCategory>();
		try {
			JSONArray groups = new JSONObject(json).getJSONArray("data");
			for (int g = 0; g < groups.length(); g++) {
				// A group without "values" throws JSONException, which ends the parse; because the
				// search stops at the matching group, such an error can only come before it, so
				// the result is then empty.
				JSONArray values = groups.getJSONObject(g).getJSONArray("values");
				List<LiveCityCategory> group = new ArrayList<LiveCityCategory>();
				boolean hasNetwork = false;
				for (int i = 0; i < values.length(); i++) {
					LiveCityCategory category = new LiveCityCategory();
					category.parseJson(values.getJSONObject(i));
					// Once the id is seen the flag stays true, and the whole group is kept,
					// including the entries before the match. For example, groups [10, 11] and
					// [1243, 1244] return the two entries 1243 and 1244.
					hasNetwork |= category.getId() == NETWORK_ATTR_ID;
					group.add(category);
				}
				if (hasNetwork) {
					networks.addAll(group);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return networks;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the adapter's list directly, so a row position maps to the same index in it.
		LiveCityCategory network = networkAdapter.networks.get(position);
		Intent intent = new Intent(PhoneApplication.getInstance(), LiveListActivity.class);
		intent.putExtra("liveRadioListType", 4);
		intent.putExtra("liveRadioListId", Long.valueOf(network.getId()));
		intent.putExtra("liveRadioListName", network.getName());
		startActivity(intent);
	}

	/**
	 * Rows use the province list's item layout.
	 */
	class NetworkListAdapter extends BaseAdapter {
		/**
		 * Refilled in place by setNetworks, so the list object the adapter holds never changes.
		 */
		private List<LiveCityCategory> networks = new ArrayList<LiveCityCategory>();

		void setNetworks(List<LiveCityCategory> networks) {
			this.networks.clear();
			this.networks.addAll(networks);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return networks.size();
		}

		@Override
		public Object getItem(int position) {
			return networks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Inflating with the parent and false applies the list's layout parameters without
				// adding the row twice; recycled rows only get new text.
				view = LayoutInflater.from(LiveNetworkSelectActivity.this).inflate(R.layout.item_list, parent, false);
			}
			((TextView) view.findViewById(R.id.city_name)).setText(networks.get(position).getName());
			return view;
		}
	}
}
