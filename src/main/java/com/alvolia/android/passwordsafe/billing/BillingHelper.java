/*
 * Wraps the Google Play Billing client. The constructor builds a client whose purchase updates go
 * to PurchaseUpdateHandler. startConnection must then be called, and BillingSetupListener reports
 * onBillingConnected. querySkuDetails records the product type and delivers product details
 * through SkuDetailsQueryListener, and launchPurchaseFlow shows the store sheet. Each completed
 * purchase comes back through handlePurchase, which acknowledges subscriptions or consumes in-app
 * items before onBillingResult fires. The helper classes reach the caller through the
 * package-private listener field.
 */
package com.alvolia.android.passwordsafe.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

public class BillingHelper {
    /**
     * This field is static, so the last type passed to querySkuDetails by any instance decides how
     * every instance's handlePurchase treats purchases.
     */
    private static String purchaseType;
    BillingListener listener;
    private BillingClient billingClient;
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchaseUpdateHandler(this);

    public BillingHelper(Context context, BillingListener listener) {
        this.listener = listener;
        BillingClient.Builder startConnectionBuilder = BillingClient.newBuilder(context);
        startConnectionBuilder.setListener(purchasesUpdatedListener);
        // The billing library requires pending purchases to be enabled before build().
        startConnectionBuilder.enablePendingPurchases();
        this.billingClient = startConnectionBuilder.build();
    }

    public void startConnection() {
        this.billingClient.startConnection(new BillingSetupListener(this));
    }

    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
        flowParamsBuilder.setSkuDetails(skuDetails);
        BillingResult billingResult = this.billingClient.launchBillingFlow(activity, flowParamsBuilder.build());
        int responseCode = billingResult.getResponseCode();
    }

    /**
     * querySkuDetails must have run first, because purchaseType is null until then. A type that is
     * neither SUBS nor INAPP leaves the purchase untouched.
     */
    void handlePurchase(Purchase purchase) {
        if (purchaseType.equals(BillingClient.SkuType.SUBS)) {
            acknowledgePurchase(purchase);
        } else if (purchaseType.equals(BillingClient.SkuType.INAPP)) {
            consumePurchase(purchase);
        }
    }

    public void checkPremium(String productId) {
        if (!this.billingClient.isReady()) {
            this.listener.onPremiumChecked(productId, false);
        }

        // Only subscription purchases are queried. PurchaseQueryListener answers true for a
        // matching acknowledged one.
        this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), new PurchaseQueryListener(this, productId));
        this.listener.onPremiumChecked(productId, false);
    }

    public void querySkuDetails(List<String> skuList, String type) {
        try {
            this.purchaseType = type;
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(skuList);
            paramsBuilder.setType(type);
            // An exception while building or sending the query is reported as error -1002 with
            // that exception. A non-OK response arrives instead as -1001 from
            // SkuDetailsQueryListener.
            this.billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsQueryListener(this));
        } catch (Exception e) {
            this.listener.onBillingError(-1002, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Consuming lets the same in-app product be bought again. ConsumeFinishedListener reports the
     * purchase once the store confirms.
     */
    void consumePurchase(Purchase purchase) {
        ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
        consumeParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = consumeParamsBuilder.build();
        ConsumeFinishedListener consumeResponseListener = new ConsumeFinishedListener(this, purchase);
        this.billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    void acknowledgePurchase(Purchase purchase) {
        AcknowledgeListener acknowledgeListener = new AcknowledgeListener(this, purchase);

        // A request is sent only for purchases that are purchased and not yet acknowledged.
        // Already acknowledged or pending purchases get no request and therefore no
        // onBillingResult.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                this.billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

        }
    }

    /**
     * These are the callbacks to the caller. -1001 and -1002 are the codes this package passes to
     * onBillingError.
     */
    public interface BillingListener {
        void onBillingConnected();

        void onPurchasesUpdated(List<SkuDetails> skuDetailsList);

        void onPremiumChecked(String productId, Boolean isPremium);

        void onBillingResult(Purchase purchase);

        void onBillingError(int errorCode, Throwable throwable, String message);
    }
}
