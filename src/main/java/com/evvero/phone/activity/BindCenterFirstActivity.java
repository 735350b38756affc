/*
 * Runs the first bind step: a scan opens a dialog that lists named devices found by Bluetooth
 * discovery, and tapping one starts pairing. Results arrive through bluetoothReceiver (device
 * found, discovery finished, adapter on, bond state) and through timeoutHandler, and every attempt
 * ends in onBindSuccess or onBindFail. Success writes center_addr to the per-user preferences,
 * points CenterMsgDispatcher at the device address and shows the next-step button. The receiver
 * and the timer exist only between onAccountReady and onReleaseWithAccount.
 */
package com.evvero.phone.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 绑定中心第一步: search the Bluetooth centers nearby, pair the chosen one and store it as the
 * account's center ("center_addr"). Next opens BindCenterSecondActivity with this screen's extras.
 * Started by CenterTypeSelectActivity (FromWhere, for a result), BtSettingActivity
 * (cancel_paired_activity), TipBindCenterActivity and the center tab.
 */
public class BindCenterFirstActivity extends AbsActivityLogin implements View.OnClickListener {
    
    private static final String logTag = "ui.activity";
    
    /** Message of timeoutHandler: the chosen device did not bond in time. */
    private static final int MSG_PAIR_TIMEOUT = 1;
    /**
     * Pairing that has not reached BOND_BONDED within 30 seconds is reported as failure code 1.
     */
    private static final long PAIR_TIMEOUT_MS = 30 * 1000L;
    
    /**
     * Lets onActivityResult recognise the result of BindCenterSecondActivity.
     */
    private final int requestCode = 1001;
    
    private TextView btStepIconView;
    private TextView btStepTextView;
    private TextView fmStepIconView;
    private TextView fmStepTextView;
    private TextView lastStepIconView;
    private TextView lastStepTextView;
    
    private ImageView connectLineView;
    private TextView connectCenterView;
    private TextView searchTipView;
    private TextView reselectView;
    private TextView nextStepView;
    private TextView currCenterNameView;
    
    private ViewGroup beforeConnectGroup;
    private ViewGroup connectSuccessGroup;
    
    private ViewGroup guideLayout;
    
    private CommonDialog scanDialog;
    /**
     * Replaced on each scan by createScanDialog; the receiver adds found devices to whichever
     * adapter is current.
     */
    private DeviceListAdapter deviceAdapter;
    
    /**
     * The device of the current pairing attempt; bond broadcasts for any other address are
     * ignored.
     */
    private BluetoothDevice selectedDevice;
    
    private boolean cancelPaired = false;
    /**
     * Stops a single attempt from reporting failure twice, for example a timeout followed by a
     * BOND_NONE broadcast; pairDevice clears it.
     */
    private boolean bindFailed = false;
    /** Discovery waits for the adapter to come on when the user asked for a scan with Bluetooth off. */
    private boolean scanWhenEnabled = false;
    
    /**
     * Used only for the one-second delay before finishing after a bind started from the Bluetooth
     * settings.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * Runs on the main looper, so a timeout is handled on the UI thread like the broadcasts and
     * needs no locking of bindFailed.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PAIR_TIMEOUT) {
                onBindFail(1);
            }
        }
    };
    
    /**
     * Blinks a view between full opacity and the given alpha, for ever. Used by the guides of the
     * bind flow and by the play bar's connect icon.
     */
    public static Animation createBlinkAnimation(long durationMillis, float alpha) {
        // With durationMillis 600 and alpha 0.6, opacity falls from 1.0 to 0.6 over 600 ms and
        // REVERSE brings it back, so each full blink takes 1.2 s.
        AlphaAnimation animation = new AlphaAnimation(1.0f, alpha);
        animation.setDuration(durationMillis);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        
        // Read before the views are built because onBindSuccess uses it to choose between showing
        // the next step and closing.
        cancelPaired = getIntent().getBooleanExtra("cancel_paired_activity", false);
        
        setContentView(R.layout.bind_center_first);
        initViews();
        initGuide();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered here and unregistered in onReleaseWithAccount, so the two calls must stay
        // paired.
        registerReceiver(bluetoothReceiver, filter);
    }
    
    @Override
    protected void onReleaseWithAccount() {
        super.onReleaseWithAccount();
        unregisterReceiver(bluetoothReceiver);
        // Removing the pending timeout stops onBindFail from opening a dialog after the screen has
        // been released.
        timeoutHandler.removeMessages(MSG_PAIR_TIMEOUT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            // A running discovery is a system-wide operation and would keep running after this
            // screen has gone.
            adapter.cancelDiscovery();
        }
    }
    
    @Override
    protected int getLeftTitleMode() {
        return 2;
    }
    
    @Override
    protected String getTitleText() {
        return getString(R.string.title_bind_device);
    }
    
    private void initViews() {
        Resources resources = getResources();
        beforeConnectGroup = (ViewGroup) findViewById(R.id.before_connect_center_group);
        connectSuccessGroup = (ViewGroup) findViewById(R.id.connect_success_group);
        btStepIconView = (TextView) findViewById(R.id.bt_connect_step_icon_tv);
        btStepTextView = (TextView) findViewById(R.id.bt_connect_step_text_tv);
        fmStepIconView = (TextView) findViewById(R.id.fm_set_step_icon_tv);
        fmStepTextView = (TextView) findViewById(R.id.fm_set_step_text_tv);
        lastStepIconView = (TextView) findViewById(R.id.last_step_icon_tv);
        lastStepTextView = (TextView) findViewById(R.id.last_step_text_tv);
        searchTipView = (TextView) findViewById(R.id.search_tip_tv);
        connectLineView = (ImageView) findViewById(R.id.connect_process_line_iv);
        connectCenterView = (TextView) findViewById(R.id.connect_center_tv);
        currCenterNameView = (TextView) findViewById(R.id.curr_connect_center_name_tv);
        reselectView = (TextView) findViewById(R.id.reselect_tv);
        nextStepView = (TextView) findViewById(R.id.next_step_tv);
        
        // Only the Bluetooth step is current at the start.
        btStepIconView.setBackgroundResource(R.drawable.connect_step_circle_deep);
        btStepTextView.setTextColor(resources.getColor(R.color.main_color_light_blue));
        // As on the last step, versions 2 and 3 have no FM step.
        int centerVersionIndex = PhoneApplication.getCenterVersionIndex();
        // INVISIBLE rather than GONE keeps the FM step's space, so the other step indicators stay
        // where they are.
        int fmVisibility = (centerVersionIndex == 2 || centerVersionIndex == 3) ? View.INVISIBLE : View.VISIBLE;
        fmStepIconView.setVisibility(fmVisibility);
        fmStepTextView.setVisibility(fmVisibility);
        
        searchTipView.setText(R.string.bt_search_device_illustration);
        connectLineView.setImageResource(R.drawable.connect_line_bind_before);
        beforeConnectGroup.setVisibility(View.VISIBLE);
        connectSuccessGroup.setVisibility(View.GONE);
        
        connectCenterView.setOnClickListener(this);
        reselectView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
    }
    
    /**
     * Two guide pages over the screen, shown on the first visit only (one-shot flag in common_sp,
     * as the FM guide does). A tap on the first page turns to the second, whose picture blinks and
     * whose button closes the guide.
     */
    private void initGuide() {
        guideLayout = (ViewGroup) findViewById(R.id.bind_center_first_guide_layout);
        // The guide is hidden and setup stops whenever the flag reads false.
        if (!CommonUtils.getCommonBoolean(this, "key_guide_bind_center")) {
            guideLayout.setVisibility(View.GONE);
            return;
        }
        // The flag is reset before the pages are built, so the guide counts as seen even if the
        // screen closes while it is open.
        CommonUtils.resetCommonBoolean(this, "key_guide_bind_center");
        guideLayout.setVisibility(View.VISIBLE);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        final ViewPager pager = (ViewPager) findViewById(R.id.bind_center_first_guide_vp);
        final View firstPage = inflater.inflate(R.layout.bind_center_first_guide_first_page, null);
        final View secondPage = inflater.inflate(R.layout.bind_center_first_guide_sec_page, null);
        // Both pages are built up front and reused by the adapter below, which never inflates
        // anything.
        final View[] pages = new View[] { firstPage, secondPage };
        final View secondCenterImage = secondPage.findViewById(R.id.sec_page_center_iv);
        
        firstPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        secondPage.findViewById(R.id.sec_page_next_step_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondCenterImage.clearAnimation();
                guideLayout.setVisibility(View.GONE);
            }
        });
        
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }
            
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // right test.
                return view == object;
            }
            
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }
            
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the second page blinks; leaving it stops the animation so it does not run
                // on a hidden page.
                if (position == 1) {
                    secondCenterImage.startAnimation(createBlinkAnimation(600L, 0.6f));
                } else {
                    secondCenterImage.clearAnimation();
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Connect and reselect both start a fresh scan; choosing a device again replaces
        // selectedDevice.
        if (id == R.id.connect_center_tv || id == R.id.reselect_tv) {
            startScan();
        } else if (id == R.id.next_step_tv) {
            Intent intent = new Intent(this, BindCenterSecondActivity.class);
            // The later steps receive this screen's extras, as each step hands them on.
            intent.putExtras(getIntent());
            // A RESULT_OK from this request finishes this screen in onActivityResult.
            startActivityForResult(intent, requestCode);
        }
    }
    
    /**
     * Opens the device dialog and starts discovery. With Bluetooth off, it is switched on and
     * discovery starts when the adapter reports STATE_ON.
     */
    private void startScan() {
        // Only one scan dialog is shown at a time; deviceAdapter is replaced next, so the old
        // dialog would stop receiving devices anyway.
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        scanDialog = createScanDialog();
        scanDialog.show();
        
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the dialog stays open with a not-found title, and its
        // buttons still work.
        if (adapter == null) {
            scanDialog.setTitleText(getString(R.string.not_find_device));
            return;
        }
        if (!adapter.isEnabled()) {
            scanWhenEnabled = true;
            // enable() returns before the adapter is on, so discovery is started by the STATE_ON
            // broadcast that checks scanWhenEnabled.
            adapter.enable();
        } else {
            if (adapter.isDiscovering()) {
                // Cancelling first makes a second tap restart discovery from the beginning.
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
        }
    }
    
    /**
     * The dialog closes through its buttons or an item tap only.
     */
    private CommonDialog createScanDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.scanned_center_list, null);
        ListView deviceListView = (ListView) contentView.findViewById(R.id.device_list_lv);
        
        final CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        dialog.addBodyView(contentView);
        dialog.setTitleText(getString(R.string.tips_searching_devices));
        // A new adapter per dialog, so a new scan starts with an empty list.
        deviceAdapter = new DeviceListAdapter();
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before pairing so the progress text on the screen below can
                // be seen.
                dialog.dismiss();
                pairDevice(deviceAdapter.getDevice(position));
            }
        });
        dialog.setCancelButton(getString(R.string.bt_pair_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                // Cleared so that Bluetooth coming on later does not start a discovery nobody is
                // waiting for.
                scanWhenEnabled = false;
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton(getString(R.string.bt_pair_rescan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                dialog.setTitleText(getString(R.string.tips_searching_devices));
                // Rescan empties the list and restarts discovery only when the adapter is already
                // on.
                deviceAdapter.clearDevices();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    if (adapter.isDiscovering()) {
                        adapter.cancelDiscovery();
                    }
                    adapter.startDiscovery();
                }
            }
        });
        dialog.setAutoDismiss(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
    /**
     * A device already bonded counts as bound at once; otherwise pairing starts and its outcome
     * arrives as ACTION_BOND_STATE_CHANGED, or as a timeout.
     */
    private void pairDevice(BluetoothDevice device) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 2, "pairDevice() is called,device is:" + device);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            // Discovery is cancelled before bonding because an active discovery slows down pairing
            // and connections.
            adapter.cancelDiscovery();
        }
        selectedDevice = device;
        // A new attempt may report failure again, whatever happened to the previous one.
        bindFailed = false;
        beforeConnectGroup.setVisibility(View.VISIBLE);
        connectSuccessGroup.setVisibility(View.GONE);
        searchTipView.setText(getString(R.string.connecting_device_please_wait, device.getName()));
        connectLineView.setImageResource(R.drawable.connect_anim_bind_process);
        // Disabled while the attempt runs; success and failure both enable it again.
        connectCenterView.setEnabled(false);
        
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            // An already bonded device gets no timer and no createBond call.
            onBindSuccess();
            return;
        }
        // The old message is removed first, so a pending timeout from an earlier attempt cannot
        // end this one early.
        timeoutHandler.removeMessages(MSG_PAIR_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_PAIR_TIMEOUT, PAIR_TIMEOUT_MS);
        if (!device.createBond()) {
            // createBond returns false when pairing cannot start; the failure is reported at once,
            // and onBindFail also removes the timer just queued.
            onBindFail(2);
        }
    }
    
    /**
     * Marks the Bluetooth step done, stores the device as the account's center and points the
     * center dispatcher at it.
     */
    private void onBindSuccess() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 2, "onBindSuccess() is called,selectedDevice is:" + selectedDevice);
        }
        // Stops the 30-second timer, so a late timeout cannot turn a finished bind into a failure.
        timeoutHandler.removeMessages(MSG_PAIR_TIMEOUT);
        searchTipView.setText(R.string.bt_search_device_illustration);
        connectLineView.setImageResource(R.drawable.connect_line_bind_before);
        connectCenterView.setEnabled(true);
        
        Resources resources = getResources();
        btStepIconView.setText("");
        btStepIconView.setBackgroundResource(R.drawable.connect_step_circle_ok);
        btStepTextView.setTextColor(resources.getColor(R.color.font_color_green));
        
        // Must run before anything that reads center_addr, because the next steps rely on the
        // stored center.
        saveCenterAddr(selectedDevice);
        // setCenterAddress sets the dispatcher's center address; the Bluetooth channel connects to it,
        // so the next steps can ask the center (GetFrequency).
        CenterMsgDispatcher.getInstance().setCenterAddress(selectedDevice.getAddress());
        
        beforeConnectGroup.setVisibility(View.GONE);
        connectSuccessGroup.setVisibility(View.VISIBLE);
        currCenterNameView.setText(getString(R.string.bind_device) + selectedDevice.getName());
        
        // Opened from the Bluetooth settings: show the success for a second, then go back.
        if (cancelPaired) {
            nextStepView.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Finishes without setResult, so the Bluetooth settings screen gets the
                    // default cancelled result.
                    finish();
                }
            }, 1000L);
        }
    }
    
    /**
     * Reports a failed attempt once (1 timeout, 2 pairing refused or cancelled); pairDevice
     * starts a new attempt.
     */
    private void onBindFail(int errorCode) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 2, "onBindFail() is called,selectedDevice is:" + selectedDevice
                    + ",errorCode is:" + errorCode);
        }
        // Example: createBond returns false (code 2) and a BOND_NONE broadcast follows; the second
        // call returns here, so only one dialog opens.
        if (bindFailed) {
            return;
        }
        bindFailed = true;
        timeoutHandler.removeMessages(MSG_PAIR_TIMEOUT);
        searchTipView.setText(R.string.bt_search_device_illustration);
        connectLineView.setImageResource(R.drawable.connect_line_bind_before);
        // The screen returns to its pre-connect state so the user can scan again without the
        // dialog.
        connectCenterView.setEnabled(true);
        
        CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        dialog.setTitleText(getString(R.string.connect_bt_failed));
        dialog.setMessage(getString(R.string.bind_failed_tips_common));
        dialog.setCancelButton(getString(R.string.common_dialog_cancel), null);
        dialog.setConfirmButton(getString(R.string.bt_pair_repair), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Retry starts a new scan instead of pairing the same device again directly.
                startScan();
            }
        });
        dialog.show();
    }
    
    /**
     * Stores {"ver":"1.0","type":…,"name":…,"addr":…} under center_addr in the preferences file
     * named after the user id, which MainActivity.checkCenterBound reads.
     */
    private void saveCenterAddr(BluetoothDevice device) {
        try {
            // Each user id gets its own preferences file, so switching accounts does not share the
            // stored center.
            SharedPreferences sp = getSharedPreferences(String.valueOf(account.getAccount().getUserId()),
                    Context.MODE_PRIVATE);
            // A null device stores an empty string under center_addr.
            String json = "";
            if (device != null) {
                JSONObject obj = new JSONObject();
                obj.put("ver", "1.0");
                obj.put("type", PhoneApplication.getCenterVersionIndex());
                obj.put("name", device.getName());
                obj.put("addr", device.getAddress());
                json = obj.toString();
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("center_addr", json);
            // commit writes synchronously, so the value is on disk before the next step starts.
            editor.commit();
        } catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(logTag, 2, "save center addr fail", e);
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a finished bind on to the caller (CenterTypeSelectActivity closes on it).
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices found while no dialog adapter exists are dropped.
                if (device != null && deviceAdapter != null) {
                    deviceAdapter.addDevice(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (scanDialog != null && scanDialog.isShowing() && deviceAdapter != null) {
                    // The title becomes not-found only when discovery ends with an empty list;
                    // otherwise it invites a choice.
                    scanDialog.setTitleText(getString(deviceAdapter.getCount() == 0
                            ? R.string.not_find_device : R.string.show_devices));
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON && scanWhenEnabled) {
                    // The flag is cleared before discovery starts, so a later STATE_ON does not
                    // start another scan.
                    scanWhenEnabled = false;
                    BluetoothAdapter.getDefaultAdapter().startDiscovery();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Broadcasts for other devices, or arriving before any device was chosen, are
                // ignored.
                if (device == null || selectedDevice == null
                        || !device.getAddress().equals(selectedDevice.getAddress())) {
                    return;
                }
                // BOND_BONDING is ignored; only the final states end an attempt, and a missing
                // extra counts as BOND_NONE, so it fails.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    onBindSuccess();
                } else if (bondState == BluetoothDevice.BOND_NONE) {
                    onBindFail(2);
                }
            }
        }
    };
    
    /**
     * Devices found by discovery, in the order found, without blank names or repeats.
     */
    class DeviceListAdapter extends BaseAdapter {
        
        /**
         * Owned by this adapter and changed only on the main thread, through the receiver and the
         * rescan button.
         */
        ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
        
        @Override
        public int getCount() {
            return devices.size();
        }
        
        @Override
        public Object getItem(int position) {
            return getDevice(position);
        }
        
        public BluetoothDevice getDevice(int position) {
            return devices.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(BindCenterFirstActivity.this).inflate(R.layout.device_list_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.device_name_tv);
                holder.addrView = (TextView) convertView.findViewById(R.id.addr_tv);
                // The holder is stored under a resource key, so other tags on the row view are
                // left alone.
                convertView.setTag(R.id.lv_item_tag_key, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.lv_item_tag_key);
            }
            BluetoothDevice device = getDevice(position);
            // Missing names or addresses are shown as empty text rather than null.
            holder.nameView.setText(CommonUtils.defaultIfBlank(device.getName(), ""));
            holder.addrView.setText(CommonUtils.defaultIfBlank(device.getAddress(), ""));
            return convertView;
        }
        
        void addDevice(BluetoothDevice device) {
            String name = device.getName();
            // Devices with no name are never listed, so a nameless center cannot be chosen here.
            if (name == null || name.trim().length() == 0) {
                return;
            }
            // BluetoothDevice equality compares addresses, so a device reported twice during
            // discovery is listed once.
            if (!devices.contains(device)) {
                devices.add(device);
                notifyDataSetChanged();
            }
        }
        
        void clearDevices() {
            devices.clear();
            notifyDataSetChanged();
        }
    }
    
    static class ViewHolder {
        TextView nameView;
        TextView addrView;
    }
}
