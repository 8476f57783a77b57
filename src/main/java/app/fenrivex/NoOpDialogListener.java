/*
 * Dialog click handler with an empty onClick, for a button that needs no action of its own.
 */
package app.fenrivex;

import android.content.DialogInterface;

import com.dalsalia.audioplayer.ringdroidcutter.FenrivexSelectActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public final FenrivexSelectActivity activity;

    public NoOpDialogListener(FenrivexSelectActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
