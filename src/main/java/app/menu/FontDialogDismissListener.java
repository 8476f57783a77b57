/*
 * When a popup window closes, tries to show an interstitial ad for the given activity through
 * AdManager, passing an empty string and two font string resources. Any exception is printed and
 * swallowed, so an ad failure does not escape the dismiss callback.
 */
package app.menu;

import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.musical.mpthree.musicplayer.R;

import ads.manager.AdManager;

public final class FontDialogDismissListener implements PopupWindow.OnDismissListener {
    public final AppCompatActivity activity;

    public FontDialogDismissListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        try {
            // Both callbacks are empty, so nothing follows the ad whether it closes or fails.
            AdManager.AdListener adListeners = new AdManager.AdListener() {

                @Override
                public void onAdClosed(String data) {

                }

                @Override
                public void onAdFailed(String adEventName) {


                }

            };
            AdManager.showInterstitial(activity,adListeners,"",activity.getResources().getString(R.string.font_medium),activity.getResources().getString(R.string.font_reg));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
