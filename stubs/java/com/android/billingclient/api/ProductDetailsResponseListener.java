/*
 * Stand-in for Play Billing's ProductDetailsResponseListener: receives a product details query's result.
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
