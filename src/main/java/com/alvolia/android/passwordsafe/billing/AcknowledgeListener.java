/*
 * Receives the result of acknowledging a subscription purchase sent by
 * BillingHelper.acknowledgePurchase. Only an OK response passes the purchase to the helper's
 * listener through onBillingResult; any other code produces no callback.
 */
package com.alvolia.android.passwordsafe.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    final BillingHelper helper;
    final Purchase purchase;

    AcknowledgeListener(BillingHelper helper, Purchase purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            helper.listener.onBillingResult(purchase);
        }
    }
}
