/*
 * Saves the copy-on-tap switch of the settings screen as "clipartStatus", "Y" when checked and "N"
 * otherwise; SafeViewCopyListener copies to the clipboard only when it reads "Y".
 */
package com.alvolia.android.passwordsafe;

import android.widget.CompoundButton;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

class ClipartToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OptionSettingActivity activity;
    ClipartToggleListener(OptionSettingActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 

		if (isChecked) {
			PrefUtils.putString(activity.getApplicationContext(), "clipartStatus", "Y");
		} else {
			PrefUtils.putString(activity.getApplicationContext(), "clipartStatus", "N");
		}

    }
}
