/*
 * Premium store screen driven by BillingHelper callbacks. onCreate checks the login and the
 * network, wires the buy button and starts the billing connection; once connected, it queries the
 * "subs" details for productId and checks whether that product is owned. Details arrive through
 * onPurchasesUpdated and are shown by ProductLoadRunnable on the UI thread, and ownership arrives
 * through onPremiumChecked and is saved to preferences. The buy button starts a purchase only
 * after details have loaded and while the user is not already premium.
 */
package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.BillingHelper;
import com.alvolia.android.passwordsafe.billing.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class StorePremiumActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener, BillingHelper.BillingListener {
	BillingHelper billingManager;
	com.android.billingclient.api.SkuDetails productDetails;
	/**
	 * The single product that is queried and checked; its details fill productDetails.
	 */
	String productId = "buy_year_1";
	TextView buyButton;
	TextView priceText;
	TextView smallPriceText;
	/**
	 * Set only from onPremiumChecked and false until billing answers, so a tap before then still
	 * tries to buy.
	 */
	Boolean premium = false;
	
	/**
	 * Stores "isPremium" and a yyyyMMdd "premiumExpireDate" and copies the flag into premium; "1"
	 * means owned and any other value means not owned.
	 */
	private void savePremiumState(String premiumStatus, String productId) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	   	Calendar cal = Calendar.getInstance();

    	// Owned gives today plus 30 days; not owned gives yesterday, an expiry that has already
    	// passed.
    	int period = -1; 
    	if (premiumStatus.equals("1")) {
	    	period = 30; 
    	}

    	cal.add(Calendar.DATE, period);
    	String expireDateString = sdf.format(cal.getTime());  

    	PrefUtils.putBoolean(this, "isPremium", (premiumStatus.equals("1") ? true : false));
    	PrefUtils.putString(this, "premiumExpireDate", expireDateString);
    	
    	premium = (premiumStatus.equals("1") ? true : false);
	}

	@Override
	public void onBillingError(int billingResponse, Throwable throwable, String message) {
		
		// An empty message is replaced by the generic load-failure text.
		message = (message.equals("") ? getResources().getString(R.string.msg_item_info_load_fail) : message);
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();		
	}

	@Override
	public void onBillingResult(com.android.billingclient.api.Purchase purchase) {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	   	Calendar cal = Calendar.getInstance();

    	// The expiry is set AppUtils.defaultPasswordLength months from now and written as
    	// yyyyMMdd.
    	int period = AppUtils.defaultPasswordLength; 

    	cal.add(Calendar.MONTH, period);
    	String expireDateString = sdf.format(cal.getTime());  

    	PrefUtils.putBoolean(this, "isPremium", true);
    	PrefUtils.putString(this, "premiumExpireDate", expireDateString);
    	
    	Toast.makeText(this, getResources().getString(R.string.msg_premium_info_update), Toast.LENGTH_SHORT).show();
    	// Starts this screen again so the new premium state is read fresh, and finishes the old
    	// instance.
    	Intent intent = new Intent(this, StorePremiumActivity.class);
		startActivity(intent);
    	
		finish();
	}

	@Override
	public void onPremiumChecked(String sku,
			Boolean isSubscribed) {

		savePremiumState((isSubscribed ? "1" : "0"), sku);
	}

	@Override
	public void onPurchasesUpdated(List<com.android.billingclient.api.SkuDetails> products) {

        // The list goes to ProductLoadRunnable through runOnUiThread, since that runnable sets
        // text views.
        runOnUiThread(new ProductLoadRunnable(this, products));

	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
 
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
 
        	AppUtils.updateLastUseTime(getApplicationContext());
 
    	}

    	return super.dispatchTouchEvent( event );
    }  
	
	@Override
	public void onBillingConnected() {
        // Both calls ask about the same single productId, and the details query is of type "subs".
        ArrayList<String> productIds = new ArrayList<String>(Arrays.asList(productId));
        billingManager.querySkuDetails(productIds, "subs");
        billingManager.checkPremium(productId);		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

			case R.id.tvw_buy:
				// premium holds the last answer from onPremiumChecked.
				if (premium){
			    	Toast.makeText(this, getResources().getString(R.string.msg_already_buy), Toast.LENGTH_SHORT).show();				
				} else {
					launchPurchase();
				}
				break;
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_premium);
		
 	   	AppUtils.checkLoginStatus(this, true);
 	   	
		// Without a network the screen closes before any view or billing setup, so those fields
		// stay null.
		if (!AppUtils.isNetworkAvailable(getApplicationContext())){
	    	Toast.makeText(this, getResources().getString(R.string.msg_network_disconnect), Toast.LENGTH_LONG).show();
	    	finish();
	    	return;
		}
      
		buyButton = (TextView) findViewById(R.id.tvw_buy);
		priceText = (TextView) findViewById(R.id.tvw_price);
		smallPriceText = (TextView) findViewById(R.id.tvw_price_small);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new StorePremiumBackListener(this));
        
    	buyButton.setOnClickListener(this);
	       
        // The activity serves as both arguments and receives the billing callbacks as the
        // BillingListener.
        billingManager = new BillingHelper(this, this);
        
        billingManager.startConnection();
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	protected void onResume() {

		super.onResume();
		
		TextView tvwTrial   = (TextView) findViewById(R.id.tvw_trial);
		TextView tvwFree   = (TextView) findViewById(R.id.tvw_free);
		TextView tvwPremium = (TextView) findViewById(R.id.tvw_premium);
	    
	    // Status 0, 1 and 2 show the free, trial and premium label; any other value leaves the
	    // visibilities as the layout sets them.
	    if (AppUtils.getPremiumStatus(getBaseContext()) == 0){
		    tvwFree.setVisibility(View.VISIBLE);
		    tvwTrial.setVisibility(View.GONE);
		    tvwPremium.setVisibility(View.GONE);

	    } else if (AppUtils.getPremiumStatus(getBaseContext()) == 1){
		    tvwFree.setVisibility(View.GONE);
		    tvwTrial.setVisibility(View.VISIBLE);
		    tvwPremium.setVisibility(View.GONE);

	    } else if (AppUtils.getPremiumStatus(getBaseContext()) == 2){

	    	tvwFree.setVisibility(View.GONE);
		    tvwTrial.setVisibility(View.GONE);
		    tvwPremium.setVisibility(View.VISIBLE);
	    }
	    	

	}
	
	public void launchPurchase() {

        // Details are set only by ProductLoadRunnable, so a tap before they load, or after a
        // failed load, gets a toast instead of the purchase flow.
        if (productDetails == null) {
    		Toast.makeText(this, R.string.msg_item_info_load_fail, Toast.LENGTH_LONG).show();
            return;
        }
 
        billingManager.launchPurchaseFlow(this, productDetails);
        
	}
	
}
