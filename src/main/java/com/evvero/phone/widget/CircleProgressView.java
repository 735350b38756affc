/*
 * Draws a circular progress ring with its percentage centered as text. onDraw fits the largest
 * square into the padded content area and draws the full background ring and the foreground arc
 * inside it. It then draws "N%" centered in the same area. setCurrentProgress stores the percent
 * and schedules a redraw, and setCircleFailColor switches the foreground between its normal and
 * failure colors.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.evvero.phone.R;
import com.evvero.phone.util.ViewUtil;

public class CircleProgressView extends View {

    private Paint fgPaint, bgPaint, textPaint;

    private RectF arcRect;

    /**
     * This is half the 4-pixel stroke width and is used in pixels as is, so the stroke's outer
     * edge touches the square's edge.
     */
    private final int arcInset = 2;

    private int progress = 0;

    private float density = 1.0f;

    private int failColor = 0, fgColor = 0;

    private Rect textBounds = new Rect();
    /**
     * Reset and reused on each draw instead of allocating a new builder.
     */
    private StringBuilder textBuilder = new StringBuilder();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        int bgColor = context.getResources().getColor(R.color.circle_progress_bg);
        int textColor = context.getResources().getColor(R.color.font_color_gray);

        fgColor = context.getResources().getColor(R.color.circle_progress_fg);
        failColor = context.getResources().getColor(R.color.circle_progress_fg_fail);

        fgPaint = new Paint();
        fgPaint.setAntiAlias(true);
        fgPaint.setStyle(Style.STROKE);
        // 设置描边颜色
        fgPaint.setColor(fgColor);
        // 设置描边宽度
        fgPaint.setStrokeWidth(4.0f);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Style.STROKE);
        bgPaint.setColor(bgColor);
        bgPaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        textPaint.setTextSize(ViewUtil.dpToPx(dm, 10f));
        textPaint.setColor(textColor);

        // 记录一下屏幕的密度
        density = dm.density;

        arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float dp_2 = arcInset;
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();

        int w = this.getWidth();
        int h = this.getHeight();
        int rectWidth = w - paddingLeft - paddingRight;
        int rectHeight = h - paddingTop - paddingBottom;

        // The radius is half the smaller side of the content area, so the circle fits in both
        // directions.
        int radius = 0;
        if (rectWidth > rectHeight) {
            radius = rectHeight / 2;
        } else {
            radius = rectWidth / 2;
        }

        arcRect.left = dp_2;
        arcRect.top = dp_2;
        arcRect.right = radius * 2 - dp_2;
        arcRect.bottom = radius * 2 - dp_2;

        // dx and dy center the circle along the longer side; with a 200 by 100 content area, the
        // radius is 50, arcRect spans 2 to 98, dx is 50 and dy is 0.
        int dx = (w - paddingLeft - paddingRight - radius * 2) / 2;
        if (dx < 0) {
            dx = 0;
        }
        int dy = (h - paddingTop - paddingBottom - radius * 2) / 2;
        if (dy < 0) {
            dy = 0;
        }
        // The arc rectangle is relative to the origin, so the canvas moves to the circle's
        // top-left corner, then moves back so the text uses view coordinates.
        canvas.translate(paddingLeft + dx, paddingTop + dy);
        canvas.drawArc(arcRect, -90L, 360L, false, bgPaint);
        // The sweep uses integer math, so 50 percent gives 180 degrees; values above 100 are not
        // clamped.
        canvas.drawArc(arcRect, -90L, ((progress * 360) / 100L), false, fgPaint);
        canvas.translate(-paddingLeft - dx, -paddingTop - dy);

        textBuilder.setLength(0);
        textBuilder.append(progress);
        textBuilder.append("%");
        String text = textBuilder.toString();

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float ascent = textPaint.ascent();
        int WIDTH = textBounds.width();
        // The full font box height, from ascent to descent, is used for vertical centering instead
        // of the tighter glyph bounds.
        int textHeight = (int) (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);
        // x centers the measured glyph width in the content area. y is the top of a vertically
        // centered font box plus -ascent, because drawText takes the baseline.
        canvas.drawText(text, (w - paddingLeft - paddingRight - WIDTH) / 2 + paddingLeft, (h - paddingTop
                - paddingBottom - textHeight) / 2
                + paddingTop + (-ascent), textPaint);
    }

    public void setCurrentProgress(int paramProgress) {
        this.progress = paramProgress;
        postInvalidate();
    }

    /**
     * Only the paint changes; the new color appears on the next redraw, which this method does not
     * request.
     */
    public void setCircleFailColor(boolean isconfig) {
        if (isconfig) {
            fgPaint.setColor(failColor);
        } else {
            fgPaint.setColor(fgColor);
        }

    }

}
