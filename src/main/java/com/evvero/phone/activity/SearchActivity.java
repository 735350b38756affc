/*
 * Runs a search screen that keeps a local history of past keywords, shows hot words fetched from
 * the server as tappable tags, and pages search results across four fragment tabs. Typing, tapping
 * a history row, tapping a tag or pressing submit all end in search(), which saves the key,
 * switches from the history/tips panel to the results panel and asks the current tab's fragment to
 * search. The stored keyword is shared state: onPageSelected reuses it so each tab reruns the
 * search when it is shown. Listeners for hot words and the download device are registered in
 * onAccountReady and removed in releaseListeners.
 */
package com.evvero.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.protocol.MusicNotify;
import app.protocol.ProtoMessages;

import com.evvero.db.DatabaseManager;
import com.evvero.net.ServerRequest;
import com.evvero.net.ServerResponse;
import com.evvero.net.request.MessageDispatcher;
import com.evvero.net.request.UiResultListener;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.entity.SearchHistroy;
import com.evvero.phone.fragment.search.SearchFragment;
import com.evvero.phone.fragment.search.SearchLiveFragment;
import com.evvero.phone.fragment.search.SearchMusicFragment;
import com.evvero.phone.fragment.search.SearchRadioFragment;
import com.evvero.phone.fragment.search.SearchXmFragment;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.sync.RadioDao;
import com.evvero.phone.sync.ServerRequests;
import com.evvero.phone.util.DelEditText;
import com.evvero.phone.util.DialogUtil;
import com.evvero.phone.widget.CommonDialog;
import com.evvero.phone.util.ToastUtil;
import com.evvero.phone.widget.TagLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SearchActivity extends AbsActivityLogin implements ViewPager.OnPageChangeListener, View.OnClickListener, UiResultListener {
	/**
	 * Both static flags are reset to false every time the account becomes ready.
	 */
	public static boolean searchActive = false;
	public static boolean pendingSearch = false;

	private ImageView backButton;
	private TextView clearButton;
	private DelEditText searchEditText;

	private View contentView;
	private View tipsView;
	private ListView historyList;
	private SearchHistoryAdapter historyAdapter;

	private ViewPager viewPager;
	private ArrayList<SearchFragment> fragments;

	private SearchMusicFragment musicFragment;

	private SearchRadioFragment radioFragment;

	private SearchXmFragment xmFragment;

	private SearchLiveFragment liveFragment;

	private TagLayout tagLayout;

	private ImageView submitButton;

	private String tag = "ui.activity";

	private List<SearchHistroy> historyItems = new ArrayList<SearchHistroy>();

	/**
	 * Set only by the download-device listener; stays false until a successful reply reports
	 * device 1.
	 */
	private boolean downloadDeviceReady = false;

	/**
	 * Last key accepted by search(); an empty value means no search has been run yet, so switching
	 * tabs triggers nothing.
	 */
	private String keyword = "";

	private CommonDialog loadingDialog;

	/**
	 * Handles replies to the download-device request sent in onAccountReady; failed replies and
	 * other commands leave the flag unchanged.
	 */
	private CenterResultListener downloadDeviceListener = new CenterResultListener() {

		@Override
		public void onCenterResult(ToCenterMsg req, CenterMsg resp, boolean success, Object message) {

			String cmd = resp.getCmd();
			PlayControl.getInstance().getPlayMode();
			PlayControl.getInstance().getPlayContent();
			if (cmd.equals("music.GetDownloadDevice") && success) {
				MusicNotify.GetDeviceResponse resData = (MusicNotify.GetDeviceResponse) message;
				SearchActivity.this.downloadDeviceReady = resData.getDevice() == 1;
			}

		}

	};

	@Override
	protected void onAccountReady(Bundle savedInstanceState) {
		super.onAccountReady(savedInstanceState);
		// Reset before the views and fragments are built.
		SearchActivity.searchActive = false;
		SearchActivity.pendingSearch = false;
		setContentView(R.layout.activity_search);
		initViews();
		viewPager = (ViewPager) findViewById(R.id.search_viewpager);
		findViewById(R.id.tv_tabitem1).setOnClickListener(this);
		findViewById(R.id.tv_tabitem2).setOnClickListener(this);
		findViewById(R.id.tv_tabitem3).setOnClickListener(this);
		findViewById(R.id.tv_tabitem4).setOnClickListener(this);

		// Fragments must exist before the adapter is set, because the adapter reads the fragments
		// list for its count and pages.
		initFragments();
		SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setCurrentItem(0);

		// The first tab and its bar are marked selected by hand, since no page-selected callback
		// has fired yet for position 0.
		findViewById(R.id.tv_tabitem1).setSelected(true);
		findViewById(R.id.tv_bar_tabitem1).setSelected(true);

		MessageDispatcher.getInstance().getResultManager().addUiHandler("music.GetHotWord", this);

		CenterResultDispatcher.getInstance().addListener("music.GetDownloadDevice", downloadDeviceListener);
		// These requests are sent only after the listeners above are registered, so replies are
		// not missed.
		PhoneCommands.sendGetDownloadDevice(account.getSession());
		PhoneCommands.sendGetPlayInfo(account.getSession());
		ServerRequests.getHotWord(account.getSession());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Download progress notifications are enabled while the screen is in the foreground and
		// disabled again in onPause.
		PhoneCommands.sendEnableDownloadProcNotify(account.getSession(), true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PhoneCommands.sendEnableDownloadProcNotify(account.getSession(), false);
	}

	@Override
	public void onUiResult(ServerRequest req, ServerResponse resp, boolean success, Object message) {
		String cmd = resp.getCmdName();
		// Only successful hot-word replies are used; each item's text value is collected in order
		// and handed to showHotWords.
		if (cmd.equals("music.GetHotWord") && success) {

			List<ProtoMessages.OptionalText> hotWordsList = ((ProtoMessages.HotWordList) message).getItems();
			List<String> hotWords = new ArrayList<String>();

			StringBuffer buffer = new StringBuffer();
			for (ProtoMessages.OptionalText otext : hotWordsList) {
				hotWords.add(otext.getValue());
				buffer.append(hotWords);
			}
			this.showHotWords(hotWords);

		}

	}

	/**
	 * Existing fragment instances are reused and the list is rebuilt in a fixed order, so index 0
	 * to 3 matches the tab positions used by onPageSelected and onClick.
	 */
	private void initFragments() {
		if (fragments == null) {
			fragments = new ArrayList<SearchFragment>();
		} else {
			fragments.clear();
		}
		if (musicFragment == null) {
			musicFragment = new SearchMusicFragment();
		}

		if (radioFragment == null) {
			radioFragment = new SearchRadioFragment();
		}

		if (xmFragment == null) {
			xmFragment = new SearchXmFragment();
		}

		if (liveFragment == null) {
			liveFragment = new SearchLiveFragment();
		}
		fragments.add(0, musicFragment);
		fragments.add(1, radioFragment);
		fragments.add(2, xmFragment);
		fragments.add(3, liveFragment);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Clears every tab and bar selection, then marks only the pair for the new position; positions
	 * outside 0 to 3 leave all tabs unselected.
	 */
	@Override
	public void onPageSelected(int position) {
		findViewById(R.id.tv_tabitem1).setSelected(false);
		findViewById(R.id.tv_tabitem2).setSelected(false);
		findViewById(R.id.tv_tabitem3).setSelected(false);
		findViewById(R.id.tv_tabitem4).setSelected(false);

		findViewById(R.id.tv_bar_tabitem1).setSelected(false);
		findViewById(R.id.tv_bar_tabitem2).setSelected(false);
		findViewById(R.id.tv_bar_tabitem3).setSelected(false);
		findViewById(R.id.tv_bar_tabitem4).setSelected(false);

		switch (position) {
		case 0:
			findViewById(R.id.tv_tabitem1).setSelected(true);
			findViewById(R.id.tv_bar_tabitem1).setSelected(true);
			break;
		case 1:
			findViewById(R.id.tv_tabitem2).setSelected(true);
			findViewById(R.id.tv_bar_tabitem2).setSelected(true);
			break;
		case 2:
			findViewById(R.id.tv_tabitem3).setSelected(true);
			findViewById(R.id.tv_bar_tabitem3).setSelected(true);
			break;
		case 3:
			findViewById(R.id.tv_tabitem4).setSelected(true);
			findViewById(R.id.tv_bar_tabitem4).setSelected(true);
			break;
		default:
			break;
		}
		// The newly shown tab reruns the last search, so a keyword searched on the music tab is
		// searched again when the user pages to the radio tab.
		if (!TextUtils.isEmpty(this.keyword)) {
			fragments.get(position).startSearch(this.keyword);
		}

	}

	public boolean isDownloadDeviceReady() {
		return downloadDeviceReady;
	}

	/**
	 * Shows or hides the progress dialog of a search fragment's pending action.
	 */
	public void setLoadingVisible(boolean visible) {
		if (visible) {
			if (loadingDialog == null) {
				loadingDialog = DialogUtil.createProgressDialog(this, true);
			}
			loadingDialog.show();
		} else if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean usesBottomNavigation() {
		return true;
	}

	class SearchPagerAdapter extends FragmentStatePagerAdapter {

		public SearchPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Reports zero pages while the fragment list has not been built.
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.main_search_back);
		submitButton = (ImageView) findViewById(R.id.main_search_submit);
		clearButton = (TextView) findViewById(R.id.main_search_clear);
		searchEditText = (DelEditText) findViewById(R.id.main_search_edittext);
		historyList = (ListView) findViewById(R.id.main_search_history_list);
		contentView = findViewById(R.id.lly_search_content);
		tipsView = findViewById(R.id.lly_search_tips);
		tagLayout = (TagLayout) findViewById(R.id.tag_layout);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		searchEditText.setOnTextChangedListener(new DelEditText.TextChangeListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Updates the adapter's highlight keyword before reloading rows; blank text returns to
			// the full history and tips panel, other text narrows the history to matching keys.
			@Override
			public void onAfterTextChanged(Editable s) {
				historyAdapter.setKeyword(s.toString());
				if (s.toString().trim().length() == 0) {
					SearchActivity.this.switchContentView(1);
					SearchActivity.this.refreshHistory();
				} else {
					SearchActivity.this.filterHistory(s.toString());
				}
			}

		});

		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Fills the edit box with the chosen key and puts the cursor at its end before
			// searching; setText also runs the text listener above first.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String key = SearchActivity.this.historyItems.get(position).getKey();
				searchEditText.setText(key);
				searchEditText.setSelection(key.length());
				SearchActivity.this.search(key);
			}
		});

		historyAdapter = new SearchHistoryAdapter();
		historyList.setAdapter(historyAdapter);

		refreshHistory();
	}

	class SearchHistoryAdapter extends BaseAdapter {

		/**
		 * Empty keyword turns highlighting off in getView.
		 */
		String keyword = "";

		List<SearchHistroy> items = new ArrayList<SearchHistroy>();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_history_list_item, parent, false);
			}

			TextView titleView = this.findCachedView(convertView, R.id.search_history_item_title);

			ImageView deleteButton = this.findCachedView(convertView, R.id.search_history_item_delete);

			// A fresh delete listener is set on each bind, so a recycled row deletes the item at
			// its current position, then the list is reloaded from the database.
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SearchActivity.this.account.getDbHelper().deleteInTransaction(items.get(position));
					SearchActivity.this.refreshHistory();
				}

			});

			String key = items.get(position).getKey();

			// Only the first match is coloured: for key "rock music" and keyword "music", indexOf
			// gives 5, so characters 5 to 10 get the light-blue span.
			if (!"".equals(keyword) && key.contains(keyword)) {
				SpannableStringBuilder style = new SpannableStringBuilder(key);
				int index = key.indexOf(keyword);
				int color = SearchActivity.this.getResources().getColor(R.color.main_color_light_blue);
				style.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titleView.setText(style);
			} else {
				titleView.setText(key);
			}

			return convertView;
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T findCachedView(View view, int id) {
			SparseArray<View> cachedViewArray = (SparseArray<View>) view.getTag();
			if (cachedViewArray == null) {
				cachedViewArray = new SparseArray<View>();
				view.setTag(cachedViewArray);
			}

			View child = cachedViewArray.get(id);
			if (child == null) {
				child = view.findViewById(id);
				cachedViewArray.put(id, child);
			}
			return (T) child;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		/**
		 * Copies the given entries into the adapter's own list; null or empty input leaves the
		 * list empty.
		 */
		public void setItems(List<SearchHistroy> items) {
			this.items.clear();
			if (items != null && items.size() != 0) {
				this.items.addAll(items);
			}
		}

	}

	/**
	 * Reads the trimmed hot word stored as the tag, fills the edit box with it and runs the
	 * search; views without a tag are ignored.
	 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null) {
				String content = (String) tag;
				searchEditText.setText(content);
				searchEditText.setSelection(content.length());
				SearchActivity.this.search(content);
			}
		}
	};

	/**
	 * Removes the previous tags before adding new ones, so repeated replies do not stack words.
	 */
	public void showHotWords(List<String> words) {
		int color = this.getResources().getColor(R.color.gray_color);
		tagLayout.removeAllViews();
		for (String item : words) {
			String text = item.trim();

			TextView textView = new TextView(this);
			textView.setText(text);
			textView.setTextColor(color);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 10, 10, 10);
			textView.setLayoutParams(params);
			textView.setPadding(15, 5, 15, 5);
			textView.setBackgroundResource(R.drawable.tag_normal);
			tagLayout.addView(textView);
			// The trimmed text is stored as the tag so tagClickListener can read back exactly what
			// is shown.
			textView.setTag(text);
			textView.setOnClickListener(this.tagClickListener);
		}

	}

	/**
	 * Orders shorter keys first: "ab" (length 2) against "abc" (length 3) gives -1, so "ab" comes
	 * first.
	 */
	Comparator<? super SearchHistroy> historyComparator = new Comparator<SearchHistroy>() {
		@Override
		public int compare(SearchHistroy first, SearchHistroy second) {
			return first.getKey().length() - second.getKey().length();
		}
	};

	/**
	 * Removes the two listeners added in onAccountReady.
	 */
	@Override
	protected void releaseListeners() {
		super.releaseListeners();
		CenterResultDispatcher.getInstance().removeListener("music.GetDownloadDevice", downloadDeviceListener);
		MessageDispatcher.getInstance().getResultManager().removeUiHandler("music.GetHotWord", this);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_back:
			this.finish();
			break;
		case R.id.main_search_submit:
			this.search(searchEditText.getText().toString());
			break;
		// Deletes all history rows (no where clause), then refreshHistory hides the clear button
		// because the list is now empty.
		case R.id.main_search_clear:
			String tableName = new SearchHistroy().getTableName();
			account.getDbHelper().deleteWhere(tableName, null, null);
			this.refreshHistory();
			break;
		// Tab clicks only move the pager; highlighting and any rerun of the search happen in
		// onPageSelected.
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

		default:
			break;
		}

	}

	public void search(String key) {
		// Null, empty or whitespace-only keys show a toast and return, leaving the previous
		// keyword and view unchanged.
		if (key == null || "".equals(key.trim())) {
			ToastUtil.showToast("请输入关键字");
			return;
		}
		this.keyword = key;
		// saveHistory ends by switching back to the history panel, so switchContentView(0) must
		// come after it or the results would stay hidden.
		this.saveHistory(key);
		this.switchContentView(0);

		// Only the tab on screen searches now; the others search when selected.
		int index = viewPager.getCurrentItem();
		fragments.get(index).startSearch(key);
	}

	private void saveHistory(String key) {
		DatabaseManager db = account.getDbHelper();
		Date current = new Date();
		// An existing key only gets a new last time, so the same keyword never produces duplicate
		// rows.
		SearchHistroy history = RadioDao.getSearchHistoryByKey(db, key);
		if (history == null) {
			history = new SearchHistroy();
			history.setKey(key);
			history.setLastTime(current.getTime());
			db.insert(history);
		} else {
			history.setLastTime(current.getTime());
			db.update(history);
		}

		// keep only the five most recent entries
		List<SearchHistroy> items = new ArrayList<SearchHistroy>();
		RadioDao.loadSearchHistory(account.getDbHelper(), items);
		// After the natural sort, every entry past index 4 is deleted: with 7 entries, indexes 6
		// and 5 are removed.
		if (items.size() > 5) {
			Collections.sort(items);
			for (int i = items.size() - 1; i >= 5; i--) {
				db.delete(items.get(i));
			}

		}
		items.clear();
		this.refreshHistory();
	}

	/**
	 * When nothing matches, the full history is shown instead of an empty list; matches are shown
	 * shortest key first.
	 */
	private void filterHistory(String key) {
		RadioDao.searchHistoryByKeyword(account.getDbHelper(), key, historyItems);
		if (historyItems.size() == 0) {
			this.refreshHistory();
		} else {
			Collections.sort(historyItems, this.historyComparator);
			historyAdapter.setItems(historyItems);
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hides the clear button when there is no history, sorts with the entries' natural order and
	 * always ends on the history and tips panel.
	 */
	private void refreshHistory() {
		RadioDao.loadSearchHistory(account.getDbHelper(), historyItems);
		if (historyItems.size() == 0) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
		Collections.sort(historyItems);
		historyAdapter.setItems(historyItems);
		historyAdapter.notifyDataSetChanged();
		this.switchContentView(1);
	}

	/**
	 * Index 0 shows the results panel and 1 shows history and tips; other values change nothing.
	 */
	private void switchContentView(int index) {
		if (index == 0) {
			tipsView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else if (1 == index) {
			historyList.setVisibility(View.VISIBLE);
			// Sets the clear button's label again and re-checks its visibility against the current
			// history size.
			clearButton.setText("清除历史搜索");
			clearButton.setVisibility(historyItems.size() == 0 ? View.GONE : View.VISIBLE);
			tipsView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示和隐藏软键盘
	 */
	@SuppressWarnings("deprecation")
	public void toggleSoftInput(boolean show) {
		// Hiding needs a window token, so it is skipped when the decor view has not been created
		// yet.
		View view = this.getWindow().peekDecorView();
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (show) {
			imm.showSoftInput(searchEditText, 0);
		} else if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad center are consumed here and never passed on, so they cannot reach the
		// edit box or other views; all other keys go through normal dispatch.
		boolean handled = true;

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}

		return handled;
	}
}
