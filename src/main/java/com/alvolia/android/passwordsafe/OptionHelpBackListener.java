/*
 * Finishes the help activity on click, returning to the screen below it on the back stack.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

class OptionHelpBackListener implements View.OnClickListener {
    final OptionHelpActivity activity;
    OptionHelpBackListener(OptionHelpActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
	    activity.finish();
    }
}
