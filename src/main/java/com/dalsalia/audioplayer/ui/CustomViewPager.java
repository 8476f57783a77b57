/*
 * Lets a pager's swiping be turned off with one flag; both touch hooks return false before the
 * base pager sees the event, so no drag can start.
 */
package com.dalsalia.audioplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off: while swipeLocked is TRUE, touches are neither
 * intercepted nor handled, so the pages stay where they are. Tabs and setCurrentItem still work.
 */
public class CustomViewPager extends ViewPager {
    /**
     * A null value counts as unlocked, because only Boolean.TRUE.equals passes the lock.
     */
    public Boolean swipeLocked = Boolean.FALSE;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The check short-circuits, so the base pager gets no event at all while locked.
        return !Boolean.TRUE.equals(swipeLocked) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !Boolean.TRUE.equals(swipeLocked) && super.onTouchEvent(ev);
    }
}
