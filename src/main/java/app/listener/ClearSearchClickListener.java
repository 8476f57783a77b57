/*
 * Confirms clearing search history by writing an empty searchSuggestion preference, closing the
 * confirm dialog and showing a toast.
 */
package app.listener;

import android.view.View;

import com.dalsalia.audioplayer.activity.SettingActivity;
import com.musical.mpthree.musicplayer.R;

import app.util.AppUtils;

public class ClearSearchClickListener implements View.OnClickListener{
    public final SettingActivity activity;

    public ClearSearchClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.prefs.editor.putString("searchSuggestion", "");
        // commit stores the empty value synchronously, before the toast reports success.
        activity.prefs.editor.commit();
        activity.confirmDialog.dismiss();
        AppUtils.showToast(activity, activity.getString(R.string.search_cleared));
    }
}
