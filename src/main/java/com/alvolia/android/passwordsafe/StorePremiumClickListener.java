/*
 * Dialog button handler for the entry-add screen that opens StorePremiumActivity, built with the
 * application context; it does not finish the add screen.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;
import android.content.Intent;

class StorePremiumClickListener implements DialogInterface.OnClickListener {
    final SafeAddActivity activity;
    StorePremiumClickListener(SafeAddActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
		// 프리미엄 버전 구매 화면 호출
		Intent intent = new Intent(activity.getApplicationContext(), StorePremiumActivity.class);
        activity.startActivity(intent);
    }
}
