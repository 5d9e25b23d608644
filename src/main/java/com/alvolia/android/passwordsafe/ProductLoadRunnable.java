/*
 * Runs on the UI thread with the product list from billing. It keeps the first product on
 * StorePremiumActivity for a later purchase and shows its formatted price, split into a large
 * whole part and a small fraction where it can.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;
import android.widget.Toast;

import com.alvolia.android.passwordsafe.billing.AppUtils;

import java.util.List;

class ProductLoadRunnable implements java.lang.Runnable {
	final StorePremiumActivity activity;
	final List products;
	ProductLoadRunnable(StorePremiumActivity activity, List products) { 
        this.activity = activity; 
        this.products = products; 
   }
    @Override
	public void run() {

        if (products != null) {
            // A non-null list is taken to hold at least one entry; the first is kept in
            // productDetails, which launchPurchase needs.
            activity.productDetails = (com.android.billingclient.api.SkuDetails) products.get(0);

            String price = AppUtils.formatAmount(activity.productDetails.getPriceCurrencyCode(), String.valueOf(activity.productDetails.getPriceAmountMicros()));

            if (price.equals("")){
        		Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.msg_item_info_load_fail), Toast.LENGTH_SHORT).show();				
				activity.finish();
            }

            String priceInt = price;
            String priceFlo = "";
            if (price.indexOf(".") >= 0) {
	            priceInt = price.substring(0,price.indexOf("."));
				priceFlo = price.substring(price.indexOf(".") + 1);
				// Split only when the part before the first dot has two or more characters:
				// "12.99" shows "12" large and "99" small, while "9.99" falls through and is shown
				// whole with the small text hidden.
				if (priceInt.length() > 1){
		        	activity.priceText.setText(priceInt);
		        	activity.smallPriceText.setText(priceFlo);
		        	activity.smallPriceText.setVisibility(View.VISIBLE);
					return;
				}
            }
	        
        	activity.priceText.setText(price);
        	activity.smallPriceText.setVisibility(View.GONE);
            
        }
		
	}
}
