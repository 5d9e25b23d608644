/*
 * Finishes the CSV restore activity on click, returning to the screen below it on the back stack.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

class OptionRestoreCsvBackListener implements View.OnClickListener {
    final OptionRestoreCsvActivity activity;
    OptionRestoreCsvBackListener(OptionRestoreCsvActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
	    activity.finish();
    }
}
