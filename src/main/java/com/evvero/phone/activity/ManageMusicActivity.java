/*
 * Hosts two fragments, one for deleting and one for collecting, in a single container and switches
 * between them when their title tabs are tapped. The field `has` records which tab is selected (0
 * for delete, 1 for collect), and switchFragment reads it to decide what to hide or show.
 * onAccountReady loads the layout, wires the click handlers and adds the delete fragment first.
 * onCenterType forwards a type-2 event to whichever fragments already exist.
 */
package com.evvero.phone.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;

/**
 * @note 将要被废弃
 */
@Deprecated
public class ManageMusicActivity extends AbsActivityLogin implements
		View.OnClickListener {

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	private String logTag = "ui.activity";

	private ImageView m_back;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		setContentView(R.layout.main_manage_music);
		m_deleteTitle = (TextView) this.findViewById(R.id.manage_title_delete);
		m_colleteTitle = (TextView) this
				.findViewById(R.id.manage_title_collect);
		m_back = (ImageView) this.findViewById(R.id.main_search_back);
		m_back.setOnClickListener(this);
		m_deleteTitle.setOnClickListener(this);
		m_colleteTitle.setOnClickListener(this);
		// The delete fragment is added first while `has` is still 0, so nothing is hidden on this
		// first transaction.
		switchFragment(m_deleteFragment = new DeleteFragment());
	}

	@Override
	public boolean usesBottomNavigation() {
		return true;
	}

	@Override
	public void onCenterType(int type) {
		super.onCenterType(type);
		// For type 2 each fragment created so far gets -1; a fragment that was never opened is
		// skipped.
		if (type == 2) {
			if (m_deleteFragment != null) {
				m_deleteFragment.showState(-1);
			}
			if (m_collectFragment != null) {
				m_collectFragment.updateViews(-1);
			}
		}
	}

	/**
	 * 0 means the delete tab is selected and 1 the collect tab; set in onClick before
	 * switchFragment reads it.
	 */
	private int has = 0;
	private TextView m_deleteTitle;
	private TextView m_colleteTitle;
	private DeleteFragment m_deleteFragment;
	private CollectFragment m_collectFragment;

	/**
	 * A fragment not yet added is added, and the delete fragment is hidden only when the collect
	 * tab is selected. An added fragment is shown and the other hidden, chosen by `has`. For
	 * example, delete open, then tap collect: collect is added and delete hidden; tap delete:
	 * delete is shown and collect hidden.
	 */
	private void switchFragment(Fragment fragment) {
		FragmentManager fm = ManageMusicActivity.this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (!fragment.isAdded()) {
			transaction.add(R.id.fragment_container, fragment);
			if (has == 1 && m_deleteFragment != null) {
				transaction.hide(m_deleteFragment);
			}
		} else {
			if (has == 0) {
				transaction.show(m_deleteFragment);

				if (m_collectFragment != null) {
					transaction.hide(m_collectFragment);
				}
			} else {

				transaction.show(m_collectFragment);
				if (m_deleteFragment != null) {
					transaction.hide(m_deleteFragment);
				}
			}
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		int transparent = Color.argb(0, 0, 0, 0);
		switch (v.getId()) {
		case R.id.main_search_back:
			finish();
			break;
		case R.id.manage_title_delete:
			has = 0;
			if (m_deleteFragment == null) {
				m_deleteFragment = new DeleteFragment();
			}
			switchFragment(m_deleteFragment);
			// The selected tab gets light-blue text on white and the other white text on a
			// transparent background.
			m_deleteTitle.setTextColor(getResources().getColor(
					R.color.main_color_light_blue));
			m_deleteTitle.setBackgroundColor(getResources().getColor(
					R.color.white_color));

			m_colleteTitle.setTextColor(getResources().getColor(
					R.color.white_color));
			m_colleteTitle.setBackgroundColor(transparent);
			break;
		case R.id.manage_title_collect:
			has = 1;
			if (m_collectFragment == null) {
				m_collectFragment = new CollectFragment();
			}
			switchFragment(m_collectFragment);
			m_deleteTitle.setTextColor(getResources().getColor(
					R.color.white_color));
			m_deleteTitle.setBackgroundColor(transparent);

			m_colleteTitle.setTextColor(getResources().getColor(
					R.color.main_color_light_blue));
			m_colleteTitle.setBackgroundColor(getResources().getColor(
					R.color.white_color));
			break;
		}
	}

	public PhoneAccountRuntime getDeviceClient() {
		return account;
	}
}
