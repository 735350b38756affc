/*
 * A ViewPager for use inside another scrolling parent. While it has more than one child, it asks
 * the parent not to intercept touches from down until up or cancel, and it consumes every event
 * itself.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * movePoint is updated on every event, so at up or cancel it holds the final position to
     * compare with downPoint.
     */
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With zero or one child view, touches get normal ViewPager handling and the parent may
        // intercept them.
        if (getChildCount() <= 1) {
            return super.onTouchEvent(event);
        }

        movePoint.x = event.getX();
        movePoint.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录按下时的坐标
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            // 通知其父控件，现在进行的是本控件的操作，不允许拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 通知其父控件，现在进行的是本控件的操作，不允许拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 允许拦截
            getParent().requestDisallowInterceptTouchEvent(false);
            // 如果抬起位置与按下位置相同，表示只是点击一下，直接消费该事件
            if (downPoint.x == movePoint.x && downPoint.y == movePoint.y) {
                return true;
            }
        }
        super.onTouchEvent(event);

        // Returning true whatever the pager did keeps later events of the gesture coming to this
        // view.
        return true;
    }

}
