/*
 * Lets the user choose which radio themes the auto change-music feature draws from. The list comes
 * from the local database through RadioDao and is ticked where ids match config.radioList; a
 * category radio list is also requested from the server, and its reply reloads the list while
 * keeping the user's ticks. Back and the title button save instead of closing: the ticked radios
 * go out through setAutoChangeMusicRadioIds, and the screen finishes once that reply arrives,
 * whether it succeeded or failed. One listener, callback, handles both commands between
 * onAccountReady and releaseListeners.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.image.ImageLoader;
import com.evvero.image.AsyncLoadImageView;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.ServerResultDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.entity.AutoChangeMusicConfig;
import com.evvero.phone.entity.RadioInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ViewUtil;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetAutoChangeMusicRadioActivity extends AbsActivityLogin {

	private RadioListAdapter adapter;
	private ListView radioListView;
	private AutoChangeMusicConfig config;
	private CommonDialog loadingDialog;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		Intent intent = getIntent();
		config = (AutoChangeMusicConfig) intent.getSerializableExtra("acmConfig");
		setContentView(R.layout.set_auto_change_music_radio);
		initViews();
		// The list is filled from the database before the server request goes out, so rows appear
		// without waiting for the reply.
		refreshRadioList(config);
		ServerResultDispatcher resultManager = MessageDispatcher.getInstance().getResultManager();
		resultManager.addUiHandler("music.GetCategoryRadioList", callback);
		resultManager.addUiHandler("music.SetAutoChangeMusicRadioIdProp", callback);
		long uid = account.getAccount().getUserId();
		// The list id is looked up for this user at index 1 and passed to the request. The reply
		// arrives at callback as music.GetCategoryRadioList.
		int radioListId = CommonUtils.getRadioListIdByIndex(PhoneApplication.getInstance(), uid, 1);
		ServerRequests.getDefaultRadioList(account.getAccount(), radioListId);
	}

	private void initViews() {
		radioListView = (ListView) findViewById(R.id.radio_list_lv);
		adapter = new RadioListAdapter();
		radioListView.setAdapter(adapter);
	}

	/**
	 * 刷新列表的checkbox状态
	 *
	 * @param config
	 */
	private void refreshRadioList(AutoChangeMusicConfig config) {
		// Sorts config's radio ids and binary-searches each database radio's id. Example: ids {7,
		// 3} become {3, 7}; radio 7 is found at index 1 and gets ticked, while radio 5 returns a
		// negative index and is left unchanged. The code only ever ticks, never unticks, and a
		// null or empty radioList skips ticking entirely.
		List<RadioInfo> radios = RadioDao.getAllRadios(account.getDbHelper());
		if (config.radioList != null && config.radioList.size() != 0) {
			ArrayList<Integer> checked = new ArrayList<Integer>();
			ArrayList<AutoChangeMusicConfig.SimpleRadioInfo> radioList = config.radioList;
			int size = radioList.size();
			for (int i = 0; i < size; i++) {
				checked.add(radioList.get(i).radioId);
			}
			// The ids are unboxed into an int array because Arrays.sort and binarySearch work on
			// it; binarySearch needs the sort to give correct results.
			Integer[] integers = checked.toArray(new Integer[checked.size()]);
			int[] ids = new int[checked.size()];
			for (int i = 0; i < integers.length; i++) {
				ids[i] = integers[i].intValue();
			}
			Arrays.sort(ids);
			int rSize = radios.size();
			for (int i = 0; i < rSize; i++) {
				RadioInfo radioInfo = radios.get(i);
				int index = Arrays.binarySearch(ids, radioInfo.getRadioId());
				if (index >= 0) {
					radioInfo.setChecked(true);
				}
			}
		}
		adapter.setRadios(radios);
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected String getTitleText() {
		return "选择主题";
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected View.OnClickListener getLeftTitleClickListener() {
		// The title button goes through onBackPressed, so it saves the same way as the hardware
		// back key.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
	}

	/**
	 * Does not call super, so this never closes the screen by itself; callback finishes it after
	 * the reply. While the progress dialog shows, further presses are ignored. With nothing
	 * ticked, a toast asks for a choice and no request is sent.
	 */
	@Override
	public void onBackPressed() {
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			ArrayList<RadioInfo> radios = adapter.getRadios();
			int size = radios.size();
			ArrayList<AutoChangeMusicConfig.SimpleRadioInfo> selected = new ArrayList<AutoChangeMusicConfig.SimpleRadioInfo>();
			for (int i = 0; i < size; i++) {
				RadioInfo ri = radios.get(i);
				if (ri.isChecked()) {
					AutoChangeMusicConfig.SimpleRadioInfo simpleRadioInfo = AutoChangeMusicConfig.SimpleRadioInfo.createSimpleRadioInfo(ri);
					selected.add(simpleRadioInfo);
				}
			}
			int checkedCount = selected.size();
			if (checkedCount == 0) {
				Toast.makeText(SetAutoChangeMusicRadioActivity.this, "请选择主题", Toast.LENGTH_SHORT).show();
				return;
			} else {
				loadingDialog = DialogUtil.createProgressDialog(this, true);
				loadingDialog.show();
				ServerRequests.setAutoChangeMusicRadioIds(account.getAccount(), config.changeMusicManner, selected);
			}
		}
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		ServerResultDispatcher resultManager = MessageDispatcher.getInstance().getResultManager();
		resultManager.removeUiHandler("music.GetCategoryRadioList", callback);
		resultManager.removeUiHandler("music.SetAutoChangeMusicRadioIdProp", callback);
	}

	class RadioListAdapter extends BaseAdapter {
		/**
		 * The adapter owns this list. setRadios copies into it, and getRadios returns the live
		 * list, so callers' changes show after notifyDataSetChanged.
		 */
		ArrayList<RadioInfo> radios = new ArrayList<RadioInfo>();

		@Override
		public Object getItem(int position) {
			return getRadio(position);
		}

		@Override
		public int getCount() {
			return radios.size();
		}

		public RadioInfo getRadio(int position) {
			return radios.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(SetAutoChangeMusicRadioActivity.this).inflate(R.layout.set_auto_change_music_radio_list_item, null);
				holder = new ViewHolder();
				holder.coverView = (AsyncLoadImageView) convertView.findViewById(R.id.radio_cover_iv);
				holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.list_item_cb);
				convertView.setTag(R.id.lv_item_tag_key, holder);
				// The listener is attached only when a row is inflated. It writes the box state
				// into the holder's current radioInfo, which getView rebinds on every reuse, so
				// ticks follow the data rather than the row.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHolder holder = (ViewHolder) ViewUtil.findTagInAncestors(v, R.id.lv_item_tag_key);
						holder.radioInfo.setChecked(holder.checkBox.isChecked());
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.lv_item_tag_key);
			}
			RadioInfo ri = getRadio(position);
			holder.radioInfo = ri;
			String coverUrl = ri.getCoverUrl();
			String name = ri.getName();
			// A blank or whitespace-only URL clears the image, so a recycled row does not keep the
			// previous cover.
			if (coverUrl != null && coverUrl.trim().length() > 0) {
				holder.coverView.setImageDrawable(ImageLoader.load(coverUrl, null, null));
			} else {
				holder.coverView.setImageDrawable(null);
			}
			holder.nameView.setText(name == null ? "unknown" : name);
			// The box is set from the data on every bind; otherwise a recycled row would keep
			// another radio's tick.
			holder.checkBox.setChecked(ri.isChecked());
			return convertView;
		}

		public void setRadios(List<RadioInfo> radios) {
			// A null or empty list clears the rows.
			if (radios == null || radios.size() == 0) {
				this.radios.clear();
			} else {
				this.radios.clear();
				this.radios.addAll(radios);
			}
			notifyDataSetChanged();
		}

		public ArrayList<RadioInfo> getRadios() {
			return radios;
		}
	}

	class ViewHolder {
		AsyncLoadImageView coverView;
		TextView nameView;
		CheckBox checkBox;
		RadioInfo radioInfo;
	}

	/**
	 * A failed list reply leaves the current rows untouched. A set reply triggers the
	 * auto-download request on success or a toast on failure, then closes the progress dialog and
	 * finishes in both cases.
	 */
	private UiResultListener callback = new UiResultListener() {
		@Override
		public void onUiResult(ServerRequest request, ServerResponse response, boolean result, Object args) {
			String cmdName = response.getCmdName();
			if (cmdName.equals("music.GetCategoryRadioList")) {
				if (result) {
					// Re-reads the radios from the database and reapplies the checks from config,
					// then keeps the ticks the user already set on radios that were shown.
					ArrayList<RadioInfo> previous = new ArrayList<RadioInfo>(adapter.getRadios());
					refreshRadioList(config);
					// Ticks are carried over by matching radio id, so the user's changes survive
					// the reload. Example: if the user unticked radio 3, which config had ticked,
					// it stays unticked. Radios that were not shown before keep the ticks from
					// config.
					if (!previous.isEmpty()) {
						for (RadioInfo fresh : adapter.getRadios()) {
							int id = fresh.getRadioId();
							for (RadioInfo old : previous) {
								if (old.getRadioId() == id) {
									fresh.setChecked(old.isChecked());
									break;
								}
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			} else if (cmdName.equals("music.SetAutoChangeMusicRadioIdProp")) {
				if (result) {
					PhoneCommands.sendReqAutoDownloadChangeMusic(account.getAccount());
				} else {
					Toast.makeText(SetAutoChangeMusicRadioActivity.this, "设置自动换歌主题失败", Toast.LENGTH_SHORT).show();
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// The screen finishes on failure too, and config is not updated here.
				finish();
			}
		}
	};
}
