/*
 * Handles the fade dialog's Apply button. It copies the pending fade-in and fade-out positions,
 * which the spinner listeners record, into the active fields and then closes the dialog.
 */
package app.fenrivex;

import android.view.View;

import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity;

public class ApplyClickListener implements View.OnClickListener {
    public final FenrivexEditActivity activity;

    public ApplyClickListener(FenrivexEditActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        // CancelClickListener closes the dialog without this copy, so cancelling keeps the earlier
        // active values.
        activity.fadeInIndex = activity.pendingFadeInIndex;
        activity.fadeOutIndex = activity.pendingFadeOutIndex;
        activity.fadeDialog.dismiss();
    }
}
