/*
 * Runnable that calls billingHelper.launchPurchaseFlow(key, value) when run, holding both strings
 * from construction so the call can be posted and run later.
 */
package app.util;

public final class KeyValueTask implements Runnable {

    public final BillingHelper billingHelper;
    public final String key;
    public final String value;

    public KeyValueTask(BillingHelper billingHelper, String str, String str2) {
        this.billingHelper = billingHelper;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void run() {
        this.billingHelper.launchPurchaseFlow(this.key, this.value);
    }
}
