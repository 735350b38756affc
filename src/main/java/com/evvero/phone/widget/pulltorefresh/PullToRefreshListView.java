package com.evvero.phone.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh list: the loading layout of the list end is the list's footer view.
 */
public class PullToRefreshListView extends PullToRefreshBase {
	private ListView listView;
	private LoadingLayout footerLayout;

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		if (listView == null && getRefreshableView() instanceof ListView) {
			listView = (ListView) getRefreshableView();
		}
		// the one row ahead of the items that the item-click callers count (position - 1)
		listView.addHeaderView(new View(context), null, false);
		footerLayout = createLoadingLayout(context, mode, null);
		listView.addFooterView(footerLayout, null, false);
	}

	/** The list inside; subclasses may set it up further. */
	protected ListView createListView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		listView = lv;
		return lv;
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	public LoadingFooterLayout getListViewFooterLayout() {
		return footerLayout instanceof LoadingFooterLayout ? (LoadingFooterLayout) footerLayout : null;
	}

	@Override
	protected void onPullEndStarted() {
		footerLayout.refreshing();
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		footerLayout.reset();
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (listView.getCount() == 0) {
			return true;
		}
		View first = listView.getChildAt(0);
		return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		int count = listView.getCount();
		return count == 0 || listView.getLastVisiblePosition() >= count - 1;
	}
}
