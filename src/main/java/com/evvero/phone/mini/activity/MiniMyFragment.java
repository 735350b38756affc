/*
 * Shows the mini app's "my" page, which has an account row, shortcut rows that open other screens,
 * and a battery gauge fed by BatteryMonitor. onCreate captures the activity and account runtime
 * and subscribes batteryListener, and onDestroy unsubscribes it. onCreateView builds the views and
 * paints the gauge once from the monitor's current values. Later battery changes arrive through
 * batteryListener, which repaints the same views via updateBattery. Clicks on every row go through
 * the single onClick switch keyed on view id.
 */
package com.evvero.phone.mini.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.mini.device.BluetoothState;
import com.evvero.phone.mini.device.state.BatteryListener;
import com.evvero.phone.mini.device.state.BatteryMonitor;
import com.evvero.phone.widget.CommonDialog;

public class MiniMyFragment extends Fragment implements View.OnClickListener{
    private final String tag = "MiniMyFragment";

    /**
     * Clickable rows. Each gets this fragment as its click listener in initViews.
     */
    private View accountView, messageManagerView, offlineMusicView, phoneMusicView, tfMusicView, settingsView;
    private TextView accountTv;
    /**
     * Set in both onCreate and onAttach. It is used as the context for the toast and the dialog.
     */
    private Activity activity;
    private TextView batteryLevelTv;
    private ImageView batteryBg, batteryLevelBg, batteryLevelMask;
    ImageView inChargeIv;
    /**
     * Holds the bar image and its mask. It is hidden when the level is unknown.
     */
    private View batteryLevelLayout;
    /**
     * May be null, so initViews checks it before reading the account.
     */
    private PhoneAccountRuntime session;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        session = PhoneApplication.getInstance().getAccountRuntime();
        // Subscribed for the fragment's whole life, not only while its view exists. The matching
        // removeListener is in onDestroy.
        BatteryMonitor.getInstance().addListener(batteryListener);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // After super.onAttach, getActivity() already returns the attaching activity, so the field
        // is filled before onCreate runs.
        this.activity = getActivity();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        BatteryMonitor.getInstance().removeListener(batteryListener);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View curView = inflater.inflate(R.layout.mini_my_fragment, container, false);
        initViews(curView);
        return curView;
    }
    
    private void initViews(View curView) {
        accountView = curView.findViewById(R.id.lly_mini_my_account);
        messageManagerView = curView.findViewById(R.id.lly_mini_my_message_manager);
        offlineMusicView = curView.findViewById(R.id.lly_mini_my_offline_music);
        phoneMusicView = curView.findViewById(R.id.lly_mini_my_phone_music);
        tfMusicView = curView.findViewById(R.id.lly_mini_my_tf_music);
        settingsView = curView.findViewById(R.id.lly_mini_my_settings);
        batteryLevelTv = (TextView) curView.findViewById(R.id.battery_level_tv);
        accountTv = (TextView) curView.findViewById(R.id.tv_mini_my_account);
        
        batteryBg = (ImageView) curView.findViewById(R.id.battery_bg);
        batteryLevelLayout = curView.findViewById(R.id.battery_level_layout);
        batteryLevelBg = (ImageView) curView.findViewById(R.id.battery_level_bg);
        batteryLevelMask = (ImageView) curView.findViewById(R.id.battery_level_mask);
        inChargeIv = (ImageView) curView.findViewById(R.id.incharge_iv);
        
        accountView.setOnClickListener(this);
        messageManagerView.setOnClickListener(this);
        offlineMusicView.setOnClickListener(this);
        phoneMusicView.setOnClickListener(this);
        tfMusicView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        
        // Without a session or an account, the label keeps whatever text the layout gives it.
        if (session != null && session.getAccount() != null) {
            accountTv.setText(session.getAccount().getMobilePhoneNum());
        }
        // Paints the current state once. After this, only batteryListener updates the gauge.
        updateBattery(BatteryMonitor.getInstance().getBatteryLevel());
        inChargeIv.setVisibility(BatteryMonitor.getInstance().isCharging() ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the background, bar colour and text colour by level range, then sizes batteryLevelMask
     * to cover the empty part of a 32 dp bar. The width is (1 - level/100) * 32 dp, converted to
     * pixels with the screen density. Example: level 50 on a density-2 screen gives 16 dp, which
     * is 32 px, and level 20 gives 25.6 dp.
     */
    private void updateBattery(int level) {
        float density = getResources().getDisplayMetrics().density;
        // Stays 0 for unknown (negative) and full (100) levels, so the mask collapses to zero
        // width.
        float maskWidthDp = 0f;
        // A negative level means unknown. The unknown icon is shown, the bar is hidden and the
        // percentage text is cleared.
        if (level < 0) {
            batteryBg.setImageResource(R.drawable.icon_battery_know);
            batteryLevelLayout.setVisibility(View.INVISIBLE);
            batteryLevelTv.setTextColor(getResources().getColor(R.color.text_color_red));
        } else if (level <= 20) {
            batteryBg.setImageResource(R.drawable.icon_battery_red_bg);
            batteryLevelBg.setImageResource(R.drawable.icon_battery_red_bar);
            batteryLevelLayout.setVisibility(View.VISIBLE);
            batteryLevelTv.setTextColor(getResources().getColor(R.color.text_color_red));
            maskWidthDp = (1 - level / 100f) * 32;
        } else if (level == 100){
            batteryBg.setImageResource(R.drawable.icon_battery_green_bg);
            batteryLevelBg.setImageResource(R.drawable.icon_battery_green_bar);
            batteryLevelTv.setTextColor(getResources().getColor(R.color.font_color_green));
            batteryLevelLayout.setVisibility(View.VISIBLE);
        } else {
            batteryBg.setImageResource(R.drawable.icon_battery_green_bg);
            batteryLevelBg.setImageResource(R.drawable.icon_battery_green_bar);
            batteryLevelTv.setTextColor(getResources().getColor(R.color.font_color_green));
            batteryLevelLayout.setVisibility(View.VISIBLE);
            maskWidthDp = (1 - level / 100f) * 32;
        }
        ViewGroup.LayoutParams params = batteryLevelMask.getLayoutParams();
        // The cast truncates toward zero. For example, 25.6 dp at density 1.5 is 38.4 and becomes
        // 38 px.
        params.width = (int) (maskWidthDp * density);
        batteryLevelMask.setLayoutParams(params);
        // An unknown level shows empty text rather than a negative percentage.
        batteryLevelTv.setText(level < 0 ? "" : (level + "%"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lly_mini_my_account:
            startActivity(new Intent(getActivity(), MiniAccountManagerActivity.class));
            break;
        case R.id.lly_mini_my_message_manager:
            // Message manager has no screen. The toast says the feature has not been developed.
            Toast.makeText(activity, "该功能尚未开发", Toast.LENGTH_SHORT).show();
            break;
        case R.id.lly_mini_my_offline_music:
            startActivity(new Intent(getActivity(), MiniOfflineMusicActivity.class));
            break;
        case R.id.lly_mini_my_phone_music:
            startActivity(new Intent(getActivity(), MiniPhoneOtherMusicActivity.class));
            break;
        case R.id.lly_mini_my_tf_music:
            
            // TF card music needs a connected Bluetooth device. Otherwise a dialog offers to open
            // the binding screen.
            if(BluetoothState.getInstance().isConnected()){
                startActivity(new Intent(getActivity(), MiniTFCardMusicActivity.class));
            }else{
                final CommonDialog dialogWarn = new CommonDialog(activity, R.style.CommonDialogStyle);
                dialogWarn.setTitleText((CharSequence)"提示");
                dialogWarn.setMessage("还没有连接上蓝牙设备，是否去连接？");
                dialogWarn.setConfirmButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), MiniBindCenterFirstActivity.class));
                    }
                });
                // The "no" callback has an empty body, so pressing it triggers no action here.
                dialogWarn.setCancelButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                });
                dialogWarn.show();
            }
            
            break;
        case R.id.lly_mini_my_settings:
            startActivity(new Intent(getActivity(), MiniSettingsActivity.class));
            break;
        default:
            break;
        }
    }
    
    /**
     * Repaints the level and the charging icon on every change. The charging flag is read back
     * from BatteryMonitor, not taken from the isCharging argument.
     */
    BatteryListener batteryListener = new BatteryListener() {
        public void onBatteryChanged(int level, boolean isCharging) {
            updateBattery(level);
            inChargeIv.setVisibility(BatteryMonitor.getInstance().isCharging() ? View.VISIBLE : View.GONE);
        }
    };
    
}
