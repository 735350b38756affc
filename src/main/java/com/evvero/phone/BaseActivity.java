/*
 * Common base for the app's screens. Every created instance is tracked through weak references in
 * a static list guarded by its own lock, and the resumed one is held as currentActivity. onCreate
 * forces portrait and, for screens that opt into bottom navigation, creates a popup overlay that
 * is shown on window focus and dismissed in onStop. All setContentView overloads funnel into the
 * two-argument form, which can wrap the content with a navigation bar and must request the window
 * feature before installing the view. Title bars are built through overridable hook methods,
 * analytics page events follow resume and pause, and a touch-down hides the soft keyboard.
 */
package com.evvero.phone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvero.log.LogHelper;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.sync.BottomBarNotifier;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.widget.PlayCirclePopup;
import com.evvero.phone.widget.musicbar.BottomNavigationBar;
import com.evvero.phone.widget.musicbar.BottomNavigationBar.OnBottomClickListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Set in onResume and cleared in onPause, so it is null while no tracked screen is resumed.
	 */
	private static BaseActivity currentActivity;
	protected TextView titleLeftText;
	protected ImageView titleLeftIcon;
	protected TextView titleText;
	protected TextView titleRightText;
	protected ImageView titleRightIcon;
	protected BottomNavigationBar bottomNavBar;
	/**
	 * Only created when usesBottomNavigation is true; the focus and stop handlers use it under the
	 * same check.
	 */
	private PlayCirclePopup popupOverlay;
	
	/**
	 * Weak references let finished screens be collected even if onDestroy has not yet removed
	 * their entry; every access synchronizes on this list.
	 */
	private static ArrayList<WeakReference<BaseActivity>> activityStack = new ArrayList<WeakReference<BaseActivity>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", Log.VERBOSE,
					getClass().getSimpleName()
					+ " onCreate() is called,curr activity is:" + toString()
					+ ",taskId is:" + getTaskId());
		}
		WeakReference<BaseActivity> activityRef = new WeakReference<BaseActivity>(this);
		synchronized(activityStack) {
			activityStack.add(activityRef);
		}
		 
		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// usesBottomNavigation must return a constant; the overlay is only created here, so a
		// later true would dereference null.
		if(usesBottomNavigation()) {
			popupOverlay = new PlayCirclePopup(this);
		}
	}
	
	public boolean usesBottomNavigation() {
		
		return false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		// The overlay is shown only once the window has focus, and shown again on each regain of
		// focus.
		if(usesBottomNavigation() && hasFocus) {
			View contentView = findViewById(android.R.id.content);
			popupOverlay.show(contentView);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		
		// Inflating with a null parent lets the view be re-parented into the navigation wrapper.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View view) {
		
		setContentView(view, null);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if(usesBottomNavigation()) {
			// 如果使用底部导航栏
			View baseView = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
			LinearLayout layout = (LinearLayout) baseView.findViewById(R.id.layout_container);
			
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			layoutParams.weight = 1.0f;
			layout.addView(view, 0, layoutParams);
			
			// 设置底部导航栏图标等
			bottomNavBar = (BottomNavigationBar) baseView.findViewById(R.id.bottom_nav_bar);
			bottomNavBar.setOnBottomClickListener(new OnBottomClickListener() {
				
				@Override
				public void onTabClick(int tabIndex) {
					Intent intent = new Intent(BaseActivity.this, MainActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP brings back an existing main screen in the task and
					// closes screens above it; SelectIndex tells it which tab to show.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("SelectIndex", tabIndex);

					BaseActivity.this.startActivity(intent);
					// Tab 1 also tells the server side there is no new audio, but only when logged
					// in; any exception from that call is ignored so navigation still completes.
					if (tabIndex == 1) {
						try {
							if (PhoneApplication.getInstance().getAccountRuntime() != null) {
								PhoneCommands
										.sendSetHasNoNewAudio(PhoneApplication
												.getInstance()
												.getAccountRuntime()
												.getAccount());
							}
						} catch (Exception e) {}
					}
				}
			});
			
			bottomNavBar.refreshState();
			
			// The bar is registered for state updates, and onDestroy unregisters it.
			BottomBarNotifier.getInstance().addBar(bottomNavBar);
			view = baseView;
		}
		
		if (hasTitleBar()) {
			int titleLayoutId = getTitleLayoutId();
			// requestWindowFeature must come before super.setContentView, because the platform
			// rejects feature requests once content is added.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			if (null == params) {
				super.setContentView(view);
			} else {
				super.setContentView(view, params);
			}
			// The custom title layout can only be set after the content view exists, which is why
			// it follows super.setContentView.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					titleLayoutId);

			Drawable bg = getTitleBackground();
			if (null != bg) {
				((ViewGroup) findViewById(R.id.title_root_group))
						.setBackgroundDrawable(bg);
			}

			// Title views are looked up after the custom title is installed; the setup hooks then
			// apply the mode, text, icon and listener.
			initTitleBar();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (null == params) {
				super.setContentView(view);
			} else {
				super.setContentView(view, params);
			}
		}
	}

	private void initTitleBar() {
		titleLeftText = (TextView) findViewById(R.id.title_left_tv);
		titleLeftIcon = (ImageView) findViewById(R.id.title_left_iv);
		titleText = (TextView) findViewById(R.id.title_name_tv);
		titleRightText = (TextView) findViewById(R.id.title_right_tv);
		titleRightIcon = (ImageView) findViewById(R.id.title_right_iv);
		setupLeftTitle();
		setupTitleName();
		setupRightTitle();
	}

	protected boolean hasTitleBar() {
		return true;
	}

	/**
	 * Screens that need a logged-in account say so; AbsActivityLogin enforces it.
	 */
	protected boolean isLoginRequired() {
		return false;
	}

	protected int getTitleLayoutId() {
		return R.layout.custom_common_title;
	}

	protected Drawable getTitleBackground() {
		return null;
	}

	protected void setupLeftTitle() {
		// 1.文本，2.图标，3.不显示
		int mode = getLeftTitleMode();
		// Modes 1, 2 and 3 mean text, icon or hidden. Any other value leaves both views as the
		// layout defines them.
		if (mode == 1) {
			titleLeftText.setVisibility(View.VISIBLE);
			titleLeftIcon.setVisibility(View.GONE);

			String txt = getLeftTitleText();
			titleLeftText.setText(txt);

			OnClickListener clickListener = getLeftTitleClickListener();
			titleLeftText.setOnClickListener(clickListener);
		} else if (mode == 2) {
			titleLeftText.setVisibility(View.GONE);
			titleLeftIcon.setVisibility(View.VISIBLE);

			int src = getLeftTitleIcon();
			titleLeftIcon.setImageResource(src);

			OnClickListener clickListener = getLeftTitleClickListener();
			titleLeftIcon.setOnClickListener(clickListener);
		} else if (mode == 3) {
			titleLeftText.setVisibility(View.GONE);
			titleLeftIcon.setVisibility(View.GONE);
		}
	}

	protected int getLeftTitleMode() {
		return 1;
	}

	protected String getLeftTitleText() {
		return "返回";
	}

	protected int getLeftTitleIcon() {
		return R.drawable.title_common_back_icon;
	}

	/**
	 * By default the left title closes the screen.
	 */
	protected OnClickListener getLeftTitleClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	protected void setupTitleName() {
		titleText.setVisibility(View.VISIBLE);

		String txt = getTitleText();
		titleText.setText(txt);
	}

	protected String getTitleText() {
		return "标题";
	}

	protected void setupRightTitle() {
		// 4.文本，5.图标，6.不显示
		int mode = getRightTitleMode();
		// The right side uses its own codes: 4 for text, 5 for an icon and 6 for hidden. The
		// default 6 hides it, and the default listener is null.
		if (mode == 4) {
			titleRightText.setVisibility(View.VISIBLE);
			titleRightIcon.setVisibility(View.GONE);

			String txt = getRightTitleText();
			titleRightText.setText(txt);

			OnClickListener clickListener = getRightTitleClickListener();
			titleRightText.setOnClickListener(clickListener);
		} else if (mode == 5) {
			titleRightText.setVisibility(View.GONE);
			titleRightIcon.setVisibility(View.VISIBLE);

			int resId = getRightTitleIcon();
			titleRightIcon.setImageResource(resId);

			OnClickListener clickListener = getRightTitleClickListener();
			titleRightIcon.setOnClickListener(clickListener);
		} else if (mode == 6) {
			titleRightText.setVisibility(View.GONE);
			titleRightIcon.setVisibility(View.GONE);
		}
	}

	protected int getRightTitleMode() {
		return 6;
	}

	protected String getRightTitleText() {
		return "...";
	}

	protected int getRightTitleIcon() {
		return 0;
	}

	protected OnClickListener getRightTitleClickListener() {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics pages are recorded under the base class name, so all screens report the same
		// page name.
		MobclickAgent.onPageStart(BaseActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		currentActivity = this;
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", Log.VERBOSE,
					getClass().getSimpleName()
					+ " onResume() is called,curr activity is:" + toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(BaseActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		currentActivity = null;
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", Log.VERBOSE,
					getClass().getSimpleName()
							+ " onPause() is called,curr activity is:"
							+ toString());
		}
	}

	@Override
	protected void onStop() {

		super.onStop();

		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", Log.VERBOSE,
					getClass().getSimpleName()
							+ " onStop() is called,curr activity is:"
							+ toString());
		}

		if (usesBottomNavigation()) {
			popupOverlay.dismiss();
		}
	}
	
	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}
	
	/**
	 * Returns a copy taken under the lock, so callers can iterate without holding it while screens
	 * are created or destroyed.
	 */
	public static ArrayList<WeakReference<BaseActivity>> getActivityRefs() {
		synchronized(activityStack) {
			return new ArrayList<WeakReference<BaseActivity>>(activityStack);
		}
	}
	
	public static void finishAll() {
		synchronized(activityStack) {
			ArrayList<WeakReference<BaseActivity>> actRefs = new ArrayList<WeakReference<BaseActivity>>();
			actRefs.addAll(activityStack);
			int actRefSize = activityStack.size();
			WeakReference<BaseActivity> activityRef = null;
			BaseActivity ba = null;
			if (LogHelper.isDebugEnabled()) {
				LogHelper.log("ui.activity", Log.VERBOSE, "actRefSize is:"+actRefSize);
			}
			// Walks from newest to oldest, finishing each screen that is still reachable. Entries
			// are not removed here; each screen's onDestroy removes its own entry.
			for(int i=actRefSize-1;i>=0;i--) {
				activityRef = activityStack.get(i);
				if(null != activityRef && null != activityRef.get()) {
					ba = activityRef.get();
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("ui.activity", Log.VERBOSE, "ba is:"+ba.getClass().getSimpleName());
					}
					ba.finish();
					if (LogHelper.isDebugEnabled()) {
						LogHelper.log("ui.activity", Log.VERBOSE, "finished is:"+ba.isFinishing());
					}
				}
			}
		}
	}
	
	/**
	 * Returns the most recently created screen that has not been collected or removed, or null
	 * when the list holds no live entry.
	 */
	public static BaseActivity getTopActivity() {
		synchronized (activityStack) {
			WeakReference<BaseActivity> activityRef = null;
			BaseActivity ba = null;
			for (int i = activityStack.size() - 1; i >= 0; i--) {
				activityRef = activityStack.get(i);
				if (null != activityRef && null != activityRef.get()) {
					ba = activityRef.get();
					break;
				}
			}
			return ba;
		}
	}
	
	private InputMethodManager inputMethodManager = null;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// A touch that reaches the activity and starts a gesture hides the keyboard, but only if a
		// focused view is attached to a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {// 隐藏键盘
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (LogHelper.isDebugEnabled()) {
			LogHelper.log("ui.activity", Log.VERBOSE,
					getClass().getSimpleName()
							+ " onDestroy() is called,curr activity is:"
							+ toString());
		}
		
		// Unregisters the navigation bar; for screens without bottom navigation the field was
		// never set.
		BottomBarNotifier.getInstance().removeBar(bottomNavBar);
		
		synchronized (activityStack) {
			int actRefSize = activityStack.size();
			WeakReference<BaseActivity> activityRef = null;
			BaseActivity ba = null;
			// Iterating backwards keeps indices not yet visited valid after remove. The loop drops
			// this screen's entry along with any null or collected references.
			for (int i = actRefSize - 1; i >= 0; i--) {
				activityRef = activityStack.get(i);
				if (null != activityRef) {
					ba = activityRef.get();
					if (null != ba) {
						if (ba == this) {
							activityStack.remove(i);
						}
					} else {
						// 已经被回收
						activityStack.remove(i);
					}
				} else {
					activityStack.remove(i);
				}
			}
		}
	}
}
