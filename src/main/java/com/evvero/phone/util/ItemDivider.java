/*
 * Draws a one-dp line after each visible RecyclerView child and reserves that much space for it.
 * getItemOffsets adds the divider thickness below (or to the right of) every item. onDraw paints a
 * filled rectangle of that thickness in the reserved gap, spanning the parent inside its padding,
 * in the list_view_divider_color colour.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.evvero.phone.R;

/**
 * RecyclerView自定义分割线
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int orientation = VERTICAL;

    private static final int VERTICAL = 1;

    private int dividerSize = 1;

    public ItemDivider(Context context) {
        // The first argument is the unit, here 1 (TypedValue.COMPLEX_UNIT_DIP), so this converts 1
        // dp to pixels, e.g. 3 px at density 3.
        dividerSize = (int) TypedValue.applyDimension(dividerSize, 1,
                context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(
                R.color.list_view_divider_color));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        }else{
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas,RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // Measured width minus the right padding, so with left set from the left padding the line
        // stays inside the parent's padding on both sides.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0;i < childCount;i++){
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, which is where the inset from getItemOffsets
            // places its gap.
            int top = child.getBottom() + params.bottomMargin;
            int buttom = dividerSize + top;
            canvas.drawRect(left, top, right, buttom, paint);
        }
    }

    private void drawHorizontal(Canvas canvas,RecyclerView parent) {
        int top = parent.getPaddingTop();
        int buttom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for(int i = 0;i< childCount;i++){
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int left = child.getRight() + params.rightMargin;
            int right = dividerSize + left;
            canvas.drawRect(left, top, right, buttom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            // Every item, including the last, gets the gap below it.
            outRect.set(0, 0, 0, dividerSize);
        }else{
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
