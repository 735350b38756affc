/*
 * Draws a wheel of text items with the selected item at the vertical center and up to three
 * neighbours above and below it in a smaller grey paint. Touch moves add up in offset. Each time
 * offset passes half an item height, the selected index steps and offset is pulled back by one
 * item. Release or cancel snaps offset to zero and reports the index. Size changes reach the
 * paints only through configure().
 */
package com.evvero.phone.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: a vertical list of text items, the selected one in the middle. Dragging moves the
 * items; on release the wheel settles on the nearest item and tells the listener.
 */
public class LoopView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private final List<String> items = new ArrayList<String>();
	private OnItemSelectedListener listener;
	private float textSize;
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selectedIndex = 0;
	private float offset = 0;
	private float lastY;

	public LoopView(Context context) {
		this(context, null);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default of 16 sp is converted to pixels, and the item height is twice this value.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		configure();
	}

	/** In sp. Takes effect with configure(). */
	public void setTextSize(float size) {
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
	}

	/** Applies the text size and colours. */
	public void configure() {
		selectedPaint.setTextSize(textSize);
		selectedPaint.setColor(Color.BLACK);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		otherPaint.setTextSize(textSize * 0.85f);
		otherPaint.setColor(Color.GRAY);
		otherPaint.setTextAlign(Paint.Align.CENTER);
		requestLayout();
		invalidate();
	}

	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// The selection is kept when the new list still has that index; otherwise it falls back to
		// the first item. Offset is left as it is.
		if (selectedIndex >= items.size()) {
			selectedIndex = 0;
		}
		invalidate();
	}

	public void setInitPosition(int position) {
		// With no items yet, any non-negative position is accepted, and setItems later falls back
		// to 0 if it is out of range.
		if (position >= 0 && (items.isEmpty() || position < items.size())) {
			selectedIndex = position;
			offset = 0;
			invalidate();
		}
	}

	public int getSelectedItem() {
		return selectedIndex;
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private float itemHeight() {
		return textSize * 2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 16 sp at density 2 gives 32 px text and 64 px items, so five rows need 320 px
		// plus padding.
		int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.isEmpty()) {
			return;
		}
		float centerY = getHeight() / 2f;
		float cx = getWidth() / 2f;
		float h = itemHeight();
		// i runs from -3 to 3, one row past each visible edge, so rows sliding in during a drag
		// are drawn too.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = selectedIndex + i;
			if (index < 0 || index >= items.size()) {
				continue;
			}
			float y = centerY + i * h + offset;
			Paint paint = (i == 0) ? selectedPaint : otherPaint;
			// Shifting the baseline by half of ascent plus descent centers the glyphs on y.
			canvas.drawText(items.get(index), cx, y - (paint.descent() + paint.ascent()) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (items.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			float h = itemHeight();
			// With h of 64, an offset of 40 selects the previous item and leaves -24. At the first
			// or last item the loop stops, so offset grows without bound until release.
			while (offset > h / 2 && selectedIndex > 0) {
				selectedIndex--;
				offset -= h;
			}
			while (offset < -h / 2 && selectedIndex < items.size() - 1) {
				selectedIndex++;
				offset += h;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (listener != null) {
				listener.onItemSelected(selectedIndex);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
