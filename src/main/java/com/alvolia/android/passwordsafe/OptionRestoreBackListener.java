/*
 * Finishes the restore activity on click, returning to the screen below it on the back stack.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

class OptionRestoreBackListener implements View.OnClickListener {
    final OptionRestoreActivity activity;
    OptionRestoreBackListener(OptionRestoreActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
	    activity.finish();
    }
}
