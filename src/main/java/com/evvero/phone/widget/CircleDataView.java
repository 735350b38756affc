/*
 * Draws a ring-shaped progress indicator: a full background circle, then a foreground arc that
 * starts at the top and runs clockwise, with the ring sized from the screen width. setPhoneConfig
 * must run before the first draw, because onDraw uses the rectangle it creates.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvero.phone.R;

public class CircleDataView extends View {

    private Paint progressPaint, bgPaint;

    private int fgColor, bgColor;

    /**
     * This is half the 24-pixel stroke, so the ring's outer edge starts at the view's edge.
     */
    private final int padding = 12;
    private RectF progressRect;

    private int progress = 0;
    private int size = 30;

    public CircleDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        bgColor = context.getResources().getColor(R.color.data_count_circle_bg);
        fgColor = context.getResources().getColor(R.color.data_count_circle_fg);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Style.STROKE);
        progressPaint.setColor(fgColor);
        progressPaint.setStrokeWidth(24f);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Style.STROKE);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(24f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(progressRect, -90L, 360L, false, bgPaint);
        // The sweep is the integer percent of 360, truncated: 25 gives 90 degrees and 33 gives
        // 118. Progress is not clamped.
        canvas.drawArc(progressRect, -90L, ((progress * 360) / 100L), false, progressPaint);
    }

    public void setCurrentProgress(int paramProgress) {
        this.progress = paramProgress;
        // postInvalidate lets progress be set from any thread.
        postInvalidate();
    }

    public void setPhoneConfig(float screenWidth) {
        // A 1080-pixel screen gives size 270 and a rectangle from 12 to 528, a circle about half
        // the screen wide.
        size = ((int) (screenWidth / 4.0f));
        progressRect = new RectF(12.0f, 12.0f, (size * 2 - padding), (size * 2 - padding));
    }

}
