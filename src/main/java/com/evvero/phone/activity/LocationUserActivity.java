/*
 * Manages the users authorized on one center, passed in as the three-string row from
 * LocationSettingActivity. The users come from splitting the row's third string, and this
 * account's phone is labelled admin with no delete icon. Adding is capped at 5 rows, needs a valid
 * phone number not already listed, and sends the set-user command with action 1. Deleting sends
 * action 2 after confirmation. selectedUser holds the affected phone until the reply, which adds
 * or removes it locally, asks the server for the center list again and clears selectedUser.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.messages2.Messages.SlotIndex;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class LocationUserActivity extends AbsActivityLogin {
	private ListView listView;
	private LocationUserAdapter adapter;
	private TextView tipText;
	private RelativeLayout addLayout;
	/**
	 * Replaced in onAccountReady. Element 0 is used as deviceId and the title, and element 2 as
	 * the comma-joined user list.
	 */
	private String[] deviceInfo = new String[] {};
	/**
	 * Set just before an add request or by a delete icon click. It is read by addSelectedUser and
	 * removeSelectedUser when the reply arrives and cleared after every reply to this command.
	 */
	private String selectedUser = "";
	private String deviceId;
	UiResultListener listener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object result) {
			String cmd = response.getCmdName();
			if (cmd.equals("location.SetLocationUser")) {
				if (success) {
					try {
						if (response.getData() != null) {
							SlotIndex ib = SlotIndex.parseFrom(response.getData());
							
							// Index 1 is handled as an add and index 2 as a delete, matching the
							// action codes 1 and 2 passed to setLocationUser.
							if(ib.getIndex() == 1) {
								Toast.makeText(LocationUserActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								
								adapter.addSelectedUser();
							} else if(ib.getIndex() == 2) {
								Toast.makeText(LocationUserActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
								
								adapter.removeSelectedUser();
							} else {
								Toast.makeText(LocationUserActivity.this, "操作成功:"+ib.getIndex(), Toast.LENGTH_SHORT).show();
							}
							
							// 为了刷新组列表
							ServerRequests.getCenterList(account.getAccount());
						} else {
							Toast.makeText(LocationUserActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// -1019 gets its own message for an unregistered phone. Other codes are shown
					// in the toast.
					if (response.getResultCode() == -1019) {
						Toast.makeText(LocationUserActivity.this, "你添加的用户未注册，请先注册！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LocationUserActivity.this, "操作失败:"+response.getResultCode(), Toast.LENGTH_SHORT).show();
					}
				}
				
				// Cleared after success and failure alike, so a stale phone is not applied to a
				// later reply.
				selectedUser = "";
			}
		}
	};

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		// Reuses the layout of LocationSettingActivity, then turns on the add row and the user tip
		// that this screen needs.
		setContentView(R.layout.location_setting);
		
		// Requires a "device_title" extra with at least three elements, as LocationSettingActivity
		// sends.
		deviceInfo = getIntent().getStringArrayExtra("device_title");
		deviceId = deviceInfo[0];
		titleText.setText(deviceInfo[0]);
		
		listView = (ListView) findViewById(R.id.location_setting_list);
		adapter = new LocationUserAdapter();
		listView.setAdapter(adapter);

		tipText = (TextView) findViewById(R.id.location_setting_tip);
		tipText.setText(R.string.you_can_add_some_users_to_device);

		addLayout = (RelativeLayout) findViewById(R.id.location_setting_add_layout);
		addLayout.setVisibility(View.VISIBLE);
		
		View tip = findViewById(R.id.location_setting_user_tip);
		tip.setVisibility(View.VISIBLE);
		
		ArrayList<String> users = new ArrayList<String>();
		// String.split drops trailing empty strings, so "P,a,b" gives P, a and b, and "P," gives
		// only P.
		String[] splitUsers = deviceInfo[2].split(",");
		for(int i=0; i<splitUsers.length; i++) {
			users.add(splitUsers[i]);
		}
		adapter.setUsers(users);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		addLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAddUserDialog();
			}
		});

		MessageDispatcher.getInstance().getResultManager().addUiHandler("location.SetLocationUser", listener);
	}

	@Override
	protected int getLeftTitleMode() {

		return 2;
	}

	@Override
	protected int getRightTitleMode() {

		return 6;
	}


	@Override
	protected String getTitleText() {

		return "定位设置";
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();

		MessageDispatcher.getInstance().getResultManager().removeUiHandler("location.SetLocationUser", listener);
	}

	private String getCurrentUserName() {
		return account.getAccount().getMobilePhoneNum();
	}

	class LocationUserAdapter extends BaseAdapter {
		ArrayList<String> users = new ArrayList<String>();

		@Override
		public Object getItem(int position) {
			return getUserAt(position);
		}

		@Override
		public int getCount() {
			return users.size();
		}

		public String getUserAt(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LocationUserHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(LocationUserActivity.this).inflate(
						R.layout.account_list_item, null);

				holder = new LocationUserHolder();
				holder.headImage = (ImageView) convertView.findViewById(R.id.center_user_head_iv);
				holder.phoneText = (TextView) convertView.findViewById(R.id.phone_num_tv);
				holder.tipText = (TextView) convertView.findViewById(R.id.phone_tip_tv);
				holder.dropImage = (ImageView) convertView.findViewById(R.id.drop_down_iv);

				convertView.setTag(holder);
			} else {
				holder = (LocationUserHolder) convertView.getTag();
			}
			
			// Clicking the delete icon records the row's phone in selectedUser before confirming,
			// because the reply handler removes selectedUser rather than the dialog's argument.
			holder.dropImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedUser = getUserAt(position);
					showDeleteDialog(selectedUser);
				}
			});

			holder.headImage.setImageResource(R.drawable.icon_location_setting_logo);
			holder.phoneText.setText(users.get(position));
			
			// The current account's row shows the admin label and hides the delete icon, so it
			// cannot be removed from here.
			if(getCurrentUserName().equals(users.get(position))) {
				holder.tipText.setVisibility(View.VISIBLE);
				holder.dropImage.setVisibility(View.GONE);
				holder.tipText.setText("管理员");
			} else {
				holder.tipText.setVisibility(View.GONE);
				holder.dropImage.setVisibility(View.VISIBLE);
				holder.dropImage.setImageResource(R.drawable.icon_search_history_delete);
			}

			return convertView;
		}

		public void setUsers(List<String> its) {
			if (its == null || its.size() == 0) {
				this.users.clear();
			} else {
				this.users.clear();
				this.users.addAll(its);
			}
			this.notifyDataSetChanged();
		}
		
		/**
		 * The contains checks make a repeated reply harmless, since a phone is never listed twice
		 * or removed when absent.
		 */
		public void removeSelectedUser() {
			if(users.contains(selectedUser)) {
				users.remove(selectedUser);
				notifyDataSetChanged();
			}
		}
		
		public void addSelectedUser() {
			if( ! users.contains(selectedUser)) {
				users.add(selectedUser);
				notifyDataSetChanged();
			}
		}
		
		public boolean containsUser(String phone) {
			return users.contains(phone);
		}

	}

	class LocationUserHolder {
		ImageView headImage;
		TextView phoneText;
		TextView tipText;
		ImageView dropImage;
	}

	private void showAddUserDialog() {
		// The limit counts every row, including the admin row, so 5 listed rows, for example the
		// admin plus four, block further adds.
		if(adapter.getCount() >= 5) {
			Toast.makeText(this, "你最多只能添加5位用户", Toast.LENGTH_SHORT).show();
		} else {
			View contentView = LayoutInflater.from(LocationUserActivity.this).inflate(
					R.layout.location_add_user_input, null);
			final DelEditText editText = (DelEditText) contentView.findViewById(R.id.location_add_user_edittext);
			final CommonDialog commonDialog = new CommonDialog(this, R.style.CommonDialogStyle);
			commonDialog.addBodyView(contentView);
			commonDialog.setTitleText((CharSequence) "添加授权用户");
			commonDialog.setCancelButton("取消", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// The dialog is dismissed only after a request is sent. Invalid or duplicate input
			// shows a toast and leaves it open for correction.
			commonDialog.setConfirmButton("确定", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String phone = editText.getEditableText().toString();
					if(CommonUtils.isPhoneNumber(phone)) {
						if(adapter.containsUser(phone)) {
							Toast.makeText(LocationUserActivity.this, "用户已存在", Toast.LENGTH_SHORT).show();
						} else {
							// Set before sending so the reply can add this phone to the list.
							selectedUser = phone;
							ServerRequests.setLocationUser(account.getAccount(), deviceId, phone, 1);
							dialog.dismiss();
						}
					} else {
						Toast.makeText(LocationUserActivity.this, "请输入有效的手机号!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			commonDialog.setAutoDismiss(false);
			commonDialog.setCancelable(false);
			commonDialog.setCanceledOnTouchOutside(false);
			commonDialog.show();
		}
	}
	
	/**
	 * Confirming sends action 2 for the captured user. Cancelling sends nothing, and selectedUser
	 * keeps the value set by the icon click until the next reply or add.
	 */
	private void showDeleteDialog(final String user) {
		CommonDialog commonDialog = new CommonDialog(LocationUserActivity.this, R.style.CommonDialogStyle);
		commonDialog.setTitleText((CharSequence) getString(R.string.location_tip_delete_user));
		commonDialog.setMessage(getString(R.string.location_tip_delete_user_warning));
		commonDialog.setCancelButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		commonDialog.setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ServerRequests.setLocationUser(account.getAccount(), deviceId, user, 2);
			}
		});
		commonDialog.show();
	}
}
