/*
 * Receives the billing callbacks for RemoveAdsDialog and writes their results into that dialog's
 * fields, preferences and views. After setup, a pending restore triggers an in-app purchase query.
 * If that answer shows ads_free_app is owned, ad removal is unlocked; if nothing is owned, a
 * details query for ads_free_app starts. A purchase result or an already-owned answer stores
 * removeAds as true, tells MainActivity if it exists, and shows a message dialog. The details
 * answer puts the product price on the remove-ads button. All state lives on the dialog passed in,
 * so its onCreateView must have run first.
 */
package app.removeads;

import com.dalsalia.audioplayer.activity.MainActivity;
import app.util.AppUtils;
import app.util.BillingHelper;
import app.util.StringListTask;
import com.musical.mpthree.musicplayer.R;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListener implements BillingHelper.BillingListener {

    public final RemoveAdsDialog dialog;

    public PurchaseListener(RemoveAdsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSetupFinished(int responseCode) {
        AppUtils.noOp();
        // restorePending is set by RemoveAdsDialog.onCreateView when the helper was not yet
        // connected. The query runs here whatever responseCode reports, and the flag is cleared so
        // a later setup call does not query again.
        if (dialog.restorePending)
        {
            dialog.billingHelper.queryPurchases("inapp");
            dialog.restorePending = false;
        }
    }

    @Override
    public void onSkuDetailsQueried(List<Purchase> list) {
        dialog.purchases = list;

        // Nothing owned (the client answers an empty list then): the price is asked for below
        if (list != null && list.size() > 0) {
            if (list.size() > 0) {
                // Each owned ads_free_app entry stores the flag and shows the success dialog;
                // other product ids fall through the switch unchanged.
                for (int i = 0; i < dialog.purchases.size(); i++) {
                    switch (dialog.purchases.get(i).getSku()) {
                        case "ads_free_app": {
                            dialog.prefs.editor.putBoolean("removeAds", true);
                            dialog.prefs.editor.commit();
                            if (MainActivity.instance != null)
                                MainActivity.instance.onAdsRemoved();

                            String title = dialog.getString(R.string.congratulation);
                            String message = dialog.getString(R.string.purchase_success);
                            String okay = dialog.getString(R.string.okay);
                            dialog.showMessageDialog(title, message);
                            break;
                        }
                    }
                }
            }
        } else {
            ArrayList<String> skus = new ArrayList<>();
            skus.add("ads_free_app");
            String skusText = "" + skus;
            AppUtils.noOp();
            if (skus.size() > 0) {
                BillingHelper billingHelper = dialog.billingHelper;
                // A one-element list holding ads_free_app is wrapped in a task. With a live
                // connection it runs at once; otherwise it is passed to startConnection instead.
                StringListTask task = new StringListTask(billingHelper, "inapp", skus);
                if (billingHelper.connected) {
                    task.run();
                } else {
                    billingHelper.startConnection(task);
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> list) {
        AppUtils.noOp();
        // 0: purchase succeeded
        if ((responseCode == 0)
                && (list != null)
                && (list.size() > 0)) {
            list.get(0).getSku();
            // Only the first purchase in the list is examined. The test product id is accepted as
            // well, so a test purchase also turns ads off.
            switch (list.get(0).getSku()) {
                case "ads_free_app":
                case "android.test.purchase": {
                    dialog.prefs.editor.putBoolean("removeAds", true);
                    dialog.prefs.editor.commit();
                    if (MainActivity.instance != null)
                        MainActivity.instance.onAdsRemoved();
                    String title = dialog.getString(R.string.congratulation);
                    String successMsg = dialog.getString(R.string.purchase_success);
                    String okay = dialog.getString(R.string.okay);
                    dialog.showMessageDialog(title, successMsg);
                    break;
                }
            }
        } else if ((responseCode == 7)) {
            // 7: item already owned
            dialog.prefs.editor.putBoolean("removeAds", true);
            dialog.prefs.editor.commit();
            if (MainActivity.instance != null)
                MainActivity.instance.onAdsRemoved();
            String great = dialog.getString(R.string.great);
            String msg = dialog.getString(R.string.already_purchased);
            String okay = dialog.getString(R.string.okay);
            dialog.showMessageDialog(great, msg);
        } else {
            // Any other code only shows a toast with the raw number, e.g. code 3 shows Purchase
            // Failed: 3.
            AppUtils.showToast(dialog.getContext(), "Purchase Failed: " + responseCode);
        }

    }

    @Override
    public void onPurchaseHistoryQueried(List<SkuDetails> list) {
        // The dialog's list is replaced, not merged, so it holds only this answer's details.
        dialog.skuDetails.clear();
        dialog.skuDetails.addAll(list);
        String listText = "====" + list;
        AppUtils.noOp();
        try {
            if ((dialog.skuDetails != null) && (dialog.skuDetails.size() != 0)) {
                for (int i = 0; i < dialog.skuDetails.size(); i++) {
                    switch (dialog.skuDetails.get(i).getSku()) {
                        case "ads_free_app": {
                            // Show the price without its decimal part, if it has one
                            String price = dialog.skuDetails.get(i).getPrice();
                            // Everything from the first dot on is dropped: $1.99 becomes $1, while
                            // a price with no dot, such as 75 or 1,99 €, is shown unchanged.
                            int decimalIndex = price.indexOf(".");
                            dialog.removeAdsButton.setText(decimalIndex >= 0 ? price.substring(0, decimalIndex) : price);
                            break;

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
