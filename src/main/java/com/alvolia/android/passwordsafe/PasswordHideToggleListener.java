/*
 * Saves the password-masking switch as "passwordHideStatus", "Y" or "N"; SafeViewActivity reads it
 * in onResume with "Y" as its default and masks the password only for "Y".
 */
package com.alvolia.android.passwordsafe;

import android.widget.CompoundButton;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

class PasswordHideToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OptionSettingActivity activity;
    PasswordHideToggleListener(OptionSettingActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 

		if (isChecked) {
			PrefUtils.putString(activity.getApplicationContext(), "passwordHideStatus", "Y");
		} else {
			PrefUtils.putString(activity.getApplicationContext(), "passwordHideStatus", "N");
		}

    }
}
