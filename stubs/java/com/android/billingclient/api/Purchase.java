/*
 * Stand-in for Play Billing's Purchase: the purchase's JSON as the store sends it, and its
 * signature.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /**
     * getPurchaseState returns the JSON's raw purchaseState (0 when absent), whereas Play Billing
     * reports a stored 4 as PENDING and any other as PURCHASED.
     */
    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return json.has("obfuscatedAccountId") ? new AccountIdentifiers(json.optString("obfuscatedAccountId")) : null;
    }
}
