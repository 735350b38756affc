/*
 * Builds the device settings menu, where each row set up in initViews routes to onClick, which
 * starts a sub-activity. The exit row asks for confirmation before it finishes the screen.
 * onResume calls MiniCMDUtil.queryDeviceInfo each time the screen comes to the front. The initial
 * fill and the listener callbacks share the same formatting helpers, so both paths show values the
 * same way.
 */
package com.evvero.phone.mini.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.mini.device.MiniCMDUtil;
import com.evvero.phone.mini.device.state.BatteryListener;
import com.evvero.phone.mini.device.state.BatteryMonitor;
import com.evvero.phone.mini.device.state.StandbyTimeListener;
import com.evvero.phone.mini.device.state.WorkModeListener;
import com.evvero.phone.widget.CommonDialog;

/**
 * Settings screen showing the FM frequency, battery level and standby time. Values are seeded from
 * BatteryMonitor in initViews, then updated by three listeners that are added in onAccountReady
 * and removed in onReleaseWithAccount.
 */
public class MiniSettingsActivity extends AbsActivityLogin implements
        View.OnClickListener{
    
    private View fmLayout = null;
    private TextView fmShowText=null;
    private View powerLevelLayout;
    private View standbyLayout;
    private TextView standbyTipText = null;
    private TextView btConnectionText = null;
    private TextView aboutText = null;
    private TextView exitText = null;
    /**
     * Written both in initViews and by batteryListener, using the same rule: a negative level
     * shows a fixed placeholder, and any other level shows with a percent sign.
     */
    TextView powerLevelText;
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_mini_settings);
        initViews();
        // The three listeners are instance fields, so they already exist when this runs; the same
        // objects are passed to removeListener on release.
        BatteryMonitor.getInstance().addListener(modeListener);
        BatteryMonitor.getInstance().addListener(batteryListener);
        BatteryMonitor.getInstance().addListener(standbyListener);
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	// Runs on every resume, including the return from any sub-screen this activity starts, not
    	// only on the first show.
    	MiniCMDUtil.getInstance().queryDeviceInfo();
    }

    private void initViews() {
        fmLayout = findViewById(R.id.set_music_fm_layout);
        fmShowText = (TextView)findViewById(R.id.set_music_fm_show);
        powerLevelLayout = findViewById(R.id.power_level_layout);
        powerLevelText = (TextView)findViewById(R.id.power_level_value_tv);
        standbyLayout = findViewById(R.id.set_standby_layout);
        standbyTipText = (TextView)findViewById(R.id.set_standby_tip);
        btConnectionText = (TextView)findViewById(R.id.set_sys_btconnection);
        aboutText = (TextView)findViewById(R.id.set_about_evvero);
        exitText = (TextView)findViewById(R.id.set_exit);
        fmLayout.setOnClickListener(this);
        powerLevelLayout.setOnClickListener(this);
        standbyLayout.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        exitText.setOnClickListener(this);
        btConnectionText.setOnClickListener(this);
        // Seeds the three values from BatteryMonitor's current readings so the screen is filled
        // before any listener fires.
        showFmFrequency(BatteryMonitor.getInstance().getFmFrequency());
        int powerLevel = BatteryMonitor.getInstance().getBatteryLevel();
        powerLevelText.setText(powerLevel<0?"未知":powerLevel+"%");
        showStandbyTime(BatteryMonitor.getInstance().getStandbyTime());
    }
    
    /**
     * Zero means no known frequency. Any other value is read as hundredths of a MHz: 10150 / 100.0
     * gives 101.5, cast to float, and is shown as "101.5 MHz".
     */
    private void showFmFrequency(int fmFrequency){
    	if(fmFrequency==0){
    		fmShowText.setText("未知");
    	}else{
    		String showText = (float)(fmFrequency/100.0)+" MHz";
    		fmShowText.setText(showText);
    	}
    }
    
    /**
     * Three cases: negative shows the mini_common_know string, zero shows mini_common_close, and a
     * positive value is a count of minutes, so 30 shows as 30 with the minutes suffix.
     */
    private void showStandbyTime(int standbyTime){
    	if(standbyTime<0){
    		standbyTipText.setText(R.string.mini_common_know);
    	}else if(standbyTime==0){
    		standbyTipText.setText(R.string.mini_common_close);
    	}else{
    		String showText = standbyTime+"分钟";
    		standbyTipText.setText(showText);
    	}
    }
    
    @Override
    protected void onReleaseWithAccount() {
    	super.onReleaseWithAccount();
    	BatteryMonitor.getInstance().removeListener(modeListener);
    	BatteryMonitor.getInstance().removeListener(batteryListener);
    	BatteryMonitor.getInstance().removeListener(standbyListener);
    }
    
    /**
     * Registered and removed together with the others; its callback leaves the screen unchanged.
     */
    WorkModeListener modeListener = new WorkModeListener(){
    	
		@Override
		public void onModeChanged(int currMode, int preMode) {
			
		}
    };
    
    /**
     * Only the frequency and level callbacks update the screen; onStateChanged is a no-op.
     */
    BatteryListener batteryListener = new BatteryListener() {
		
		@Override
		public void onStateChanged(int state) {
			
		}
		
		@Override
		public void onFmFrequencyChanged(int frequency) {
			showFmFrequency(frequency);
		}
		
		@Override
		public void onBatteryLevelChanged(int level) {
			powerLevelText.setText(level<0?"未知":level+"%");
		}
	};
	
	StandbyTimeListener standbyListener = new StandbyTimeListener() {
		
		@Override
		public void onStandbyTimeChanged(int standbyTime) {
			showStandbyTime(standbyTime);
		}
	};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_music_fm_layout:
            	Intent fmIntent = new Intent(MiniSettingsActivity.this,MiniFmSettingActivity.class);
            	// The FromWhere extra is the only data this screen passes to any sub-screen.
            	fmIntent.putExtra("FromWhere", "FromSet");
            	startActivity(fmIntent);
                break;
            case R.id.power_level_layout:
            	startActivity(new Intent(this,MiniBatteryActivity.class));
                break;
            case R.id.set_standby_layout:
            	startActivity(new Intent(this, MiniStandbyTimeSettingActivity.class));
                break;
            case R.id.set_sys_btconnection:
            	startActivity(new Intent(this, MiniBindManagerActivity.class));
                break;
            case R.id.set_about_evvero:
            	startActivity(new Intent(this, MiniAboutEvveroActivity.class));
                break;
            case R.id.set_exit:
                showExitDialog();
                break;
            default:
                break;
        }
    }
    
    private void showExitDialog() {
        // Cancel does nothing beyond closing by CommonDialog's own handling, while confirm
        // finishes only this activity.
        CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle);
        dialog.setTitleText((CharSequence)getString(R.string.dialog_exit_title));
        dialog.setMessage(getString(R.string.dialog_exit_message));
        dialog.setCancelButton(getString(R.string.dialog_exit_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
        dialog.setConfirmButton(getString(R.string.dialog_exit_submit), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MiniSettingsActivity.this.finish();
			}
		});
        dialog.show();
    }

	@Override
	public void onCenterType(int state) {
		
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.mini_my_settings);
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}
}
