/*
 * Shows and changes the Wi-Fi state of a center through four center commands that all report to
 * one shared listener. Setup registers that listener, shows a loading dialog and asks for the
 * switch state. The listener branches on the reply's command name, and each reply can lead to
 * another request: a reply that the Wi-Fi is on starts a search, and a successful join asks for
 * the state again. The fields wifiOn and connectedWifi hold the last known center state.
 * showWifiState redraws the switch, the tip and the list from them, and the list adapter reads
 * connectedWifi to mark a row.
 */
package com.evvero.phone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.MessageTypes;
import com.evvero.log.LogHelper;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.widget.Switch;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi of a Bluetooth center (versions 1 and 2; version 3 uses WifiSmartConfigSettingActivity):
 * turns the center's Wi-Fi on or off, lists the networks the center sees and joins one of them.
 * Center commands: device.GetCenterWifiSwitchInfo, device.SetCenterWifiSwitchInfo,
 * device.SearchCenterWifiInfoList and device.SetCenterWifiConnect.
 */
public class CenterWifiSettingActivity extends AbsActivityLogin implements View.OnClickListener {
    
    /**
     * Tag passed to LogHelper for the debug line each center reply writes.
     */
    private static final String logTag = "ui.activity";
    
    /** Switch values of the center, as its other switches use them: 1 on, 2 off. */
    private static final int WIFI_ON = 1;
    private static final int WIFI_OFF = 2;
    
    private Switch wifiSwitch;
    private View wifiInfoLayout;
    private TextView wifiTipText;
    private ListView wifiListView;
    private TextView otherWifiText;
    private TextView searchText;
    
    /**
     * Created with the activity so the field is never null; initViews attaches it to the list, and
     * it stays empty until a search reply arrives.
     */
    private WifiListAdapter wifiAdapter = new WifiListAdapter();
    
    /** Network the center is joined to, from the last GetCenterWifiSwitchInfo reply. */
    private String connectedWifi = "";
    /**
     * Starts false, so until the first reply the switch shows off and the network part stays
     * hidden.
     */
    private boolean wifiOn = false;
    
    /**
     * Holds at most one loading dialog; showLoading and dismissLoading are the only places that
     * set it.
     */
    private CommonDialog loadingDialog;
    
    /**
     * Every entry is registered on and removed from the same wifiListener, which tells the replies
     * apart by command name; a command missing here would never reach it.
     */
    private static final String[] CMDS = { "device.GetCenterWifiSwitchInfo", "device.SetCenterWifiSwitchInfo",
            "device.SearchCenterWifiInfoList", "device.SetCenterWifiConnect" };
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.main_center_wifi_setting);
        initViews();
        
        // Registered before the first request goes out, so its reply has a listener.
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        for (String cmd : CMDS) {
            dispatcher.addListener(cmd, wifiListener);
        }
        showLoading(getString(R.string.wifi_setting_get_wifi_info));
        PhoneCommands.sendGetCenterWifiSwitch(account.getAccount());
    }
    
    @Override
    protected void onReleaseWithAccount() {
        super.onReleaseWithAccount();
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        for (String cmd : CMDS) {
            dispatcher.removeListener(cmd, wifiListener);
        }
        // Registration is undone before any pending loading dialog is closed, so the dispatcher no
        // longer calls into this screen once it is released.
        dismissLoading();
    }
    
    @Override
    protected int getLeftTitleMode() {
        return 2;
    }
    
    @Override
    protected String getTitleText() {
        return getString(R.string.setting_item_center_wifi);
    }
    
    private void initViews() {
        wifiSwitch = (Switch) findViewById(R.id.set_center_wifi_switch);
        wifiInfoLayout = findViewById(R.id.wifi_info_ll);
        wifiTipText = (TextView) findViewById(R.id.wifi_info_tv_tip);
        wifiListView = (ListView) findViewById(R.id.wifi_list_view);
        otherWifiText = (TextView) findViewById(R.id.other_wifi_info_tv);
        searchText = (TextView) findViewById(R.id.wifi_info_search);
        
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's name fills the dialog's name field and locks it against
                // editing.
                showSetWifiDialog(wifiAdapter.getName(position));
            }
        });
        wifiSwitch.setOnClickListener(this);
        // A drag changes the switch without a click; it sends the same request.
        wifiSwitch.setOnSwitchDragListener(new Switch.OnSwitchDragListener() {
            @Override
            public void onDragStopped(View view, MotionEvent event) {
                setWifiSwitch(((Switch) view).isChecked());
            }
        });
        // Both text views are handled by onClick, which dispatches on the view id.
        otherWifiText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        
        // With the initial fields, the first draw shows the switch off, hides the network part and
        // shows the select prompt as the tip.
        showWifiState();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_center_wifi_switch) {
            // Sends whatever state the switch shows when the click arrives, the same as a finished
            // drag does.
            setWifiSwitch(wifiSwitch.isChecked());
        } else if (id == R.id.other_wifi_info_tv) {
            showSetWifiDialog(null);
        } else if (id == R.id.wifi_info_search) {
            searchWifiList();
        }
    }
    
    private void setWifiSwitch(boolean on) {
        showLoading(getString(on ? R.string.wifi_setting_opening_wifi : R.string.wifi_setting_closeing_wifi));
        // The boolean becomes the center's value, so true sends 1 and false sends 2.
        PhoneCommands.sendSetCenterWifiSwitch(account.getAccount(), on ? WIFI_ON : WIFI_OFF);
    }
    
    private void searchWifiList() {
        showLoading(getString(R.string.wifi_setting_searching_wifi_list_tip));
        PhoneCommands.sendSearchCenterWifiList(account.getAccount());
    }
    
    /**
     * The switch follows wifiOn; the network part shows only while the center's Wi-Fi is on.
     */
    private void showWifiState() {
        wifiSwitch.setChecked(wifiOn);
        wifiInfoLayout.setVisibility(wifiOn ? View.VISIBLE : View.GONE);
        // For a connected network such as "Home", the tip is the current-connection text followed
        // by "Home"; an empty or null name falls back to the select prompt.
        if (connectedWifi != null && connectedWifi.length() > 0) {
            wifiTipText.setText(getString(R.string.wifi_setting_current_connect_wifi_tip) + connectedWifi);
        } else {
            wifiTipText.setText(getString(R.string.wifi_setting_wifi_list_select_tip));
        }
        // Rows are redrawn here because getView compares each name with connectedWifi, which may
        // just have changed.
        wifiAdapter.notifyDataSetChanged();
    }
    
    /**
     * Name and password of the network to join (layout main_center_set_wifi_info). A network
     * picked from the list fills in the name; "other network" leaves it to the user.
     */
    private void showSetWifiDialog(String wifiName) {
        View body = LayoutInflater.from(this).inflate(R.layout.main_center_set_wifi_info, null);
        final EditText nameInput = (EditText) body.findViewById(R.id.wifi_setting_name);
        final EditText passwordInput = (EditText) body.findViewById(R.id.wifi_setting_pwd);
        // A null name means "other network": the field stays editable, and the title below uses
        // the other-network text.
        if (wifiName != null) {
            nameInput.setText(wifiName);
            nameInput.setEnabled(false);
        }
        
        final CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        dialog.setTitleText(getString(wifiName != null ? R.string.wifi_setting_set_wifi_tip
                : R.string.wifi_setting_other_wifi_info_tip));
        dialog.addBodyView(body);
        dialog.setCancelButton(getString(R.string.common_dialog_cancel), null);
        dialog.setConfirmButton(getString(R.string.wifi_setting_connect), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // The dialog closes only when connectWifi returns true, that is, after the request
                // was sent.
                if (connectWifi(nameInput.getText().toString(), passwordInput.getText().toString())) {
                    dialog.dismiss();
                }
            }
        });
        // A refused name or password keeps the dialog open for correction.
        dialog.setAutoDismiss(false);
        dialog.show();
    }
    
    /**
     * The same checks as the smart-config screen: a name is required, and a password, when given,
     * must be valid. Returns whether the request was sent.
     */
    private boolean connectWifi(String ssid, String password) {
        // A name that is empty, or that CommonUtils.isNotBlank rejects, stops the request with a
        // toast.
        if (TextUtils.isEmpty(ssid) || !CommonUtils.isNotBlank(ssid)) {
            Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip2), Toast.LENGTH_SHORT).show();
            return false;
        }
        // An empty password skips the validity check and is sent as an empty string; the check
        // applies only to a non-empty one.
        if (!TextUtils.isEmpty(password) && !CommonUtils.isValidPassword(password)) {
            Toast.makeText(this, getString(R.string.wifi_setting_illegal_tip4), Toast.LENGTH_SHORT).show();
            return false;
        }
        showLoading(getString(R.string.wifi_setting_set_wifi_connecting));
        PhoneCommands.sendSetCenterWifiConnect(account.getAccount(), ssid, password == null ? "" : password, null);
        return true;
    }
    
    private void showLoading(String message) {
        // Closing the previous dialog first keeps only one on screen; otherwise its reference
        // would be lost and it could never be dismissed.
        dismissLoading();
        loadingDialog = DialogUtil.createProgressDialogWithMessage(this, true, message);
        loadingDialog.show();
    }
    
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    /**
     * Closing the loading dialog before branching means any reply, success or failure, clears the
     * spinner before a follow-up request may show a new one.
     */
    private CenterResultListener wifiListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean succ, Object data) {
            String cmd = response.getCmd();
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(logTag, 2, "onCenterResult() is called,cmd is:" + cmd + ",succ is:" + succ);
            }
            dismissLoading();
            if ("device.GetCenterWifiSwitchInfo".equals(cmd)) {
                if (succ) {
                    // value: the switch; item: the network the center is joined to.
                    MessageTypes.RecordWithItem info = (MessageTypes.RecordWithItem) data;
                    // A value of 1 turns wifiOn true; 2 or any other value makes it false.
                    wifiOn = info.getValue() == WIFI_ON;
                    connectedWifi = info.getItem() != null ? info.getItem().getName() : "";
                    showWifiState();
                    // When the Wi-Fi is on, a search follows on its own, so the list fills without
                    // a tap on search.
                    if (wifiOn) {
                        searchWifiList();
                    }
                } else {
                    // On failure wifiOn and connectedWifi keep their previous values, which at the
                    // start are off and empty.
                    Toast.makeText(CenterWifiSettingActivity.this, R.string.wifi_setting_setting_fail,
                            Toast.LENGTH_SHORT).show();
                }
            } else if ("device.SetCenterWifiSwitchInfo".equals(cmd)) {
                if (succ) {
                    // The value asked for rides on the request.
                    Integer value = (Integer) request.getExtra("wifiSwitch");
                    // A missing extra counts as off, so a null value never reaches intValue().
                    wifiOn = value != null && value.intValue() == WIFI_ON;
                    showWifiState();
                    if (wifiOn) {
                        searchWifiList();
                    }
                } else {
                    // The switch goes back to the state the center still has.
                    showWifiState();
                    Toast.makeText(CenterWifiSettingActivity.this, R.string.wifi_setting_setting_fail,
                            Toast.LENGTH_SHORT).show();
                }
            } else if ("device.SearchCenterWifiInfoList".equals(cmd)) {
                List<String> names = new ArrayList<String>();
                if (succ) {
                    MessageTypes.ItemListWithLast list = (MessageTypes.ItemListWithLast) data;
                    for (MessageTypes.Item item : list.getItemList()) {
                        // Blank names and repeats are dropped while the first order is kept; for
                        // example, items "Home", "", "Home" and "Office" give the list "Home",
                        // "Office".
                        if (CommonUtils.isNotBlank(item.getName()) && !names.contains(item.getName())) {
                            names.add(item.getName());
                        }
                    }
                }
                // Also runs on failure with the empty list, which clears the rows from an earlier
                // search.
                wifiAdapter.setNames(names);
            } else if ("device.SetCenterWifiConnect".equals(cmd)) {
                if (succ) {
                    Toast.makeText(CenterWifiSettingActivity.this, R.string.wifi_setting_setting_success,
                            Toast.LENGTH_SHORT).show();
                    // Asks again, so the tip shows the network the center joined.
                    PhoneCommands.sendGetCenterWifiSwitch(account.getAccount());
                } else {
                    Toast.makeText(CenterWifiSettingActivity.this, R.string.wifi_setting_setting_fail,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    
    /**
     * Networks the center sees; the one it is joined to is marked.
     */
    class WifiListAdapter extends BaseAdapter {
        
        /**
         * Replaced by setNames rather than refilled, so the adapter keeps the list object it was
         * given.
         */
        private List<String> names = new ArrayList<String>();
        
        void setNames(List<String> names) {
            this.names = names;
            notifyDataSetChanged();
        }
        
        String getName(int position) {
            return names.get(position);
        }
        
        @Override
        public int getCount() {
            return names.size();
        }
        
        @Override
        public Object getItem(int position) {
            return getName(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WifiHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CenterWifiSettingActivity.this).inflate(R.layout.list_item_wifi, null);
                holder = new WifiHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.wifi_name);
                holder.selectView = (ImageView) convertView.findViewById(R.id.wifi_select);
                convertView.setTag(holder);
            } else {
                holder = (WifiHolder) convertView.getTag();
            }
            String name = getName(position);
            holder.nameView.setText(name);
            // The row whose name equals connectedWifi is shown in light blue with its select icon.
            // Both branches set colour and visibility because recycled rows keep the state of the
            // row they showed before.
            if (name.equals(connectedWifi)) {
                holder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
                holder.selectView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
    
    /**
     * Cached in each row's tag so that recycled rows skip findViewById.
     */
    static class WifiHolder {
        TextView nameView;
        ImageView selectView;
    }
}
