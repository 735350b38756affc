/*
 * Lets the user switch the download device between two rows loaded from a string array, where
 * isPhoneDevice true maps to row 0 and false to row 1. On account ready, deviceCallback is
 * registered for the get and set commands, the list is filled with a provisional selection, and
 * then a progress dialog is shown while a get request is sent. The get reply sets isPhoneDevice,
 * moves the check mark and updates the tip. Tapping the unselected row marks it immediately and
 * sends a set request. The set reply either confirms the device from the response or restores the
 * last confirmed row, and then shows a toast.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.protocol.MusicNotify;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadSettingActivity extends AbsActivityLogin {
    private TextView configTipView = null;
    private ListView configListView = null;
    private ConfigAdapter configAdapter;

    private String title = "";

    private Context context;

    /**
     * Holds the last device confirmed by a center reply. It starts false, so row 1 and the second
     * tip are shown until the get reply arrives.
     */
    private boolean isPhoneDevice = false;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.activity_download_setting);
        context = this;

        // One callback serves both commands and branches on the cmd of the result. The same pair
        // is removed in releaseListeners.
        CenterResultDispatcher.getInstance().addListener("music.SetDownloadDevice", deviceCallback);
        CenterResultDispatcher.getInstance().addListener("music.GetDownloadDevice", deviceCallback);

        // initList must run first because initAdapter uses the list view it finds. The callbacks
        // are registered before showProgress sends the request.
        initList();

        initAdapter();

        showProgress();
    }

    private CommonDialog progressDialog;

    private void showProgress() {
        // Any dialog already open is dismissed so only one progress dialog exists; deviceCallback
        // dismisses the new one when a reply arrives.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog =null;
        }
        progressDialog = DialogUtil.createProgressDialog(context, true);
        progressDialog.show();

        PhoneCommands.sendGetDownloadDevice(account.getAccount());
    }

    private void initList() {
        titleText.setText(R.string.download_device_switch);

        configTipView = (TextView) findViewById(R.id.set_config_tip);
        configListView = (ListView) findViewById(R.id.config_list);
        configListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Compares row texts, so tapping the row that is already selected does nothing.
                boolean isSelected = configAdapter.getSelectedItem().equals(configAdapter.getItemAt(i));
                if (!isSelected) {
                    // selectIndex does not redraw by itself, so the explicit notify follows. The
                    // new selection is provisional until the set reply arrives.
                    configAdapter.selectIndex(i);
                    configAdapter.notifyDataSetChanged();
                    if(progressDialog != null){
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    progressDialog = DialogUtil.createProgressDialogWithMessage(context,true,getString(R.string.setting_download_device_tip));
                    progressDialog.show();
                    // With two rows, tapping the other row is always a toggle, so the request
                    // sends the negation of isPhoneDevice instead of the row index. For example,
                    // with isPhoneDevice false (row 1) and a tap on row 0, true is sent.
                    PhoneCommands.sendSetDownloadDevice(account.getAccount(),!isPhoneDevice);

                }
            }
        });
    }

    private void initAdapter() {
        configAdapter = new ConfigAdapter();
        configListView.setAdapter(configAdapter);

        String[] array = getResources().getStringArray(R.array.download_device_switch);
        List<String> results = null;
        // A null resource array leaves results null before it is passed to setItems.
        if(array!= null){
            results = Arrays.asList(array);
        }

        configAdapter.setItems(results);

        updateTip(isPhoneDevice);

        // Uses the provisional default because the get reply has not arrived yet.
        configAdapter.setSelectedIndex(isPhoneDevice ? 0 : 1);
    }

    private void updateTip(boolean phone){
        if(phone){
            configTipView.setText(R.string.download_device_tip1);
        }else{
            configTipView.setText(R.string.download_device_tip2);
        }
    }

    private CenterResultListener deviceCallback = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg centerMsg, CenterMsg resultMgs, boolean result, Object ret) {
            // One callback serves both commands; both branches dismiss the progress dialog before
            // handling the result.
            String cmd = resultMgs.getCmd();
            if (cmd.equals("music.SetDownloadDevice")){
                if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                }

                if (result){
                    MusicNotify.SetDeviceResponse response = (MusicNotify.SetDeviceResponse) ret;
                    // A device value of 1 means phone; the row and the tip follow the value
                    // returned in the response.
                    isPhoneDevice = response.getDevice() == 1;
                    configAdapter.setSelectedIndex(isPhoneDevice ? 0 : 1);
                    updateTip(isPhoneDevice);
                } else {
                    // On failure, the provisional row chosen in onItemClick reverts to the last
                    // confirmed isPhoneDevice, and the tip stays unchanged.
                    configAdapter.setSelectedIndex(isPhoneDevice ? 0 : 1);
                }

                ToastUtil.showToast(getString(result ? R.string.set_download_device_suc : R.string.set_download_device_fail));

            } else if(cmd.equals("music.GetDownloadDevice")){
                if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                }
                // A failed get leaves the defaults in place and shows no toast.
                if (result) {
                    MusicNotify.GetDeviceResponse response = (MusicNotify.GetDeviceResponse) ret;

                    isPhoneDevice = response.getDevice() == 1;
                    configAdapter.setSelectedIndex(isPhoneDevice ? 0 : 1);
                    updateTip(isPhoneDevice);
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
    protected void releaseListeners() {
        super.releaseListeners();
        CenterResultDispatcher.getInstance().removeListener("music.SetDownloadDevice", deviceCallback);
        CenterResultDispatcher.getInstance().removeListener("music.GetDownloadDevice", deviceCallback);
    }

    class ConfigAdapter extends BaseAdapter {
        private int selectedIndex = 0;

        private List<String> items = new ArrayList<String>();

        public ConfigAdapter() {
        }

        /**
         * Redraws immediately, unlike selectIndex, which only stores the index.
         */
        public void setSelectedIndex(int idx) {
            this.selectedIndex = idx;
            this.notifyDataSetChanged();
        }

        /**
         * Clears the current list and then keeps a reference to the list passed in.
         */
        public void setItems(List<String> items) {
            if (this.items != null) {
                this.items.clear();
            }
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public String getItemAt(int pos) {
            return items.get(pos);
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Returns no row view when the list is empty.
            if (items == null || items.isEmpty()) {
                return null;
            }
            ViewHolder holder;
            // New rows are inflated once and hold a ViewHolder in their tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_config, null);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.item_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(""+items.get(position));

            // The selected row shows the check icon and light-blue text; the other rows hide the
            // icon and use black text.
            if (position == selectedIndex) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(getResources().getColor(R.color.main_color_light_blue));
            } else {
                holder.selectIcon.setVisibility(View.GONE);
                holder.nameView.setTextColor(getResources().getColor(R.color.font_color_black));
            }

            return convertView;
        }

        public void selectIndex(int pos) {
            selectedIndex = pos;
        }

        /**
         * selectedIndex must be within items, or the lookup fails.
         */
        public String getSelectedItem() {
            return items.get(selectedIndex);
        }
    }

    class ViewHolder {
        TextView nameView;
        ImageView selectIcon;
    }

}
