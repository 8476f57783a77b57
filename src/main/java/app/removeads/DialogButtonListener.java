/*
 * Closes the message dialog built by RemoveAdsDialog.showMessageDialog: a click dismisses that
 * alert if it is still showing, then dismisses the remove-ads dialog itself.
 */
package app.removeads;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogButtonListener implements View.OnClickListener {


    public final RemoveAdsDialog dialog;
    public final AlertDialog alertDialog;

    public DialogButtonListener(RemoveAdsDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // Any exception from either dismiss is printed rather than thrown.
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
