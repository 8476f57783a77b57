/*
 * Draws three vertical bars whose heights follow one sine wave, each offset by its own phase,
 * while an endless animator moves that phase from 0 to 1. When stopped, fixed resting heights are
 * drawn instead. onDraw reads only the animating flag and the current phase.
 */
package com.dalsalia.audioplayer.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Three bars that rise and fall while the row's song plays. animateBars starts them, stopBars
 * leaves them resting at low heights. Each bar follows the same wave with its own phase, so they
 * never move together.
 */
public class EqualizerView extends View {
    public static final int BAR_COUNT = 3;
    public static final float[] PHASES = {0f, 0.35f, 0.7f};
    public static final float[] REST_HEIGHTS = {0.3f, 0.6f, 0.45f};

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public int barWidth = 7;
    /**
     * Read only when animateBars builds the animator, so a change takes effect at the next start
     * after a stop.
     */
    public int animationDuration = 800;
    public float phase;
    public boolean animating;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xffffffff);
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    /**
     * Starting bars that already run does nothing.
     */
    public void animateBars() {
        if (animating) {
            return;
        }
        animating = true;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value runs from 0 to 1 once per animationDuration and then restarts, so the
                // wave in onDraw repeats every cycle.
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopBars() {
        animating = false;
        if (animator != null) {
            animator.cancel();
            // Dropping the reference lets the next animateBars build a fresh animator with the
            // current duration.
            animator = null;
        }
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping here keeps the endless animator from invalidating a view that is no longer
        // shown.
        stopBars();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Spreads the leftover width evenly between the bars: for a 60-pixel content width and
        // barWidth 7, gap = (60 - 21) / 2 = 19.5, so the bars start at 0, 26.5 and 53.
        float gap = BAR_COUNT > 1 ? (width - BAR_COUNT * barWidth) / (float) (BAR_COUNT - 1) : 0;
        for (int i = 0; i < BAR_COUNT; i++) {
            float level;
            if (animating) {
                // A sine wave between 0.15 and 1 of the height, shifted per bar.
                level = 0.575f + 0.425f * (float) Math.sin(2 * Math.PI * (phase + PHASES[i]));
            } else {
                level = REST_HEIGHTS[i];
            }
            float left = getPaddingLeft() + i * (barWidth + gap);
            float bottom = getPaddingTop() + height;
            // Bars grow upwards from the bottom padding edge, with level as the filled fraction of
            // the content height.
            canvas.drawRect(left, bottom - height * level, left + barWidth, bottom, barPaint);
        }
    }
}
