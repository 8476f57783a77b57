package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for com.android.billingclient:billing 1.1 (SkuDetailsResponseListener).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
