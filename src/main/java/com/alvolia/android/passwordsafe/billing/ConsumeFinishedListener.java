/*
 * Receives the result of consuming an in-app purchase sent by BillingHelper.consumePurchase. Only
 * an OK response hands the purchase to the helper's listener through onBillingResult. The returned
 * token is not used, and other codes produce no callback.
 */
package com.alvolia.android.passwordsafe.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

class ConsumeFinishedListener implements ConsumeResponseListener {
    final BillingHelper helper;
    final Purchase purchase;

    ConsumeFinishedListener(BillingHelper helper, Purchase purchase) {
        this.helper = helper;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            helper.listener.onBillingResult(purchase);
        }
    }
}
