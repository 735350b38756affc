/*
 * Shows a list of external player apps and tries to switch the phone's playback to a Bluetooth
 * link with the center. onAccountReady fills playerList from the database and asks the server for
 * player info; infoListener reloads the list and toggles the empty layout. It also asks the center
 * for its BLE name and address and its audio mode, which bleListener stores in centerName,
 * bluetoothAddress and audioMode. connectCenter starts a ConnectCenterHeadsetThread whose
 * connectCallback, or a bond event in bondReceiver, sets PlayControl to BLUETOOTH. connectThread
 * and loadingDialog are shared by these paths, and releaseListeners undoes each registration made
 * in onAccountReady.
 */
package com.evvero.phone.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.BleProtocol;
import app.messages.MessageTypes;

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
import java.util.Iterator;
import java.util.List;

/**
 * 已失效的页面
 * */
@Deprecated
public class ExternalPlayerListActivity extends AbsActivityLogin {

    /**
     * Tag used for the debug log lines written by bondReceiver.
     */
    private String logTag = "ui.activity";

    private ListView listView = null;
    private PlayerListAdapter adapter = null;
    private DatabaseManager database = null;
    private List<ExternalPalyerInfo> playerList = null;

    private TipLayout failedLayout;

    private TextView tipView;

    /**
     * Stays -1 until the first list click. showSettingsDialog and launchPlayerApp index playerList
     * with it, so they are only reached from the click listener after it is set.
     */
    private int selectedIndex = -1;
    
    /**
     * Taken from the GetAudioMode reply and stays 0 until one arrives. bondReceiver only switches
     * playback when it equals 1.
     */
    private int audioMode;

    private CommonDialog loadingDialog;
    
    /**
     * Stays null until a 12-character MAC arrives in GetCenterBleInfo. While it is null,
     * bondReceiver ignores every bond and pairing event.
     */
    private String bluetoothAddress;
    
    private String centerName;
    
    /**
     * Runs the delayed pairing confirmations posted from bondReceiver.
     */
    private Handler handler = new Handler();

    /**
     * Non-null while a connection attempt runs. connectCenter refuses to start a second one, and
     * onConnected, onConnectFailed (state not 1) and a matching bond event set it back to null.
     */
    private ConnectCenterHeadsetThread connectThread;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.external_player_list);
        // database must be set before initList and infoListener pass it to RadioDao.
        database = account.getDbHelper();
        playerList = new ArrayList<ExternalPalyerInfo>();
        tipView = (TextView) findViewById(R.id.external_player_tip);
        listView = (ListView) findViewById(R.id.external_player_list_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                boolean installed = false;
                // Walks every installed package and compares package names, so the cost grows with
                // the number of apps on the phone.
                Iterator<PackageInfo> it = getPackageManager().getInstalledPackages(0).iterator();
                while (it.hasNext()) {
                    PackageInfo packageInfo = it.next();
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo.packageName.equals(playerList.get(position).getAppPackageName())) { //已安装
                        installed = true;
                        break;
                    }
                }
                if (installed) {
                    // Below API 14 the user is sent to the Bluetooth pairing dialog instead of
                    // launching the player.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { //API 14以下，提示去蓝牙设置中配对
                    	showSettingsDialog();
                    } else {
                    	// On newer systems the player is launched only once PlayControl is already
                    	// in BLUETOOTH mode. Otherwise a toast is shown and the app is not
                    	// started.
                    	if (PlayControl.getInstance().getPlayMode() != PlayControl.BLUETOOTH) {
                            Toast.makeText(ExternalPlayerListActivity.this, R.string.external_player_tip_open_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        launchPlayerApp();
                    }
                } else {
                    Toast.makeText(ExternalPlayerListActivity.this, "你没有安装" + playerList.get(position).getAppName() + "，请安装后使用", Toast.LENGTH_LONG).show();
                }
            }
        });

        failedLayout = (TipLayout) findViewById(R.id.external_list_failed_layout);
        // Configures the failure tip. It stays hidden until updateEmptyState finds an empty list.
        failedLayout.setContentVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
        failedLayout.setImage(R.drawable.icon_bt_failed_show);
        failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
        // Retry shows a connecting text and sends the request again. The reply comes back through
        // infoListener, which calls updateEmptyState and restores the text when the list is still
        // empty.
        failedLayout.setTwoTextSpanClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                failedLayout.setTextTwo("连接中...");
                ServerRequests.getExternalPlayerInfo(account.getSession());
            }
        });

        // The handler is registered before the request on the next line is sent, so that the reply
        // has a listener.
        MessageDispatcher.getInstance().getResultManager().addUiHandler("GetExternalPlayerInfo", infoListener);
        ServerRequests.getExternalPlayerInfo(account.getSession());

        // One listener serves both center commands and branches on response.getCmd().
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.addListener("GetCenterBleInfo", bleListener);
        dispatcher.addListener("GetAudioMode", bleListener);

        // The receiver handles only BOND_STATE_CHANGED and PAIRING_REQUEST. The other actions are
        // delivered but fall through both branches.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        // Paired with unregisterReceiver in releaseListeners.
        registerReceiver(bondReceiver, filter);

        // Shows the players already in the database before the server reply arrives. Visibility of
        // the failure layout is left to infoListener.
        initList();
        // bondReceiver needs bluetoothAddress and audioMode from these two replies. connectCenter
        // starts the thread-based attempt at the same time.
        PhoneCommands.sendGetCenterBleInfo(account.getSession());
        PhoneCommands.sendGetAudioMode(account.getSession());
        connectCenter();
    }

    /**
     * Fills playerList through RadioDao from the database, attaches a new adapter that reads that
     * same list, and sets the common tip text.
     */
    private void initList() {
        RadioDao.loadExternalPlayers(playerList, database);
        adapter = new PlayerListAdapter();
        listView.setAdapter(adapter);
        tipView.setText(getString(R.string.external_player_tip_common));
    }
    
    @Override
	protected int getRightTitleMode() {
		return 4;
	}

	@Override
	protected String getRightTitleText() {
		return "";
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Refreshes audioMode on every resume, including the return from the system Bluetooth
    	// settings opened by openBluetoothSettings.
    	PhoneCommands.sendGetAudioMode(account.getSession());
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.external_player_title);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        MessageDispatcher.getInstance().getResultManager().removeUiHandler("GetExternalPlayerInfo", infoListener);
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        dispatcher.removeListener("GetCenterBleInfo", bleListener);
        dispatcher.removeListener("GetAudioMode", bleListener);
        unregisterReceiver(bondReceiver);
    }

    UiResultListener infoListener = new UiResultListener() {

        @Override
        public void onUiResult(ServerRequest request, ServerResponse response, boolean success, Object targetObj) {
            // Only the GetExternalPlayerInfo reply is handled. Other commands delivered to this
            // handler are ignored.
            if (response.getCmdName().equals("GetExternalPlayerInfo")) {
                try {
                    if (success) {
                        // The list is reloaded from the database rather than from response data. A
                        // successful reply with null data leaves the list unchanged.
                        if (response.getData() != null) {
                            RadioDao.loadExternalPlayers(playerList, database);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both success and failure, so a failed first request with an empty
                // database shows the retry layout.
                updateEmptyState();
            }
        }
    };

    private CenterResultListener bleListener = new CenterResultListener() {

        @Override
        public void onCenterResult(ToCenterMsg msg, CenterMsg response, boolean timeout, Object targetObj) {
            String cmd = response.getCmd();
            if (cmd.equals("GetCenterBleInfo")) {
                try {
                    if (response.getData() != null) {
                        // BleInfoMessage is parsed from the raw bytes. A parse exception is caught
                        // below and leaves centerName and bluetoothAddress unchanged.
                        BleProtocol.BleInfoMessage message = BleProtocol.BleInfoMessage.parseFrom(response.getData());
                        centerName = message.getName();
                        String bleAddress = message.getMacAddress();
                        if (!"".equals(bleAddress)) {
                            // Inserts a colon after every two characters. For example,
                            // "001A7DDA7113" becomes "00:1A:7D:DA:71:13". Any other length keeps
                            // the previous bluetoothAddress.
                            if(bleAddress.length() == 12){ //正常地址长度
                            	StringBuffer sb = new StringBuffer();
                            	sb.append(bleAddress.substring(0, 2)).append(":").append(bleAddress.substring(2, 4)).append(":")
                            	.append(bleAddress.substring(4, 6)).append(":").append(bleAddress.substring(6, 8)).append(":")
                            	.append(bleAddress.substring(8, 10)).append(":").append(bleAddress.substring(10, 12));
                            	bluetoothAddress = sb.toString();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (cmd.equals("GetAudioMode")) {
            	try {
					if (response.getData() != null) {
						// Stores the integer value of the GetAudioModeResult, which bondReceiver
						// checks against 1.
						MessageTypes.GetAudioModeResult message = MessageTypes.GetAudioModeResult.parseFrom(response.getData());
						audioMode = message.getValue();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }
    };

    /**
     * Reads playerList directly, so every reload of that list must be followed by
     * notifyDataSetChanged.
     */
    class PlayerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return playerList.size();
        }

        @Override
        public Object getItem(int position) {
            return playerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the ViewHolder stored in the view's tag when the list recycles a row, and
            // inflates a new row only when none is given.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();

                view = LayoutInflater.from(ExternalPlayerListActivity.this).inflate(R.layout.external_list_item, null);
                holder.name = (TextView) view.findViewById(R.id.external_name);
                holder.icon = (AsyncLoadImageView) view.findViewById(R.id.external_icon);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(playerList.get(position).getAppName());
            // app_logo is passed as both drawable arguments of ImageLoader.load. The returned
            // drawable is set on the icon directly.
            Drawable fail = getResources().getDrawable(R.drawable.app_logo);
            String imageUrl = playerList.get(position).getAppIconUrl();
            Drawable drawable = ImageLoader.load(imageUrl, fail, fail);
            holder.icon.setImageDrawable(drawable);

            return view;
        }
    }

    class ViewHolder {
        AsyncLoadImageView icon = null;
        TextView name = null;
    }
    
    /**
     * An empty adapter shows the failure layout with the retry text, replacing any connecting
     * text, and hides the list. Otherwise the list is shown.
     */
    private void updateEmptyState() {
        if (adapter.getCount() <= 0) {
            failedLayout.setTextTwoCanClick("数据获取失败，点击重新连接");
            failedLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        }
    }

    private void showSettingsDialog() {
        // centerName may still be null if GetCenterBleInfo has not been answered, and string
        // concatenation then writes "null" into the message.
        String message = getString(R.string.external_player_tip) + ":" + centerName + "," + "配对就可以用" + playerList.get(selectedIndex).getAppName() + "听歌了~！";
        CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        dialog.setTitleText("外部播放提示");
        dialog.setMessage(message);
        // The cancel listener has an empty body. Only the confirm button leads on to
        // openBluetoothSettings.
        dialog.setCancelButton("取消", new android.content.DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
        dialog.setConfirmButton("去设置", new android.content.DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openBluetoothSettings();
			}
		});
        dialog.show();
    }
    
    private void showFailDialog(String message){
    	CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
    	dialog.setTitleText("外部播放提示");
    	// reason from onConnectFailed is appended to the message. Cancel closes the activity, and
    	// confirm runs connectCenter again, whose guards still apply.
    	dialog.setMessage("启动外部播放不成功，点击重试。\n你也可以前往手机设置项连接：" + message);
    	dialog.setCancelButton("取消", new android.content.DialogInterface.OnClickListener() {			
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	ExternalPlayerListActivity.this.finish();
            }
        });
    	dialog.setConfirmButton("重试", new android.content.DialogInterface.OnClickListener() {			
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	connectCenter();
            }
        });
    	dialog.show();
    }
    
    private void openBluetoothSettings(){
    	try {
    		// getDefaultAdapter returns null on phones without Bluetooth. The NullPointerException
    		// this causes is caught below and shown as a toast.
    		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    		// Sends the phone's own adapter address to the center before the settings screen is
    		// opened.
    		PhoneCommands.sendSetAudioModeEnabled(account.getSession(),adapter.getAddress());
    		Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(intent);
        	// Discovery is started after the settings activity is launched.
        	BluetoothAdapter.getDefaultAdapter().startDiscovery();
		} catch (Exception e) {
			Toast.makeText(this, "无法跳转到蓝牙设置界面，请手动连接蓝牙！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
    }
    
    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Acts only when the bond reaches BONDED for the center's address. This equals check
            // is case-sensitive, unlike the pairing branch below.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int preBond = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);
                int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                if (bond == BluetoothDevice.BOND_BONDED && bluetoothAddress != null && bluetoothAddress.equals(device.getAddress())) {
                	if(LogHelper.isDebugEnabled()){
                		LogHelper.log(logTag, 2, "bond success:" + device.getName());
                	}
                	// With any other audioMode, the bond is only logged.
                	if(audioMode == 1){
                		// connectCallback is detached before the thread is cancelled, so that the
                		// running attempt does not repeat the success steps below.
                		if (connectThread != null) {
                            connectThread.removeListener(connectCallback);
                            connectThread.cancel();
                        }

                        connectThread = null;

                        // The same steps as onConnected: switch to BLUETOOTH mode and copy the
                        // phone's play content.
                        PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
                        PlayControl.getInstance().setPlayContent(PlayControl.getInstance().getPhonePlayContent());

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                        	loadingDialog.dismiss();
                        }
                        tipView.setText(getString(R.string.external_player_tip_success));
                        Toast.makeText(ExternalPlayerListActivity.this, "启动外部播放成功！", Toast.LENGTH_SHORT).show();
                	}
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                final BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Ignores pairing requests with no device, before the center address is known, or
                // for any other device. The address comparison ignores case.
                if (device == null || bluetoothAddress == null || !bluetoothAddress.equalsIgnoreCase(device.getAddress())) {
                    return;
                }
                int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, Integer.MIN_VALUE);
                // Answers a PIN request with the fixed PIN string passed to BluetoothUtils.setPin.
                if (type == BluetoothDevice.PAIRING_VARIANT_PIN) {  //需要输入pin码，默认填1234
                    BluetoothUtils.setPin(device, "1234");
                } else if (type == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION) { //需要用户确认passkey
                    // The confirmation is posted 500 ms later on handler. device is final so the
                    // Runnable can use it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = BluetoothUtils.setPairingConfirmation(device, true);
                            if (LogHelper.isDebugEnabled()) {
                                LogHelper.log(logTag, 2, "result is:" + result);
                            }
                        }
                    }, 500);
                } else if (type == 3) { //接受通知
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = BluetoothUtils.setPairingConfirmation(device, true);
                            if (LogHelper.isDebugEnabled()) {
                                LogHelper.log(logTag, 2, "result is:" + result);
                            }
                        }
                    }, 500);
                }
            }
        }
    };
    
    private void launchPlayerApp() {
        try {
            // Any exception from resolving the launch intent or starting it is reported with the
            // not-installed toast.
            startActivity(getPackageManager().getLaunchIntentForPackage(playerList.get(selectedIndex).getAppPackageName()));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.external_player_no_install) + playerList.get(selectedIndex).getAppName() + getString(R.string.external_player_no_install_tip), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    
    private ConnectCenterHeadsetThread.ConnectListener connectCallback = new ConnectCenterHeadsetThread.ConnectListener() {

        @Override
        public void onConnectFailed(String reason, int state) {
            // Failures reported with state 1 are ignored. connectThread is kept, so connectCenter
            // still treats the attempt as running.
            if (state != 1) {
                if (connectThread != null) {
                    connectThread.removeListener(this);
                }
                connectThread = null;

                if (loadingDialog != null && loadingDialog.isShowing()) {
                	loadingDialog.dismiss();
                }
                // The dialog's retry button calls connectCenter. Because connectThread was cleared
                // above, a new thread can be started.
                showFailDialog(reason);
                tipView.setText(getString(R.string.external_player_tip_common));
            }
        }

        @Override
        public void onConnected() {
            // Detaches this callback and clears connectThread, so that a later connectCenter call
            // is not blocked by this finished attempt.
            if (connectThread != null) {
                connectThread.removeListener(this);
            }
            connectThread = null;

            // Playback switches to BLUETOOTH, and the phone's current play content is copied over
            // as the play content.
            PlayControl.getInstance().setPlayMode(PlayControl.BLUETOOTH);
            PlayControl.getInstance().setPlayContent(PlayControl.getInstance().getPhonePlayContent());

            if (loadingDialog != null && loadingDialog.isShowing()) {
            	loadingDialog.dismiss();
            }
            tipView.setText(getString(R.string.external_player_tip_success));
            Toast.makeText(ExternalPlayerListActivity.this, "启动外部播放成功！", Toast.LENGTH_SHORT).show();
        }
    };

    private void connectCenter() {
        // The guards run in order: a center return code of 2 stops with a failure toast, then an
        // active BLUETOOTH mode with an already-ok toast, then a running thread with a starting
        // toast.
        if (CenterMsgDispatcher.getInstance().getRetCode() == 2) {
            Toast.makeText(PhoneApplication.getInstance(), R.string.external_player_tip_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        if (PlayControl.getInstance().getPlayMode() == PlayControl.BLUETOOTH) { //当前已经是外部播放模式
            Toast.makeText(this, R.string.external_player_ok, Toast.LENGTH_SHORT).show();
            return;
        }

        if (connectThread != null) {
            Toast.makeText(PhoneApplication.getInstance(), R.string.external_player_tip_starting, Toast.LENGTH_SHORT).show();
            return;
        }
		
        // Any earlier progress dialog is closed before a new one is created and stored in
        // loadingDialog, which the callbacks and bondReceiver later dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
        	loadingDialog.dismiss();
        }
        loadingDialog =  DialogUtil.createProgressDialogWithMessage(this, false, getString(R.string.external_player_tip_connecting));
        loadingDialog.show();

        Toast.makeText(PhoneApplication.getInstance(), R.string.external_player_tip_starting, Toast.LENGTH_SHORT).show();
        // The thread gets the account and the application context, and connectCallback is added
        // before start() so that it is attached before the thread runs.
        connectThread = new ConnectCenterHeadsetThread(account);
        connectThread.setName("ConnectCenterHeadsetThread");
        connectThread.setContext(PhoneApplication.getInstance());
        connectThread.addListener(connectCallback);
        connectThread.start();
    }
}
