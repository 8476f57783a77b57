/*
 * Turns a horizontal seek bar upright by swapping width and height when it is measured and sized,
 * rotating the canvas before the normal drawing, and handling touches itself. A touch's y
 * coordinate is mapped to progress, with the top at the maximum. setProgress reruns the size hook
 * so the thumb follows. The listener is also kept in changeListener so the touch handling can call
 * its start and stop callbacks.
 */
package com.dalsalia.audioplayer.ui.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar turned upright: the bar is drawn rotated by 270 degrees, so the minimum is at the
 * bottom, and a touch sets the progress from its height. The start/stop tracking callbacks of the
 * change listener are called around a drag as on a plain SeekBar.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    public OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the sizes swapped so the base class lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then reports the result swapped back; a bar the base
        // class measures 300 wide and 40 tall ends up 40 wide and 300 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onDraw(Canvas c) {
        // A quarter turn counterclockwise plus a shift by the height maps the horizontal drawing
        // onto the upright view, with its start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept here so onTouchEvent can call the tracking callbacks itself.
        changeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    /**
     * The thumb is placed by onSizeChanged, so it is run again for every new progress.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not take the touch.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // The release point sets the final value before the listener hears that tracking
                // stopped.
                setProgressFromY(event.getY());
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            // A cancel keeps the last progress and ignores the event's y, but still ends the
            // pressed state and tracking.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every action is consumed, so the bar keeps getting the rest of the gesture.
        return true;
    }

    public void setProgressFromY(float y) {
        int height = getHeight();
        // Before layout the height is 0; returning here avoids dividing by zero below.
        if (height <= 0) {
            return;
        }
        // Clamps y to 0..height and inverts it; with max 100 and height 200, y = 50 gives 100 - 25
        // = 75, the top gives 100 and the bottom gives 0.
        int progress = getMax() - (int) (getMax() * Math.max(0f, Math.min(y, height)) / height);
        setProgress(progress);
    }
}
