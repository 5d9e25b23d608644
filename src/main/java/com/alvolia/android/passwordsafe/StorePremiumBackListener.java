/*
 * Toolbar back arrow of the premium store: finishing the activity returns to whatever screen
 * started it.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

class StorePremiumBackListener implements View.OnClickListener {
    final StorePremiumActivity activity;
    StorePremiumBackListener(StorePremiumActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
	    activity.finish();
    }
}
