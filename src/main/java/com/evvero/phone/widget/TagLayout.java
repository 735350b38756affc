/*
 * Places children left to right and wraps to a new row when the next child would exceed the
 * measured width. onMeasure computes each child's rectangle into childBounds and onLayout applies
 * them by child index, so layout relies on the last measure pass and on one entry per child; gone
 * children get an all-zero entry for that reason. Children carry LinearLayout.LayoutParams for
 * their margins.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {
    
    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 保存所有的childs所占的区域，关于左上角
     */
    private List<int[]> childBounds = new ArrayList<int[]>();

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        childBounds.clear();
        int childCount = getChildCount();
        int currentDisplayWidth = 0;
        int currentDisplayHeight = 0;
        int measureWidth = 0;
        int measureHeight = 0;
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility() == View.GONE) {
                // keep one bound per child for onLayout
                childBounds.add(new int[4]);
                continue;
            }
            // The cast relies on generateLayoutParams above; params of any other type would throw
            // here.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            
            // height starts with the first row
            if(measureHeight == 0) {
                measureHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
            
            // Wraps against the width from super.onMeasure. Example: width 300 and 120-wide
            // children without margins go to x 0 and 120, then the third gives 240 + 120 = 360,
            // which exceeds 300, so it starts a new row at x 0.
            if(currentDisplayWidth + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin > getMeasuredWidth()) {
                // go to the next line
                currentDisplayWidth = 0;
                // The row advances by the height of the child that wraps, not by the tallest child
                // of the finished row.
                currentDisplayHeight += lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
                measureHeight += lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            }
            
            childBounds.add(new int[]{currentDisplayWidth + lp.leftMargin, currentDisplayHeight + lp.topMargin, currentDisplayWidth + lp.leftMargin + child.getMeasuredWidth(), currentDisplayHeight + lp.topMargin + child.getMeasuredHeight()});
            currentDisplayWidth += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            
            // Keeps the widest row, which becomes the width in any mode other than EXACTLY.
            measureWidth = measureWidth > currentDisplayWidth ? measureWidth : currentDisplayWidth;
        }
        
        // 设置自身的值
        int width;
        int height;
        
        // 计算width的值
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if(widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = measureWidth;
        }
        // 计算height的值
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if(heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = measureHeight;
        }
        
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int[] bounds = childBounds.get(i);
            child.layout(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
        
    }

    
}
