package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;

import ads.manager.AdManager;
import app.removeads.RemoveAdsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        BillingClientImpl.reset();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = new RemoveAdsDialog();
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean removeAds() {
        return new AdManager(activity).preferences.getBoolean("removeAds", false);
    }

    @Test
    public void queryPurchasesReportsOnlyARecordedPurchase() throws Exception {
        // The dialog queried the owned purchases once billing connected: none
        assertTrue(dialog.billingHelper.connected);
        assertTrue(dialog.purchases.isEmpty());
        assertFalse(removeAds());

        BillingClientImpl.recordPurchase("inapp", new Purchase("{\"productId\":\"ads_free_app\"}", ""));
        dialog.restoreText.performClick();

        assertEquals(1, dialog.purchases.size());
        assertEquals("ads_free_app", dialog.purchases.get(0).getSku());
        assertTrue(removeAds());
    }

    @Test
    public void buyStartsThePurchaseFlowAndLeavesAdsOn() {
        dialog.removeAdsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The flow ran and ended without a purchase
        assertEquals("Purchase Failed: 1", ShadowToast.getTextOfLatestToast());
        assertFalse(removeAds());
    }
}
