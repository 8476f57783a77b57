/*
 * Checks the remove-ads dialog against BillingClientImpl, whose static state reset() clears and
 * recordPurchase and recordSkuDetails fill. Each test opens a fresh RemoveAdsDialog on a bare
 * AppCompatActivity and idles the looper, so the billing connection and the first purchase query
 * complete. A result is read from the "removeAds" preference that AdManager exposes. The last test
 * opens the dialog from MainActivity's drawer instead and checks that a purchase hides the library
 * banner.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import ads.manager.AdManager;
import app.removeads.RemoveAdsDialog;

import com.dalsalia.audioplayer.activity.MainActivity;
import com.dalsalia.audioplayer.fragment.LibraryFragment;
import com.dalsalia.audioplayer.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The remove-ads dialog on the billing stand-in: unpaid until the test records a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private AppCompatActivity activity;
    private RemoveAdsDialog dialog;

    @Before
    public void openDialog() {
        // Clears the recorded state before the dialog connects, so its first query cannot see
        // purchases or prices from an earlier test.
        BillingClientImpl.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = new RemoveAdsDialog();
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // Idling delivers the billing connection and the query results posted to the main looper,
        // so the dialog's fields are set before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetMainScreen() {
        // The purchase listener reaches the main screen through these statics
        MainActivity.instance = null;
        LibraryFragment.instance = null;
    }

    private boolean removeAds() {
        // A new AdManager on each call reads the stored preference. The flag is false until a
        // purchase of the product has been handled.
        return new AdManager(activity).preferences.getBoolean("removeAds", false);
    }

    @Test
    public void queryPurchasesReportsOnlyARecordedPurchase() throws Exception {
        // The dialog queried the owned purchases once billing connected: none
        assertTrue(dialog.billingHelper.connected);
        assertTrue(dialog.purchases.isEmpty());
        assertFalse(removeAds());

        // A purchase of ads_free_app with an empty signature, added after the dialog's first
        // query.
        BillingClientImpl.recordPurchase("inapp", new Purchase("{\"productId\":\"ads_free_app\"}", ""));
        // The restore text runs the owned-purchases query again. This time it finds the recorded
        // purchase, lists it and sets the flag.
        dialog.restoreText.performClick();

        assertEquals(1, dialog.purchases.size());
        assertEquals("ads_free_app", dialog.purchases.get(0).getSku());
        assertTrue(removeAds());
    }

    @Test
    public void nothingOwnedShowsThePriceOnTheButton() throws Exception {
        // Only the product's details are recorded, with no purchase. The query run by the click
        // below reaches the branch that writes the price onto the button.
        BillingClientImpl.recordSkuDetails(new SkuDetails("{\"productId\":\"ads_free_app\",\"type\":\"inapp\",\"price\":\"$1.99\"}"));
        dialog.restoreText.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("$1", dialog.removeAdsButton.getText().toString());
        assertFalse(removeAds());
    }

    @Test
    public void buyStartsThePurchaseFlowAndLeavesAdsOn() {
        // Buying with nothing recorded starts the flow, which ends without a purchase and shows a
        // toast.
        dialog.removeAdsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The flow ran and ended without a purchase
        assertEquals("Purchase Failed: 1", ShadowToast.getTextOfLatestToast());
        assertFalse(removeAds());
    }

    @Test
    public void recordedPurchaseHidesTheMainScreenBanner() throws Exception {
        // Offline, so the banner is an in-house one and no AdMob load outlives the test
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline to the ad code.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The main screen binds to the player, so a created service receives that bind.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), service.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner is taken from the library fragment's static instance once setup has finished.
        View banner = LibraryFragment.instance.frameBannerAds;
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The drawer's last row opens the dialog once the drawer has closed; only it hears the purchase
        BillingClientImpl.reset();
        main.mDrawerList.performItemClick(null, 10, 10);
        // The drawer row only marks the dialog to be opened. Calling onDrawerClosed directly runs
        // that pending open without animating the drawer.
        main.drawerToggle.onDrawerClosed(main.mDrawerList);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RemoveAdsDialog);
        // Recorded while the dialog is showing. The idle delivers it to the dialog's listener,
        // which sets the flag and reaches the banner through the MainActivity and LibraryFragment
        // statics.
        BillingClientImpl.recordPurchase("inapp", new Purchase("{\"productId\":\"ads_free_app\"}", ""));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(removeAds());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
