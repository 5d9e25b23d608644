/*
 * Opens StorePremiumActivity from the settings screen when the premium management row is tapped,
 * building the intent with the application context.
 */
package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.view.View;

/**
 * 설정 - 프리미엄 관리 행 리스너
 */
class ManageClickListener implements View.OnClickListener {
    final OptionSettingActivity activity;
    ManageClickListener(OptionSettingActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), StorePremiumActivity.class);
        activity.startActivity(intent);
    }
}
