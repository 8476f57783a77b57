/*
 * Closes the tabs screen's dialog and leaves the activity open.
 */
package app.listener;

import android.view.View;

import com.dalsalia.audioplayer.activity.ManageMusicTabsActivity;

public class DismissClickListener implements View.OnClickListener{
    public final ManageMusicTabsActivity activity;

    public DismissClickListener(ManageMusicTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
