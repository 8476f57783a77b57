/*
 * Draws a round play/pause button that is also a progress ring. The mode and the two counts change
 * only through resetProgress and updateProgress, and both of them invalidate the view. onDraw
 * derives every shape from the current view size: a faint full ring, then either an elapsed arc
 * with two pause bars in playing mode or a triangle otherwise. Only the bounds and path objects
 * are reused between draws.
 */
package com.dalsalia.audioplayer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The preview button of a song row: a play icon while idle (mode 1), and while a preview plays a
 * pause icon inside a ring that fills with the elapsed part of the preview (mode 2).
 */
public class CircularPlayPauseProgressBar extends View {
    /**
     * These are the values getMode returns; onDraw treats any value other than MODE_PLAYING as
     * idle.
     */
    public static final int MODE_IDLE = 1;
    public static final int MODE_PLAYING = 2;

    /**
     * The track ring; its stroke width also sets how far the ring is inset from the edge.
     */
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringBounds = new RectF();
    public final Path iconPath = new Path();
    public int mode = MODE_IDLE;
    /**
     * Read only in playing mode; a total of 0 draws no arc.
     */
    public int total;
    public int elapsed;

    public CircularPlayPauseProgressBar(Context context) {
        this(context, null);
    }

    public CircularPlayPauseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are 2dp, converted to pixels with the screen density.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        // The arc's grey at low alpha, so the filled part stands out over the track.
        ringPaint.setColor(0x55888888);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xff888888);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(0xff888888);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Back to the idle play icon with an empty ring.
     */
    public void resetProgress() {
        mode = MODE_IDLE;
        total = 0;
        elapsed = 0;
        invalidate();
    }

    /**
     * Shows elapsed of total milliseconds on the ring and switches to the pause icon.
     */
    public void updateProgress(int total, int elapsed) {
        mode = MODE_PLAYING;
        this.total = total;
        this.elapsed = elapsed;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Takes the smaller padded side so the ring fits a non-square view, while the centre below
        // is that of the whole view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting one stroke width keeps the stroke inside the view; a 48px side with a 4px
        // stroke gives radius 20.
        float radius = size / 2f - ringPaint.getStrokeWidth();
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ringBounds, ringPaint);
        // Icon half-size is half the radius, so the icons scale with the view.
        float icon = radius / 2f;
        // The path is reused, so it is cleared on every draw before the triangle is built.
        iconPath.reset();
        if (mode == MODE_PLAYING) {
            if (total > 0) {
                // Starts at 12 o'clock and runs clockwise, with elapsed capped at total; 15000 of
                // 60000 ms gives a 90 degree arc, and an overrun gives a full circle.
                canvas.drawArc(ringBounds, -90f, 360f * Math.min(elapsed, total) / total, false, progressPaint);
            }
            // Each bar is 0.4 of the icon half-size wide, and the outer edges sit at ±0.8, which
            // leaves a gap of 0.8 between the bars.
            float bar = icon / 2.5f;
            canvas.drawRect(cx - icon * 0.8f, cy - icon, cx - icon * 0.8f + bar, cy + icon, iconPaint);
            canvas.drawRect(cx + icon * 0.8f - bar, cy - icon, cx + icon * 0.8f, cy + icon, iconPaint);
        } else {
            // The triangle points right, with its left edge at -0.6 of the half-size, so its
            // centroid lands close to the circle's centre.
            iconPath.moveTo(cx - icon * 0.6f, cy - icon);
            iconPath.lineTo(cx + icon, cy);
            iconPath.lineTo(cx - icon * 0.6f, cy + icon);
            iconPath.close();
            canvas.drawPath(iconPath, iconPaint);
        }
    }
}
