/*
 * Wraps SwipeRefreshLayout so callers register a RecyclerRefreshLayout.OnRefreshListener, and each
 * pull is forwarded from the base listener to it.
 */
package com.dalsalia.audioplayer.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around the song list. It is SwipeRefreshLayout with a listener type of its own.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {

    public RecyclerRefreshLayout(Context context) {
        super(context);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null listener clears the current one.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        // The anonymous adapter captures the given listener and forwards the base class's
        // onRefresh to it; changing the listener takes another call here.
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
