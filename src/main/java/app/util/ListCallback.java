/*
 * Billing SkuDetails listener that passes the response code and list unchanged to
 * onPurchasesUpdated on the BillingHelper given at construction, adding no handling of its own.
 */
package app.util;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class ListCallback implements SkuDetailsResponseListener {

    public final BillingHelper billingHelper;

    public ListCallback(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public final void onSkuDetailsResponse(int i, List<SkuDetails> list) {
        this.billingHelper.onPurchasesUpdated(i, list);
    }
}
