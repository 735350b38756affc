/*
 * Measures the ListView with an AT_MOST height of Integer.MAX_VALUE >> 2, whatever height its
 * parent offers, so it can grow to fit every row. The shift keeps the size within the bits a
 * MeasureSpec can hold.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义listview
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
