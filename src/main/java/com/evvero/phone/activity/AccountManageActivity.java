/*
 * Lists the users attached to the account and lets the user add or remove them. After the account
 * is ready, the adapter is attached to the list, one callback is registered for three commands,
 * and the full user list is requested. The title bar's right action opens AddAccountActivity, and
 * each row's drop-down icon sends a remove request for that row's phone number. A successful
 * AddUser or RemoveUser reply sends a fresh GetAllCommonUser request, and that reply replaces the
 * adapter's contents.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.messages.BleProtocol;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AccountManageActivity extends AbsActivityLogin {

	private ListView accountList;
	private AccountAdapter accountAdapter;

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected int getRightTitleMode() {
		return 4;
	}

	@Override
	protected String getTitleText() {
		return "账号管理";
	}

	@Override
	protected String getRightTitleText(){
		return "添加账号";
	}

	@Override
	protected void onAccountReady(Bundle bundle) {
		super.onAccountReady(bundle);
		setContentView(R.layout.account_manage);

		accountList = (ListView) findViewById(R.id.accout_list_lv);
		accountAdapter = new AccountAdapter();
		accountList.setAdapter(accountAdapter);

		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		// All three commands share userCallback, which tells them apart by the response's command
		// name.
		dispatcher.addListener("GetAllCommonUser", userCallback);
		dispatcher.addListener("AddUser", userCallback);
		dispatcher.addListener("RemoveUser", userCallback);

		PhoneCommands.sendGetAllCommonUser(account.getAccount());
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
		dispatcher.removeListener("GetAllCommonUser", userCallback);
		dispatcher.removeListener("AddUser", userCallback);
		dispatcher.removeListener("RemoveUser", userCallback);
	}

	@Override
	protected View.OnClickListener getRightTitleClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AccountManageActivity.this, AddAccountActivity.class);
				startActivity(intent);
			}
		};
	}

	class AccountAdapter extends BaseAdapter {
		/**
		 * Holds the adapter's own list of users, which setAccounts clears and refills, so the rows
		 * show the most recent full fetch.
		 */
		ArrayList<BleProtocol.CommonUser> items = new ArrayList<BleProtocol.CommonUser>();

		@Override
		public Object getItem(int position) {
			return getAccount(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public BleProtocol.CommonUser getAccount(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			AccountViewHolder holder;

			// Rows are recycled: a new row builds its holder once and stores it under
			// lv_item_tag_key, and a reused row takes that holder back.
			if (convertView == null) {
				convertView = LayoutInflater.from(AccountManageActivity.this).inflate(
						R.layout.account_list_item, null);
				holder = new AccountViewHolder();
				holder.avatarView = (ImageView) convertView.findViewById(R.id.center_user_head_iv);
				holder.phoneView = (TextView) convertView.findViewById(R.id.phone_num_tv);
				holder.dropDownView = (ImageView)convertView.findViewById(R.id.drop_down_iv);
				// The click listener is made once per inflated row, so it cannot capture a
				// position. It walks up from the clicked icon to the tagged holder and removes the
				// user bound there by the last getView.
				holder.dropDownView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AccountViewHolder holder = (AccountViewHolder) ViewUtil
								.findTagInAncestors(v, R.id.lv_item_tag_key);
						PhoneCommands.sendRemoveUser(account.getAccount(), holder.account.getPhoneNum());
					}
				});
				convertView.setTag(R.id.lv_item_tag_key, holder);
			} else {
				holder = (AccountViewHolder) convertView.getTag(R.id.lv_item_tag_key);
			}

			BleProtocol.CommonUser account = getAccount(position);
			// Binding the current user to the holder here keeps the remove click above acting on
			// the user the row now shows after recycling.
			holder.account = account;

			String phoneNum = account.getPhoneNum();
			holder.phoneView.setText(CommonUtils.defaultIfBlank(phoneNum, ""));

			return convertView;
		}

		public void setAccounts(List<BleProtocol.CommonUser> accounts) {
			// Null and empty lists both just clear the items, and notifyDataSetChanged runs in
			// every case so the list redraws.
			if (accounts == null || accounts.size() == 0) {
				items.clear();
			} else {
				items.clear();
				items.addAll(accounts);
			}
			notifyDataSetChanged();
		}
	}

	class AccountViewHolder {
		ImageView avatarView;
		TextView phoneView;
		ImageView dropDownView;
		BleProtocol.CommonUser account;
	}

	private CenterResultListener userCallback = new CenterResultListener(){
		@Override
		public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean success, Object result) {
			String cmd = response.getCmd();
			if(cmd.equals("GetAllCommonUser")){
				if(success){
					// A failed GetAllCommonUser reply leaves the current rows unchanged.
					List<BleProtocol.CommonUser> user = (List<BleProtocol.CommonUser>) result;
					accountAdapter.setAccounts(user);
				}
			}else if(cmd.equals("AddUser")){
				if(success){
					// The whole list is fetched again rather than edited locally, so the rows
					// follow the reply from the center.
					PhoneCommands.sendGetAllCommonUser(account.getAccount());
				}
			}else if(cmd.equals("RemoveUser")){
				if(success){
					PhoneCommands.sendGetAllCommonUser(account.getAccount());
				}
			}
		}
	};
}
