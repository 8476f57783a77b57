/*
 * Robolectric test of the back path on the main screen. Before the main activity starts, it turns
 * connectivity off, clears the interstitial statics and binds a MusicService. After start it
 * drains the intents the activity launched on its own. It then presses back, takes the most recent
 * dialog as the exit ad, taps its close view, runs pending work, and expects ExitActivity to be
 * the next started activity.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalsalia.audioplayer.activity.ExitActivity;
import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Back on the main screen: no AdMob exit ad is ready, so the in-house ad stands in, and closing it
 * opens the exit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backOnMainReachesTheExitScreenThroughTheExitAd() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device read as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // These statics keep their values across tests that run in the same process, so an ad left
        // by an earlier test is cleared here.
        InterstitialAdManager.interstitial = null;
        InterstitialAdManager.adLoaded = false;
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), service.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue,
        // and the read at the end sees only what the back press started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }

        main.onBackPressed();
        Dialog exitAd = ShadowDialog.getLatestDialog();
        exitAd.findViewById(R.id.iv_customAdClose).performClick();
        // Runs any work the close click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
    }
}
