package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play billing's client, which needs Google Play's billing service on the
 * device. It connects at once, describes every product asked for from its id and type, holds only
 * the purchases that holdPurchase put there, and answers every billing flow unpaid.
 */
public class BillingClient {
    /** Each held purchase with its product type, in the order held. */
    private static final Map<Purchase, String> heldPurchases = new LinkedHashMap<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the real builder keeps it to bind to Google Play's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A purchase of the given product type that the player made earlier and the store holds. */
    public static void holdPurchase(String productType, Purchase purchase) {
        heldPurchases.put(purchase, productType);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Connects at once and calls back before returning, whereas the real client binds to the Play
     * service and reports setup later, asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResult.ok());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        responseListener.onProductDetailsResponse(BillingResult.ok(), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<Purchase, String> held : heldPurchases.entrySet()) {
            if (held.getValue().equals(params.productType)) {
                purchases.add(held.getKey());
            }
        }
        responseListener.onQueryPurchasesResponse(BillingResult.ok(), purchases);
    }

    /**
     * Shows no purchase screen: the listener hears USER_CANCELED with null purchases before this
     * returns OK, whereas the real client opens Google Play's purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null);
        return BillingResult.ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        heldPurchases.remove(findHeld(params.purchaseToken));
        responseListener.onConsumeResponse(BillingResult.ok(), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase held = findHeld(params.purchaseToken);
        if (held != null) {
            held.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(BillingResult.ok());
    }

    private static Purchase findHeld(String purchaseToken) {
        for (Purchase purchase : heldPurchases.keySet()) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
