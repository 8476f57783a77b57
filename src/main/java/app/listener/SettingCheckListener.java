/*
 * Marks whether the app needs a restart by comparing the dark-theme checkbox with the value the
 * settings screen stored.
 */
package app.listener;

import android.view.View;
import android.widget.CheckBox;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.SettingActivity;

import app.util.AppUtils;

public class SettingCheckListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingCheckListener(SettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The checkbox has already toggled, so this is its new state.
        final boolean checked = ((CheckBox) (v)).isChecked();
        AppUtils.noOp();
        // Flag a change only when the checkbox differs from the stored value
        if (activity.darkThemeChecked && checked) {
            // The four branches cover every case, so restartPending always ends up equal to
            // darkThemeChecked != checked. For example, with a stored true and the box unchecked
            // it becomes true; checking the box again sets it back to false.
            MainActivity.restartPending = false;
        } else if (!activity.darkThemeChecked && !checked) {
            MainActivity.restartPending = false;
        }else if(!activity.darkThemeChecked && checked) {
            MainActivity.restartPending = true;
        }else if(activity.darkThemeChecked && !checked){
            MainActivity.restartPending = true;
        }
    }
}
