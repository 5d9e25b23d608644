/*
 * Checks the owned-purchase list returned for BillingHelper.checkPremium. On an OK response, each
 * purchase that is purchased, acknowledged and lists the requested product triggers
 * onPremiumChecked with true, so several matches mean several calls. A failed query or no match
 * sends nothing from here.
 */
package com.alvolia.android.passwordsafe.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

class PurchaseQueryListener implements PurchasesResponseListener {
    final BillingHelper helper;
    final String productId;

    PurchaseQueryListener(BillingHelper helper, String productId) {
        this.helper = helper;
        this.productId = productId;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged() && purchase.getProducts().contains(productId)) {
                    helper.listener.onPremiumChecked(productId, true);
                }
            }
        }
    }
}
