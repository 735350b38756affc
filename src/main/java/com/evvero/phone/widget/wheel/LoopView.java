package com.evvero.phone.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items that loops round: the item in the middle, between the two lines, is the
 * selected one. Dragging or flinging turns the wheel; when it comes to rest on an item the
 * listener is told its index.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private static final int IDLE = 0;
    private static final int FLING = 1;
    private static final int SETTLE = 2;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private final List<String> items = new ArrayList<String>();

    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private OnItemSelectedListener listener;

    private float textSize;
    private float itemHeight;

    /**
     * Wheel position in items: 2.0 puts item 2 in the middle, 2.5 stops half way to item 3.
     */
    private float position;

    private int mode = IDLE;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                mode = IDLE;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                position += distanceY / itemHeight;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mode = FLING;
                scroller.fling(0, Math.round(position * itemHeight), 0, (int) -velocityY,
                        0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        centerPaint.setColor(0xff333333);
        outerPaint.setColor(0xffafafaf);
        linePaint.setColor(0xffd5d5d5);
        configure();
    }

    /**
     * Size in sp of the item text; configure() applies it.
     */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
    }

    /**
     * Applies the text size to the paints and the row height.
     */
    public void configure() {
        centerPaint.setTextSize(textSize);
        outerPaint.setTextSize(textSize * 0.85f);
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        itemHeight = (fm.descent - fm.ascent) * 1.8f;
        requestLayout();
        invalidate();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        invalidate();
    }

    public void setInitPosition(int index) {
        scroller.forceFinished(true);
        mode = IDLE;
        position = index;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        for (String item : items) {
            width = Math.max(width, (int) centerPaint.measureText(item));
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode == IDLE) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mode == IDLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / itemHeight;
            invalidate();
        } else if (mode == FLING) {
            settle();
        } else {
            mode = IDLE;
            position = Math.round(position);
            invalidate();
            notifySelected();
        }
    }

    /**
     * Turns the wheel to the nearest whole item, then tells the listener.
     */
    private void settle() {
        float target = Math.round(position);
        int from = Math.round(position * itemHeight);
        int distance = Math.round(target * itemHeight) - from;
        if (distance == 0) {
            mode = IDLE;
            position = target;
            invalidate();
            notifySelected();
        } else {
            mode = SETTLE;
            scroller.startScroll(0, from, 0, distance, 200);
            invalidate();
        }
    }

    private void notifySelected() {
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(indexAt(Math.round(position)));
        }
    }

    private int indexAt(int slot) {
        int size = items.size();
        return ((slot % size) + size) % size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int base = (int) Math.floor(position);
        float fraction = position - base;
        int reach = VISIBLE_ITEMS / 2 + 1;
        float centerX = getWidth() / 2f;
        for (int k = -reach; k <= reach + 1; k++) {
            float rowCenter = centerY + (k - fraction) * itemHeight;
            String text = items.get(indexAt(base + k));
            Paint paint = Math.abs(rowCenter - centerY) < half ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, centerX - paint.measureText(text) / 2f, baseline, paint);
        }
    }
}
