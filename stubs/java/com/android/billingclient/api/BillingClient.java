/*
 * Stand-in for Google Play Billing's BillingClient (a billing service that can't be had here). It
 * answers unpaid: the connection comes up, product details come back for each product id asked,
 * and a purchase flow ends in onPurchasesUpdated with USER_CANCELED and no Purchase. Results arrive
 * on the main thread, as the real service delivers them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /**
     * Only tests set this (from the test sources, in this package): a purchase flow then ends paid.
     */
    static boolean paid;

    private final PurchasesUpdatedListener listener;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Purchase> owned = new ArrayList<Purchase>();
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored here; in Play Billing this call turns on support for pending
         * purchases.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // The stub is ready at once and always reports OK without binding any service, and it
        // never calls onBillingServiceDisconnected; the real client connects to the Play Store and
        // can fail.
        ready = true;
        mainHandler.post(new Runnable() {
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Details are made up for every id asked and none come back unfetched, whereas Play Billing
     * returns only products the store knows.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> details = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, UUID.randomUUID().toString()));
        }
        mainHandler.post(new Runnable() {
            public void run() {
                detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                        new QueryProductDetailsResult(details, new ArrayList<UnfetchedProduct>()));
            }
        });
    }

    /**
     * No purchase screen is shown and the returned result is always OK; the outcome reaches the
     * listener later and is USER_CANCELED unless paid is set.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        final List<Purchase> purchases;
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (paid && owns(productId)) {
            // the store sells a product again only once the earlier purchase is consumed
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "already owned");
            purchases = null;
        } else if (paid) {
            Purchase purchase = buy(params);
            owned.add(purchase);
            result = new BillingResult(BillingResponseCode.OK, "");
            purchases = new ArrayList<Purchase>();
            purchases.add(purchase);
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "not paid");
            purchases = null;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private boolean owns(String productId) {
        for (Purchase purchase : owned) {
            try {
                if (productId.equals(new JSONObject(purchase.getOriginalJson()).getString("productId"))) {
                    return true;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    private Purchase buy(BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", context.getPackageName());
            json.put("productId", params.productDetailsParamsList.get(0).productDetails.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            String originalJson = json.toString();
            // the store's signature stands in as a digest of the purchase
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"));
            return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove(purchase);
                code = BillingResponseCode.OK;
                break;
            }
        }
        final BillingResult result = new BillingResult(code, "");
        mainHandler.post(new Runnable() {
            public void run() {
                consumeListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener purchasesListener) {
        final List<Purchase> list = new ArrayList<Purchase>(owned);
        mainHandler.post(new Runnable() {
            public void run() {
                purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
            }
        });
    }
}
