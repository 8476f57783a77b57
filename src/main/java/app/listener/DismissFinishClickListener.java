/*
 * Closes the tabs screen's dialog and then finishes that activity.
 */
package app.listener;

import android.view.View;

import com.dalsalia.audioplayer.activity.ManageMusicTabsActivity;

public class DismissFinishClickListener implements View.OnClickListener{
    public final ManageMusicTabsActivity activity;

    public DismissFinishClickListener(ManageMusicTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        // The dialog is dismissed first, so it is not left attached to the finishing activity's
        // window.
        activity.finish();
    }
}
