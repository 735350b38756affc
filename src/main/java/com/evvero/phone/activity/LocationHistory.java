/*
 * Fetches the location history of the selected center from the server and shows it in a
 * RecyclerView, with a tip panel for the loading and failed states. onAccountReady builds the
 * views, registers listener for the list command and calls loadCenterLocations. The reply is
 * parsed as an ItemBatch, each Measurement is converted to a LocationInfo, and the result goes to
 * the adapter. Any failure puts the screen into the failed state, where tapping the tip text runs
 * loadCenterLocations again.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.messages2.Messages.ItemBatch;
import app.messages2.Messages.Measurement;
import com.evvero.db.DatabaseManager;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.Account;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.LocationHistoryAdapter;
import com.evvero.phone.entity.LocationInfo;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ItemDivider;
import com.evvero.phone.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

public class LocationHistory extends AbsActivityLogin {
	private RecyclerView listView = null;
	List<LocationInfo> locations = new ArrayList<LocationInfo>();
	DatabaseManager db = null;
	private String TAG = "ui.activity";
	private LocationHistoryAdapter adapter;
	private TipLayout failedLayout;
	private TextView tipText;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.main_location_history_list);
		initViews();
		MessageDispatcher.getInstance().getResultManager().addUiHandler("location.GetCenterLocationList", listener);
		loadCenterLocations();
	}

	private void initViews() {
		db = account.getDbHelper();
		tipText = (TextView) findViewById(R.id.location_history_tip);
		listView = (RecyclerView) findViewById(R.id.location_history_list);

		adapter = new LocationHistoryAdapter(new LocationHistoryAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {

			}
		});
		listView.setHasFixedSize(true);
		listView.setAdapter(adapter);
		LinearLayoutManager llManager = new LinearLayoutManager(this);
		listView.setLayoutManager(llManager);
		listView.setItemAnimator(new DefaultItemAnimator());
		listView.addItemDecoration(new ItemDivider(this));

		failedLayout = (TipLayout) findViewById(R.id.location_history_failed_layout);
		failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		failedLayout.setImage(R.drawable.icon_bt_failed_show);
		failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
		failedLayout.setTwoTextSpanClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// updateState(0) does not reset this text. On failure, updateState(2) puts the
				// clickable failure text back, so a failed retry is clickable again.
				failedLayout.setTextTwo("连接中...");

				loadCenterLocations();
			}
		});
	}

	/**
	 * Marks the screen as loading, then either sends the list request or fails at once. The reply
	 * is handled asynchronously by listener.
	 */
	private void loadCenterLocations() {
		updateState(0);

		Account account = this.account.getAccount();
		// The center's server id, as the location screen sends it (the raw "center_id" is set only
		// by the Wi-Fi setup). None yet goes straight to the failed state and sends no request.
		String id = CommonUtils.getCenterOtherId(this, account.getUserId());
		if (!"".equals(id)) {
			// Passes the fixed values 10 and 0 and a fresh id from CommonUtils.generateId.
			ServerRequests.getCenterLocationList(account, id, 10, 0, CommonUtils.generateId());
		} else {
			updateState(2);
		}
	}

	@Override
	protected int getLeftTitleMode() {

		return 2;
	}

	@Override
	protected String getTitleText() {

		return "定位记录";
	}

	@Override
	protected int getRightTitleMode() {

		return 6;
	}

	@Override
	protected String getRightTitleText() {

		return "清空记录";
	}

	@Override
	protected View.OnClickListener getRightTitleClickListener() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};
	}

	/**
	 * State 0 shows the tip panel and leaves the list's visibility as it was, so after an earlier
	 * success the list stays visible. State 1 hides the tip panel and shows the list. Any other
	 * value, in practice 2, shows the clickable failure text and hides the list.
	 */
	private void updateState(int state) {
		if (0 == state) {// loading
			failedLayout.setVisibility(View.VISIBLE);
		} else if (1 == state) {// 可以加载ListView
			failedLayout.setVisibility(View.GONE);

			listView.setVisibility(View.VISIBLE);
		} else {
			failedLayout.setVisibility(View.VISIBLE);
			failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");

			listView.setVisibility(View.GONE);
		}
	}

	UiResultListener listener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object result) {
			String cmd = response.getCmdName();
			if (cmd.equals("location.GetCenterLocationList")) {
				if (success) {
					try {
						if (response.getData() != null) {
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log(TAG, Log.VERBOSE, "get center location list:");
							}

							// Switches to the list state before parsing. If parsing or conversion
							// throws, the catch block switches to state 2 instead.
							updateState(1);
							List<LocationInfo> locationInfos = new ArrayList<LocationInfo>();

							ItemBatch ib = ItemBatch.parseFrom(response.getData());
							List<Measurement> list = ib.getItems();
							for (Measurement m : list) {
								locationInfos.add(LocationInfo.covertPbCenterLocationInfo(m));
							}

							// On an empty batch only the tip text changes and the adapter is not
							// called, so items from an earlier successful load stay on screen.
							if (locationInfos.size() == 0) {
								tipText.setText("没有定位历史记录");
							} else {
								tipText.setText("只为你保留最近一个月的定位记录");
								adapter.setItems(locationInfos);
								adapter.notifyDataSetChanged();
							}
						} else {
							updateState(2);
						}
					} catch (Exception e) {
						updateState(2);
						e.printStackTrace();
					}
				} else {
					// Result code -1015 shows a repeat-request toast and keeps the list state, so
					// the current content stays visible. Every other failure goes to the failed
					// state.
					if (response.getResultCode() == -1015) {
						Toast.makeText(LocationHistory.this, "请勿重复请求", Toast.LENGTH_LONG).show();

						updateState(1);
					} else {
						updateState(2);
					}
				}

			}
		}
	};

	@Override
	protected void releaseListeners() {
		super.releaseListeners();

		// locations is set to null after clearing, so nothing may use it once the listeners are
		// released.
		locations.clear();
		locations = null;

		MessageDispatcher.getInstance().getResultManager()
				.removeUiHandler("location.GetCenterLocationList", listener);

	}

}
