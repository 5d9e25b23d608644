/*
 * Confirm button of the delete dialog. It opens the store in "w" mode, deletes the entry whose seq
 * the view screen loaded, closes the store, shows a success toast and finishes the view screen.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;
import android.widget.Toast;

import com.alvolia.android.passwordsafe.billing.SafeDatabase;

class SafeDeleteConfirmListener implements DialogInterface.OnClickListener {
	final SafeViewActivity activity;
	SafeDeleteConfirmListener(SafeViewActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	this.activity.safeDatabase = new SafeDatabase(this.activity.getApplicationContext(), "w");
    	this.activity.safeDatabase.deleteBySeq(this.activity.seq);
        activity.safeDatabase.close();
        
    	Toast.makeText(activity, R.string.safe_view_msg_del_success, Toast.LENGTH_SHORT).show();
    	activity.finish();
        
    }
}
