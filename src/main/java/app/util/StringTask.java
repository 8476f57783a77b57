/*
 * Runnable that calls billingHelper.queryPurchase(value) when run, using the string captured at
 * construction.
 */
package app.util;

public final class StringTask implements Runnable {

    public final BillingHelper billingHelper;
    public final String value;

    public StringTask(BillingHelper billingHelper, String str) {
        this.billingHelper = billingHelper;
        this.value = str;
    }

    @Override
    public final void run() {
        this.billingHelper.queryPurchase(this.value);
    }
}
