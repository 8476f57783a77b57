/*
 * Robolectric test of the apps store screen. It marks one package as installed in the shadow
 * package manager and binds the activity to a real MusicService instance through the shadow
 * application. It then starts the activity and waits for the lists to fill. Finally it checks the
 * counts in both lists, lays out the first list so that its row exists, taps that row, and checks
 * the started store intent and the click record kept by the activity's ad manager.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsalia.audioplayer.activity.AppsStoreActivity;
import com.dalsalia.audioplayer.service.MusicService;
import com.musical.mpthree.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The apps store lists the configured apps that are not installed; a tap records the click and
 * opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsStoreTest {

    @Test
    public void storeListsAppsNotInstalledAndATapOpensTheStorePage() throws InterruptedException {
        // One of the two "New" apps of the built-in list is installed already
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.sketchpad";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        // Binding to this component is answered with this service's binder, so the activity's
        // bindService connects without the service being started for real.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(new Intent()));
        AppsStoreActivity store = Robolectric.buildActivity(AppsStoreActivity.class).setup().get();
        // The adapter is set later, so this polls up to 100 times at 20 ms each, about two
        // seconds, and runs posted main-looper work each round; if the adapter is still null, the
        // assertions below fail.
        for (int i = 0; i < 100 && store.recyclerNewApps.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs main-looper tasks that are scheduled up to two seconds ahead, so delayed list
        // updates land before the counts are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        RecyclerView newApps = store.recyclerNewApps;
        assertEquals(1, newApps.getAdapter().getItemCount());
        assertEquals(1, store.recyclerPopularApps.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        newApps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        newApps.layout(0, 0, 1080, 1920);
        newApps.getChildAt(0).findViewById(R.id.lnr_main).performClick();

        Intent storePage = shadowOf(store).getNextStartedActivity();
        assertEquals("market://details?id=com.example.demostudio", storePage.getDataString());
        assertTrue(store.adManager.getClickedApps().contains("com.example.demostudio"));
    }
}
