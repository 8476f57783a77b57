/*
 * Closes the settings screen's confirm dialog without changing anything.
 */
package app.listener;

import android.view.View;

import com.dalsalia.audioplayer.activity.SettingActivity;

public class SettingDismissListener implements View.OnClickListener{
    public final SettingActivity activity;

    public SettingDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
