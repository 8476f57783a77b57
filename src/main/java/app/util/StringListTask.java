/*
 * Runnable that calls billingHelper.querySkuDetails(key, items) when run, with the string and raw
 * List captured at construction so the query can be scheduled later.
 */
package app.util;

import java.util.List;

public final class StringListTask implements Runnable {

    public final BillingHelper billingHelper;
    public final String key;
    public final List items;

    public StringListTask(BillingHelper billingHelper, String str, List list) {
        this.billingHelper = billingHelper;
        this.key = str;
        this.items = list;
    }

    @Override
    public final void run() {
        this.billingHelper.querySkuDetails(this.key, this.items);
    }
}
