/*
 * Finishes the backup activity on click, returning to the screen below it on the back stack.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

class OptionBackupBackListener implements View.OnClickListener {
    final OptionBackupActivity activity;
    OptionBackupBackListener(OptionBackupActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
	    activity.finish();
    }
}
