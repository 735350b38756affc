/*
 * A layout holding an inflated image, title and count badge; the badge starts hidden, and
 * setBubbleNumber shows it with the count or hides it. Both constructors run the same setup, so
 * the three views exist before any setter runs.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvero.phone.R;

public class BubbleLayout extends LinearLayout{
	ImageView imageView = null;
	TextView titleView = null;
	TextView bubbleText = null;

	public BubbleLayout(Context context) {
		super(context);
		initViews(context);
	}

	public BubbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater infrater = LayoutInflater.from(context);
		// The view is inflated with no parent and then added at wrap-content size, so these
		// parameters apply instead of layout parameters on the layout file's root.
		View contentView = infrater.inflate(R.layout.layout_bubble, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		addView(contentView, params);

		// The lookups must follow addView, because findViewById searches this layout's children
		// and finds these ids only once the inflated view is attached.
		imageView = (ImageView) findViewById(R.id.bubble_layout_image);
		titleView = (TextView) findViewById(R.id.bubble_layout_text);
		bubbleText = (TextView) findViewById(R.id.bubble_layout_bubble);
		setBubbleVisibility(View.GONE);
	}

	public void setImage(int resid) {
		imageView.setImageResource(resid);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setBubbleVisibility(int visibility) {
		bubbleText.setVisibility(visibility);
	}

	/**
	 * Zero or a negative number hides the badge; 5 shows "5", and 100 or more shows "99+".
	 */
	public void setBubbleNumber(int number) {
		if (number <= 0) {
			setBubbleVisibility(View.GONE);
		} else {
			setBubbleVisibility(View.VISIBLE);
			if (number > 99) {
				bubbleText.setText("99+");
			}else{
				bubbleText.setText(String.valueOf(number));
			}
		}
	}
}
