package app.removeads;

import android.view.View;

import b.b.k.h_2;

public class DialogButtonListener implements View.OnClickListener {


    public final RemoveAdsDialog dialog;
    public final h_2 alertDialog;

    public DialogButtonListener(RemoveAdsDialog dialog, h_2 alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            dialog.Q0(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
