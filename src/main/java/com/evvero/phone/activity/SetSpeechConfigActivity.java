/*
 * Lets the user pick one value for a speech setting from a list and sends the choice to the
 * account's device. onAccountReady reads the setting kind, the current SpeechConfig and a value
 * from the intent, loads the matching string array into the inner SpeechConfigAdapter and marks
 * the current choice. A row tap marks that row at once, shows a progress dialog and sends a
 * SpeechConfigRequest through PhoneCommands. speechCallback is registered with the shared
 * CenterResultDispatcher in initViews and removed in onReleaseWithAccount; it closes the dialog
 * and reports the outcome. The activity and the adapter both branch on the same four configType
 * strings, so a new kind needs a branch in each.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.SpeechConfig;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

import protocol.speech.messages.SpeechConfigRequest;
import protocol.speechconfig.msg.SpeechConfigResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetSpeechConfigActivity extends AbsActivityLogin {
	private String activityTag = "ui.activity";
	private TextView tipView = null;
	private ListView configListView = null;
	
	private SpeechConfigAdapter configAdapter;
	/**
	 * Overwritten from the intent in onAccountReady; if that extra is missing it becomes null,
	 * nothing is loaded and the list stays empty.
	 */
	private String configType = "pageSize";
	private SpeechConfig speechConfig;
	
	/**
	 * Returned by getTitleText until onAccountReady replaces it with the string resource for the
	 * chosen kind.
	 */
	private String title = "语音配置信息";
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.set_speech_config_info);
		initViews();
		
		speechConfig = (SpeechConfig) getIntent().getSerializableExtra("speechConfig");
		configType = getIntent().getStringExtra("speechConfigType");
		// Defaults to 0 when the extra is absent.
		int configValue = getIntent().getIntExtra("speechConfigValue", 0);
		
		if (!TextUtils.isEmpty(configType)) {
			String[] configs = null;
			if("pageSize".equals(configType)) {
				configs = getResources().getStringArray(R.array.speech_page_size);
				title = getString(R.string.setting_item_speech_page_size);
				titleText.setText(title);
				tipView.setText(R.string.setting_item_speech_page_size_tip);
			} else if("sensitivity".equals(configType)) {
				configs = getResources().getStringArray(R.array.speech_wake_sensitivity);
				title = getString(R.string.setting_item_speech_wake_sensitivity);
				titleText.setText(title);
				tipView.setText(R.string.setting_item_speech_wake_sensitivity_tip);
			} else if("openModelTip".equals(configType)) {
				configs = getResources().getStringArray(R.array.speech_open_model_tip);
				title = getString(R.string.setting_item_speech_open_tip);
				titleText.setText(title);
				tipView.setText("");
			} else if("searchTip".equals(configType)) {
				configs = getResources().getStringArray(R.array.speech_search_tip);
				title = getString(R.string.setting_item_speech_search_tip_switch);
				titleText.setText(title);
				tipView.setText(R.string.setting_item_speech_open_tip2);
			}
			List<String> array = null;
			if(configs != null) {
				array = Arrays.asList(configs);
			}
			configAdapter.setSpeechConfig(speechConfig);
			configAdapter.setConfigType(configType);
			configAdapter.setItems(array);
			// speechConfig and configType are set before the items so that both selection calls
			// can map values to rows; selectByValue runs last, so a matching intent value
			// overrides the row chosen from speechConfig.
			configAdapter.applyCurrentConfig();
			configAdapter.selectByValue(configValue);
		}
	}
	
	private CommonDialog loadingDialog;
	
	private void initViews() {
		CenterResultDispatcher resultDispatcher = CenterResultDispatcher.getInstance();
		resultDispatcher.addListener("SetStandbyTime", speechCallback);
		resultDispatcher.addListener("GetStandbyTime", speechCallback);
		resultDispatcher.addListener("speech.SetSpeechConfigInfo", speechCallback);
		
		tipView = (TextView) findViewById(R.id.set_speech_tip);
		configListView = (ListView) findViewById(R.id.config_list);
		configListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is marked before the device answers; on failure the callback tries to
				// move the mark back.
				configAdapter.setSelectedPosition(position);
				configAdapter.notifyDataSetChanged();
				
				SpeechConfigRequest speechConfigRequest = new SpeechConfigRequest();
				// A dialog left from an earlier tap is closed first, so loadingDialog refers only
				// to the newest one.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				loadingDialog = DialogUtil.createProgressDialogWithMessage(
						SetSpeechConfigActivity.this, true, getString(R.string.setting_speech_config_tip));
				loadingDialog.show();
				
				// Each kind encodes the row differently: page size sends the row text parsed as a
				// number, and open-model tip sends the row index. The other two send the count
				// minus the index, so with 5 rows the top row sends 5 and the bottom row sends 1.
				if("pageSize".equals(configType)) {
					speechConfigRequest.setSpeechPageSize(Integer.parseInt(configAdapter.getItemText(position)));
				} else if("sensitivity".equals(configType)) {
					speechConfigRequest.setSpeechWakeSensitivity(configAdapter.getCount() - position);
				} else if("openModelTip".equals(configType)) {
					speechConfigRequest.setSpeechOpenModelTip(position);
				} else if("searchTip".equals(configType)) {
					speechConfigRequest.setSpeechSearchTip(configAdapter.getCount() - position);
				}
				PhoneCommands.sendSetSpeechConfig(account.getAccount(), speechConfigRequest);
			}
		});
		
		configAdapter = new SpeechConfigAdapter();
		configListView.setAdapter(configAdapter);
	}
	
	
	/**
	 * Registered for three commands but acts only when the reply's command is
	 * speech.SetSpeechConfigInfo; replies to the other two are ignored.
	 */
	private CenterResultListener speechCallback = new CenterResultListener() {
		@Override
		public void onCenterResult(final ToCenterMsg request, final CenterMsg reply,
				final boolean success, Object obj) {
			int standby;
			if("speech.SetSpeechConfigInfo".equals(reply.getCmd())) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				
				if(success) {
					// obj is cast only on success; a result of 0 counts as applied, and the
					// configuration is then fetched again from the device.
					SpeechConfigResult speechConfigResult = (SpeechConfigResult) obj;
					int result = speechConfigResult.getResult();
					if(result == 0) {
						Toast.makeText(SetSpeechConfigActivity.this, getString(R.string.setting_speech_config_suc_tip), Toast.LENGTH_SHORT).show();
						PhoneCommands.sendGetSpeechConfig(account.getAccount());
					} else {
						Toast.makeText(SetSpeechConfigActivity.this, getString(R.string.setting_speech_config_fail_tip), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SetSpeechConfigActivity.this, getString(R.string.setting_speech_config_fail_tip), Toast.LENGTH_SHORT).show();
					
					// restore the selection from the values carried by the failed request
					standby = request.getExtra("speechPageSize") == null ? -1 : (Integer)request.getExtra("speechPageSize");
					if(standby != -1)
						configAdapter.selectByValue(standby);
					
					standby = request.getExtra("speechPageSize") == null ? -1 : (Integer)request.getExtra("speechPageSize");
					if(standby != -1)
						configAdapter.selectByValue(standby);
					
					// -1 marks an absent extra; a present value goes to selectByValue, which
					// interprets it by the current configType, not by the key it came from.
					standby = request.getExtra("openModelTip") == null ? -1 : (Integer)request.getExtra("openModelTip");
					if(standby != -1)
						configAdapter.selectByValue(standby);
					
					standby = request.getExtra("searchTip") == null ? -1 : (Integer)request.getExtra("searchTip");
					if(standby != -1)
						configAdapter.selectByValue(standby);
				}
			}
		}
	};
	
	@Override
	protected int getLeftTitleMode() {
		return 2;
	}
	
	@Override
	protected String getTitleText() {
		return title;
	}
	
	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();
		// Removes exactly the three keys added in initViews; the dispatcher is a shared instance,
		// so without this it would keep holding this listener after release.
		CenterResultDispatcher resultDispatcher = CenterResultDispatcher.getInstance();
		resultDispatcher.removeListener("SetStandbyTime", speechCallback);
		resultDispatcher.removeListener("GetStandbyTime", speechCallback);
		resultDispatcher.removeListener("speech.SetSpeechConfigInfo", speechCallback);
	}
	
	/**
	 * Holds the option strings and one selected index; selection changes either by position from
	 * taps or by matching text, and each change redraws the list.
	 */
	class SpeechConfigAdapter extends BaseAdapter {

		private int selectedPosition = 0;
		private List<String> items = new ArrayList<String>();
		private SpeechConfig speechConfig;
		private String configType = "";
		
		public SpeechConfigAdapter() {
			super();
		}
		
		public void setSpeechConfig(SpeechConfig speechConfig) {
			this.speechConfig = speechConfig;
			SpeechConfigAdapter.this.notifyDataSetChanged();
		}
		
		public void setConfigType(String configType) {
			this.configType = configType;
			SpeechConfigAdapter.this.notifyDataSetChanged();
		}
		
		/**
		 * Maps the stored SpeechConfig to a row with the same rules as selectByValue, using the
		 * getter for the current kind; with no SpeechConfig the selection stays as it is.
		 */
		public void applyCurrentConfig() {
			if(speechConfig != null) {
				if("pageSize".equals(configType)) {
					selectByText(String.valueOf(speechConfig.getSpeechPageSize()));
				} else if("sensitivity".equals(configType)) {
					selectByText(items.get(items.size() - speechConfig.getSpeechWakeSensitivity()));
				} else if("searchTip".equals(configType)) {
					selectByText(items.get(items.size() - speechConfig.getSpeechSearchTip()));
				} else if("openModelTip".equals(configType)) {
					selectByValue(speechConfig.getSpeechOpenModelTip());
				}
			}
		}

		/**
		 * Inverse of the click handler's mapping. For sensitivity and searchTip the value must lie
		 * between 1 and the row count: with 5 rows, 5 selects index 0 and 1 selects index 4. For
		 * openModelTip, values above the last index are clamped, so 7 with 3 rows selects index 2.
		 * For pageSize, a value with no matching row leaves the selection unchanged.
		 */
		public void selectByValue(int value) {
			if("pageSize".equals(configType)) {
				selectByText(String.valueOf(value));
			} else if("sensitivity".equals(configType)) {
				selectByText(items.get(items.size() - value));
			} else if("searchTip".equals(configType)) {
				selectByText(items.get(items.size() - value));
			} else if("openModelTip".equals(configType)) {
				int tmp;
				if(items != null && value > (items.size() - 1)) {
					tmp = items.size() - 1;
				} else {
					tmp = value;
				}
				selectByText(items.get(tmp));
			}
		}
		
		/**
		 * The old list is cleared before the reference is replaced; the new list is kept as given,
		 * not copied.
		 */
		public void setItems(List<String> standbys) {
			if (items != null)
				items.clear();
			this.items = standbys;
			SpeechConfigAdapter.this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public String getItemText(int position) {
			return items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (items == null || items.isEmpty()) {
				convertView = null;
			} else {
				ViewHolder viewHolder = null;
				// Rows are inflated once and then reused, with the ViewHolder in the tag sparing
				// repeated findViewById lookups.
				if (convertView == null) {
					convertView = LayoutInflater.from(
							SetSpeechConfigActivity.this).inflate(
							R.layout.list_item_config, null);
					viewHolder = new ViewHolder();
					viewHolder.nameView = (TextView) convertView
							.findViewById(R.id.item_name);
					viewHolder.iconView = (ImageView) convertView
							.findViewById(R.id.item_select);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Page-size rows show the number with a unit suffix appended, while the other
				// kinds show the text as is. The click handler and selectByText use the raw item
				// text, not the displayed one.
				if("pageSize".equals(configType)) {
					viewHolder.nameView.setText(items.get(position) + "首");
				} else if ("sensitivity".equals(configType) 
						|| "searchTip".equals(configType)
						|| "openModelTip".equals(configType)) {
					viewHolder.nameView.setText("" + items.get(position));
				}
				
				// Only the selected row shows the icon and the highlight color; the else branch is
				// needed because recycled views keep the previous row's state.
				if (position == selectedPosition) {
					viewHolder.iconView.setVisibility(View.VISIBLE);
					viewHolder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
				} else {
					viewHolder.iconView.setVisibility(View.GONE);
					viewHolder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
				}
			}
			return convertView;
		}

		/**
		 * Does not redraw by itself; the click handler calls notifyDataSetChanged after it.
		 */
		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}

		/**
		 * The first exact match becomes selected, a text with no match leaves the old selection,
		 * and null resets it to the first row.
		 */
		public void selectByText(String configSelected) {
			if (configSelected != null) {
				for (int i = 0; i < items.size(); i++) {
					if (configSelected.equals(items.get(i))) {
						selectedPosition = i;
						notifyDataSetChanged();
						break;
					}
				}
			} else {
				selectedPosition = 0;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Cached child views of one row, stored as that row view's tag.
	 */
	class ViewHolder {
		TextView nameView;
		ImageView iconView;
	}
	
}
