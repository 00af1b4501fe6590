/*
 * Stand-in for Play Billing's UnfetchedProduct: a product the store did not return.
 */
package com.android.billingclient.api;

public class UnfetchedProduct {
}
