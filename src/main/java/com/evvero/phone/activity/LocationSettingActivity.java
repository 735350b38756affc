/*
 * Lists the centers returned by the center-list command and lets the user pick one as the current
 * location target. The GroupList reply becomes rows of three strings. Each TagGroup gives heading,
 * subheading and a comma-joined user list, and each plain label gives the label followed by two
 * empty strings. Tapping a row stores its first string through CommonUtils.setCenterOtherId, the
 * same value LocationHistory reads, and getView marks the row whose first string matches it. The
 * drop icon on rows with a non-empty third string opens LocationUserActivity with that row's
 * array.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.messages2.Messages.GroupList;
import app.messages2.Messages.TagGroup;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingActivity extends AbsActivityLogin {
	private ListView listView;
	private LocationSettingAdapter adapter;
	UiResultListener listener = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object result) {
			String cmd = response.getCmdName();
			if (cmd.equals("location.GetCenterList")) {
				if (success) {
					try {
						if (response.getData() != null) {
							GroupList ib = GroupList.parseFrom(response.getData());
							List<String> list = ib.getLabels();

							List<TagGroup> groupList = ib.getGroups();
							// Group rows go first, in reply order, followed by label rows.
							List<String[]> itemsList = new ArrayList<String[]>();
							for (TagGroup tg : groupList) {
								String heading = tg.getHeading();
								String subheading = tg.getSubheading();
								
								List<String> sList = tg.getTags();
								// The user list always starts with this account's phone number and
								// a comma. With phone P and tags a and b it becomes "P,a,b". With
								// no tags it is "P,", which is still non-empty, so the drop icon
								// shows.
								String tags = getCurrentUserName() + ",";
								for (int i = 0; i < sList.size(); i++) {
									String tag = sList.get(i);
									if(i != sList.size() - 1) {
										tags = tags + tag + ",";
									} else {
										tags = tags + tag;
									}
								}
								
								String[] info = {heading, subheading, tags};
								itemsList.add(info);
							}
							
							for (String string : list) {
								// Empty subheading and tags make getView hide the drop icon on
								// this row, and its click handler does nothing.
								String[] info = {string, "", ""};
								itemsList.add(info);
							}
							
							adapter.setItems(itemsList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	};

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.location_setting);
		listView = (ListView) findViewById(R.id.location_setting_list);
		adapter = new LocationSettingAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] s = adapter.getItemAt(position);
				// Saves the row's first string as the selected center for this user id. The redraw
				// then moves the selected icon to this row.
				CommonUtils.setCenterOtherId(LocationSettingActivity.this, s[0], account.getAccount().getUserId());
				adapter.notifyDataSetChanged();
			}
		});

		MessageDispatcher.getInstance().getResultManager().addUiHandler("location.GetCenterList", listener);
		ServerRequests.getCenterList(account.getAccount());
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
	protected String getRightTitleText() {
		return "添加账号";
	}

	@Override
	protected String getTitleText() {

		return "定位设置";
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();

		MessageDispatcher.getInstance().getResultManager().removeUiHandler("location.GetCenterList", listener);
	}
	
	private String getCurrentUserName() {
		return account.getAccount().getMobilePhoneNum();
	}

	class LocationSettingAdapter extends BaseAdapter {
		ArrayList<String[]> items = new ArrayList<String[]>();

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public String[] getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0, and the row click handler works from position only.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LocationSettingHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(LocationSettingActivity.this).inflate(
						R.layout.account_list_item, null);

				holder = new LocationSettingHolder();
				holder.headImage = (ImageView) convertView.findViewById(R.id.center_user_head_iv);
				holder.phoneText = (TextView) convertView.findViewById(R.id.phone_num_tv);
				holder.dropImage = (ImageView) convertView.findViewById(R.id.drop_down_iv);

				convertView.setTag(holder);
			} else {
				holder = (LocationSettingHolder) convertView.getTag();
			}

			// Rebound on every getView because recycled views keep their old listener. The final
			// position is captured, so the click reads the row currently shown.
			holder.dropImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String[] s = getItemAt(position);
					
					if(!"".equals(s[2])) {
						Intent intent = new Intent(LocationSettingActivity.this, LocationUserActivity.class);
						intent.putExtra("device_title", s);
						startActivity(intent);
					}
				}
			});
			
			holder.phoneText.setText(items.get(position)[0]);
			
			String s = items.get(position)[2];
			if("".equals(s)) {
				holder.dropImage.setVisibility(View.GONE);
			} else {
				holder.dropImage.setVisibility(View.VISIBLE);
			}

			// Reads the stored selection again for every row drawn, so a change made in
			// onItemClick shows after notifyDataSetChanged.
			String id = CommonUtils.getCenterOtherId(LocationSettingActivity.this, account.getAccount().getUserId());
			if (id.equals(items.get(position)[0])) {
				holder.headImage.setImageResource(R.drawable.icon_location_setting_select);
			} else {
				holder.headImage.setImageResource(R.drawable.icon_location_setting_normal);
			}

			return convertView;
		}

		/**
		 * Copies the given rows into the adapter's own list. Null or empty input just clears it,
		 * and both paths redraw.
		 */
		public void setItems(List<String[]> its) {
			if (its == null || its.size() == 0) {
				this.items.clear();
			} else {
				this.items.clear();
				this.items.addAll(its);
			}
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Cached on each inflated row through setTag, so recycled rows skip findViewById.
	 */
	class LocationSettingHolder {
		ImageView headImage;
		TextView phoneText;
		ImageView dropImage;
	}
}
