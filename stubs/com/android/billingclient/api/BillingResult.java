/*
 * Stand-in for the Play Billing library (com.android.billingclient:billing), which no registry
 * here serves. There is no store behind it: it connects, owns no purchases, answers product
 * queries and purchase flows with BILLING_UNAVAILABLE, and buys nothing.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
