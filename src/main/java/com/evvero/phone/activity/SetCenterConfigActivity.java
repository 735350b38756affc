/*
 * Edits one center-device setting, either the input source or the FM state, picked by the
 * "centerConfigType" intent extra, from a list whose starting index comes from
 * "centerConfigValue". Tapping an item selects it and updates the tip text at once, then shows a
 * progress dialog and sends the matching PhoneCommands set call with the tapped position. A single
 * responseListener, registered in initViews for three commands, dismisses that dialog, shows a
 * result toast and on failure moves the selection back. In FM mode it also asks the device for its
 * frequency when the screen opens and shows the reply in a row that opens FmSettingActivity.
 */
package com.evvero.phone.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.MessageTypes;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.Account;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Views, adapter and listener must be ready before onAccountReady reads the intent, which is why
 * initViews runs first there.
 */
public class SetCenterConfigActivity extends AbsActivityLogin implements
        View.OnClickListener {
    /**
     * Holds only one progress dialog; each tap dismisses and drops the old one before creating a
     * new one.
     */
    private CommonDialog progressDialog;
    private ConfigAdapter configAdapter;
    private String uiTag="ui.activity";
    /**
     * Set only in fmState mode, just before the frequency request.
     */
    private Account centerInfo;
    private TextView tipView = null;
    private ListView configListView = null;
    /**
     * Replaced by the intent extra in onAccountReady; updateViews and the item click handler
     * compare it to "inputSrc" and "fmState".
     */
    private String configType = "inputSrc";
    /**
     * Returned by getTitleText and replaced by updateViews once the config type is known.
     */
    private String title = "车机配置信息";

    /**
     * Filled by loadCenterInfo; centerName feeds the input-source tip text, and both stay empty
     * when nothing usable is stored.
     */
    private String centerAddr = "";
    private String centerName = "";

    private LinearLayout fmLayout = null;
    private TextView fmShowView = null;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.set_center_config_info);
        // initViews must come first: loadCenterInfo, updateViews and the adapter calls below all
        // rely on views and the adapter it creates.
        initViews();
        loadCenterInfo();

        configType = getIntent().getStringExtra("centerConfigType");
        int currentConfig = getIntent().getIntExtra("centerConfigValue", 0);
        String[] configs = null;
        // With no type extra the whole block is skipped: the list stays empty and the title keeps
        // its default.
        if (!TextUtils.isEmpty(configType)) {
            if("inputSrc".equals(configType)){
                configs = getResources().getStringArray(R.array.input_src_switch);
            } else if("fmState".equals(configType)){
                configs = getResources().getStringArray(R.array.fm_state_switch);
                centerInfo = account.getAccount();
                // Sent as soon as the screen opens; the reply arrives through responseListener
                // under "GetFrequency" and fills fmShowView.
                PhoneCommands.sendGetFrequency(centerInfo);
            }
            
            updateViews(currentConfig);
            
            List<String> configList = null;
            // configs stays null for a type other than the two known ones, so configList is passed
            // on as null.
            if (configs != null) {
                configList = Arrays.asList(configs);
            }

            configAdapter.setConfigType(configType);
            configAdapter.setItems(configList);
            configAdapter.setSelectedIndex(currentConfig);
        }
    }

    /**
     * Reads a preferences file named after the user id, key "center_addr"; the stored JSON is used
     * only when its "ver" is "1.0", and then "addr" and "name" fill centerAddr and centerName,
     * e.g. {"ver":"1.0","name":"N"} gives centerName "N".
     */
    private void loadCenterInfo() {
        Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter()
                .getBondedDevices();
        // The user id is turned into the file name by joining it with an empty string.
        SharedPreferences sp = getSharedPreferences(
                account.getAccount().getUserId() + "", MODE_PRIVATE);
        String str = sp.getString("center_addr", "");
        if (str != null && str.trim().length() > 0) {
            try {
                JSONObject json = new JSONObject(str);
                String ver = json.optString("ver");
                if (ver.equals("1.0")) {
                    centerAddr = json.optString("addr");
                    centerName = json.optString("name");

                    // 检查车机是否还配对
                    for (BluetoothDevice device : devices) {
                        String addr = device.getAddress();
                        if (addr.equals(centerAddr)) {
                            break;
                        }
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets title and tip for the given index; inputSrc index 1 formats tip2 with the center name
     * plus "-E" (name "N" gives "N-E") or a single space when there is no name, and fmState index
     * 1 shows the frequency row while any other index hides it.
     */
    private void updateViews(int currentIndex) {
        if("inputSrc".equals(configType)) {
            title = getString(R.string.input_src_switch);
            titleText.setText(title);
            
            if(currentIndex == 1) {
                String centerEn = "";
                if(!TextUtils.isEmpty(centerName)) {
                    centerEn = centerName + "-E";
                } else {
                    centerEn = " ";
                }
                tipView.setText(String.format(getString(R.string.input_src_tip2), centerEn));
            } else {
                tipView.setText(R.string.input_src_tip1);
            }
            fmLayout.setVisibility(View.GONE);
        } else if("fmState".equals(configType)){
            title = getString(R.string.fm_switch_name);
            titleText.setText(title);
            
            if(1 == currentIndex) {
                fmLayout.setVisibility(View.VISIBLE);
                tipView.setText(R.string.fm_switch_tip2);
            } else {
                fmLayout.setVisibility(View.GONE);
                tipView.setText(R.string.fm_switch_tip1);
            }
        }
    }

    private void initViews() {
        CenterResultDispatcher.getInstance().addListener("GetFrequency",
                responseListener);
        CenterResultDispatcher.getInstance().addListener("device.SetFmState",
                responseListener);
        CenterResultDispatcher.getInstance().addListener("device.SetInputSrc",
                responseListener);

        tipView = (TextView) findViewById(R.id.set_config_tip);
        configListView = (ListView) findViewById(R.id.config_list);
        // The selection changes before the device answers; responseListener moves it back if the
        // set command fails.
        configListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                    long itemId) {
                // selectWithoutNotify does not refresh the list, so the explicit
                // notifyDataSetChanged is what redraws the check mark.
                configAdapter.selectWithoutNotify(position);
                configAdapter.notifyDataSetChanged();

                // An earlier dialog that is still open is closed here so that only one is ever
                // held.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                updateViews(position);
                
                if("inputSrc".equals(configType)) {
                    progressDialog = DialogUtil.createProgressDialogWithMessage(
                            SetCenterConfigActivity.this, true, getString(R.string.input_src_setting_tip));
                    progressDialog.show();
                    
                    // The list position itself is sent as the new value, so list order must match
                    // the values the device expects.
                    PhoneCommands.sendSetInputSrc(account.getAccount(), position);
                } else if("fmState".equals(configType)) {
                    progressDialog = DialogUtil.createProgressDialogWithMessage(
                            SetCenterConfigActivity.this, true, getString(R.string.fm_switch_setting_tip));
                    progressDialog.show();
                    
                    PhoneCommands.sendSetFmState(account.getAccount(), position);
                }
            }
        });
        // Created here so onAccountReady can fill it with items and the starting selection.
        configAdapter = new ConfigAdapter();
        configListView.setAdapter(configAdapter);
        
        fmLayout = (LinearLayout) findViewById(R.id.set_music_fm_layout);
        fmShowView = (TextView) findViewById(R.id.set_music_fm_show);
        fmLayout.setOnClickListener(this);
    }

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        CenterResultDispatcher.getInstance().removeListener("device.SetInputSrc", responseListener);
        CenterResultDispatcher.getInstance().removeListener("device.SetFmState", responseListener);
        CenterResultDispatcher.getInstance().removeListener("GetFrequency", responseListener);
    }

    /** 适配器 */
    class ConfigAdapter extends BaseAdapter {
        /**
         * Row index that gets the check image and highlight color; only one row is selected at a
         * time.
         */
        private int selectedIndex = 0;
        private List<String> items = new ArrayList<>();
        private String configType = "";

        public void setConfigType(String type) {
            configType = type;

            notifyDataSetChanged();
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;

            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference and redraws the list.
         */
        public void setItems(List<String> itemList) {
            if (items != null) {
                items.clear();
            }

            items = itemList;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return getItemAt(index);
        }

        public String getItemAt(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int id) {
            // Returns 0 for every row.
            return 0L;
        }

        /**
         * Reuses convertView and its ViewHolder when one is given; a new row is inflated only when
         * convertView is null.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;

            if (items == null || items.isEmpty()) {
                return view;
            }

            if (convertView == null) {
                view = LayoutInflater.from(SetCenterConfigActivity.this).inflate(
                        R.layout.list_item_config, null);

                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
                viewHolder.selectView = (ImageView) view.findViewById(R.id.item_select);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // 绑定数据
            if("inputSrc".equals(configType)) {
                viewHolder.nameView.setText("" + items.get(index));
            } else if("fmState".equals(configType)) {
                viewHolder.nameView.setText("" + items.get(index));
            }

            // 是否选中
            if (index == selectedIndex) {
                viewHolder.selectView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
            } else {
                viewHolder.selectView.setVisibility(View.GONE);
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
            }

            return view;
        }

        /**
         * Does not redraw; the caller must call notifyDataSetChanged afterwards.
         */
        public void selectWithoutNotify(int pos) {
            selectedIndex = pos;
        }
    }

    class ViewHolder {
        TextView nameView;
        ImageView selectView;
    }

    /**
     * Shared by "GetFrequency", "device.SetFmState" and "device.SetInputSrc"; the progress dialog
     * is dismissed first for any of them.
     */
    private CenterResultListener responseListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg req, CenterMsg resp, boolean success, Object extra) {
            final String cmd = resp.getCmd();
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            
            int fmState = 0;
            int inputSrc = 0;
            
            if (cmd.equals("GetFrequency")){
                if(success) {
                    MessageTypes.FloatValue value = (MessageTypes.FloatValue) extra;
                    // A returned value of 0 leaves the text as it was; e.g. 98.5 is shown as
                    // "98.5MHz".
                    if (0f != value.getValue()) {
                        fmShowView.setText(String.valueOf(value.getValue()) + "MHz");
                    }
                } else {
                    fmShowView.setText("未知");
                }
            } else if (cmd.equals("device.SetFmState")) {
                if (success) {
                    MessageTypes.SetFmStateResult resultMsg = (MessageTypes.SetFmStateResult) extra;
                    Toast.makeText(SetCenterConfigActivity.this, getString(R.string.fm_switch_suc_tip), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SetCenterConfigActivity.this, getString(R.string.fm_switch_fail_tip), Toast.LENGTH_SHORT).show();
                    // The value that was sent is read back from the request; without it fmState
                    // becomes -1 and the selection is left alone.
                    if(req.getExtra("fmState") == null) {
                        fmState = -1;
                    } else {
                        fmState = (Integer)req.getExtra("fmState");
                    }
                    
                    // revert the selection to the other state on failure
                    if(-1 != fmState) {
                        // A failed 1 moves the selection back to 0, and any other failed value
                        // moves it to 1; e.g. a failed 0 makes index 1 selected again and shows
                        // its tip.
                        configAdapter.setSelectedIndex(fmState == 1?0:1);
                        updateViews(fmState == 1?0:1);
                    }
                }
            } else if (cmd.equals("device.SetInputSrc")) {
                if (success) {
                    MessageTypes.SetInputSrcResult resultMsg = (MessageTypes.SetInputSrcResult) extra;
                    Toast.makeText(SetCenterConfigActivity.this, getString(R.string.input_src_suc_tip), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SetCenterConfigActivity.this, getString(R.string.input_src_fail_tip), Toast.LENGTH_SHORT).show();
                    if(req.getExtra("inputSrc") == null) {
                        inputSrc = -1;
                    } else {
                        inputSrc = (Integer)req.getExtra("inputSrc");
                    }
                    // Same rollback as for FM: a failed 1 goes back to index 0, anything else to
                    // index 1, and updateViews rewrites the tip to match.
                    if(-1 != inputSrc) {
                        configAdapter.setSelectedIndex(inputSrc == 1?0:1);
                        updateViews(inputSrc == 1?0:1);
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the FM frequency row is handled; it opens FmSettingActivity with "FromWhere" set to
        // "FromSet".
        switch (v.getId()) {
            case R.id.set_music_fm_layout: {
                Intent intent = new Intent(this, FmSettingActivity.class);
                intent.putExtra("FromWhere", "FromSet");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
