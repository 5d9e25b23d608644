/*
 * Dialog button handler for the backup screen that opens StorePremiumActivity on top of it; the
 * backup screen stays open and which is not read.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;
import android.content.Intent;

class OptionBackupPremiumListener implements DialogInterface.OnClickListener {
    final OptionBackupActivity activity;
    OptionBackupPremiumListener(OptionBackupActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(DialogInterface dialog, int which) { 

		// 프리미엄 버전 구매 화면 호출
		Intent intent = new Intent(activity.getApplicationContext(), StorePremiumActivity.class);
        activity.startActivity(intent);

    }
}
