/*
 * Stand-in for Play Billing's ConsumeResponseListener: receives a consume's result.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
