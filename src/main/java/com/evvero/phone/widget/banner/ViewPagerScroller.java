/*
 * A Scroller that ignores the duration its callers pass and always uses its own. attachToPager
 * swaps it into a ViewPager through reflection on the pager's private mScroller field, so
 * page-change animations take that fixed time. If the field cannot be found or set, the exception
 * is swallowed and the pager keeps its own scroller.
 */
package com.evvero.phone.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
    private int duration = 500;
    Context context;

    public ViewPagerScroller(Context context) {
        super(context);
        this.context = context;
    }

    public void attachToPager(ViewPager pager, int duration) {
        try {
            // Replaces the pager's internal scroller to control the scroll duration
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The duration is set before the swap, so the pager's first scroll already uses it.
            setDuration(duration);
            mScroller.set(pager, this);
        } catch (Exception e) {
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped in favour of the stored one.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
