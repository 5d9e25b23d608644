/*
 * When setup finishes and a listener is set, reports onBillingConnected to BillingHelper's
 * listener without reading the result code. A lost connection is ignored, so nothing reconnects
 * from here.
 */
package com.alvolia.android.passwordsafe.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {
    final BillingHelper helper;

    BillingSetupListener(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (this.helper.listener != null) {
            this.helper.listener.onBillingConnected();
        }
    }
}
