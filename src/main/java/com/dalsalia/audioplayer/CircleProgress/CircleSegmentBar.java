package com.dalsalia.audioplayer.CircleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import dev.common.app.progress.CircleProgressBase;
import dev.common.app.progress.GradientHelper;
import app.orientation.Rotation;

/**
 * Circular progress drawn as short arc segments, one every 3 degrees: a full background ring, then
 * the progress segments from startAngle covering progress/max of the circle.
 */
public class CircleSegmentBar extends CircleProgressBase {

    public final RectF arcBounds = new RectF();
    public float gradientLeft, gradientTop, gradientBottom, gradientRight;
    public Path backgroundPath, progressPath;
    public float endAngle;
    public int padding = 1, startAngle = Rotation.DEFAULT.degrees;
    public boolean linearGradient;

    public CircleSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * this function will set the linearGradient to progress bar
     * @param boolean true/false
     */
    public void setLinearGradientProgress(boolean linearGradient) {
        // This does not invalidate, so the change shows only at the next draw.
        this.linearGradient = linearGradient;
    }

    /**
     * This function will set the padding,in circleView
     *
     * @param padding take value in integer
     */
    public void setCircleViewPadding(int padding) {
        this.padding = padding;
        // arcBounds is recomputed only in onMeasure; invalidate just redraws, so the new padding
        // takes effect after the next measure pass.
        invalidate();
    }

    /*
     *Take start angle in degree as int
     */
    public void setStartPositionInDegrees(int degrees) {
        // Neither overload invalidates, so the new start shows at the next draw.
        this.progressStartPosition = degrees;
        this.startAngle = degrees;
    }

    /*
     * This help you set the start angle from enum Rotation
     * get all option from Rotation enum
     * @param Rotation enum type
     */
    public void setStartPositionInDegrees(Rotation relatedStartPosition) {
        this.progressStartPosition = relatedStartPosition.degrees;
        this.startAngle = relatedStartPosition.degrees;
    }

    /*
     * return the circle margin in int
     */
    public int getPadding() {
        return padding;
    }

    /*
     * return the start position in degree
     *
     */
    public int getProgressStartPosition() {
        return progressStartPosition;
    }

    public float segmentWidth = 1;

    /**
     * This function set the progress segment width
     *
     * @param segmentWidth float value
     */
    public void setSegmentWidth(float segmentWidth) {
        this.segmentWidth = segmentWidth;
    }

    /**
     * return the current width in float
     *
     */
    public float getSegmentWidth() {
        return segmentWidth;
    }

    /*
     * will initiate all paint in that you can set backgroundColor,progressColor
     * progress Stroke width,background stroke width
     */
    @Override
    public void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        if (roundCap)
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPath = new Path();
        backgroundPath = new Path();
    }

    /*
     * this function we will setup for draw progress and background
     */
    @Override
    public void onDraw(Canvas canvas) {

        // The gradient is reapplied on every draw, so it always uses the bounds from the latest
        // onMeasure.
        if (linearGradient) {
            setLinearGradientProgress(gradientColors);
        }

        backgroundPath.reset();
        // This gives 120 segments of segmentWidth degrees each; a segmentWidth above 3 makes
        // neighbouring segments overlap.
        for (int i = 0; i < 360; i += 3) {
            backgroundPath.addArc(arcBounds, i, segmentWidth);
        }
        canvas.drawPath(backgroundPath, backgroundPaint);

        progressPath.reset();
        // Progress 37.8 with max 100 gives 37.8 * 360 = 13608, then about 136 degrees of sweep.
        float sweepAngle = progress * 360 / max;
        endAngle = startAngle + sweepAngle;
        // The last segment can start up to 3 degrees before endAngle and still extends a full
        // segmentWidth, so it may run past the exact sweep.
        for (float i = startAngle; i < endAngle; i += 3) {
            progressPath.addArc(arcBounds, i, segmentWidth);
        }
        canvas.drawPath(progressPath, progressPaint);

        if (textInfo.showText) {
            // Draw the label centered inside the circle
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(textInfo.textColor);
            textPaint.setTextSize(textInfo.textSize);
            Rect textBounds = new Rect();
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.getTextBounds(textInfo.text, 0, textInfo.text.length(), textBounds);
            float center = size / 2.0f;
            // x subtracts half the text width and the left bearing; y offsets the baseline so the
            // text bounds sit vertically centered.
            canvas.drawText(textInfo.text, center - textBounds.width() / 2.0f - textBounds.left,
                    textBounds.height() / 2.0f + center - textBounds.bottom, textPaint);
        }

    }

    private void setLinearGradientProgress(int[] gradientColors) {
        // A null colour array falls back to GradientHelper.defaultColors.
        if (gradientColors != null)
            gradientHelper.setLinearGradient(progressPaint, gradientLeft, gradientTop, gradientRight, gradientBottom, gradientColors);
        else
            gradientHelper.setLinearGradient(progressPaint, gradientLeft, gradientTop, gradientRight, gradientBottom, GradientHelper.defaultColors);
    }

    /*
     * this function help to measure the view size to implement the gradient
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The gradient box is inset by half the stroke so strokes centered on it stay inside the
        // view; arcBounds is inset further by padding. Example: size 200, stroke 10, padding 1
        // gives a gradient box from 5 to 195 and arcs from 6 to 194.
        gradientLeft = 0 + progressStrokeWidth / 2.0f;
        gradientTop = 0 + progressStrokeWidth / 2.0f;
        gradientRight = size - progressStrokeWidth / 2.0f;
        gradientBottom = size - progressStrokeWidth / 2.0f;
        arcBounds.set(gradientLeft + padding,
                gradientTop + padding,
                gradientRight - padding,
                gradientBottom - padding);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > h)
            h = h / 3;
        else
            w = w / 3;
    }
}
