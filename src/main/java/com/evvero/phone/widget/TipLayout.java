/*
 * Builds a tip panel by inflating layout_tip into itself and keeping its image, two texts and two
 * buttons. Each view's click listener forwards to a matching OnTipClickListener field that is read
 * at click time, so listeners can be set after construction, and a null field makes that click do
 * nothing. setTextTwoCanClick turns the end of the second text into a ClickableTextSpan that
 * forwards to spanClickListener. In the layout editor no listeners are attached.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvero.phone.R;

public class TipLayout extends LinearLayout {

	ImageView imageView = null;
	TextView textOne = null;
	TextView textTwo = null;
	TextView buttonOne = null;
	TextView buttonTwo = null;
	
	/**
	 * Read at click time by the forwarding listeners; null means the click is ignored.
	 */
	OnTipClickListener listenerTextOne = null;
	OnTipClickListener listenerTextTwo = null;
	OnClickListener spanClickListener = null;
	OnTipClickListener listenerButtonOne = null;
	OnTipClickListener listenerButtonTwo = null;
	
	public TipLayout(Context context) {
		super(context);
		initViews(context);
	}

	public TipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}
	
	private void initViews(Context context) {
		// The inflated view fills this layout; the lookups below depend on layout_tip containing
		// these ids.
		this.addView(LayoutInflater.from(context).inflate(R.layout.layout_tip, null), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView = (ImageView)findViewById(R.id.tip_layout_image);
		textOne = (TextView)findViewById(R.id.tip_layout_text_one);
		textTwo = (TextView)findViewById(R.id.tip_layout_text_two);
		
		buttonOne = (TextView)findViewById(R.id.tip_layout_button_one);
		buttonTwo = (TextView)findViewById(R.id.tip_layout_button_two);
		
		// In edit mode the method returns before attaching any listener, so the layout preview
		// needs none.
		if (isInEditMode()) return;
		textOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerTextOne != null)
					listenerTextOne.onTipClick(v);
			}
		});
		
		textTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerTextTwo != null)
					listenerTextTwo.onTipClick(v);
			}
		});
		
		buttonOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerButtonOne != null)
					listenerButtonOne.onTipClick(v);
			}
		});
		
		buttonTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerButtonTwo != null)
					listenerButtonTwo.onTipClick(v);
			}
		});
	}
	
	/**
	 * Sets the visibility of the image and the two texts.
	 * @param image
	 * @param text_one
	 * @param text_two
	 */
	public void setContentVisibility(int image, int text_one, int text_two) {
		imageView.setVisibility(image);
		textOne.setVisibility(text_one);
		textTwo.setVisibility(text_two);
	}
	
	public void setButtonVisibility(int button_one, int button_two) {
		buttonOne.setVisibility(button_one);
		buttonTwo.setVisibility(button_two);
	}
	
	/**
	 * Replaces both button callbacks at once; null turns off that button's callback.
	 */
	public void setButtonClickListeners(OnTipClickListener listener1, OnTipClickListener listener2) {
		listenerButtonOne = listener1;
		listenerButtonTwo = listener2;
	}
	
	public void setImage(int imageResourceId) {
		imageView.setImageResource(imageResourceId);
	}
	
	public void setTextOne(String text_one) {
		textOne.setText(text_one);
	}
	
	public void setTextTwo(String text_two) {
		textTwo.setText(text_two);
	}

	/* 添加了可点击效果 */
	public void setTextTwoCanClick(String text_two) {

		textTwo.setText(makeClickableSpan(text_two));
		// LinkMovementMethod routes touches on the text to the span; without it the span gets no
		// clicks.
		textTwo.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	public void setButtonOne(String button) {
		buttonOne.setText(button);
	}
	
	public void setButtonTwo(String button) {
		buttonTwo.setText(button);
	}
	
	public void setTextTwoColor(int color) {
		textTwo.setTextColor(color);
	}
	
	public void setTwoTextSpanClickListener(View.OnClickListener listener){
		// Stored here and called by the span at click time, so it can be set before or after
		// setTextTwoCanClick.
		spanClickListener = listener;
	}
	
	// the last four characters become clickable
	private SpannableString makeClickableSpan(String str) {
		// str needs at least four characters for len - 4 to be a valid start. Example: "Read
		// more", length 9, gets the span over indexes 5 to 9, the word "more". EXCLUSIVE_EXCLUSIVE
		// keeps text inserted at either edge out of the span.
		SpannableString ss = new SpannableString(str);

		int len = ss.length();
		ClickableTextSpan cts = new ClickableTextSpan();
		ss.setSpan(cts, len - 4, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Also implements OnClickListener; its single onClick(View) serves both types and forwards to
	 * spanClickListener.
	 */
	class ClickableTextSpan extends ClickableSpan implements OnClickListener {
		public void updateDrawState(TextPaint ds) {
			// Colors the span with main_color_light_blue, and setting bgColor to 0 gives it no
			// background color.
			ds.setColor(getResources().getColor(R.color.main_color_light_blue));
			// 去掉下划线
			ds.setUnderlineText(false);
			ds.bgColor = 0;
		}

		@Override
		public void onClick(View widget) {
			if (spanClickListener != null)
				spanClickListener.onClick(widget);
		}
	};

	/**
	 * Receives the text or button view that was clicked.
	 */
	public interface OnTipClickListener {
		void onTipClick(View v);
	}
	
}
