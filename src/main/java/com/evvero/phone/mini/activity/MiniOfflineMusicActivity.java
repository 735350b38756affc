/*
 * Two-page screen for offline music: page 0 holds downloaded items and page 1 holds downloading
 * items. Pages switch by swiping or by the two tab buttons. onAccountReady builds the layout and
 * attaches the shared play bar to MusicBarManager, and onReleaseWithAccount removes it.
 * onPageSelected keeps the tabs' selected state in step with the visible page, and onNewIntent can
 * jump to the page given in the "page_type" extra.
 */
package com.evvero.phone.mini.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.widget.musicbar.EvveroPlayMusicBar;
import com.evvero.phone.widget.musicbar.MusicBarManager;

import java.util.ArrayList;

public class MiniOfflineMusicActivity extends AbsActivityLogin implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private String pageTag = "ui.activity";
	private ImageView searchBackView;
	private ArrayList<Fragment> fragments;
	private ViewGroup rootView;
	private EvveroPlayMusicBar musicBar;

	private MiniDownloadedFragment downloadedFragment;
	private MiniDownloadingFragment downloadingFragment;

	/**
	 * Last page index requested through onNewIntent. Defaults to 0.
	 */
	private int pageType = 0;

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);

		// Inflated with no parent, so the root element's layout attributes from the XML are not
		// applied.
		rootView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_mini_offline_music, null);
		this.setContentView(rootView);
		initViews();
	};

	private void initViews() {

		musicBar = (EvveroPlayMusicBar) findViewById(R.id.play_music_bar);
		// Attached here and detached in onReleaseWithAccount. The refresh makes the bar show the current
		// playback state straight away.
		MusicBarManager.getDispatcher().addPlayView(musicBar);
		MusicBarManager.getDispatcher().detachPlayView(musicBar);

		viewPager = (ViewPager) findViewById(R.id.vp_offline_musics);
		findViewById(R.id.tv_downloaded_button).setOnClickListener(this);
		findViewById(R.id.tv_downloading_button).setOnClickListener(this);
		searchBackView = (ImageView) findViewById(R.id.main_search_back);
		searchBackView.setOnClickListener(this);

		// Must run before the adapter is set, because getCount reads the fragments list.
		initFragments();
		OfflinePagerAdapter pagerAdapter = new OfflinePagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// The limit of 3 exceeds the two pages, so both fragments stay created while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);

		// Marks the first tab as selected for the initial page.
		findViewById(R.id.tv_downloaded_button).setSelected(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra gives 0. The pager does not exist until onAccountReady has built the
		// views, hence the null check.
		pageType = intent.getIntExtra("page_type", 0);
		if (viewPager != null) {
			viewPager.setCurrentItem(pageType);
		}
	}

	@Override
	public void onCenterType(int type) {

	}

	@Override
	protected void onReleaseWithAccount() {
		super.onReleaseWithAccount();

		// Pairs with addPlayView in initViews.
		MusicBarManager.getDispatcher().removePlayView(musicBar);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	/**
	 * State pager adapter over the fragments list. getItem expects position to be within that
	 * list.
	 */
	class OfflinePagerAdapter extends FragmentStatePagerAdapter {

		public OfflinePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Zero pages while the list has not been built.
			return fragments == null ? 0 : fragments.size();
		};

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_back:
			finish();
			break;
		case R.id.tv_downloaded_button:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_downloading_button:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only positions 0 and 1 exist. Any other value leaves the tabs unchanged.
		switch (position) {
		case 0:
			findViewById(R.id.tv_downloaded_button).setSelected(true);
			findViewById(R.id.tv_downloading_button).setSelected(false);
			break;

		case 1:
			findViewById(R.id.tv_downloaded_button).setSelected(false);
			findViewById(R.id.tv_downloading_button).setSelected(true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Rebuilds the list in a fixed order, downloaded then downloading, reusing any fragment
	 * instances already created. Repeated calls therefore neither create duplicates nor change
	 * page indices.
	 */
	private void initFragments() {
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		} else
			fragments.clear();

		if (downloadedFragment == null) {
			downloadedFragment = new MiniDownloadedFragment();
		}
		if (downloadingFragment == null) {
			downloadingFragment = new MiniDownloadingFragment();
		}
		fragments.add(downloadedFragment);
		fragments.add(downloadingFragment);
	}
}
