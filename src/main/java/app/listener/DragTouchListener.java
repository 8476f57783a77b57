/*
 * Starts a drag of a tab row as soon as the user touches its handle, using the activity's item
 * touch helper.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import com.dalsalia.audioplayer.activity.ManageMusicTabsActivity;

public class DragTouchListener implements View.OnTouchListener {
    public final ManageMusicTabsActivity.TabsAdapter.TabViewHolder holder;
    public final ManageMusicTabsActivity.TabsAdapter adapter;

    public DragTouchListener(ManageMusicTabsActivity.TabsAdapter adapter, ManageMusicTabsActivity.TabsAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press starts the drag; move and up events pass through unchanged.
        if(event.getAction() == android.view.MotionEvent.ACTION_DOWN)
            ((ManageMusicTabsActivity) adapter.listener).touchHelper.startDrag(holder);
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
