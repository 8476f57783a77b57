/*
 * Closes the fade dialog without copying the pending fade positions, so the active fade-in and
 * fade-out values stay as they were. The soft keyboard is hidden first.
 */
package app.fenrivex;

import android.view.View;

import app.util.AppUtils;
import com.dalsalia.audioplayer.ringdroidcutter.FenrivexEditActivity;

public class CancelClickListener implements View.OnClickListener {
    public final FenrivexEditActivity activity;

    public CancelClickListener(FenrivexEditActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity);
        activity.fadeDialog.dismiss();
    }
}
