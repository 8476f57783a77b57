/*
 * Forwards the down, move and up of a touch on a marker to one MarkerListener. Without a listener,
 * the view handles touches as a plain ImageView.
 */
package com.dalsalia.audioplayer.ringdroidcutter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A start or end marker over the waveform. Dragging it is passed to the listener in screen
 * coordinates, since the marker itself moves under the finger.
 */
public class MarkerView extends ImageView {
    /**
     * Also set through setListener; null turns the forwarding off.
     */
    public MarkerListener listener;

    /**
     * The drags the activity follows.
     */
    public interface MarkerListener {
        void markerTouchStart(MarkerView marker, float x);

        void markerTouchMove(MarkerView marker, float x);

        void markerTouchEnd(MarkerView marker);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focus lets the rew/ffwd buttons select a marker.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus on touch-down makes this the focused marker before the listener
                // hears of the drag.
                requestFocus();
                listener.markerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.markerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.markerTouchEnd(this);
                break;
        }
        // Every event is consumed while a listener is set; actions other than down, move and up
        // reach no listener method.
        return true;
    }
}
