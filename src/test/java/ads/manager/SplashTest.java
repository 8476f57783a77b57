/*
 * Runs SplashActivity offline with the splash ad singleton, the interstitial and the screen ad
 * list reset before each test, so no ad can delay start-up. With both storage permissions granted,
 * the splash must start MainActivity and finish within one second of looper time. A stored
 * screen-ads config whose middle-screen ad has no type must not stop that. Without the grants the
 * splash must request read storage and stay open.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Start-up offline: no splash ad can show, so the splash goes on to the main screen once storage
 * may be read, and asks for storage otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void goOffline() {
        SplashAdManager.instance = null;
        InterstitialAdManager.interstitial = null;
        // The list is left empty so no screen-ad entry from an earlier test remains; the
        // middle-screen test stores its config in preferences instead.
        AdConfig.screenAds = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void withStorageGrantedTheSplashOpensMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work the splash schedules within its first second, including the move to the
        // main screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aMiddleScreenAdWithoutTypeStillOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences are named after the package and opened with mode 0 (private); the single
        // ad entry sets show_live_admob and has no type field.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString("screen_ads_update",
                "{\"screens\":[{\"screen_name\":\"middle\",\"ads\":[{\"show_live_admob\":true}]}]}").commit();
        // Runs the granted-storage test after the config is stored, so this case must also end on
        // MainActivity with the splash finishing.
        withStorageGrantedTheSplashOpensMain();
    }

    @Test
    public void withoutStorageTheSplashAsksForIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // getLastRequestedPermission holds the permissions from the activity's most recent
        // requestPermissions call.
        assertTrue(Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The splash stays open while the request is pending.
        assertFalse(splash.isFinishing());
    }
}
