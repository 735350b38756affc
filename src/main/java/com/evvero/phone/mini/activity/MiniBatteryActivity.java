/*
 * Draws the headset battery as stacked images and a percentage. The level comes from
 * BatteryMonitor: it is read once when the views are set up, and later values arrive through
 * BatteryLevelListener. The listener is added in onAccountReady and removed in
 * onReleaseWithAccount. The title-bar refresh button calls MiniCMDUtil.queryDeviceInfo.
 */
package com.evvero.phone.mini.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.mini.device.MiniCMDUtil;
import com.evvero.phone.mini.device.state.BatteryListener;
import com.evvero.phone.mini.device.state.BatteryMonitor;
import com.evvero.phone.widget.CommonDialog;

/**
 * 电量页面
 */
public class MiniBatteryActivity extends AbsActivityLogin {
// 定义变量
	private String logTag = "ui.activity";
	
	// 电池显示百分比的地方
	private TextView levelView = null;
	// 头图片
	private ImageView headImage = null;
	// 背景图片
	private ImageView backgroundImage = null;
	// 中间图片
	private ImageView middleImage = null;
	// 底图
	private ImageView bottomImage = null;
	
	// 电量变化监听
	BatteryListener batteryListener = new BatteryLevelListener(this);
	
	CommonDialog loadingDialog;
	
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		
		super.onAccountReady(savedInstanceState);
		
		// 布局
		setContentView(R.layout.main_battery_setting);
		// 注册
		BatteryMonitor.getInstance().addListener(batteryListener);
		
		initViews();
	}
	
	private void initViews() {

		// id
		levelView = (TextView) findViewById(R.id.battery_show_level);
		headImage = (ImageView) findViewById(R.id.battery_image_head);
		backgroundImage = (ImageView) findViewById(R.id.battery_image_bg);
		middleImage = (ImageView) findViewById(R.id.battery_image_middle);
		bottomImage = (ImageView) findViewById(R.id.battery_image_bottom);
		
		// Reads the current level once. Later changes arrive through batteryListener, which is
		// registered in onAccountReady.
		updateBatteryLevel(BatteryMonitor.getInstance().getBatteryLevel());
	}
	
	// 更新电量
	private void updateBatteryLevel(int level) {

		// percent is the height of the middle image in dp, (1 - level/100) * 185. It is multiplied
		// by density to get pixels. For example, level 40 gives 0.6 * 185 = 111 dp, which is 222
		// px at density 2.0.
		float percent;
		float density = getResources().getDisplayMetrics().density;

		// Below 20 the background and bottom images are red. Exactly 100 gives a green head and no
		// middle height. Every other level uses green images with a blank head.
		if (level < 20) {
			headImage.setImageResource(R.drawable.icon_battery_head_blank);
			backgroundImage.setImageResource(R.drawable.icon_battery_bg_red);
			bottomImage.setImageResource(R.drawable.icon_battery_bottom_red);
			percent = (1f - (level / 100f)) * 185;
			
		} else if (level == 100) {
			headImage.setImageResource(R.drawable.icon_battery_head_green);
			backgroundImage.setImageResource(R.drawable.icon_battery_bg_green);
			bottomImage.setImageResource(R.drawable.icon_battery_bottom_green);
			percent = 0;
		} else {
			headImage.setImageResource(R.drawable.icon_battery_head_blank);
			backgroundImage.setImageResource(R.drawable.icon_battery_bg_green);
			bottomImage.setImageResource(R.drawable.icon_battery_bottom_green);
			// A higher level gives a shorter middle image: level 80 gives 37 dp, and level 99
			// gives 1.85 dp.
			percent = (1f - (level / 100f)) * 185;
		}
		// A negative level shows "未知". It goes through the below-20 branch, so, for example, -1
		// gives a height of 1.01 * 185 = 186.85 dp.
		levelView.setText(level < 0 ? "未知" : level + "%");
		// The cast to int truncates the pixel height, so 1.85 dp at density 1.0 becomes 1 px.
		RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (percent * density));
		middleImage.setLayoutParams(mlp);
	}


	
	@Override
	protected String getTitleText(){
		return "星驰盒电量";
	}
	

	@Override
	protected int getLeftTitleMode() {

		return 2;
	}
	
	@Override
	public void onCenterType(int state) {
		
	}
	
	@Override
	protected int getRightTitleMode() {
		
		return 5;
	}
	
	@Override
	protected int getRightTitleIcon() {

		return R.drawable.battery_refresh_selector;
	}
	
	@Override
	protected View.OnClickListener getRightTitleClickListener() {
		// A new listener is returned on each call. It holds only this activity.
		return new RefreshClickListener(this);
	}
	

	
	@Override
	protected void onReleaseWithAccount() {
		
		super.onReleaseWithAccount();
		// Removes the listener that onAccountReady added.
		BatteryMonitor.getInstance().removeListener(batteryListener);
	}

	/**
	 * Shows each battery level the headset reports.
	 */
	static class BatteryLevelListener implements BatteryListener {
		private final MiniBatteryActivity activity;

		BatteryLevelListener(MiniBatteryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onBatteryLevelChanged(int level) {
			activity.updateBatteryLevel(level);
		}
	}

	/**
	 * The title-bar button asks the headset for its level again.
	 */
	static class RefreshClickListener implements View.OnClickListener {
		private final MiniBatteryActivity activity;

		RefreshClickListener(MiniBatteryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			MiniCMDUtil.getInstance().queryDeviceInfo();
		}
	}
}
