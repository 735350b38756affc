/*
 * Shows a fixed list of standby durations for the logged-in account's device, marks the one in
 * effect, and sends a new value when a row is tapped. The adapter first selects the value stored
 * locally by CommonUtils. A GetStandbyTime request then replaces it with the device's answer.
 * Replies to SetStandbyTime and GetStandbyTime both go to one shared listener on the
 * CenterResultDispatcher, and a successful set triggers a fresh get. The highlighted row therefore
 * ends up showing what the device reports. The listener is added in initViews and removed in
 * releaseListeners.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.protocol.IntValue;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.CommonUtils;

import java.util.ArrayList;

public class StandbySettingActivity extends AbsActivityLogin{

    private String pageTag = "ui.activity";

    private TextView batteryLevelText = null;

    private ListView standbyList = null;

    private StandbyTimeAdapter standbyAdapter;

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);

        setContentView(R.layout.main_standby_setting);

        initViews();
    }

    /**
     * Both commands share this listener, which branches on the ack's command name rather than on
     * the request, so any reply of either kind updates this screen while it is registered.
     */
    private CenterResultListener resultListener = new CenterResultListener() {
        @Override
        public void onCenterResult(ToCenterMsg cmd, CenterMsg ack, boolean sucess, Object jsonObj) {
            String ackType = ack.getCmd();
            if (ackType.equals("SetStandbyTime")) {
                if (sucess) {
                    // The set reply is not used as the new value; a follow-up get is sent, and the
                    // selection moves only when that reply arrives.
                    PhoneCommands.sendGetStandbyTime(account.getAccount());
                }
            } else if (ackType.equals("GetStandbyTime")) {
                if (sucess) {
                    try {
                        if (ack.getData() != null) {
                            // The reply payload is an IntValue holding minutes; a parse failure is
                            // caught below and leaves the current selection untouched.
                            int minutes = IntValue.parseFrom(ack.getData()).getValue();

                            standbyAdapter.selectMinutes(minutes);
                            standbyAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private void initViews() {
        CenterResultDispatcher dispatcher = CenterResultDispatcher.getInstance();
        // Registration happens before sendGetStandbyTime at the end of this method, so the reply
        // to that request finds this listener.
        dispatcher.addListener("SetStandbyTime", resultListener);
        dispatcher.addListener("GetStandbyTime", resultListener);

        batteryLevelText = (TextView) findViewById(R.id.battery_show_level);
        standbyList = (ListView) findViewById(R.id.standby_setting_list);

        standbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is highlighted at once, before the device confirms; the later get reply
                // re-selects whatever value the device actually holds.
                standbyAdapter.setSelectedIndex(position);
                standbyAdapter.notifyDataSetChanged();

                PhoneCommands.sendSetStandbyTime(account.getAccount(), standbyAdapter.getSelectedMinutes());
            }
        });
        // The constructor preselects the locally stored minutes, so the list shows a value before
        // the device answers.
        standbyAdapter = new StandbyTimeAdapter();
        standbyList.setAdapter(standbyAdapter);


        PhoneCommands.sendGetStandbyTime(account.getAccount());
    }

    /**
     * Backs the list with five fixed choices in minutes and one selected position. selectedIndex
     * stays a valid index because it is set only from tapped list positions or from a matching
     * entry.
     */
    class StandbyTimeAdapter extends BaseAdapter {
        private int selectedIndex = 0;

        ArrayList<Integer> minutes = new ArrayList<Integer>();
        StandbyTimeAdapter() {
            minutes.add(0); // 0 表示关闭
            minutes.add(30);
            minutes.add(60);
            minutes.add(90);
            minutes.add(120);

            // Looks up the value stored for this user id; a value not in the list leaves the
            // default first row selected.
            int minute = CommonUtils.getStandbyTime(StandbySettingActivity.this, account.getAccount().getUserId());
            selectMinutes(minute);
        }

        @Override
        public int getCount() {
            return minutes.size();
        }

        @Override
        public Object getItem(int position) {
            return getMinutes(position);
        }

        public Integer getMinutes(int position) {
            return minutes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            RadiusViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(StandbySettingActivity.this).inflate(R.layout.list_item_radius, null);
                viewHolder = new RadiusViewHolder();

                viewHolder.nameText = (TextView)view.findViewById(R.id.radius_name);
                viewHolder.selectIcon = (ImageView)view.findViewById(R.id.radius_select);

                view.setTag(viewHolder);
            } else {
                viewHolder = (RadiusViewHolder)view.getTag();
            }

            // 0 is shown with the off label and any other value as the number plus the minutes
            // suffix; for example, 90 becomes 90分钟.
            if (minutes.get(position) == 0) {
                viewHolder.nameText.setText("关闭");
            } else {
                viewHolder.nameText.setText(minutes.get(position) + "分钟");
            }

            // Only the selected row shows the check icon and the highlight color; the else branch
            // resets both because recycled views keep their previous state.
            if (position == selectedIndex) {
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.main_color_light_blue));
            } else {
                viewHolder.selectIcon.setVisibility(View.GONE);
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.font_color_black));
            }

            return view;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        /**
         * Maps a minute value to its row: 60 selects index 2, 0 selects index 0, and a value with
         * no match, such as 45, leaves selectedIndex as it was. The list is notified here only
         * when the selection is set.
         */
        public void selectMinutes(int minute) {
            if (minute != 0) {
                for(int i=0; i<minutes.size(); ++i) {
                    // minutes holds Integer objects; comparing with the int argument unboxes them,
                    // so values are compared rather than references.
                    if (minutes.get(i) == minute) {
                        selectedIndex = i;
                        notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                selectedIndex = 0;
                notifyDataSetChanged();
            }
        }

        public int getSelectedMinutes() {
            return (minutes.get(selectedIndex));
        }
    }

    class RadiusViewHolder{
        TextView nameText;
        ImageView selectIcon;
    }


    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_device_standby_time_setting);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();

        CenterResultDispatcher.getInstance().removeListener("SetStandbyTime", resultListener);
        CenterResultDispatcher.getInstance().removeListener("GetStandbyTime", resultListener);
    }
}
