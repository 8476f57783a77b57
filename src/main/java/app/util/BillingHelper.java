package app.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import d.b.a.a.d_2;
import d.b.a.a.f_2;
import d.b.a.b.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class BillingHelper {

    public BillingClient billingClient;
    public Context context;
    public BillingListener listener;

    public boolean connected;
    public int responseCode;

    public BillingHelper(Context context, final BillingListener listener) {
        this.context = context;

        // Reads the listener field at call time, so the field assigned after this block is the one
        // that gets notified.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                if (BillingHelper.this.listener != null)
                    BillingHelper.this.listener.onPurchaseResult(responseCode, purchases);
            }

        };

        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = new BillingClientImpl(context, purchasesUpdatedListener);
        this.listener = listener;
        // onConnected fires only after a setup result of 0; other results never reach the
        // listener.
        startConnection(new Runnable() {
            @Override
            public void run() {
                if (BillingHelper.this.listener != null)
                    BillingHelper.this.listener.onConnected(responseCode);
            }
        });
    }

    /**
     * Runs the task at once when connected; otherwise it runs only if the new connection succeeds.
     */
    public void queryPurchases(final String skuType) {
        Runnable executePurchasesHistory = new StringTask(this, skuType);

        if (connected) {
            // Already connected to play store
            executePurchasesHistory.run();
        } else {
            startConnection(executePurchasesHistory);
        }
    }

    public void queryPurchase(final String skuType) {
        Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);

        if (listener != null)
            listener.onPurchasesLoaded(result.getPurchasesList());
    }

    public void querySkuDetails(String skuType, List skuList) {
        // Copied so the background task gets its own list; later changes to the caller's list do
        // not reach it.
        ArrayList arrayList = new ArrayList(skuList);
        final BillingClient billingClient = this.billingClient;
        ListCallback listener = new ListCallback(this);

        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;

        // Not ready and empty type both end the call here with no query started: -1 for not ready,
        // 5 for bad params.
        if (!billingClientImpl.isReady()) {
            listener.store.onPurchasesUpdated(-1, null);
            return;
        } else if (TextUtils.isEmpty(skuType)) {
            a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.store.onPurchasesUpdated(5, null);
            return;
        } else {
            d_2 task = new d_2(billingClientImpl, skuType, arrayList, listener);
            // The thread pool is created on the first query, with a_2.a threads, and reused after
            // that.
            if (billingClientImpl.j == null) {
                billingClientImpl.j = Executors.newFixedThreadPool(a_2.a);
            }
            billingClientImpl.j.submit(task);
        }
    }

    public void launchPurchaseFlow(String sku, String skuType) {
        BillingClient baseClient = this.billingClient;
        // The context must be an Activity here; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) this.context;

        BillingClientImpl client = (BillingClientImpl) baseClient;
        // Every early exit reports a code through client.b and starts no purchase flow.
        if (!client.isReady()) {
            client.b(-1);
            return;
        }

        if (sku == null) {
            a_2.f("BillingClient", "Please fix the input params. SKU can't be null.");
            client.b(5);
            return;
        } else if (skuType == null) {
            a_2.f("BillingClient", "Please fix the input params. SkuType can't be null.");
            client.b(5);
            return;
        } else if (skuType.equals("subs") && !client.g) {
            a_2.f("BillingClient", "Current client doesn't support subscriptions.");
            client.b(-2);
            return;
        }

        try {
            a_2.e("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
            Bundle buyIntentBundle;
            // client.i picks the call that takes an extra bundle (first argument 6); otherwise the
            // plain call with first argument 3 is used.
            if (client.i) {
                Bundle extraParams = new Bundle();
                extraParams.putString("libraryVersion", "1.1");
                buyIntentBundle = client.e.getBuyIntentExtraParams(6, client.d_5.getPackageName(), sku, skuType, (String) null, extraParams);
            } else {
                buyIntentBundle = client.e.getBuyIntent(3, client.d_5.getPackageName(), sku, skuType, (String) null);
            }

            int responseCode = a_2.c(buyIntentBundle, "BillingClient");
            // Any nonzero code from the bundle stops here; only 0 goes on to start the proxy
            // activity.
            if (responseCode != 0) {
                Log.isLoggable("BillingClient", Log.WARN);
                client.b(responseCode);
                return;
            } else {
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                // ProxyBillingActivity receives the PendingIntent under the "BUY_INTENT" key.
                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
                return;
            }
        } catch (RemoteException e) {
            // A failed remote call is reported as -1.
            a_2.f("BillingClient", "RemoteException while launching launching replace subscriptions flow: "
                    + "; for sku: " + sku + "; try to reconnect");
            client.b(-1);
            return;
        }
    }

    /**
     * The runnable runs only when setup reports 0; any other result drops it without running it.
     */
    public final void startConnection(final Runnable runnable) {
        BillingClientStateListener listener = new BillingClientStateListener() {

            @Override
            public final void onBillingSetupFinished(int resultCode) {
                if (resultCode == 0) {
                    // The billing client is ready.
                    connected = true;
                    responseCode = resultCode;
                    if (runnable != null)
                        runnable.run();
                }
            }

        };

        BillingClientImpl baseClient = (BillingClientImpl) this.billingClient;

        // An already-ready client reports 0 right away, so the runnable runs on the calling thread
        // before this method returns.
        if (baseClient.isReady()) {
            // If the client is already connected, we can just notify the listener that we are done.
            a_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            listener.onBillingSetupFinished(0);
            return;
        }

        // State 1 means a connection is in progress and 3 means closed, as the messages below say;
        // both report 5 and do nothing else.
        int i = baseClient.a;
        String str = null;
        if (i != 1) {
            if (i == 3) {
                str = "Client was already closed and can't be reused. Please create another instance.";
            } else {
                // Marked as connecting before any receiver or bind work, so a second call made
                // meanwhile takes the in-progress path.
                baseClient.a = 1;
                d.b.a.a.a_2 holder = baseClient.c;
                d.b.a.a.a_2.b_2 b2 = holder.b;
                Context context = holder.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // b2.b keeps the PURCHASES_UPDATED receiver from being registered twice.
                if (!b2.b) {
                    context.registerReceiver(b2.this$0.b, filter);
                    b2.b = true;
                }

                IntentFilter intentFilter = new IntentFilter("proxy_activity_response_intent_action");
                f_2 manager = f_2.a(baseClient.d_5);
                BroadcastReceiver broadcastReceiver = baseClient.k;
                // The filter is recorded both per receiver and per action; both maps change under
                // the same lock so they stay in step.
                synchronized (manager.b) {
                    f_2.c_2 c2 = new f_2.c_2(intentFilter, broadcastReceiver);
                    ArrayList<IntentFilter> filters = manager.b.get(broadcastReceiver);
                    if (filters == null) {
                        filters = new ArrayList<>(1);
                        manager.b.put(broadcastReceiver, filters);
                    }
                    filters.add(intentFilter);
                    for (int index = 0; index < intentFilter.countActions(); index++) {
                        String action = intentFilter.getAction(index);
                        ArrayList<f_2.c_2> list = manager.c.get(action);
                        if (list == null) {
                            list = new ArrayList<>(1);
                            manager.c.put(action, list);
                        }
                        list.add(c2);
                    }
                }

                a_2.e("BillingClient", "Starting in-app billing setup.");
                baseClient.f = baseClient.new b_2(listener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                // Restricting the intent to this package, and checking it again below, ensures
                // only the Play Store service is bound.
                intent.setPackage("com.android.vending");

                List<ResolveInfo> intentServices = baseClient.d_5.getPackageManager().queryIntentServices(intent, 0);
                if (intentServices != null && !intentServices.isEmpty()) {
                    ServiceInfo serviceInfo = intentServices.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent intent2 = new Intent(intent);
                            intent2.setComponent(componentName);
                            intent2.putExtra("libraryVersion", "1.1");
                            // After a successful bind the method returns without notifying the
                            // listener itself.
                            if (baseClient.d_5.bindService(intent2, baseClient.f, 1)) {
                                Log.isLoggable("BillingClient", Log.VERBOSE);
                                return;
                                // The bindService call was successful
                            }
                        }
                        Log.isLoggable("BillingClient", Log.WARN);
                    }
                }

                // Every failed bind path resets the state to 0 so a later call can try again, then
                // reports 3.
                baseClient.a = 0;
                Log.isLoggable("BillingClient", Log.VERBOSE);
                // Billing service unavailable on device.
                listener.onBillingSetupFinished(3);
                return;
            }
            a_2.f("BillingClient", str);
            listener.onBillingSetupFinished(5);
            return;
        }
        str = "Client is already in the process of connecting to billing service.";
        a_2.f("BillingClient", str);
        listener.onBillingSetupFinished(5);
    }

    public void onPurchasesUpdated(int responseCode, List purchases) {
        // Only a result of 0 with a non-null list is passed on; everything else is dropped.
        if (responseCode == 0 && purchases != null) {
            if (listener != null)
                listener.onSkuDetailsLoaded(purchases);
        }
    }


    public interface BillingListener {
        void onPurchaseResult(int responseCode, List<Purchase> purchases);

        void onConnected(int responseCode);

        void onPurchasesLoaded(List<Purchase> purchases);

        void onSkuDetailsLoaded(List<SkuDetails> skuDetails);
    }
}
