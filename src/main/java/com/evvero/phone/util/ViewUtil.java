package com.evvero.phone.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;

/**
 * <br> 功能简述: 视图辅助类
 */
public class ViewUtil {
    /**
     * <br>功能简述: 查找指定视图第一个父结点中的指定关键字的标记，如果父结点中的父结点中还有标记，
     * 则找父结点中的父结点中的标记，以此类推...
     * @param view view
     * @param keyId 关键字
     * @return 返回标记对象
     */
    public static Object findTagInAncestors(View view, int keyId) {
        // Returns the nearest tag. The view's own tag is checked first, then each ancestor's. The
        // walk stops at the first non-null tag or at a parent that is not a View, such as the view
        // root.
        while (view != null) {
            Object retval = view.getTag(keyId);

            if (retval != null) {
                return retval;
            }

            ViewParent parent = view.getParent();

            if (parent != null && parent instanceof View) {
                view = (View) parent;
            }
            else {
                return null;
            }
        }

        return null;
    }

    /**
     * <br>功能简述: Convert DIP to corresponding pixels
     * @param metrics
     * @param dpSize
     * @return dpSize in pixels
     */
    public static int dpToPx(DisplayMetrics metrics, float dpSize) {
        // Truncates: 10 dp at density 1.5 is 15 px, and 1 dp at 0.75 is 0.
        return (int) (metrics.density * dpSize);
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
