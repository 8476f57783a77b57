/*
 * Reacts to billing callbacks for the splash screen by setting the removeAds preference when the
 * ads_free_app purchase is seen, and otherwise lets the activity load an interstitial ad. Setup
 * completion runs a purchase query only if the activity marked one as skipped. That query's result
 * arrives in onSkuDetailsQueried, which either proceeds past the splash or loads the ad. All state
 * is read from and written to the activity's fields and its installPrefs editor.
 */
package app.listener;

import com.dalsalia.audioplayer.activity.SplashActivity;

import app.util.AppUtils;
import app.util.BillingHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class BillingListener implements BillingHelper.BillingListener{
    public final SplashActivity activity;

    public BillingListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        try {
            // Only the first purchase in the list is inspected; any other sku leaves the
            // preferences untouched.
            if (responseCode == 0 && purchases != null && purchases.size() > 0) {
                String sku = purchases.get(0).getSku();
                switch (sku) {
                    case "ads_free_app":
                        activity.installPrefs.editor.putBoolean("removeAds", true);
                        // commit writes synchronously, so the flag is stored before any later
                        // screen reads it.
                        activity.installPrefs.editor.commit();
                        break;
                }
            } else if (responseCode == 7) {
                activity.installPrefs.editor.putBoolean("removeAds", true);
                activity.installPrefs.editor.commit();
            } else {
                AppUtils.noOp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseHistoryQueried(List<SkuDetails> purchaseHistory) {

    }

    @Override
    public void onSetupFinished(int responseCode) {
        try {
            // The query runs at most once per skip, because the flag is cleared right after it is
            // issued.
            if (activity.billingSkipped) {
                activity.billingHelper.queryPurchases("inapp");
                activity.billingSkipped = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSkuDetailsQueried(List<Purchase> skuDetails) {
        try {
            // The list is stored on the activity before it is checked, so a null or empty result
            // also replaces any earlier one.
            activity.purchasedItems = skuDetails;
            if (activity.purchasedItems != null && activity.purchasedItems.size() > 0) {
                for (int i = 0; i < activity.purchasedItems.size(); i++) {
                    switch (activity.purchasedItems.get(i).getSku()) {
                        case "ads_free_app":
                            activity.installPrefs.editor.putBoolean("removeAds", true);
                            activity.installPrefs.editor.commit();
                            // proceedToNext runs once for each ads_free_app entry in the list.
                            activity.proceedToNext();
                            break;
                    }
                }
            } else {
                // A null or empty list means no purchases, so an interstitial ad is loaded
                // instead.
                activity.loadInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
