/*
 * Dialog button handler that hands the click to FenrivexSelectActivity.onConfirmClicked for its
 * activity. Which button was pressed is not used.
 */
package app.fenrivex;

import android.content.DialogInterface;

import com.dalsalia.audioplayer.ringdroidcutter.FenrivexSelectActivity;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final FenrivexSelectActivity activity;

    public ConfirmDialogListener(FenrivexSelectActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        FenrivexSelectActivity.onConfirmClicked(activity);
    }
}
