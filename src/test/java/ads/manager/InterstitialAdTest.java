/*
 * Checks the splash ad flow when the interstitial never loads. The SplashAdManager and
 * InterstitialAdManager statics are reset before each test. A plain activity requests the splash
 * ad and then asks to show it with placement "next", and the listener records the placement of
 * each callback. The failure only comes after the clock passes the SDK timeout, so the test keeps
 * advancing the main looper, and at the end it expects exactly one failure and no close.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.musical.mpthree.musicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The splash interstitial never fills here: the load ends in its failure callback, and the splash
 * is told onAdFailed so that it goes on.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: an ad load still running when an earlier test of the same sandbox ended
// stays in the ads SDK's statics, and the SDK then answers no later load there.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterstitialAdTest {

    /**
     * Placements are recorded in callback order, one entry per call.
     */
    private final List<String> failed = new ArrayList<>();
    private final List<String> closed = new ArrayList<>();

    private final AdManager.AdListener listener = new AdManager.AdListener() {
        @Override
        public void onAdClosed(String placement) {
            closed.add(placement);
        }

        @Override
        public void onAdFailed(String placement) {
            failed.add(placement);
        }
    };

    @Before
    public void resetStatics() {
        // Clears the singleton, the loaded ad and the placement, so no test starts with an ad or
        // placement from an earlier one.
        SplashAdManager.instance = null;
        InterstitialAdManager.interstitial = null;
        InterstitialAdManager.adLoaded = false;
        InterstitialAdManager.placement = "";
    }

    @Test
    public void failedSplashInterstitialLetsTheSplashGoOn() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdManager splashAds = SplashAdManager.getInstance();

        // A true result means the splash should wait for the ad; the check just below also shows
        // that the failure is not delivered synchronously.
        boolean waitForAd = splashAds.loadSplashAd(activity, activity.getString(R.string.interstitial_id), listener, "", "");
        splashAds.showSplashAd(activity, listener, "next", "", "");
        assertTrue(waitForAd);
        assertTrue(failed.isEmpty());

        // The SDK posts its 60 s timeout from a background thread, so the clock may need a second push.
        for (int i = 0; i < 50 && failed.isEmpty(); i++) {
            // Runs up to 50 rounds, each one advancing 60 s and giving the background thread 100
            // ms, and stops as soon as a failure is recorded.
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            Thread.sleep(100);
        }

        assertEquals(1, failed.size());
        // The reported placement is the one passed to showSplashAd, not the empty one passed to
        // loadSplashAd.
        assertEquals("next", failed.get(0));
        assertTrue(closed.isEmpty());
    }
}
