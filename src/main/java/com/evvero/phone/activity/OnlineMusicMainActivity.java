/*
 * Builds a four-page music browser: once the account is ready it inflates the layout, wires the
 * title bar and the four tab labels, and attaches a ViewPager whose adapter reads pages from the
 * shared fragments list. Tab clicks only move the pager; onPageSelected then moves the highlight,
 * so taps and swipes update the tabs the same way. initFragments must fill the list before the
 * adapter is attached, because getCount reads it.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

import java.util.ArrayList;

@Deprecated
public class OnlineMusicMainActivity extends AbsActivityLogin implements OnPageChangeListener,
		OnClickListener {

	private ViewPager viewPager;
	/**
	 * Page order for the pager: index 0 is the category page, which is shown first.
	 */
	private ArrayList<Fragment> fragments;
	/**
	 * Each page fragment is created once and then reused; initFragments only builds one while its
	 * field is still null.
	 */
	private CategoryMusicFragment categoryFragment;
	private SceneMusicFragment sceneFragment;
	private RankMusicFragment rankFragment;
	private HotSingerFragment hotSingerFragment;
	private ViewGroup contentView;
	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		// The base class runs first, then this activity sets its own content and views.
		super.onAccountReady(savedInstanceState);
		contentView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_online_music_main, null);
		setContentView(contentView);
		initViews();
	}

	@Override
	public boolean usesBottomNavigation() {
		return true;
	}

	private void initViews() {
		initTitleBar();

		viewPager = (ViewPager) this.findViewById(R.id.vpMain);

		this.findViewById(R.id.tv_tabitem1).setOnClickListener(this);
		this.findViewById(R.id.tv_tabitem2).setOnClickListener(this);
		this.findViewById(R.id.tv_tabitem3).setOnClickListener(this);
		this.findViewById(R.id.tv_tabitem4).setOnClickListener(this);

		// This must come before setAdapter, or getCount would see a null list and report zero
		// pages.
		initFragments();

		MainPagerAdapter adapter = new MainPagerAdapter(
				OnlineMusicMainActivity.this.getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// A limit of 4 reaches every other page from any of the four positions, so no page is
		// destroyed and rebuilt while swiping.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setCurrentItem(0);
		// The first tab and its bar view are highlighted directly, so the opening state matches
		// page 0.
		this.findViewById(R.id.tv_tabitem1).setSelected(true);
		this.findViewById(R.id.tv_bar_tabitem1).setSelected(true);
	}

	/**
	 * Rebuilds the page list in a fixed order, keeping any fragment instances that already exist.
	 */
	private void initFragments() {
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		} else {
			// Clearing first stops a repeated call from appending a second set of pages, which
			// would make getCount return 8.
			fragments.clear();
		}

		if (categoryFragment == null) {
			categoryFragment = new CategoryMusicFragment();
		}

		if (sceneFragment == null) {
			sceneFragment = new SceneMusicFragment();
		}

		if (rankFragment == null) {
			rankFragment = new RankMusicFragment();
		}

		if (hotSingerFragment == null) {
			hotSingerFragment = new HotSingerFragment();
		}

		fragments.add(0, categoryFragment);
		fragments.add(1, sceneFragment);
		fragments.add(2, rankFragment);
		fragments.add(3, hotSingerFragment);
	}

	@Override
	public void onClick(View v) {
		// Each tab id maps to one page index. The highlight changes later, when the pager reports
		// the new page to onPageSelected.
		switch (v.getId()) {
		case R.id.tv_tabitem1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_tabitem2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_tabitem3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_tabitem4:
			viewPager.setCurrentItem(3);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// All eight views are cleared first, then only the pair for the new position is selected,
		// so exactly one tab and its bar stay highlighted for positions 0 to 3.
		this.findViewById(R.id.tv_tabitem1).setSelected(false);
		this.findViewById(R.id.tv_tabitem2).setSelected(false);
		this.findViewById(R.id.tv_tabitem3).setSelected(false);
		this.findViewById(R.id.tv_tabitem4).setSelected(false);
		this.findViewById(R.id.tv_bar_tabitem1).setSelected(false);
		this.findViewById(R.id.tv_bar_tabitem2).setSelected(false);
		this.findViewById(R.id.tv_bar_tabitem3).setSelected(false);
		this.findViewById(R.id.tv_bar_tabitem4).setSelected(false);
		switch (position) {
		case 0:
			this.findViewById(R.id.tv_tabitem1).setSelected(true);
			this.findViewById(R.id.tv_bar_tabitem1).setSelected(true);
			break;
		case 1:
			this.findViewById(R.id.tv_tabitem2).setSelected(true);
			this.findViewById(R.id.tv_bar_tabitem2).setSelected(true);
			break;
		case 2:
			this.findViewById(R.id.tv_tabitem3).setSelected(true);
			this.findViewById(R.id.tv_bar_tabitem3).setSelected(true);
			break;
		case 3:
			this.findViewById(R.id.tv_tabitem4).setSelected(true);
			this.findViewById(R.id.tv_bar_tabitem4).setSelected(true);
			break;
		}
	}

	/**
	 * Shows the title views. The left image acts as back, and the right image opens the music
	 * search screen.
	 */
	private void initTitleBar() {
		TextView musicSourceName = (TextView) findViewById(R.id.title_name_tv);

		ImageView muteTitle = (ImageView) findViewById(R.id.title_left_iv);
		ImageView connectTitle = (ImageView) findViewById(R.id.title_right_iv);

		musicSourceName.setVisibility(View.VISIBLE);
		muteTitle.setVisibility(View.VISIBLE);
		connectTitle.setVisibility(View.VISIBLE);

		muteTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnlineMusicMainActivity.this.onBackPressed();
			}
		});
		connectTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OnlineMusicMainActivity.this,
						MusicSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void releaseListeners() {
		super.releaseListeners();
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	class MainPagerAdapter extends FragmentStatePagerAdapter {
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of a crash.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same fragment instance each time for a given position, taken from the
			// list built in initFragments.
			return fragments.get(position);
		}
	}
}
