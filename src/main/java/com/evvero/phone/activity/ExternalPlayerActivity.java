/*
 * Shows a list of external player apps that the server returns for the logged-in account, and
 * launches the chosen app once the phone's play mode is Bluetooth. onAccountReady wires the list
 * and registers a server callback, center-message listeners and a Bluetooth broadcast receiver. It
 * then sends the player-info, BLE-info and audio-mode requests and runs checkConnectState. The
 * center replies fill centerDeviceName, centerMacAddress and audioMode, which the pairing dialog
 * and the bond and pairing receiver read later. connectCenter starts a ConnectCenterHeadsetThread;
 * its listener, or a bond-completed broadcast, switches PlayControl to Bluetooth and clears
 * connectThread, and onDestroy undoes each registration made at start.
 */
package com.evvero.phone.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.MessageTypes.GetAudioModeResult;
import app.messages.BleProtocol.BleInfoMessage;
import com.evvero.db.DatabaseManager;
import com.evvero.image.AsyncLoadImageView;
import com.evvero.image.ImageLoader;
import com.evvero.log.LogHelper;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.ExternalPalyerInfo;
import com.evvero.phone.sync.ConnectCenterHeadsetThread;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.TipLayout;
import com.evvero.util.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部播放器页.
 */
public class ExternalPlayerActivity extends AbsActivityLogin {

	/**
	 * Tag passed to LogHelper for the debug lines written during bond and pairing handling.
	 */
	private String logTag = "ui.activity";
	private TextView tipText;
	private ListView listView = null;
	private ExternalPlayerListAdapter listAdapter = null;
	private TipLayout failedLayout;
	private DatabaseManager playerInfoDao = null;
	/**
	 * Filled by RadioDao.loadExternalPlayers when the server answers; the adapter and the click
	 * listener both index into it by row position.
	 */
	private List<ExternalPalyerInfo> playerInfos = null;
	private Context context;
	/**
	 * Progress dialog shown by connectCenter while the headset thread runs; closed by the connect
	 * listener, or by a bond-completed broadcast when audioMode is 1.
	 */
	private CommonDialog loadingDialog;
	/**
	 * Row of the last tap, -1 until one happens; showPairDialog and launchExternalPlayer index
	 * playerInfos with it, so they are reached only after onItemClick has set it.
	 */
	private int selectedIndex = -1;
	/**
	 * Bound to the thread that builds the activity, so the delayed pairing confirmations run on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private boolean isFirst = true;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.frame_external_player);

		context = this;
		// Account database passed to RadioDao whenever the list is reloaded.
		playerInfoDao = account.getDbHelper();
		playerInfos = new ArrayList<ExternalPalyerInfo>();
		tipText = (TextView) findViewById(R.id.external_player_tip);
		listView = (ListView) findViewById(R.id.external_player_list_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter reports one extra footer row, so a tap on the footer falls outside
				// playerInfos and is ignored.
				if (position < playerInfos.size()) {
					selectedIndex = position;
					// Installation is checked by scanning every installed package for an exact
					// package-name match; with no match the loop ends with exist false and the
					// not-installed toast names the app.
					List<PackageInfo> ps = getPackageManager()
							.getInstalledPackages(0);
					boolean exist = false;
					for (PackageInfo pi : ps) {
						String pn = pi.applicationInfo.packageName;
						if (pn.equals(playerInfos.get(position).getAppPackageName())) {
							exist = true;
							break;
						}
					}
					if (exist) {
						// Below Ice Cream Sandwich the player is never launched from here; the
						// user only gets the pairing dialog.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							showPairDialog();
							return;
						}
						// On newer releases the app starts only when PlayControl already reports
						// Bluetooth mode; otherwise a failure toast is shown and nothing else
						// happens.
						if (PlayControl.getInstance().getPlayMode() != PlayControl.BLUETOOTH) {
							Toast toast = Toast.makeText(context,
									getString(R.string.external_player_tip_open_failed), Toast.LENGTH_LONG);
							toast.show();
							return;
						}
						launchExternalPlayer();
					} else {
						Toast toast = Toast.makeText(context,"你没有安装"+playerInfos.get(position).getAppName()+"，请安装后使用" , Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
		});
		failedLayout = (TipLayout) findViewById(R.id.external_list_failed_layout);
		failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
		failedLayout.setImage(R.drawable.icon_bt_failed_show);
		failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
		failedLayout.setTwoTextSpanClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A retry only re-sends the request; the reply comes back through infoCallback,
				// which reloads the list and resets the empty state.
				failedLayout.setTextTwo(getString(R.string.connecting));
				ServerRequests.getExternalPlayerInfo(account.getAccount());
			}
		});
		initTitleBar();

		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		// Registered before the request is sent, so the reply has a handler; onDestroy removes it
		// under the same command name.
		dispatcher.getResultManager().addUiHandler("GetExternalPlayerInfo", infoCallback);
		ServerRequests.getExternalPlayerInfo(account.getAccount());

		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
		// One listener serves both center commands and branches on the reply's command name.
		centerDispatcher.addListener("GetCenterBleInfo", bleCallback);
		centerDispatcher.addListener("GetAudioMode", bleCallback);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		// The filter also covers discovery and adapter-state actions, but the receiver acts only
		// on bond-state changes and pairing requests.
		registerReceiver(bluetoothReceiver, intentFilter);
		initListAdapter();
		PhoneCommands.sendGetCenterBleInfo(account.getAccount());
		PhoneCommands.sendGetAudioMode(account.getAccount());
		// Runs with whatever BLE info and audio mode are known at this moment; the replies to the
		// two commands above arrive later through bleCallback.
		this.checkConnectState();
	}

	private void initListAdapter() {
		listAdapter = new ExternalPlayerListAdapter();
		listView.setAdapter(listAdapter);
		tipText.setText(getString(R.string.external_player_tip_common));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		MessageDispatcher dispatcher = MessageDispatcher.getInstance();
		dispatcher.getResultManager().removeUiHandler("GetExternalPlayerInfo", infoCallback);

		CenterResultDispatcher centerDispatcher = CenterResultDispatcher.getInstance();
		centerDispatcher.removeListener("GetCenterBleInfo", bleCallback);
		centerDispatcher.removeListener("GetAudioMode", bleCallback);

		unregisterReceiver(bluetoothReceiver);
		// Cancels an unfinished connection attempt so the thread does not outlive the page.
		if (connectThread != null) {
			connectThread.cancel();
		}
		super.onDestroy();
	}

	UiResultListener infoCallback = new UiResultListener() {

		@Override
		public void onUiResult(ServerRequest request, ServerResponse response,
				boolean success, Object data) {
			// Only GetExternalPlayerInfo replies are handled; any other command name leaves the
			// list and the empty state untouched.
			String cmd = response.getCmdName();
			if (cmd.equals("GetExternalPlayerInfo")) {
				try {
					// The list is reloaded from the account database only when the server answered
					// with data. Parse or load errors are logged, and the empty state is still
					// refreshed either way.
					if (success && response.getData() != null) {
						RadioDao.loadExternalPlayers(playerInfos,playerInfoDao);
						listAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success and failure alike, so a failed request with an empty list
				// shows the retry layout.
				updateEmptyState();
			}
		}
	};

	private void updateEmptyState() {
		// An empty list brings back the retry text, which also replaces the connecting text a
		// retry tap put there.
		if (playerInfos.size() <= 0) {
			failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
			failedLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.GONE);
		}
	}

	private void showPairDialog() {
		// centerDeviceName stays null until a GetCenterBleInfo reply is parsed; selectedIndex is
		// the row that was just tapped.
		String content = getString(R.string.external_player_tip) + ":"
				+ centerDeviceName + ",配对就可以用"+playerInfos.get(selectedIndex).getAppName()+"听歌了~！";
		CommonDialog dialog = new CommonDialog(context, R.style.CommonDialogStyle);
		dialog.setTitleText("外部连接提示");
		dialog.setMessage(content);
		// Cancel runs no action of its own.
		dialog.setCancelButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setConfirmButton("去设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openBluetoothSettings();
			}
		});
		dialog.show();
	}

	private void openBluetoothSettings() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// The phone's own adapter address is sent to the center with the audio-mode command,
			// then system Bluetooth settings open and discovery starts; any exception on the way,
			// such as getDefaultAdapter returning null on a device without Bluetooth, shows the
			// manual-connection toast.
			String address = adapter.getAddress();
			PhoneCommands.sendSetAudioModeEnabled(account.getAccount(), address);
			Intent intent = new Intent(
					Settings.ACTION_BLUETOOTH_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			BluetoothAdapter.getDefaultAdapter().startDiscovery();
		} catch (Exception e) {
			Toast toast = Toast.makeText(context,
					"无法跳转到蓝牙设置界面，请手动连接蓝牙！", Toast.LENGTH_LONG);
			toast.show();
			e.printStackTrace();
		}
	}

	private void launchExternalPlayer() {
		try {
			// Any exception from resolving or starting the launch intent shows the not-installed
			// toast for the selected app.
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					playerInfos.get(selectedIndex).getAppPackageName());
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context,getString(R.string.external_player_no_install) + playerInfos.get(selectedIndex).getAppName() + getString(R.string.external_player_no_install_tip),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	private CenterResultListener bleCallback = new CenterResultListener() {
		@Override
		public void onCenterResult(ToCenterMsg send, CenterMsg receive,
				boolean success, Object ext) {
			String cmd = receive.getCmd();
			if (cmd.equals("GetCenterBleInfo")) {
				try {
					if (receive.getData() != null) {
						// Parse errors are swallowed, so a bad reply leaves the previous name and
						// address in place.
						BleInfoMessage bleInfoMessage = BleInfoMessage.parseFrom(receive.getData());
						centerDeviceName = bleInfoMessage.getName();
						String macAddress = bleInfoMessage.getMacAddress();
						// the center reports its MAC without separators; format it as XX:XX:XX:XX:XX:XX
						if (!"".equals(macAddress) && macAddress.length() == 12) {
							StringBuffer buffer = new StringBuffer();
							buffer.append(macAddress.substring(0, 2)).append(":").append(macAddress.substring(2, 4))
									.append(":").append(macAddress.substring(4, 6)).append(":")
									.append(macAddress.substring(6, 8)).append(":").append(macAddress.substring(8, 10))
									.append(":").append(macAddress.substring(10, 12));
							centerMacAddress = buffer.toString();
						}

					}
				} catch (Exception e) {
				}
			} else if (cmd.equals("GetAudioMode")) {
				try {
					if (receive.getData() != null) {
						GetAudioModeResult value = GetAudioModeResult.parseFrom(receive.getData());
						// Stored for the bond receiver; only the value 1 lets a finished bond
						// complete the connection.
						audioMode = value.getValue();
					}
				} catch (Exception e) {
				}
			}
		}
	};

	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				int prevState = intent.getIntExtra(
						BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
						BluetoothDevice.ERROR);
				int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
						BluetoothDevice.ERROR);
				// Only a bond that reached BOND_BONDED for the device whose address equals
				// centerMacAddress counts; bonds with other devices are ignored.
				if (state == BluetoothDevice.BOND_BONDED
						&& centerMacAddress != null
						&& centerMacAddress.equals(device.getAddress())) {
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log(logTag, 2,
								"bond success:" + device.getName());
					}
					// With audioMode 1 a finished bond ends the connection the same way
					// connectListener.onConnected does: the running thread is detached and
					// cancelled, play mode becomes Bluetooth and the dialog closes.
					if (audioMode == 1) {
						if (connectThread != null) {
							connectThread.removeListener(connectListener);
							connectThread.cancel();
						}
						connectThread = null;
						PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
						PlayControl.getInstance().setPlayContent(PlayControl.getInstance().getPhonePlayContent());
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						tipText.setText(getString(R.string.external_player_tip_success));
						Toast toast = Toast.makeText(ExternalPlayerActivity.this.context, "启动外部连接成功！",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
				final BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Pairing requests for any other device, or before the center's address is known,
				// are left to the system.
				if (device == null || centerMacAddress == null
						|| !centerMacAddress.equals(device.getAddress())) {
					return;
				}
				int type = intent.getIntExtra(
						BluetoothDevice.EXTRA_PAIRING_VARIANT,
						BluetoothDevice.ERROR);
				// The PIN variant gets a fixed PIN at once; the two confirmation variants are
				// confirmed on the handler after 500 ms, and the result is only logged.
				if (type == BluetoothDevice.PAIRING_VARIANT_PIN) {
					BluetoothUtils.setPin(device, "1234");
				} else if (type == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							boolean result = BluetoothUtils
									.setPairingConfirmation(device, true);
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log(logTag, 2,
										"result is:" + result);
							}
						}
					}, 500);

				} else if (type == 3) {
					// consent pairing variant
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							boolean result = BluetoothUtils
									.setPairingConfirmation(device, true);
							if (LogHelper.isDebugEnabled()) {
								LogHelper.log(logTag, 2,
										"result is:" + result);
							}
						}
					}, 500);
				}
			}
		}
	};

	/**
	 * Name from the GetCenterBleInfo reply, shown in the pairing dialog.
	 */
	private String centerDeviceName;
	/**
	 * Colon-separated center address; null until a reply with a 12-character address arrives.
	 */
	private String centerMacAddress;
	/**
	 * Zero until a GetAudioMode reply is parsed.
	 */
	private int audioMode;
	/**
	 * Non-null only while a connection attempt runs; connectCenter checks it to avoid starting a
	 * second thread.
	 */
	private ConnectCenterHeadsetThread connectThread;

	/**
	 * Both outcomes detach and cancel the thread, null connectThread and close the dialog, so a
	 * later connectCenter call may start a fresh attempt.
	 */
	private ConnectCenterHeadsetThread.ConnectListener connectListener = new ConnectCenterHeadsetThread.ConnectListener() {
		@Override
		public void onConnected() {
			if (connectThread != null) {
				connectThread.removeListener(this);
			}
			if (connectThread != null) {
				connectThread.cancel();
			}
			connectThread = null;
			// The phone's play content is carried over as the content to play in Bluetooth mode.
			PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
			PlayControl.getInstance().setPlayContent(PlayControl.getInstance().getPhonePlayContent());
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			tipText.setText(getString(R.string.external_player_tip_success));
			Toast.makeText(context, getString(R.string.external_player_tip_open_success), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onConnectFailed(String tip, int reason) {
			// Reason 1 returns at once, leaving the thread, the dialog and the tip text as they
			// are.
			if (reason == 1) {
				return;
			}
			if (connectThread != null) {
				connectThread.removeListener(this);
			}
			if (connectThread != null) {
				connectThread.cancel();
			}
			connectThread = null;
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			String content = null;
			content = tip;
			// The thread's message is shown in an error dialog, and the tip text goes back to the
			// common hint.
			DialogUtil.showExternalConnectionError(context, content);
			tipText.setText(getString(R.string.external_player_tip_common));
		}
	};

	private void connectCenter() {
		// A return code of 2 shows the device-disconnect toast and starts nothing.
		int bleState = CenterMsgDispatcher.getInstance().getRetCode();
		if (bleState == 2) {
			Toast.makeText(PhoneApplication.getAppContext(),getString(R.string.external_player_tip_device_disconnect), Toast.LENGTH_SHORT).show();
		} else {
			// If Bluetooth mode is already set, a toast reports it; if a thread is running, only
			// the starting toast shows; otherwise a new dialog and thread are created.
			if (PlayControl.getInstance().getPlayMode() == PlayControl.BLUETOOTH) {
				Toast.makeText(context, getString(R.string.external_player_ok), Toast.LENGTH_SHORT).show();
			} else {
				if (connectThread != null) {
					Toast.makeText(PhoneApplication.getAppContext(), getString(R.string.external_player_tip_starting), Toast.LENGTH_SHORT).show();
				} else {
					// Any older dialog is closed first so the field tracks a single dialog.
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					loadingDialog = DialogUtil.createProgressDialogWithMessage(
							context, false,
							getString(R.string.external_player_tip_connecting));
					loadingDialog.show();
					Toast.makeText(PhoneApplication.getAppContext(), getString(R.string.external_player_tip_starting), Toast.LENGTH_SHORT).show();
					// The listener and context are set before start, so the thread's results reach
					// connectListener.
					connectThread = new ConnectCenterHeadsetThread(account);
					connectThread.setName("ConnectCenterHeadsetThread");
					connectThread.addListener(connectListener);
					connectThread.setContext(context);
					connectThread.start();
				}
			}
		}
	}

	/**
	 * 校验是否连接音响
	 */
	public void checkConnectState() {
		// In LAN mode a return code other than 1 falls back to phone mode with phone content and
		// no connection; LAN with 1, or PHONE mode, calls connectCenter; any other mode, Bluetooth
		// included, does nothing.
		int bleState = CenterMsgDispatcher.getInstance().getRetCode();
		int centerMode = PlayControl.getInstance().getPlayMode();
		if (centerMode == PlayControl.LAN) {
			if (bleState != 1) {
				PlayControl.getInstance().setPlayMode(PlayControl.PHONE);
				PlayControl.getInstance().setPlayContent(PlayControl.getInstance().getPhonePlayContent());
			} else {
				connectCenter();
			}
		} else if (centerMode == PlayControl.PHONE) {
			connectCenter();
		}
	}

	private void initTitleBar() {
		TextView nameText = (TextView) findViewById(R.id.title_name_tv);
		TextView leftText = (TextView) findViewById(R.id.title_left_tv);
		ImageView leftImage = (ImageView) findViewById(R.id.title_left_iv);
		TextView rightText = (TextView) findViewById(R.id.title_right_tv);
		ImageView rightImage = (ImageView) findViewById(R.id.title_right_iv);

		nameText.setVisibility(View.VISIBLE);
		leftImage.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		rightImage.setVisibility(View.GONE);

		nameText.setText(getString(R.string.external_player_title));
		leftImage.setImageResource(R.drawable.title_common_back_icon);
		leftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back icon behaves like the system back key.
				onBackPressed();
			}
		});
	}

	/**
	 * Reports one more row than playerInfos holds; the last row is a footer from the bottom
	 * layout, getItem returns null for it and getItemId is 0 for every row.
	 */
	class ExternalPlayerListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return playerInfos.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			if (position < playerInfos.size()) {
				return playerInfos.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// A new view is inflated on every call; the icon goes through ImageLoader with the app
			// logo passed as both fallback drawables.
			if (position < playerInfos.size()) {
				v = LayoutInflater.from(context).inflate(
						R.layout.external_list_item, null);
				TextView nameText = (TextView) v
						.findViewById(R.id.external_name);
				AsyncLoadImageView imgView = (AsyncLoadImageView) v
						.findViewById(R.id.external_icon);
				nameText.setText(playerInfos.get(position).getAppName());
				Drawable drawable = getResources().getDrawable(
						R.drawable.app_logo);
				imgView.setImageDrawable(ImageLoader.load(playerInfos
						.get(position).getAppIconUrl(), drawable,
						drawable));
			} else {
				v = LayoutInflater.from(context).inflate(
						R.layout.external_player_list_bottom, null);
			}
			return v;
		}
	}

}
