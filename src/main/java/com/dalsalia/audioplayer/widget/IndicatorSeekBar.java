/*
 * Adds an optional text label drawn over a standard seek bar at the thumb's horizontal position.
 * Callers set the text and the visibility flag, and each setter invalidates the view. onDraw draws
 * the label after the bar, so it lies on top.
 */
package com.dalsalia.audioplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The song progress bar of the now-playing panel. While the user drags it, the indicator text
 * (the time the thumb points at) is drawn above the thumb.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String indicatorText;
    public boolean showIndicator;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp, scaled with the user's font size setting.
        indicatorPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        invalidate();
    }

    public void setShowIndicator(boolean show) {
        showIndicator = show;
        invalidate();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing when there is no text, the flag is off, or max is 0, which would divide by
        // zero below.
        if (showIndicator && indicatorText != null && getMax() > 0) {
            int track = getWidth() - getPaddingLeft() - getPaddingRight();
            // Follows progress across the padded track; padding 16, track 200 and progress 25 of
            // 100 give x = 66.
            float x = getPaddingLeft() + track * getProgress() / (float) getMax();
            // The baseline sits one text size below the top edge, putting the label at the top of
            // the view.
            canvas.drawText(indicatorText, x, indicatorPaint.getTextSize(), indicatorPaint);
        }
    }
}
