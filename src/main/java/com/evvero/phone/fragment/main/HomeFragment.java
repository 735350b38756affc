package com.evvero.phone.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.evvero.phone.R;
import com.evvero.phone.fragment.home.HomeChildrenFragment;
import com.evvero.phone.fragment.home.HomeMusicFragment;
import com.evvero.phone.fragment.home.HomeProgramFragment;
import com.evvero.phone.fragment.home.HomeRecommendFragment;
import com.evvero.phone.state.StateHolder;

import java.util.ArrayList;

/**
 * Tab 0 of MainActivity: a four-page pager of the home pages (recommend, music, program,
 * children). Tab view tv_tabitemN drives page N-1, and each page lights both its tv_tabitemN and
 * tv_bar_tabitemN view. The page shown is StateHolder's current mode, which MainActivity sets
 * from the "HomeSelectIndex" extra ("逛逛在线歌曲" opens page 1).
 */
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, OnClickListener {

	private static final int[] TAB_IDS = { R.id.tv_tabitem1, R.id.tv_tabitem2, R.id.tv_tabitem3,
			R.id.tv_tabitem4 };

	private static final int[] TAB_BAR_IDS = { R.id.tv_bar_tabitem1, R.id.tv_bar_tabitem2,
			R.id.tv_bar_tabitem3, R.id.tv_bar_tabitem4 };

	private View rootView;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private HomeRecommendFragment recommendFragment;
	private HomeMusicFragment musicFragment;
	private HomeProgramFragment programFragment;
	private HomeChildrenFragment childrenFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.vpMain);
		for (int id : TAB_IDS) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		initFragments();
		// The pages are nested fragments, so they belong to this fragment's child manager.
		viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// Keeps all four pages attached, so switching pages never rebuilds one.
		viewPager.setOffscreenPageLimit(3);
		showPage(StateHolder.getCurrentMode());
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new intent to MainActivity may have changed the mode while this tab was hidden.
		showPage(StateHolder.getCurrentMode());
	}

	/**
	 * Reuses existing page instances and only rebuilds the list. The list order is the page index
	 * of the tabs and of "HomeSelectIndex".
	 */
	private void initFragments() {
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		} else {
			fragments.clear();
		}
		if (recommendFragment == null) {
			recommendFragment = new HomeRecommendFragment();
		}
		if (musicFragment == null) {
			musicFragment = new HomeMusicFragment();
		}
		if (programFragment == null) {
			programFragment = new HomeProgramFragment();
		}
		if (childrenFragment == null) {
			childrenFragment = new HomeChildrenFragment();
		}
		fragments.add(0, recommendFragment);
		fragments.add(1, musicFragment);
		fragments.add(2, programFragment);
		fragments.add(3, childrenFragment);
	}

	/**
	 * A page outside 0-3 falls back to page 0. The tabs are set here too, because setCurrentItem
	 * on the page already shown does not call onPageSelected.
	 */
	private void showPage(int page) {
		if (page < 0 || page >= fragments.size()) {
			page = 0;
		}
		viewPager.setCurrentItem(page, false);
		selectTab(page);
	}

	private void selectTab(int page) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			rootView.findViewById(TAB_IDS[i]).setSelected(i == page);
			rootView.findViewById(TAB_BAR_IDS[i]).setSelected(i == page);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				viewPager.setCurrentItem(i);
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Kept in StateHolder, so coming back to this tab shows the same page.
		StateHolder.setCurrentMode(position);
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * getCount is 0 until initFragments has filled the list.
	 */
	class HomePagerAdapter extends FragmentStatePagerAdapter {

		public HomePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
}
