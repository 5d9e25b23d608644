/*
 * Finishes the CSV backup activity on click, returning to the screen below it on the back stack.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

class OptionBackupCsvBackListener implements View.OnClickListener {
    final OptionBackupCsvActivity activity;
    OptionBackupCsvBackListener(OptionBackupCsvActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
	    activity.finish();
    }
}
