/*
 * Stand-in for Play Billing's PurchasesUpdatedListener: receives a purchase flow's result.
 */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
