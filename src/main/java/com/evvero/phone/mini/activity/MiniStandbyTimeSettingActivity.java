/*
 * Lets the user pick the device standby time from five fixed choices and marks the confirmed
 * choice with an icon. A tap only sends MiniCMDUtil.setStandbyTime. The icon moves later, when
 * BatteryMonitor reports a successful onStandbySettingResult through timeListener. onAccountReady
 * sends queryDeviceInfo after both listeners are added, so a reply cannot arrive before this
 * screen is listening, and onReleaseWithAccount removes them.
 */
package com.evvero.phone.mini.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.mini.device.MiniCMDUtil;
import com.evvero.phone.mini.device.state.BatteryMonitor;
import com.evvero.phone.mini.device.state.StandbySettingListener;
import com.evvero.phone.mini.device.state.StandbyTimeListener;

public class MiniStandbyTimeSettingActivity extends AbsActivityLogin implements
        View.OnClickListener{
    
    private View closeLayout;
    private ImageView closeIcon;
    private View layout30;
    private ImageView icon30;
    private View layout60;
    private ImageView icon60;
    private View layout90;
    private ImageView icon90;
    private View layout120;
    private ImageView icon120;
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.activity_mini_standby_time_setting);
        initViews();
        BatteryMonitor.getInstance().addListener(modeListener);
        BatteryMonitor.getInstance().addListener(timeListener);
        MiniCMDUtil.getInstance().queryDeviceInfo();
    }

    private void initViews() {
        closeLayout = findViewById(R.id.layout_close);
        layout30 = findViewById(R.id.layout_30_minutes);
        layout60 = findViewById(R.id.layout_60_minutes);
        layout90 = findViewById(R.id.layout_90_minutes);
        layout120 = findViewById(R.id.layout_120_minutes);
        closeIcon = (ImageView)findViewById(R.id.iv_close);
        icon30 = (ImageView)findViewById(R.id.iv_30_minutes);
        icon60 = (ImageView)findViewById(R.id.iv_60_minutes);
        icon90 = (ImageView)findViewById(R.id.iv_90_minutes);
        icon120 = (ImageView)findViewById(R.id.iv_120_minutes);
        closeLayout.setOnClickListener(this);
        layout30.setOnClickListener(this);
        layout60.setOnClickListener(this);
        layout90.setOnClickListener(this);
        layout120.setOnClickListener(this);
    }
    
    /**
     * All five icons are hidden first and then exactly one is shown, so for any input one mark
     * stays visible. Values other than 30, 60, 90 and 120 fall to the close icon: -1 and an
     * unlisted value such as 45 are both treated like 0.
     */
    public void selectTime(int standbyTime){
    	closeIcon.setVisibility(View.GONE);
    	icon30.setVisibility(View.GONE);
    	icon60.setVisibility(View.GONE);
    	icon90.setVisibility(View.GONE);
    	icon120.setVisibility(View.GONE);
    	switch(standbyTime){
    	case 0:
    		closeIcon.setVisibility(View.VISIBLE);
    		break;
    	case 30:
    		icon30.setVisibility(View.VISIBLE);
    		break;
    	case 60:
    		icon60.setVisibility(View.VISIBLE);
    		break;
    	case 90:
    		icon90.setVisibility(View.VISIBLE);
    		break;
    	case 120:
    		icon120.setVisibility(View.VISIBLE);
    		break;
    	case -1:
    	default:
    		closeIcon.setVisibility(View.VISIBLE);
    		break;
    	}
    }
    
    @Override
    protected void onReleaseWithAccount() {
    	super.onReleaseWithAccount();
    	BatteryMonitor.getInstance().removeListener(modeListener);
    	BatteryMonitor.getInstance().removeListener(timeListener);
    }
    
    /**
     * Registered only so it is removed with the other listener; it ignores standby time changes,
     * so only a setting result moves the icon.
     */
    StandbyTimeListener modeListener = new StandbyTimeListener() {
		
		@Override
		public void onStandbyTimeChanged(int standbyTime) {
			
		}
    };
    
    StandbySettingListener timeListener = new StandbySettingListener() {
		
		@Override
		public void onStateChanged(int state) {
			
		}
		
		@Override
		public void onStandbySettingResult(boolean result, int standbyTime) {
			// A failed result leaves the current icon in place, so the screen keeps showing the
			// last confirmed choice.
			if(result){
				selectTime(standbyTime);
			}
		}
	};

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.layout_close:
            	// Zero is sent for the close row, matching case 0 in selectTime when the device
            	// confirms it.
            	MiniCMDUtil.getInstance().setStandbyTime(0);
                break;
            case R.id.layout_30_minutes:
            	MiniCMDUtil.getInstance().setStandbyTime(30);
                break;
            case R.id.layout_60_minutes:
            	MiniCMDUtil.getInstance().setStandbyTime(60);
                break;
            case R.id.layout_90_minutes:
            	MiniCMDUtil.getInstance().setStandbyTime(90);
                break;
            case R.id.layout_120_minutes:
            	MiniCMDUtil.getInstance().setStandbyTime(120);
                break;
            default:
                break;
        }
    }

	@Override
	public void onCenterType(int state) {
		
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.mini_settings_standby_time);
	}

	@Override
	protected int getLeftTitleMode() {
		return 2;
	}
}
