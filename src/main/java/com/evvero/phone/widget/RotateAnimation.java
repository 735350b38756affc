/*
 * Rotates a view from fromDegrees to toDegrees around a pivot and inherits pause and resume from
 * PausableAnimation. initialize resolves the pivot from its type and value against the view and
 * parent sizes, and applyTransformation turns interpolated time into an angle.
 */
package com.evvero.phone.widget;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateAnimation extends PausableAnimation {

    private float fromDegrees;
    private float toDegrees;
    private int pivotXType = Animation.ABSOLUTE;
    private int pivotYType = Animation.ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;
    private float pivotX;
    private float pivotY;

    public RotateAnimation(float fromDegrees, float toDegrees,
            int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        this.fromDegrees = fromDegrees;
        this.toDegrees   = toDegrees;

        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is linear in interpolated time; for example, from 0 to 360 at 0.25 gives 90
        // degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final Matrix matrix = t.getMatrix();

        // A pivot of (0, 0) uses the pivot-free rotate, which turns about the same origin; pivotX
        // and pivotY stay 0 until initialize runs.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            matrix.setRotate(degrees);
        } else {
            matrix.setRotate(degrees, pivotX, pivotY);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }
}
