/*
 * Wraps a Play Billing client for one Context and reports results through a single
 * BillingListener. The constructor builds the client and starts connecting, and onSetupFinished
 * fires once setup succeeds. The connected flag is set by the setup callback and cleared on
 * disconnect, and queryPurchases reads it to either run its task now or reconnect first. SKU
 * details arrive through ListCallback and purchase updates through the client's
 * PurchasesUpdatedListener.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    public BillingClient billingClient;
    public Context context;
    public BillingListener listener;

    public boolean connected;
    public int responseCode;

    public BillingHelper(Context context, final BillingListener listener) {
        this.context = context;

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // The field is read through BillingHelper.this at call time, so assigning the
                // listener after building the client still lets updates reach it.
                if (BillingHelper.this.listener != null)
                    BillingHelper.this.listener.onPurchasesUpdated(responseCode, purchases);
            }

        };

        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).build();
        this.listener = listener;
        // onSetupFinished fires only after a setup result of 0; other results never reach the
        // listener.
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (BillingHelper.this.listener != null)
                    BillingHelper.this.listener.onSetupFinished(responseCode);
            }
        });
    }

    public void queryPurchases(final String skuType) {
        // The task is created before the connection check so the same Runnable serves both the
        // immediate and the deferred path.
        Runnable executePurchasesHistory = new StringTask(this, skuType);

        if (connected) {
            // Already connected to play store
            executePurchasesHistory.run();
        } else {
            // After a disconnect this opens a new connection and runs the task only if that setup
            // returns 0.
            startConnection(executePurchasesHistory);
        }
    }

    /**
     * Reads purchases synchronously from the client and hands them to onSkuDetailsQueried.
     */
    public void queryPurchase(final String skuType) {
        Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);

        if (listener != null)
            listener.onSkuDetailsQueried(result.getPurchasesList());
    }

    public void querySkuDetails(String skuType, List skuList) {
        // The raw list is copied into a new ArrayList before being passed to the params builder.
        ArrayList arrayList = new ArrayList(skuList);
        ListCallback listener = new ListCallback(this);

        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(arrayList).setType(skuType).build(), listener);
    }

    public void launchPurchaseFlow(String sku, String skuType) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) this.context;

        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build());
    }

    public final void startConnection(final Runnable runnable) {
        BillingClientStateListener listener = new BillingClientStateListener() {

            @Override
            public final void onBillingSetupFinished(int resultCode) {
                // Only result 0 marks the client connected and runs the pending task; any other
                // code leaves the flag and responseCode unchanged, so responseCode only ever holds
                // 0.
                if (resultCode == 0) {
                    // The billing client is ready.
                    connected = true;
                    responseCode = resultCode;
                    if (runnable != null)
                        runnable.run();
                }
            }

            @Override
            public final void onBillingServiceDisconnected() {
                // Clearing the flag makes the next queryPurchases call start a fresh connection.
                connected = false;
            }

        };

        billingClient.startConnection(listener);
    }

    /**
     * Forwards purchases to onPurchaseHistoryQueried only when the code is 0 and the list is
     * non-null.
     */
    public void onPurchasesUpdated(int responseCode, List purchases) {
        if (responseCode == 0 && purchases != null) {
            if (listener != null)
                listener.onPurchaseHistoryQueried(purchases);
        }
    }


    public interface BillingListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

        void onSetupFinished(int responseCode);

        void onSkuDetailsQueried(List<Purchase> purchases);

        void onPurchaseHistoryQueried(List<SkuDetails> skuDetails);
    }
}
