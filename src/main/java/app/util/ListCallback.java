package app.util;

import d.b.a.a.j_2;

import java.util.List;

/**
 * Passes each (code, list) pair to BillingHelper.onPurchasesUpdated unchanged, with no filtering.
 */
public final class ListCallback implements j_2 {

    public final BillingHelper billingHelper;

    public ListCallback(BillingHelper billingHelper) {
        this.billingHelper = billingHelper;
    }

    @Override
    public final void a(int i, List list) {
        this.billingHelper.onPurchasesUpdated(i, list);
    }
}
