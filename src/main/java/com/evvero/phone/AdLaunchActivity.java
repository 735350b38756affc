/*
 * Splash screen that shows a cached ad image with a three-second countdown, then routes to login,
 * auto-login or home. CountdownTask reposts itself every second on a main-looper handler and calls
 * navigateNext when the count reaches zero. The shared skipped flag stops the countdown: the skip
 * button sets it and navigates at once. Tapping the ad also sets it and opens the ad link, so
 * navigation happens in onResume when the user comes back. If no image file exists, navigation
 * happens immediately during setup, and onDestroy removes any pending tick.
 */
package com.evvero.phone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.net.channel.SendManager;
import com.evvero.phone.activity.CenterTypeSelectActivity;
import com.evvero.phone.activity.LoginActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.ctos.push.PushRegistrar;
import com.evvero.phone.util.LaunchAdManager;

import java.io.File;

/**
 * 启动页。
 */
public class AdLaunchActivity extends BaseActivity {
	private ImageView adImage;
	
	private TextView countText;
	
	private View jumpLayout;
	
	/**
	 * Countdown length in seconds, also the first number shown.
	 */
	private final int totalSeconds = 3;
	
	private int remainingSeconds = totalSeconds;
	
	/**
	 * Set by skip; once true, pending ticks do nothing and onResume navigates.
	 */
	private boolean skipped = false;
	
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * A single instance is reused so onDestroy can remove it with removeCallbacks.
	 */
	private CountdownTask countdownTask = new CountdownTask();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ad_launch);
		
		initViews();
		
		LaunchAdManager.getInstance().register();
		
		// The first tick is a second away. Trace: 3 is shown, then ticks show 2 and 1, and the
		// third tick drops to 0 and navigates.
		handler.postDelayed(countdownTask, 1000);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Set after the ad link was opened or skip was tapped, so returning to this screen moves
		// on instead of staying here.
		if(skipped) {
			navigateNext();
		}
	}
	
	private void initViews() {
		
		adImage = (ImageView) findViewById(R.id.iv_ad_bg);
		
		countText = (TextView) findViewById(R.id.tv_count);
		
		countText.setText(String.valueOf(remainingSeconds));
		
		jumpLayout = findViewById(R.id.ll_jump);
		
		jumpLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Zeroing the count and setting skipped both keep a tick that is already queued
				// from navigating a second time.
				remainingSeconds = 0;  // 停止计时
				
				skip();
				
				navigateNext();
			}
		});
		
		loadAdImage();
		
		adImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String url = LaunchAdManager.getInstance().getLinkUrl(AdLaunchActivity.this);
				
				if(!TextUtils.isEmpty(url)) {
					if(!url.startsWith("http")) {
						url = "http://" + url;
					}
					Uri uri = Uri.parse(url);
					
					// Marked as skipped before the browser opens, so the countdown stops and
					// onResume navigates on return.
					skip();
					
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});
	}
	
	private void skip() {
		
		skipped = true;
	}
	
	private void loadAdImage() {
		
		String filePath = LaunchAdManager.getInstance().getAdImagePath(this);
		
		// 判断文件是否存在
		if(new File(filePath).exists()) {
			Bitmap imageBitmap = BitmapFactory.decodeFile(filePath);
			adImage.setImageBitmap(imageBitmap);
		} else {
			// With no cached image the splash is skipped entirely and routing happens while still
			// inside onCreate.
			navigateNext();
		}
	}
	
	private void navigateNext() {

		// No runtime account means auto-login is tried first; only if it is not possible does the
		// login screen open.
		if(PhoneApplication.getInstance().getAccountRuntime() == null) {
			if(!tryAutoLogin()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			gotoHome(false);
		}
	}
	
	private void gotoHome(boolean byAutoLogin) {
		
		// Reads the center type from the per-user preferences file named by the user id; a missing
		// key gives 0.
		SharedPreferences sp = getSharedPreferences(
				String.valueOf(PhoneApplication.getInstance().getAccountRuntime().getAccount().getUserId()),
				MODE_PRIVATE);
		
		int centerType = sp.getInt("center_type", 0);
		PhoneApplication.setCenterVersionIndex(centerType);

		Intent intent = null;
		
		// Types 1 to 3 open the main screen, adding TaskId 1 only after auto-login; any other
		// value, including 0, opens the type selection screen.
		switch (centerType) {
		case 1:
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("FromWhere",
					"SplashActivity");
			if (byAutoLogin) {
				intent.putExtra("TaskId", 1);
			}
			break;

		case 2:
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("FromWhere",
					"SplashActivity");
			if (byAutoLogin) {
				intent.putExtra("TaskId", 1);
			}
			break;

		case 3:
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("FromWhere",
					"SplashActivity");
			if (byAutoLogin) {
				intent.putExtra("TaskId", 1);
			}
			break;

		default:
			intent = new Intent(this, CenterTypeSelectActivity.class);
			break;
		}

		startActivity(intent);
		finish();
	}
	
	@Override
	protected boolean hasTitleBar() {
		
		return false;
	}

	class CountdownTask implements Runnable {

		@Override
		public void run() {
			
			// A tick after skip or navigation stops here without reposting, which ends the
			// countdown.
			if(!skipped) {
				remainingSeconds--;
				if(remainingSeconds > 0) {
					countText.setText(String.valueOf(remainingSeconds));
					
					handler.postDelayed(countdownTask, 1000);
				} else {
					navigateNext();
				}
			}
		}

	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		handler.removeCallbacks(countdownTask);
	}
	
	/**
	 * Returns true only when the stored login state is 1 and the saved account has a phone number,
	 * a password and a user id other than -1. In that case it sends the login request, installs
	 * the account and starts token reporting.
	 */
	private boolean tryAutoLogin() {
		boolean needLogin = true;
		if (1 == PhoneApplication.getInstance().getAccountStorage().getLoginState()) { // 1代表自动登录
			Account accountSaved = PhoneApplication.getInstance()
					.getAccountStorage().getSavedAccount();
			if (!"".equals(accountSaved.getMobilePhoneNum())
					&& !"".equals(accountSaved.getPassword())
					&& -1 != accountSaved.getUserId()) {
				SendManager.getInstance().phoneLogin(accountSaved.getMobilePhoneNum(),
						accountSaved.getPassword());
				PhoneApplication.getInstance().setAccount(accountSaved);
				PushRegistrar.getInstance().startReportDeviceToken();
				needLogin = false;
			}
		}
		if (!needLogin) {
			// gotoHome is posted to run on a later turn of the main loop rather than inside the
			// current caller.
			handler.post(new Runnable() {
				@Override
				public void run() {
					gotoHome(true);
				}
			});
		}
		return !needLogin;
	}
}
