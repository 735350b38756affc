/*
 * First step of binding a box over Bluetooth. The connect or reselect button opens a scan dialog
 * and starts discovery, switching the adapter on first when it is off. BluetoothStateReceiver
 * fills the dialog's list with devices whose names start with MINI, and it watches the bond state
 * of the tapped device, selectedDevice. Pairing is given 30 seconds through TimeoutHandler and
 * ends in onBindSuccess, which saves the device to preferences and shows the success group, or in
 * onBindFail, which shows a retry dialog. The next step button starts
 * MiniBindCenterSecondActivity, and a RESULT_OK from it is passed back up.
 */
package com.evvero.phone.mini.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 绑定页面
 */
public class MiniBindCenterFirstActivity extends AbsActivityLogin implements View.OnClickListener {

	// 布局
	private View indicateGroup;
	
	// 连接动画
	AnimationDrawable connectAnim;
	
	// bluetooth开始步骤icon
	TextView btStepIconView;
	// bluetooth开始步骤文本
	TextView btStepTextView;
	private TextView fmStepIconView;
	private TextView fmStepTextView;
	private TextView lastStepIconView;
	private TextView lastStepTextView;
	
	// 连接进度线
	ImageView connectLineView;
	
	TextView connectCenterView;
	TextView searchTipView;
	private TextView reselectView;
	private TextView nextStepView;
	private TextView currCenterNameView;
	
	// 连接布局
	ViewGroup connectSuccessGroup;
	ViewGroup beforeConnectGroup;
	
	/**
	 * At most one scan dialog is kept. The receiver reaches the device list's adapter through this
	 * field, so found devices go only to the dialog stored here.
	 */
	CommonDialog scanDialog = null;
	
	/**
	 * Runs HideNextStepTask on the main thread after a successful re-pair.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Set when a device is tapped. Bond broadcasts for any other address are ignored.
	 */
	BluetoothDevice selectedDevice;
	// 请求码
	private final int requestCode = 1001;
	
	// 取消配对
	private boolean cancelPaired = false;
	
	/**
	 * Makes sure only the first failure of a pairing attempt shows a dialog. For example, if the
	 * timeout fires and a BOND_NONE broadcast also arrives, only one dialog opens.
	 * DeviceClickListener resets it for each new attempt.
	 */
	boolean bindFailed = false;
	
	// 超时处理
	Handler timeoutHandler = new TimeoutHandler(this);
	
	// 蓝牙广播接收
	private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		
		super.onAccountReady(savedInstanceState);
		
		if (LogHelper.isDebugEnabled()) {
			// 仅在日志开启时输出
			LogHelper.log("MiniBindCenterFirstActivity", 2, "onCreate() is called,curr Activity is:" + this);
		}
		
		// When this extra is true, onBindSuccess hides the next step button and posts
		// HideNextStepTask after one second.
		cancelPaired = getIntent().getBooleanExtra("cancel_paired_activity", false);
		
		// 设置布局
		setContentView(R.layout.activity_mini_bind_center_first);
		//    初始化
		initViews();
		
        // The receiver is registered for these actions here and unregistered in
        // onReleaseWithAccount.
        IntentFilter filter = new IntentFilter();
        // 发现蓝牙设备
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // 蓝牙开关状态改变
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // 开始搜索
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // 搜索结束
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // 配对请求
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        // 结合状态改变
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // 注册广播
		registerReceiver(bluetoothReceiver, filter);
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
	}
	
	
	/**
	 * 定义标题名称
	 */
	@Override
	protected String getTitleText() {
		return "绑定星驰盒";
	}
	
	@Override
	protected int getLeftTitleMode() {

	return 2;	
	}
	
    /**
     * 禁止Back键
     */
    @Override
	public void onBackPressed() {
	
	}
	
	/**
	 * 初始化布局
	 */
	private void initViews() {

		Resources resources = getResources();
		// The resource must be an animation list. It replaces the connect line image while pairing
		// and is stopped on success or failure.
		connectAnim = (AnimationDrawable) resources.getDrawable(R.anim.connect_anim_bind_process);
		beforeConnectGroup = (ViewGroup) findViewById(R.id.before_connect_center_group);
		indicateGroup = (ViewGroup) findViewById(R.id.indicate_connect_step_group);
		btStepIconView = (TextView) findViewById(R.id.bt_connect_step_icon_tv);
		btStepTextView = (TextView) findViewById(R.id.bt_connect_step_text_tv);
		fmStepIconView = (TextView) findViewById(R.id.fm_set_step_icon_tv);
		fmStepTextView = (TextView) findViewById(R.id.fm_set_step_text_tv);
		lastStepIconView = (TextView) findViewById(R.id.last_step_icon_tv);
		lastStepTextView = (TextView) findViewById(R.id.last_step_text_tv);
		searchTipView = (TextView) findViewById(R.id.search_tip_tv);
		connectLineView = (ImageView) findViewById(R.id.connect_process_line_iv);
		connectCenterView = (TextView) findViewById(R.id.connect_center_tv);
		connectSuccessGroup = (ViewGroup) findViewById(R.id.connect_success_group);
		currCenterNameView = (TextView) findViewById(R.id.curr_connect_center_name_tv);
		reselectView = (TextView) findViewById(R.id.reselect_tv);
		nextStepView = (TextView) findViewById(R.id.next_step_tv);
		// At the start, only the Bluetooth step is highlighted, and the pre-connect group is
		// shown.
		btStepIconView.setBackgroundResource(R.drawable.connect_step_circle_deep);
		btStepTextView.setTextColor(resources.getColor(R.color.main_color_light_blue));
		beforeConnectGroup.setVisibility(View.VISIBLE);
		connectSuccessGroup.setVisibility(View.GONE);
		connectCenterView.setOnClickListener(this);
		reselectView.setOnClickListener(this);
		nextStepView.setOnClickListener(this);
	}
	
	/**
	 * Called from a BOND_BONDED broadcast, or directly when the tapped device is already bonded.
	 * It cancels the timeout, restores the idle visuals, marks the Bluetooth step done and stores
	 * selectedDevice, so selectedDevice must be set before this runs.
	 */
	final void onBindSuccess() {

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("MiniBindCenterFirstActivity", 2, "onBindSuccess() is called,mSelectedDevice is:" + selectedDevice);
		}
		
		// 移除超时消息
		timeoutHandler.removeMessages(1);
		searchTipView.setText(R.string.bt_search_device_illustration);
        connectAnim.stop();
		connectLineView.setImageResource(R.drawable.connect_line_bind_before);
		connectCenterView.setEnabled(true);
		
		Resources resources = getResources();
		btStepIconView.setText("");
		btStepIconView.setBackgroundResource(R.drawable.connect_step_circle_ok);
		btStepTextView.setTextColor(resources.getColor(R.color.font_color_green));

		saveCenterAddr(selectedDevice);
		
		beforeConnectGroup.setVisibility(View.GONE);
		connectSuccessGroup.setVisibility(View.VISIBLE);		

		currCenterNameView.setText("将要绑定星驰盒：" + selectedDevice.getName());
		
		// For a re-pair, the next step is hidden, and HideNextStepTask ends the screen one second
		// later.
		if (cancelPaired) {
			nextStepView.setVisibility(View.GONE);
			handler.postDelayed(new HideNextStepTask(this), 1000L);
		}
	}
	
	/**
	 * errorCode is 1 for the 30-second timeout, 2 when the bond falls from bonding back to none,
	 * and 3 when createBond returns false.
	 */
	private void onBindFail(int errorCode) {
		
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("MiniBindCenterFirstActivity", 2, "onBindFail() is called,mSelectedDevice is:" + selectedDevice + ",errorCode is:" + errorCode);
		}
		
		if (!bindFailed) {
			bindFailed = true;
		} else {
			return;
		}
		
		timeoutHandler.removeMessages(1);
		searchTipView.setText(R.string.bt_search_device_illustration);
        connectAnim.stop();
		connectLineView.setImageResource(R.drawable.connect_line_bind_before);
		connectCenterView.setEnabled(true);
		
		CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
		dialog.setTitleText("蓝牙连接失败");
		dialog.setMessage("1、请确保星驰盒已开机;\n2、请确保手机蓝牙打开;\n3、请确保星驰盒在附近;");
		dialog.setCancelButton(getString(R.string.common_dialog_cancel), null);
		// Retry repeats a tap on the connect button, which opens a fresh scan dialog.
		dialog.setConfirmButton(getString(R.string.bt_pair_repair), new RetryPairListener(this));
		dialog.show();
	}
	
	private void saveCenterAddr(BluetoothDevice device) {
		
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("MiniBindCenterFirstActivity", 2, "saveCenterAddr is called,addr is:" + (device != null ? device.getAddress() : ""));
		}
		
		try{
			// The preferences file is named after the user id, so each account keeps its own saved
			// box.
			SharedPreferences sp = getSharedPreferences(String.valueOf(account.getAccount().getUserId()), MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			
			String json = "";
			// The center_addr key holds JSON of the form {"ver":"1.0","name":..,"addr":..}. A null
			// device stores an empty string.
			if (device != null) {
				// 设备的名称
				String deviceName = device.getName();
				// 设备的地址
				String address = device.getAddress();
				
				JSONObject jObj = new JSONObject();
				jObj.put("ver", "1.0");
				jObj.put("name", deviceName);
				jObj.put("addr", address);
			
				json = jObj.toString();
			}
			editor.putString("center_addr", json);
			
			// 保存到文件里
			editor.commit();
			
		} catch (Exception e) {
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("MiniBindCenterFirstActivity", 2, "save center addr fail", e);
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("MiniBindCenterFirstActivity", 2, "onNewIntent() is called,currActivity is:" + this);
		}
		
	}
	
	@Override
	public void onCenterType(int state) {

		
	}
	
	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (LogHelper.isDebugEnabled()) {
			String clickBtnTag = "other";
			switch (id) {
			case R.id.connect_center_tv:
				clickBtnTag = "connect_center_tv";
				break;
			
			case R.id.reselect_tv:
				clickBtnTag = "reselect_tv";
				break;
				
			default:
				break;
			}
			LogHelper.log("MiniBindCenterFirstActivity", 2, "onClick() is called,clickBtnTag is:" + clickBtnTag);
		}
		
		// Both buttons do the same thing: close any old scan dialog and open a new one with an
		// empty list.
		if (id == R.id.connect_center_tv || id == R.id.reselect_tv) {
			if (scanDialog != null && scanDialog.isShowing()) {
				scanDialog.dismiss();
			}
			scanDialog = createScanDialog();
			scanDialog.show();
			// 蓝牙适配器
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // When Bluetooth is off, it is only switched on here. The receiver starts discovery
            // when STATE_ON arrives while the dialog is showing. When Bluetooth is on, a running
            // discovery is cancelled and restarted so the list fills again.
            if (!adapter.isEnabled()) {
                // 打开蓝牙
                adapter.enable();
            } else {
                if (adapter.isDiscovering()) {
                    // 如果正在搜索设备则取消
                    adapter.cancelDiscovery();
                }
                // 开始搜索设备
                adapter.startDiscovery();
            }
		} else if (id == R.id.next_step_tv) {
			Intent intent = new Intent(this, MiniBindCenterSecondActivity.class);
			// The request code 1001 is matched again in onActivityResult.
			startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * 创建搜索对话框
	 */
	final CommonDialog createScanDialog() {

        // Each dialog has its own DeviceListAdapter. The receiver finds it through the list inside
        // the dialog.
        View contentView = LayoutInflater.from(this).inflate(R.layout.scanned_center_list, null);
        ListView deviceListView = (ListView) contentView.findViewById(R.id.device_list_lv);
        
		CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
		dialog.addBodyView(contentView);
		dialog.setTitleText("正在搜索附近星驰盒...");
		DeviceListAdapter adapter = new DeviceListAdapter();
		deviceListView.setAdapter(adapter);
		deviceListView.setOnItemClickListener(new DeviceClickListener(this, adapter, dialog));
		dialog.setCancelButton(getString(R.string.bt_pair_cancel), new CancelScanListener(this));
		dialog.setConfirmButton(getString(R.string.bt_pair_rescan), new RescanListener(this, dialog));
		// With auto-dismiss off, the rescan button keeps the dialog open. The cancel button closes
		// the dialog itself, and Back and outside touches are ignored.
		dialog.setAutoDismiss(false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	class DeviceListAdapter extends BaseAdapter {
		
		/**
		 * Devices are kept in the order discovery reports them. A device's position is its index
		 * in this list.
		 */
		ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
		
		@Override
		public Object getItem(int position) {
			return getDevice(position);
		}

		@Override
		public int getCount() {
			return devices.size();
		}
		
		public BluetoothDevice getDevice(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(MiniBindCenterFirstActivity.this).inflate(R.layout.device_list_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.device_name_tv);
				holder.addrView = (TextView) convertView.findViewById(R.id.addr_tv);
				// The holder is stored under a tag key, so recycled rows reuse the looked-up text
				// views.
				convertView.setTag(R.id.lv_item_tag_key, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.lv_item_tag_key);
			}
			BluetoothDevice device = getDevice(position);
			// A blank name or address is shown as an empty string.
			String deviceName = CommonUtils.defaultIfBlank(device.getName(), "");
			String addr = CommonUtils.defaultIfBlank(device.getAddress(), "");
			holder.nameView.setText(deviceName);
			holder.addrView.setText(addr);
			return convertView;
		}
		
		/**
		 * A null or empty list clears the rows. Either way the list view is refreshed.
		 */
		public void setDevices(List<BluetoothDevice> devices) {
			if (devices != null && devices.size() != 0) {
				this.devices.clear();
				this.devices.addAll(devices);
			} else {
				this.devices.clear();
			}
			notifyDataSetChanged();
		}
		
		// 只添加名称以MINI开头且不以BLE结尾的设备
		public void addDevice(BluetoothDevice device) {
			
			// A device is added only if it has a non-blank name, has a Bluetooth class, has a name
			// that starts with "MINI" and does not end with "BLE", and is not listed yet. For
			// example, "MINI-01" is added, while "MINI-01BLE" and "mini-01" are not.
			// BluetoothDevice equality compares addresses, so repeated found broadcasts add a
			// device once.
			String name = device.getName();
			if (name == null || name.trim().length() == 0) {
				return;
			}
			
			BluetoothClass bluetoothClass = device.getBluetoothClass();
			if (bluetoothClass == null) {
				return;
			}
            bluetoothClass.getMajorDeviceClass();
			
			if (name.startsWith("MINI") && !name.endsWith("BLE") && !devices.contains(device)) {
				devices.add(device);
				notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onReleaseWithAccount() {

		// Unregisters the receiver that onAccountReady registered.
		super.onReleaseWithAccount();
		// 注销广播
		unregisterReceiver(bluetoothReceiver);
		// 移除超时消息
		timeoutHandler.removeMessages(1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only the next-step request with RESULT_OK closes this screen, and the caller also
		// receives RESULT_OK.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	class ViewHolder {
		TextView nameView;
		TextView addrView;
	}

	/** Message 1: pairing took too long. */
	static class TimeoutHandler extends Handler {
		private final MiniBindCenterFirstActivity activity;

		TimeoutHandler(MiniBindCenterFirstActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the pairing timeout that DeviceClickListener posted. Success and
			// failure both remove it.
			if (msg.what == 1) {
				activity.onBindFail(1);
			}
		}
	}

	/**
	 * Discovery fills the open scan dialog's list; the bond state of the chosen device ends the
	 * pairing.
	 */
	static class BluetoothStateReceiver extends BroadcastReceiver {
		private final MiniBindCenterFirstActivity activity;

		BluetoothStateReceiver(MiniBindCenterFirstActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// The adapter is null when no scan dialog exists, so found devices are dropped
				// then.
				DeviceListAdapter adapter = scanAdapter();
				if (device != null && adapter != null) {
					adapter.addDevice(device);
				}
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// The adapter was switched on for a scan: start it now.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				// Discovery starts here only if a scan dialog is showing. Bluetooth turned on for
				// any other reason starts no scan.
				if (state == BluetoothAdapter.STATE_ON && activity.scanDialog != null
						&& activity.scanDialog.isShowing()) {
					BluetoothAdapter.getDefaultAdapter().startDiscovery();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				if (activity.scanDialog != null && activity.scanDialog.isShowing()) {
					activity.scanDialog.setTitleText("搜索完成");
				}
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only the device tapped in this screen counts.
				if (device == null || activity.selectedDevice == null
						|| !device.getAddress().equals(activity.selectedDevice.getAddress())) {
					return;
				}
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
				int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
				// BOND_BONDED means success, and a drop from BOND_BONDING to BOND_NONE means
				// failure. Other transitions, such as entering BOND_BONDING, are ignored.
				if (bondState == BluetoothDevice.BOND_BONDED) {
					activity.onBindSuccess();
				} else if (bondState == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
					activity.onBindFail(2);
				}
			}
		}

		private DeviceListAdapter scanAdapter() {
			if (activity.scanDialog == null) {
				return null;
			}
			ListView list = (ListView) activity.scanDialog.findViewById(R.id.device_list_lv);
			return list != null ? (DeviceListAdapter) list.getAdapter() : null;
		}
	}

	/** After a re-pair the guide is not walked again: the caller gets RESULT_OK. */
	static class HideNextStepTask implements Runnable {
		private final MiniBindCenterFirstActivity activity;

		HideNextStepTask(MiniBindCenterFirstActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The caller receives RESULT_OK without the second step being opened.
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}

	/** Searches again after a failed pairing. */
	static class RetryPairListener implements DialogInterface.OnClickListener {
		private final MiniBindCenterFirstActivity activity;

		RetryPairListener(MiniBindCenterFirstActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The connect view's id leads onClick into the scan branch.
			activity.onClick(activity.connectCenterView);
		}
	}

	/**
	 * A tapped device is paired: at once when it is bonded already, else through the system's
	 * bond request, watched for 30 seconds.
	 */
	static class DeviceClickListener implements AdapterView.OnItemClickListener {
		private final MiniBindCenterFirstActivity activity;
		private final DeviceListAdapter adapter;
		private final CommonDialog dialog;

		DeviceClickListener(MiniBindCenterFirstActivity activity, DeviceListAdapter adapter, CommonDialog dialog) {
			this.activity = activity;
			this.adapter = adapter;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BluetoothDevice device = adapter.getDevice(position);
			// The dialog is closed and discovery is stopped before pairing starts.
			dialog.dismiss();
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter.isDiscovering()) {
				btAdapter.cancelDiscovery();
			}
			activity.selectedDevice = device;
			activity.bindFailed = false;
			// An already bonded device skips the timeout and the animation.
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				activity.onBindSuccess();
				return;
			}
			activity.searchTipView.setText(R.string.bt_pair_content);
			activity.connectLineView.setImageDrawable(activity.connectAnim);
			activity.connectAnim.start();
			activity.connectCenterView.setEnabled(false);
			// The 30-second timeout starts before createBond. If no bond result arrives in that
			// time, TimeoutHandler reports failure 1.
			activity.timeoutHandler.sendEmptyMessageDelayed(1, 30000L);
			// When createBond returns false, the failure is reported at once, and onBindFail
			// removes the pending timeout.
			if (!device.createBond()) {
				activity.onBindFail(3);
			}
		}
	}

	static class CancelScanListener implements DialogInterface.OnClickListener {
		private final MiniBindCenterFirstActivity activity;

		CancelScanListener(MiniBindCenterFirstActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter != null && btAdapter.isDiscovering()) {
				btAdapter.cancelDiscovery();
			}
			dialog.dismiss();
		}
	}

	static class RescanListener implements DialogInterface.OnClickListener {
		private final MiniBindCenterFirstActivity activity;
		private final CommonDialog dialog;

		RescanListener(MiniBindCenterFirstActivity activity, CommonDialog dialog) {
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(DialogInterface d, int which) {
			// The rows are cleared and the title is reset before discovery restarts, so only
			// devices found in this new scan are listed.
			ListView list = (ListView) dialog.findViewById(R.id.device_list_lv);
			((DeviceListAdapter) list.getAdapter()).setDevices(null);
			dialog.setTitleText("正在搜索附近星驰盒...");
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter.isDiscovering()) {
				btAdapter.cancelDiscovery();
			}
			btAdapter.startDiscovery();
		}
	}
}
