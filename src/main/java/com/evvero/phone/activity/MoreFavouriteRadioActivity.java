/*
 * Shows the user's favourite radios in a paged RecyclerView, three per row. onAccountReady
 * registers the activity as the UI handler for "music.GetFavouriteRadio", builds the views and
 * requests page 0. Each successful reply appends rows and recomputes totalPages. When the adapter
 * reaches the end it asks for the next page until the last one is loaded. onReleaseWithAccount
 * removes the handler.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.protocol.ProtoMessages;

import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.BaseLoadingAdapter;
import com.evvero.phone.adapter.MoreFavouriteRadioListAdapter;
import com.evvero.phone.adapter.MoreFavouriteRadioListAdapter.RadioPageData;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreFavouriteRadioActivity extends AbsActivityLogin implements
		UiResultListener {

	private RecyclerView recyclerView;
	private MoreFavouriteRadioListAdapter listAdapter;
	private CommonDialog loadingDialog;
	/**
	 * With 15 items per page, a full page fills five rows of three.
	 */
	public final int pageSize = 15;
	private int currentPage = 0;
	/**
	 * 0 until the first successful reply sets it.
	 */
	private int totalPages = 0;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_more_favourite_radio);
		MessageDispatcher.getInstance().getResultManager()
				.addUiHandler("music.GetFavouriteRadio", this);
		initViews();
		loadPage();
	}

	@Override
	public void onUiResult(ServerRequest request, ServerResponse result,
			boolean success, Object extra) {
		String cmdName = result.getCmdName();
		if (cmdName.equals("music.GetFavouriteRadio")) {
			if (success) {
				ProtoMessages.FavouriteRadioList items = (ProtoMessages.FavouriteRadioList) extra;
				List<ProtoMessages.IndexedRecord> list = items.getItems();
				// The dialog is closed and the adapter's loading state ended on both success and
				// failure, so a failed page does not leave the list stuck loading.
				loadingDialog.dismiss();
				if (listAdapter.isLoading()) {
					listAdapter.finishLoading();
				}
				if (list != null) {
					List<RadioPageData> dataList = new ArrayList<>();
					int size = list.size();
					// three radios per row
					for (int i = 0; i < size; i+=3) {
						RadioPageData data = new RadioPageData();
						data.viewType = 1;
						// Example: 7 items give rows at i = 0, 3 and 6; the last row fills only
						// slot 0, and slots 1 and 2 are not assigned.
						data.radios[0] = list.get(i);
						if(i+1 < size){
							data.radios[1] = list.get(i+1);
						}
						if(i+2 < size){
							data.radios[2] = list.get(i+2);
						}
						listAdapter.addItem(data);
					}
					listAdapter.notifyDataSetChanged();
					// Ceiling division: a total of 31 gives 31 / 15 = 2 with remainder 1, so 3
					// pages; a total of 30 gives exactly 2.
					totalPages = items.getTotal() / pageSize;
					if (items.getTotal() % pageSize > 0) {
						totalPages++;
					}
				}
			} else {
				loadingDialog.dismiss();
				if (listAdapter.isLoading()) {
					listAdapter.finishLoading();
				}
			}
		}
	}

	@Override
	public boolean usesBottomNavigation() {
		return true;
	}

	private void initViews() {
		setupTitleName();
		loadingDialog = DialogUtil.createProgressDialog(this, true);
		recyclerView = (RecyclerView) findViewById(R.id.album_list);
		listAdapter = new MoreFavouriteRadioListAdapter(this, recyclerView);
		recyclerView.setAdapter(listAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		listAdapter.setLoadMoreListener(new BaseLoadingAdapter.LoadMoreListener() {
			// Before any successful reply totalPages is 0, so the check fails and the adapter is
			// marked fully loaded.
			@Override
			public void onLoadMore() {
				// currentPage starts at 0 and is raised before each further request. Once it
				// reaches the last page (totalPages - 1), the adapter is told everything is loaded.
				if (currentPage < totalPages - 1) {
					currentPage++;
					loadPage();
				} else {
					listAdapter.markAllLoaded();
				}
			}
		});
	}

	private void loadPage() {
		if (NetworkUtil.isNetworkAvailable(MoreFavouriteRadioActivity.this)) {
			// The dialog appears only for the first page; later pages rely on the adapter's
			// loading indicator.
			if (currentPage == 0) {
				loadingDialog.show();
			}
			ServerRequests
					.getFavouriteRadio(account.getAccount(), currentPage, pageSize);
		} else {
			ToastUtil
					.showToastResource(R.string.common_network_is_not_avaliable);
			if (listAdapter.isLoading()) {
				listAdapter.finishLoading();
			}
			// When offline, the increment made in onLoadMore is rolled back, so the same page is
			// requested next time; page 0 is never lowered.
			if (currentPage > 0) {
				currentPage--;
			}
		}
	}

	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		// Pairs with the addUiHandler call in onAccountReady, so replies stop reaching this
		// activity once it is released.
		MessageDispatcher.getInstance().getResultManager()
				.removeUiHandler("music.GetFavouriteRadio", this);
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return "收藏的歌单";
	}
}
