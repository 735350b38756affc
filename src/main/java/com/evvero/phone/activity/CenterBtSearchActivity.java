/*
 * Lets the user search for Bluetooth speakers through the center, then connect, disconnect or
 * unpair them from a list. Once the account is ready it builds the views, registers for five
 * center commands and starts a search; releaseListeners removes those registrations and sends a
 * stop command if a search is still running. Each device's getCount() value serves as a state
 * code: click handlers read it modulo 10, and state-change notifications set two-digit values. The
 * adapter draws from the shared devices list, so every change is followed by notifyDataSetChanged.
 * selectedDevice follows the device last chosen or reported, matched by label.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.messages.MessageTypes;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.adapter.DeviceInfoAdapter;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CenterBtSearchActivity extends AbsActivityLogin implements
		CenterResultListener {
	private ListView btDeviceList;// 蓝牙设备列表
	private Button searchButton;// 开始搜索按钮
	private ProgressBar searchProgress;// 搜索进度条
	private DeviceInfoAdapter btDeviceAdapter;
	/**
	 * setSearching sends a command only when this flag changes; notification 5 clears it without
	 * sending anything.
	 */
	private boolean searching = false;// 是否正在搜索
	private MessageTypes.Detail selectedDevice = null;// 当前已选设备
	/**
	 * Passed to the adapter, so edits here appear after notifyDataSetChanged.
	 */
	public List<MessageTypes.Detail> devices = new ArrayList<MessageTypes.Detail>();

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.activity_center_bt_search);
		initViews();
		CenterResultDispatcher dispatcher = CenterResultDispatcher
				.getInstance();
		dispatcher.addListener("GetPlayChannel", this);
		dispatcher.addListener("SetPlayChannel", this);
		dispatcher.addListener("GetSearchPlayBt", this);
		dispatcher.addListener("NotityBtStateChange", this);
		dispatcher.addListener("device.CancelBtBoxPaired", this);
		// 默认进入就开始搜索
		setSearching(true);
	}

	private void initViews() {
		btDeviceList = (ListView) findViewById(R.id.bt_device_list);
		btDeviceAdapter = new DeviceInfoAdapter(devices, this);
		btDeviceAdapter
				.setListener(new DeviceInfoAdapter.PairActionListener() {
					@Override
					public void onItemClick(MessageTypes.Detail device) {
						if (device != null) {
							// The state is the last digit: a count of 31 ends in 1 and only shows
							// the connecting toast; a count ending in 3 is set to 2, and any other
							// count is set to 1 and moved to the top.
							if (device.getCount() % 10 == 1) {
								ToastUtil.showToast("正在连接，请稍候");
								return;
							} else if (device.getCount() % 10 == 2) {
								ToastUtil.showToast("正在断开，请稍候");
								return;
							}
							// Stops the search before the channel command is sent.
							setSearching(false);// 停止搜索
							if (device.getCount() % 10 == 3) {
								device.setCount(2);
							} else {
								device.setCount(1); // 正在连接
								devices.remove(device);
								devices.add(0, device);// 移到第一位
							}
							// A previously chosen device with a different label is given count 4.
							if (selectedDevice != null
									&& !selectedDevice.getLabel().equals(
											device.getLabel()))
								selectedDevice.setCount(4);
							btDeviceAdapter.notifyDataSetChanged();// 刷新列表
							PhoneCommands.sendSetPlayChannel(
									account.getAccount(), 1, device);
							selectedDevice = device;
						}
					}

					@Override
					public void onCancelPair(MessageTypes.Detail device) {
						// Only a count ending in 4 becomes 6, but the cancel command is sent for
						// every device.
						if (device.getCount() % 10 == 4) {
							device.setCount(6);
						}
						btDeviceAdapter.notifyDataSetChanged();
						PhoneCommands.sendCancelBtBoxPaired(account.getAccount(),
								device);
					}

				});
		btDeviceList.setAdapter(btDeviceAdapter);// 设置适配器

		searchButton = (Button) findViewById(R.id.search_btn);
		searchProgress = (ProgressBar) findViewById(R.id.progressBar1);

		searchProgress.setVisibility(View.INVISIBLE);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearching(!searching);
			}
		});
	}

	/**
	 * The parameter shadows the field; this.searching is the stored state.
	 */
	private void setSearching(boolean searching){
		if (searching) {
			if (!this.searching) {
				this.searching = true;
				searchButton.setText("停止搜索");
				searchProgress.setVisibility(View.VISIBLE);// 显示进度条
				PhoneCommands.sendGetSearchPlayBt(account.getAccount(), 1);// 开始搜索命令
			}
		} else {
			if (this.searching) {
				this.searching = false;
				searchButton.setText("开始搜索蓝牙");
				searchProgress.setVisibility(View.INVISIBLE);
				PhoneCommands.sendGetSearchPlayBt(account.getAccount(), 2);// 停止搜索
			}
		}
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		CenterResultDispatcher dispatcher = CenterResultDispatcher
				.getInstance();
		dispatcher.removeListener("GetPlayChannel", this);
		dispatcher.removeListener("SetPlayChannel", this);
		dispatcher.removeListener("GetSearchPlayBt", this);
		dispatcher.removeListener("NotityBtStateChange", this);
		dispatcher.removeListener("device.CancelBtBoxPaired", this);
		// Stops a running search so that it does not continue after the screen is released.
		if (searching) {
			PhoneCommands.sendGetSearchPlayBt(account.getAccount(), 2);// 停止搜索
		}
	}

	@Override
	protected String getTitleText() {
		return "蓝牙音箱连接管理";
	}

	@Override
	public void onCenterResult(ToCenterMsg request, CenterMsg response,
			boolean succeeded, Object processedValue) {
		String centerCmd = response.getCmd();
		if (LogHelper.isDebugEnabled()) {
			LogHelper
					.log("ui.activity",
							Log.VERBOSE,
							"CenterMusicListFrame handleCenterResultOnUI() is called,centerCmd is:"
									+ centerCmd);
		}
		if (centerCmd.equals("GetPlayChannel")) {
			if (succeeded) {
				MessageTypes.IntDetailRatio value = (MessageTypes.IntDetailRatio) processedValue;
				// Only value 1 is handled: the device is matched by label, and its count is either
				// updated or the device is added.
				if (value.getValue() == 1) {
					MessageTypes.Detail device = value.getDetail();
					MessageTypes.Detail temp = findDeviceById(device.getLabel());// 查找此设备
					if (temp != null) {
						temp.setCount(device.getCount());
					} else
						addDevice(device);
					btDeviceAdapter.notifyDataSetChanged();
				}
			}
		} else if (centerCmd.equals("SetPlayChannel")
				|| centerCmd.equals("GetSearchPlayBt")) {
			// 这两个命令的结果不做处理
		} else if (centerCmd.equals("NotityBtStateChange")) {// 蓝牙音箱的状态改变通知
			if (succeeded) {
				MessageTypes.IntsWithDetail value = (MessageTypes.IntsWithDetail) processedValue;
				MessageTypes.Detail device = value.getDetail();
				MessageTypes.Detail tempDev = findDeviceById(device.getLabel());
				// First value 2 copies the reported count; 3 with second value 3 or 4 sets 33 or
				// 34, and 34 also selects the device; 4 sets 44; 5 ends the search in the UI
				// without sending a stop command.
				if (value.getFirst() == 2) {
					if (tempDev != null) {// 如果已添加了此设备
						tempDev.setCount(device.getCount());
					} else
						addDevice(device);
					btDeviceAdapter.notifyDataSetChanged();// 刷新
				} else if (value.getFirst() == 3) {
					switch (value.getSecond()) {
					case 3:
						if (tempDev != null) {
							tempDev.setCount(33);
						} else
							addDevice(device);
						// A device that is not in the list yet is added with its reported count,
						// not with 33.
						break;
					case 4:
						if (tempDev != null) {
							tempDev.setCount(34);
							selectedDevice = tempDev;
						} else {
							addDevice(device);
							selectedDevice = device;
						}
						break;
					}
				} else if (value.getFirst() == 4) {
					switch (value.getSecond()) {
					case 3:
					case 4:
						if (tempDev != null) {
							tempDev.setCount(44);
						} else
							addDevice(device);
						break;
					}
				} else if (value.getFirst() == 5) {
					searching = false;// 不处于搜索状态
					searchButton.setText("开始搜索蓝牙");
					searchProgress.setVisibility(View.INVISIBLE);
				}
				btDeviceAdapter.notifyDataSetChanged();
			}
		} else if (centerCmd.equals("device.CancelBtBoxPaired")) {
			if (succeeded) {
				MessageTypes.IntAndDetail value = (MessageTypes.IntAndDetail) processedValue;
				MessageTypes.Detail device = value.getDetail();
				// Removal is by label, so a different Detail object with the same label removes
				// the listed entry.
				removeDevice(device);
			}
		}
	}

	private void removeDevice(MessageTypes.Detail dev) {
		if (containsDevice(dev)) {
			if (selectedDevice != null
					&& selectedDevice.getLabel().equals(dev.getLabel()))
				selectedDevice = null;
			// The loop breaks right after the remove, so the for-each iterator is not advanced
			// over the changed list, which would throw ConcurrentModificationException.
			for (MessageTypes.Detail temp : devices) {
				if (temp == null || dev == null)
					continue;
				if (temp.getLabel().equals(dev.getLabel())) {
					devices.remove(temp);
					break;
				}
			}
			btDeviceAdapter.notifyDataSetChanged();
		}
	}

	private MessageTypes.Detail findDeviceById(String id) {
		Iterator<MessageTypes.Detail> iterator = devices.iterator();
		while (iterator.hasNext()) {
			MessageTypes.Detail device = iterator.next();
			if (device == null)
				continue;
			if (device.getLabel().equals(id))
				return device;
		}
		return null;
	}

	private void addDevice(MessageTypes.Detail dev) {
		if (dev == null)
			return;
		// Only a count of exactly 3, not one ending in 3, makes the added device the selected one.
		if (dev.getCount() == 3)
			selectedDevice = dev;
		devices.add(dev);
	}

	private boolean containsDevice(MessageTypes.Detail device) {
		if (device == null)
			return false;
		for (MessageTypes.Detail temp : devices) {
			if (temp != null) {
				if (temp != null && temp.getLabel().equals(device.getLabel()))
					return true;
			}
		}
		return false;
	}
}
