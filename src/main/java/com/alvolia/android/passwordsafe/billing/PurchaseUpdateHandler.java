/*
 * Receives purchase updates for the billing client built in BillingHelper. An OK result with a
 * non-null list sends each purchase to handlePurchase, to be acknowledged or consumed. A cancelled
 * purchase, and every other code, is dropped without notifying the listener.
 */
package com.alvolia.android.passwordsafe.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchaseUpdateHandler implements PurchasesUpdatedListener {
    final BillingHelper helper;

    PurchaseUpdateHandler(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                helper.handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

        }
    }
}
