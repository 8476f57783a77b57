package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for com.android.billingclient:billing 1.1 (BillingClientImpl, the client that
 * BillingClient.newBuilder builds). There is no Play Store here: the client connects and answers
 * unpaid (no purchase is owned, and a launched purchase flow ends as cancelled, without a
 * purchase). Only a test's own recordPurchase / recordSkuDetails call adds a purchase or a
 * product's details; the client then reports them like the real one: a recorded purchase goes to
 * every connected client's PurchasesUpdatedListener and is returned by queryPurchases, recorded
 * details are returned by querySkuDetailsAsync, and a purchase flow for an owned product answers
 * ITEM_ALREADY_OWNED. Results arrive on the main thread, as from the real client.
 */
public class BillingClientImpl extends BillingClient {

    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static final List<SkuDetails> skuDetails = new ArrayList<>();
    private static final List<BillingClientImpl> connectedClients = new ArrayList<>();

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int clientState = DISCONNECTED;

    /**
     * The context is not used, while the library's client binds the Play Store billing service
     * through it.
     */
    BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** Test hook: a purchase of that product type completes in the store. */
    public static synchronized void recordPurchase(String skuType, final Purchase purchase) {
        List<Purchase> owned = purchases.get(skuType);
        if (owned == null) {
            owned = new ArrayList<>();
            purchases.put(skuType, owned);
        }
        owned.add(purchase);
        for (final BillingClientImpl client : new ArrayList<>(connectedClients)) {
            client.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<Purchase> updated = new ArrayList<>();
                    updated.add(purchase);
                    client.purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, updated);
                }
            });
        }
    }

    /** Test hook: the store lists this product (its JSON carries "productId", "type", "price"). */
    public static synchronized void recordSkuDetails(SkuDetails details) {
        skuDetails.add(details);
    }

    /** Test hook: forgets every recorded purchase and product, and the clients connected so far. */
    public static synchronized void reset() {
        purchases.clear();
        skuDetails.clear();
        connectedClients.clear();
    }

    @Override
    public boolean isReady() {
        return clientState == CONNECTED;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        if (isReady()) {
            listener.onBillingSetupFinished(BillingResponse.OK);
            return;
        }
        if (clientState == CONNECTING || clientState == CLOSED) {
            listener.onBillingSetupFinished(BillingResponse.DEVELOPER_ERROR);
            return;
        }
        clientState = CONNECTING;
        // Unlike the library's client, whose connection can fail or later drop through
        // onBillingServiceDisconnected, setup here always ends OK on a later main-loop turn, and
        // that callback is never called.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (clientState != CONNECTING) {
                    return;
                }
                clientState = CONNECTED;
                synchronized (BillingClientImpl.class) {
                    connectedClients.add(BillingClientImpl.this);
                }
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    @Override
    public void endConnection() {
        // Only the state and the connected list change; there is no service to unbind, as the
        // library's client has.
        clientState = CLOSED;
        synchronized (BillingClientImpl.class) {
            connectedClients.remove(this);
        }
    }

    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is never used; the library starts the store's purchase screen from it.
        if (!isReady()) {
            return reportFailure(BillingResponse.SERVICE_DISCONNECTED);
        }
        if (params.getSku() == null || params.getSkuType() == null) {
            return reportFailure(BillingResponse.DEVELOPER_ERROR);
        }
        synchronized (BillingClientImpl.class) {
            List<Purchase> owned = purchases.get(params.getSkuType());
            if (owned != null) {
                for (Purchase purchase : owned) {
                    if (params.getSku().equals(purchase.getSku())) {
                        return reportFailure(BillingResponse.ITEM_ALREADY_OWNED);
                    }
                }
            }
        }
        // The flow opens and the user leaves it without buying.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    private int reportFailure(int responseCode) {
        purchasesUpdatedListener.onPurchasesUpdated(responseCode, null);
        return responseCode;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        synchronized (BillingClientImpl.class) {
            List<Purchase> owned = purchases.get(skuType);
            return new Purchase.PurchasesResult(BillingResponse.OK,
                    owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned));
        }
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!isReady()) {
            listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
            return;
        }
        if (TextUtils.isEmpty(params.getSkuType())) {
            listener.onSkuDetailsResponse(BillingResponse.DEVELOPER_ERROR, null);
            return;
        }
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClientImpl.class) {
            for (SkuDetails details : skuDetails) {
                if (params.getSkuType().equals(details.getType())
                        && params.getSkusList() != null && params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResponse.OK, found);
            }
        });
    }
}
