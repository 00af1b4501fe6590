/*
 * Stand-in for Play Billing's BillingClientStateListener: receives the connection's result.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
