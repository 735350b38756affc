/*
 * Passes the context, pull mode and attributes straight to LoadingFooterLayout and adds no
 * behavior, giving the app's lists a concrete footer type to create.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;

import com.evvero.phone.widget.pulltorefresh.LoadingFooterLayout;
import com.evvero.phone.widget.pulltorefresh.PullToRefreshBase;

/**
 * The footer of the app's pull-to-refresh lists.
 */
public class DefaultLoadingFooterLayout extends LoadingFooterLayout {

	public DefaultLoadingFooterLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
		super(context, mode, attrs);
	}
}
