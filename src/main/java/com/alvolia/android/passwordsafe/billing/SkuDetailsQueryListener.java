/*
 * Delivers the product details requested by BillingHelper.querySkuDetails. An OK response passes
 * the list to the listener's onPurchasesUpdated. Any other code becomes onBillingError with code
 * -1001, no throwable and an empty message.
 */
package com.alvolia.android.passwordsafe.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsQueryListener implements SkuDetailsResponseListener {
    final BillingHelper helper;

    SkuDetailsQueryListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            helper.listener.onPurchasesUpdated(skuDetailsList);
        } else {
            helper.listener.onBillingError(-1001, null, "");
        }
    }
}
