/*
 * Starts the main activity under Robolectric, offline and with a bound MusicService, after seeding
 * the state that makes it show a prompt. The test then taps the prompt and checks the store intent
 * it opens. startMain idles the main looper and drains the intents the activity launched on its
 * own, so each test reads only what its tap starts. The popup test seeds the ad manager's
 * preferences with a first-launch flag and a JSON popup entry. The update test lowers the version
 * code the app reads for itself.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the main screen offers as it starts: the popup promo ad (job 47) and the update prompt
 * (job 48), each opening the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPromptsTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Offline, so that no AdMob load outlives a test
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The service's binder answers the activity's bind request, so no real service start is
        // needed.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), service.onBind(new Intent()));
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes the intent it returns, so the loop ends with the queue empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        return main;
    }

    @Test
    public void popupAdFromTheRemoteConfigOpensTheAdvertisedApp() {
        // The system creates Picasso's provider on a device; the popup's image load needs it
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        // commit writes synchronously, so the values are stored before the activity reads them;
        // the web store link is expected back as a market URI with the same id.
        new AdManager(context).editor.putBoolean("isAppFirstLaunchDone", true)
                .putString("popupadsdata", "{\"app_url\":\"https://play.google.com/store/apps/details?id=com.example.promo\","
                        + "\"img_url\":\"https://img.example/promo.png\"}").commit();
        MainActivity main = startMain();

        // The latest dialog is the popup; tapping its image opens the app and counts one view.
        ShadowDialog.getLatestDialog().findViewById(R.id.mImg).performClick();

        assertEquals("market://details?id=com.example.promo", shadowOf(main).getNextStartedActivity().getDataString());
        // A fresh AdManager is used, so the count comes from the stored preferences and not from
        // the activity's own object.
        assertEquals(1, new AdManager(context).preferences.getInt("popupAdSeenCount", 0));
    }

    @Test
    public void olderVersionOffersTheUpdateWhichOpensTheStorePage() {
        // This changes the package info the package manager returns for this app, so the app reads
        // version code 5 for itself.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 5;
        MainActivity main = startMain();

        MainActivity.UpdateBottomSheet sheet = null;
        // The update prompt is a fragment, not a Dialog, so it is searched for among the
        // activity's fragments; if several match, the last one wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainActivity.UpdateBottomSheet) {
                sheet = (MainActivity.UpdateBottomSheet) fragment;
            }
        }
        assertNotNull(sheet);
        sheet.tvOk.performClick();

        // The update link is built from the app's own package name.
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
