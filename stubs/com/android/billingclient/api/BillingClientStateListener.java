package com.android.billingclient.api;

/**
 * Stand-in for com.android.billingclient:billing 1.1 (BillingClientStateListener).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
