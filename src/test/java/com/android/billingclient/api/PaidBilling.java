package com.android.billingclient.api;

/** Tests only: switches the billing stand-in to paid purchases and back. */
public final class PaidBilling {
    public static void set(boolean paid) {
        BillingClient.paid = paid;
    }
}
