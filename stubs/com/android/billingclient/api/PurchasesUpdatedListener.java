package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for com.android.billingclient:billing 1.1 (PurchasesUpdatedListener).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
