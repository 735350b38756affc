/*
 * Draws a compound button whose switch box sits at the right end of the view: a track drawable
 * with a thumb drawable sliding across it that carries the on or off label. onMeasure builds the
 * label layouts and derives thumbWidth and switchWidth, onLayout places the box by vertical
 * gravity and stores its edges, and onDraw clips to the track's padded interior and offsets the
 * thumb by thumbPosition. onTouchEvent moves thumbPosition while dragging, stopDrag picks the new
 * checked state, and setChecked snaps thumbPosition to either end. getCompoundPaddingRight
 * reserves the box width so the inherited text stays to its left.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.evvero.phone.R;

public class Switch extends CompoundButton {
	
	//Switch的状态
	private static final int[] CHECKED_STATE_SET = {
		android.R.attr.state_checked
	};
	
	//背景图（ON 或 OFF的部分）
	private Drawable trackDrawable;
	//滑动按钮的图
	private Drawable thumbDrawable;
	
	/**
	 * Called only when a drag ends with ACTION_UP on an enabled view, after the new checked state
	 * has been applied.
	 */
	private OnSwitchDragListener dragListener;
	
	/**
	 * Holds one of the three TOUCH_STATE values. A down on the thumb arms NEED_DRAG, moving past
	 * touchSlop turns it into IS_DRAGGING, and up or cancel returns it to NONE.
	 */
	private int touchState;
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_NEED_DRAG = 1;
	private static final int TOUCH_STATE_IS_DRAGGING = 2;
	
	//Thumb的文字
	private CharSequence textOn;
	private CharSequence textOff;
	
	/**
	 * Set to an all-caps transformation only when the text appearance asks for caps; null leaves
	 * the labels as given.
	 */
	private TextTransformationMethod transformationMethod;
	
	private ColorStateList textColors;
	
	//文字左右padding
	private int thumbTextPadding;
	private int switchMinWidth;
	//文字离Switch边缘的padding
	private int switchPadding;
	
	
	/**
	 * Cached label layouts; null means the next onMeasure must rebuild them through makeLayout.
	 */
	private Layout onLayoutText;
	private Layout offLayoutText;
	
	/**
	 * switchWidth and switchHeight are the box size found while measuring; thumbWidth is the
	 * widest label plus thumbTextPadding on each side.
	 */
	private int switchWidth;
	private int switchHeight;
	private int thumbWidth;
	
	/**
	 * Every touch event is fed into this tracker so stopDrag can read the horizontal fling speed.
	 */
	private VelocityTracker velocityTracker = VelocityTracker.obtain();
	
	//将图片边缘padding 存在tempRect 中，便于计算
	private final Rect tempRect = new Rect();
	
	//文本画笔
	private TextPaint textPaint;
	
	//滚动阈值
	private int touchSlop;
	
	//速率
	private int minFlingVelocity;
	
	/**
	 * Horizontal offset of the thumb from the track's inner left edge, kept between 0 and
	 * getThumbScrollRange().
	 */
	private float thumbPosition;
	
	/**
	 * These hold the edges of the whole switch box as set in onLayout; onDraw and hitThumb read
	 * them.
	 */
	private int thumbLeft;
	private int thumbTop;
	private int thumbRight;
	private int thumbBottom;
	
	/**
	 * Point of the last accepted down or move; drag deltas are measured from lastX.
	 */
	private float lastX;
	private float lastY;

	public Switch(Context context) {
		this(context, null);
	}
	
	public Switch(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.switchStyle);
	}
	
	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Cache paint displayMetrics, set default values
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = getResources().getDisplayMetrics().density;
		
		// Attributes come from the theme's switchStyle, with SwitchStyle as the fallback style
		// resource.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Switch, defStyle, R.style.SwitchStyle);
		thumbDrawable = a.getDrawable(0);
		trackDrawable = a.getDrawable(1);
		textOn = a.getText(2);
		textOff = a.getText(3);
		thumbTextPadding = a.getDimensionPixelSize(4, 0);
		switchMinWidth = a.getDimensionPixelSize(6, 0);
		switchPadding = a.getDimensionPixelSize(7, 0);

        // A non-zero resource id names a text appearance whose color, size, typeface and caps
        // setting are then applied.
        int appearanceId = a.getResourceId(5, 0);
        if (appearanceId != 0) {
            applyTextAppearance(context, appearanceId);
        }

		a.recycle();
		
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		
		refreshDrawableState();
		// Syncs thumbPosition with the inherited checked state; onLayout repeats this once the
		// sizes are known.
		setChecked(isChecked());
		
		// empty listener, keeps the view clickable
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * Falls back to the view's own text colors when the appearance has none, and changes the paint
	 * size only for a non-zero value that differs from the current one. Clearing both cached
	 * layouts makes the next onMeasure rebuild the labels with the new paint and caps setting.
	 */
	public void applyTextAppearance(Context context, int resid){
		TypedArray appearance = 
				context.obtainStyledAttributes(resid, R.styleable.SwitchTextAppearance);
		
		ColorStateList textColor = appearance.getColorStateList(0);
		if(textColor != null){
			textColors = textColor;
		}else{
			textColors = getTextColors();
		}
		
		int textSize = appearance.getDimensionPixelSize(1, 0);
		if(textSize != 0){
			if(textSize != textPaint.getTextSize()){
				textPaint.setTextSize(textSize);
				requestLayout();
			}
		}
		
		int typefaceIndex = appearance.getInt(3, -1);
		int styleIndex = appearance.getInt(2, -1);
		applyFamilyAndStyle(typefaceIndex, styleIndex);
		boolean allCaps = 
				appearance.getBoolean(8, false);
		if(allCaps){
			transformationMethod = new TextTransformationMethod(getContext());
			transformationMethod.setAllCaps(allCaps);
		}else{
			transformationMethod = null;
		}
		
		onLayoutText = null;
		offLayoutText = null;
		requestLayout();
		invalidate();
		
		appearance.recycle();
	}
	
	/**
	 * Values 1 to 3 pick sans serif, serif or monospace; any other value leaves the typeface null,
	 * so applyTypeface uses the default family.
	 */
	private void applyFamilyAndStyle(int typefaceIndex, int stylefaceIndex){
		Typeface typeface = null;
		switch(typefaceIndex){
		case 1:
			typeface = Typeface.SANS_SERIF;
			break;
		case 2:
			typeface = Typeface.SERIF;
			break;
		case 3:
			typeface = Typeface.MONOSPACE;
			break;
		}
		applyTypeface(typeface, stylefaceIndex);
	}

	/**
	 * When a style is requested, the style bits the resolved typeface lacks are faked on the
	 * paint. Example: styleindex BOLD_ITALIC (3) on a typeface whose getStyle() is BOLD (1) gives
	 * need = 3 & ~1 = 2, so only italic is synthesized, as a -0.25 skew. A style of zero or less
	 * clears both fakes.
	 */
	public void applyTypeface(Typeface typeface, int styleindex) {
		if (styleindex > 0) {
			if (typeface == null) {
				typeface = Typeface.defaultFromStyle(styleindex);
			} else {
				typeface = Typeface.create(typeface, styleindex);
			}
			setSwitchTypeface(typeface);
			int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
			int need = styleindex & ~typefaceStyle;
			textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
			textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f
					: 0);
		} else {
			textPaint.setFakeBoldText(false);
			textPaint.setTextSkewX(0);
			setSwitchTypeface(typeface);
		}
	}
	
	public void setSwitchTypeface(Typeface typeface) {
		// Compares by reference, so passing the current typeface does nothing; otherwise both
		// label layouts are dropped and rebuilt with the new metrics.
		if (textPaint.getTypeface() != typeface) {
			textPaint.setTypeface(typeface);
			onLayoutText = null;
			offLayoutText = null;
			requestLayout();
			invalidate();
		}
	}

	public void setSwitchPadding(int switchPadding) {
		this.switchPadding = switchPadding;
		requestLayout();
	}

	public int getSwitchPadding() {
		return switchPadding;
	}

	public void setSwitchMinWidth(int switchMinWidth) {
		this.switchMinWidth = switchMinWidth;
		requestLayout();
	}

	public int getSwitchMinWidth() {
		return switchMinWidth;
	}

	public void setThumbTextPadding(int thumbTextPadding) {
		this.thumbTextPadding = thumbTextPadding;
		requestLayout();
	}
	
	public void setOnSwitchDragListener(OnSwitchDragListener listener){
		this.dragListener = listener;
	}

	public int getThumbTextPadding() {
		return thumbTextPadding;
	}

	public void setTrackDrawable(Drawable track) {
		trackDrawable = track;
		requestLayout();
	}

	public void setTrackResource(int resId) {
		setTrackDrawable(getContext().getResources().getDrawable(resId));
	}

	public Drawable getTrackDrawable() {
		return trackDrawable;
	}

	public void setThumbDrawable(Drawable thumb) {
		thumbDrawable = thumb;
		requestLayout();
	}

	public void setThumbResource(int resId) {
		setThumbDrawable(getContext().getResources().getDrawable(resId));
	}

	public Drawable getThumbDrawable() {
		return thumbDrawable;
	}

	public CharSequence getTextOn() {
		return textOn;
	}

	public void setTextOn(CharSequence textOn) {
		this.textOn = textOn;
		onLayoutText = null;
		requestLayout();
		invalidate();
	}

	public CharSequence getTextOff() {
		return textOff;
	}

	public void setTextOff(CharSequence textOff) {
		this.textOff = textOff;
		offLayoutText = null;
		requestLayout();
		invalidate();
	}
	
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Label layouts are built only while null. Changing the labels or the text appearance
		// clears them so they are rebuilt here.
		if (onLayoutText == null) {
			onLayoutText = makeLayout(textOn);
		}
		if (offLayoutText == null) {
			offLayoutText = makeLayout(textOff);
		}

		// Example: labels 40 and 30 wide, thumbTextPadding 5, track padding 2 on each side and
		// switchMinWidth 100 give 2*40 + 4*5 + 2 + 2 = 104, so switchWidth is 104 and thumbWidth
		// is 40 + 10 = 50. The track's intrinsic height sets switchHeight.
		trackDrawable.getPadding(tempRect);
		// Allocate enough space for the widest of the two labels
		final int maxTextWidth = Math.max(onLayoutText.getWidth(),
				offLayoutText.getWidth());

		// Switch内部宽度
		int switchInnerWidth = Math.max(switchMinWidth, 2 * maxTextWidth + 4
				* thumbTextPadding + tempRect.left + tempRect.right);
		// 背景 的高度
		int trackHeight = trackDrawable.getIntrinsicHeight();

		thumbWidth = maxTextWidth + 2 * thumbTextPadding;
		switchWidth = switchInnerWidth;
		switchHeight = trackHeight;

		// switchWidth is set before this call because TextView's measuring adds
		// getCompoundPaddingRight, which includes it; afterwards the height is raised to at least
		// the track height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getMeasuredHeight() < trackHeight) {
			setMeasuredDimension(getMeasuredWidth(), trackHeight);
		}
	}
	
	/**
	 * Lays the text out at its desired width rounded up, so the label fits without wrapping and
	 * getWidth() gives the label width used by onMeasure and onDraw.
	 */
	private Layout makeLayout(CharSequence text){
		CharSequence transformed = (transformationMethod != null) ? transformationMethod.getTransformation(text, this) : text;
		return new StaticLayout(transformed, textPaint, (int)FloatMath.ceil(Layout.getDesiredWidth(transformed, textPaint)), Layout.Alignment.ALIGN_NORMAL, 1.f, 0, true);
	}
	
	/**
	 * The hit box spans the switch box height and the thumb's current horizontal extent, each
	 * widened by touchSlop. Example: thumbLeft 200, thumbPosition 49.6 (rounded to 50), touchSlop
	 * 8, thumbWidth 50 and no thumb padding give a left edge of 242 and a right edge of 50 + 242 +
	 * 8 = 300, and x must lie strictly between them.
	 */
	private boolean hitThumb(float x, float y){
		thumbDrawable.getPadding(tempRect);
		final int thumbTop = this.thumbTop - touchSlop;
		final int thumbLeft = this.thumbLeft + (int)(thumbPosition + 0.5f) - touchSlop;
		final int thumbWidth = this.thumbWidth + thumbLeft + tempRect.left + tempRect.right + touchSlop;
		final int thumbBottom = this.thumbBottom + touchSlop;
		return x > thumbLeft && x < thumbWidth && y > thumbTop && y < thumbBottom;
	}
	
	/**
	 * Only a down that lands on the thumb of an enabled view arms dragging. Every event still
	 * reaches the velocity tracker, and, unless a drag consumes it, the inherited handling that
	 * performs clicks.
	 */
	public boolean onTouchEvent(MotionEvent event){
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			final float x = event.getX();
			final float y = event.getY();
			if(isEnabled() && hitThumb(x, y)){
				touchState = TOUCH_STATE_NEED_DRAG;
				lastX = x;
				lastY = y;
			}
			break;
		
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A drag's up or cancel ends here and is consumed; stopDrag sends the inherited
			// handler a cancel instead, so the press does not also count as a click.
			if(touchState == TOUCH_STATE_IS_DRAGGING){
				stopDrag(event);
				return true;
			}
			touchState = TOUCH_STATE_NONE;
			velocityTracker.clear();
			break;
			
		case MotionEvent.ACTION_MOVE:
			switch(touchState){
			case TOUCH_STATE_IS_DRAGGING:
				final float newX = event.getX();
				float newPos = newX - lastX;
				// The delta from lastX is added to thumbPosition and clamped to 0 through the
				// scroll range; lastX advances only when the clamped position changes.
				newPos = Math.max(0, Math.min(newPos + thumbPosition, getThumbScrollRange()));
				if(newPos != thumbPosition){
					thumbPosition = newPos;
					lastX = newX;
					invalidate();
				}
				return true;
				
			case TOUCH_STATE_NEED_DRAG:
				final float xPos = event.getX();
				final float yPos = event.getY();
				// Moving past touchSlop on either axis starts the drag, and the parent is told not
				// to intercept, so a scrolling container cannot take over the gesture.
				if(Math.abs(xPos - lastX) > touchSlop || Math.abs(yPos - lastY) > touchSlop){
					touchState = TOUCH_STATE_IS_DRAGGING;
					getParent().requestDisallowInterceptTouchEvent(true);
					lastX = xPos;
					lastY = yPos;
					return true;
				}
				//not moved past the touch slop yet, fall through
			case TOUCH_STATE_NONE:
				return super.onTouchEvent(event);
			
			default:
				return super.onTouchEvent(event);
			}
			
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Sends a copy of the event, with the action set to ACTION_CANCEL, to the inherited handler so
	 * it drops its pressed state, then recycles the copy.
	 */
	private void cancelSuperTouch(MotionEvent event){
		MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
	
	/**
	 * Only an up on an enabled view commits. A horizontal fling faster than minFlingVelocity
	 * decides by direction, rightward meaning checked; otherwise the thumb's position against half
	 * the range decides. A cancel, or an up while disabled, re-applies the current state so the
	 * thumb snaps back.
	 */
	private void stopDrag(MotionEvent event){
		touchState = TOUCH_STATE_NONE;
		final boolean commitChange = event.getAction() == MotionEvent.ACTION_UP && isEnabled();
		cancelSuperTouch(event);
		if(commitChange){
			// A unit of 1000 gives pixels per second, the unit of minFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000);
			final float xVelocity = velocityTracker.getXVelocity();
			boolean newState;
			if(Math.abs(xVelocity) > minFlingVelocity){
				newState = xVelocity > 0;
			}else{
				newState = getTargetCheckedState();
			}
			applyChecked(newState);
			if(dragListener != null){
				dragListener.onDragStopped(this, event);
			}
		}else{
			applyChecked(isChecked());
		}
	}
	
	private void applyChecked(boolean checked){
		setChecked(checked);
	}
	
	
	/**
	 * Uses integer halving: with a range of 51 the thumb counts as on from 25 onward.
	 */
	private boolean getTargetCheckedState(){
		return thumbPosition >= getThumbScrollRange()/2;
	}
	
	private void setThumbPosition(boolean checked){
		thumbPosition = checked ? getThumbScrollRange() : 0;
	}
	
	
	/**
	 * Every checked change also snaps thumbPosition to 0 or the full range, which drops any partly
	 * dragged position.
	 */
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setThumbPosition(isChecked());
		invalidate();
	}
	
	/**
	 * Repeats the thumb snap because the scroll range is known only after measuring. The box is
	 * right-aligned inside the padding. For CENTER_VERTICAL, zero paddings, height 60 and
	 * switchHeight 30 give switchTop 30 - 15 = 15; any gravity other than center or bottom falls
	 * to TOP through the default label.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		setThumbPosition(isChecked());

		final int switchLeft = getWidth() - getPaddingRight() - switchWidth;
		final int switchRight = switchLeft + switchWidth;

		int switchTop = 0;
		int switchBottom = 0;
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		default:
		case Gravity.TOP:
			switchTop = getPaddingTop();
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.CENTER_VERTICAL:
			switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2
					- switchHeight / 2;
			switchBottom = switchTop + switchHeight;
			break;

		case Gravity.BOTTOM:
			switchBottom = getHeight() - getPaddingBottom();
			switchTop = switchBottom - switchHeight;
			break;
		}

		thumbLeft = switchLeft;
		thumbTop = switchTop;
		thumbRight = switchRight;
		thumbBottom = switchBottom;
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		final int switchLeft = thumbLeft;
		final int switchTop = thumbTop;
		final int switchRight = thumbRight;
		final int switchBottom = thumbBottom;
		
		trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
		trackDrawable.draw(canvas);
		
		// The save pairs with the restore at the end, so the clip and the label translation do not
		// leak into later drawing.
		canvas.save();
		
		trackDrawable.getPadding(tempRect);
		final int switchInnerLeft = switchLeft + tempRect.left;
		final int switchInnerTop = switchTop + tempRect.top;
		final int switchInnerRight = switchRight - tempRect.right;
		final int switchInnerBottom = switchBottom - tempRect.bottom;
		// Clipping horizontally to the track interior hides the thumb's padding and any overshoot;
		// vertically the full box height is kept.
		canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);
		
		// The thumb's padding extends its bounds outward, so its content starts at switchInnerLeft
		// plus the rounded thumbPosition.
		thumbDrawable.getPadding(tempRect);
		final int thumbPos = (int)(thumbPosition + 0.5f);
		final int thumbLeft = switchInnerLeft - tempRect.left + thumbPos;
		final int thumbRight = switchInnerLeft + thumbPos + thumbWidth + tempRect.right;
		
		thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
		thumbDrawable.draw(canvas);
		
		if(textColors != null){
			textPaint.setColor(textColors.getColorForState(getDrawableState(), textColors.getDefaultColor()));
		}
		textPaint.drawableState = getDrawableState();
		
		// The label follows which half the thumb is in, so it flips partway through a drag rather
		// than when the drag is committed.
		Layout switchText = getTargetCheckedState() ? onLayoutText : offLayoutText;
		if(switchText != null){
			// Centers the label on the thumb horizontally and on the track interior vertically,
			// using integer division.
			canvas.translate((thumbLeft + thumbRight) / 2 - switchText.getWidth() / 2, (switchInnerTop + switchInnerBottom) / 2 - switchText.getHeight() /2);
			switchText.draw(canvas);
		}
		
		canvas.restore();
	}
	
	public int getCompoundPaddingRight(){
		// switchPadding separates the switch from the text only when there is text.
		int padding = super.getCompoundPaddingRight() + switchWidth;
		if(!TextUtils.isEmpty(getText())){
			padding += switchPadding;
		}
		return padding;
	}

	/**
	 * Full travel of the thumb: box width minus thumb width minus the track's horizontal padding.
	 * With the onMeasure example this is 104 - 50 - 4 = 50; it is zero without a track.
	 */
	private int getThumbScrollRange() {
		if (trackDrawable == null) {
			return 0;
		}
		trackDrawable.getPadding(tempRect);
		return switchWidth - thumbWidth - tempRect.left - tempRect.right;
	}
	
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked, which is merged in only while checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	/**
	 * Pushes the view's current drawable state into both drawables so state-based images can
	 * change.
	 */
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		int[] myDrawableState = getDrawableState();

		if (thumbDrawable != null) {
			thumbDrawable.setState(myDrawableState);
		}

		if (trackDrawable != null) {
			trackDrawable.setState(myDrawableState);
		}

		invalidate();
	}

	/**
	 * Lets the thumb and track drawables invalidate this view when they change themselves.
	 */
	protected boolean verifyDrawable(Drawable who) {
		return super.verifyDrawable(who) || who == thumbDrawable
				|| who == trackDrawable;
	}
	
	/**
	 * Receives the view and the final up event after a committed drag.
	 */
	public static interface OnSwitchDragListener{
		void onDragStopped(View view, MotionEvent event);
	}
	
}
