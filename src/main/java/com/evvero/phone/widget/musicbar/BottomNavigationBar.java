/*
 * Shows a four-tab bottom bar inflated from a layout. It keeps three parallel arrays of tab
 * containers, titles and tip badges that share index positions 0 to 3. bindTabViews fills the
 * arrays when not in edit mode, and click handling is attached only when refreshState runs.
 * refreshState reads global state to set the selected tab, the second tab's icon and text, and the
 * badges at positions 1 and 3. The global state is the current index, the center return code, the
 * center version, a stored new-audio flag and the sync media count. A tab click maps the view id
 * to its index and passes it to the OnBottomClickListener.
 */
package com.evvero.phone.widget.musicbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.state.StateHolder;
import com.evvero.phone.sync.SyncStatusManager;
import com.evvero.phone.util.PrefsUtils;

/**
 * A bottom navigation bar
 *
 */
public class BottomNavigationBar extends FrameLayout {
	private Context context = null;
	/**
	 * Entries at the same index belong to the same tab; all three arrays stay null in edit mode,
	 * because bindTabViews is skipped there.
	 */
	private View[] tabViews = new View[4];
	private TextView[] tabTitles = new TextView[4];
	private View[] tipViews = new View[4];
	private OnBottomClickListener listener;

	
	/**
	 * Default constructor
	 * @param context
	 */
	public BottomNavigationBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Layout constructor
	 * @param context
	 * @param attrs
	 */
	public BottomNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	/**
	 * Get OnBottomClickListener listener
	 * @return
	 */
	public OnBottomClickListener getOnBottomClickListener() {
		return this.listener;
	}
	
	/**
	 * Set OnBottomClickListener listener
	 * @param listener
	 */
	public void setOnBottomClickListener(OnBottomClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Init the bottom navigation bar view
	 */	
	public void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.bottom_nav_bar, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(layout, params);
		setId(R.id.bottom_nav_bar);
		// Skipped in the layout editor, so every method that indexes the tab arrays can only run
		// on a device.
		if (!isInEditMode()) {
			bindTabViews(layout);
		}
	}
	
	/**
	 * Refresh Tip&Title Bar State
	 */
	public void refreshState() {
		// The tab at StateHolder's current index is selected and every other one cleared, keeping
		// tab containers and titles in step.
		int currentIndex = StateHolder.getCurrentIndex();
		for (int i = 0; i < 4; i++) {
			if (i == currentIndex) {
				tabViews[currentIndex].setSelected(true);
				tabTitles[currentIndex].setSelected(true);
			} else {
				tabViews[i].setSelected(false);
				tabTitles[i].setSelected(false);	
			}
			// Listeners are attached here and not in bindTabViews, so tabs report no clicks until
			// refreshState has run once; tabClickListener is a field initializer and is already
			// set by then.
			tabViews[i].setOnClickListener(tabClickListener);
		}
		// A return code of 1 picks the connected icon for the second tab and any other code picks
		// the disconnected one, the same pair setCenterIcon(true/false) uses.
		if (CenterMsgDispatcher.getInstance().getRetCode() == 1) {
			tabTitles[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_center_selector), null, null);
		} else {
			tabTitles[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_center_disconnect_selector), null, null);
		}
		// Version index 1 gets one title, and 2 or 3 get another; any other index leaves the
		// second tab's text as it was.
		if (PhoneApplication.getCenterVersionIndex() == 1) {
			tabTitles[1].setText("盒子");
		} else if (PhoneApplication.getCenterVersionIndex() == 3) {
			tabTitles[1].setText("音箱");
		} else if (PhoneApplication.getCenterVersionIndex() == 2) {
			tabTitles[1].setText("音箱");
		}
		// Badge 1 follows the stored new-audio flag, which reads as false when unset; badge 3
		// shows while SyncStatusManager reports at least one media item.
		setHasNewRadio(PrefsUtils.getBooleanPref(PhoneApplication.getInstance(), "device_has_new_audio", false));
		setHasNeedSyncOrDownloading(SyncStatusManager.getInstance().getMediaCount() > 0);
	}
	
	/**
	 * Set the tipview is visible or not
	 * @param has
	 */
	public void setHasNewRadio(boolean has) {
		// INVISIBLE rather than GONE keeps the badge's space, so the tab layout does not shift
		// when it toggles.
		tipViews[1].setVisibility(has ? VISIBLE : INVISIBLE);		
	}
	
	/**
	 * Set the tipview is visible or not
	 * @param has
	 */
	public void setHasNeedSyncOrDownloading(boolean has) {
		tipViews[3].setVisibility(has ? VISIBLE : INVISIBLE);
	}
	
	/**
	 * Select the tab title at the given position
	 * @param position
	 */
	public void setSelected(int position) {
		// Overloads View.setSelected(boolean) and changes only titles; tab containers keep their
		// state until the next refreshState. A position outside 0 to 3 clears all four titles.
		for (int i = 0; i < 4; i++) {
			if (i == position) {
				tabTitles[i].setSelected(true);
			} else {
				tabTitles[i].setSelected(false);
			}
		}
	}
	
	public void setCenterIcon(boolean isConnected) {
		if (isConnected) {
			tabTitles[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_center_selector), null, null);
		} else {
			tabTitles[1].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_center_disconnect_selector), null, null);
		}

	}
	
	/**
	 * Bind the tab views
	 * @param layout
	 */
	private void bindTabViews(View layout) {
		tabViews[0] = layout.findViewById(R.id.rlTabItem1);
		tabViews[1] = layout.findViewById(R.id.rlTabItem2);
		tabViews[2] = layout.findViewById(R.id.rlTabItem3);
		tabViews[3] = layout.findViewById(R.id.rlTabItem4);
		
		tabTitles[0] = (TextView) layout.findViewById(R.id.tvMainTabItem1);
		tabTitles[1] = (TextView) layout.findViewById(R.id.tvMainTabItem2);
		tabTitles[2] = (TextView) layout.findViewById(R.id.tvMainTabItem3);
		tabTitles[3] = (TextView) layout.findViewById(R.id.tvMainTabItem4);
		
		tipViews[0] = layout.findViewById(R.id.tvTipItem1);
		tipViews[1] = layout.findViewById(R.id.tvTipItem2);
		tipViews[2] = layout.findViewById(R.id.tvTipItem3);
		tipViews[3] = layout.findViewById(R.id.tvTipItem4);
	}
	
	/**
	 * Tab click listener
	 */
	OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// An id not in the list leaves position at 0, so it reports as the first tab.
			int position = 0;
			switch (v.getId()) {
				case R.id.rlTabItem1 :
					position = 0;
					break;
				case R.id.rlTabItem2 :
					position = 1;
					break;
				case R.id.rlTabItem3 :
					position = 2;
					break;
				case R.id.rlTabItem4 :
					position = 3;
					break;
				default:
					break;
			}
			// Clicks are dropped while no listener is set.
			if (listener != null) {
				listener.onTabClick(position);
			}
		}
	};
	
	/**
	 * OnBottomClickListener interface
	 */
	public interface OnBottomClickListener {
		public void onTabClick(int index);
	}
}
