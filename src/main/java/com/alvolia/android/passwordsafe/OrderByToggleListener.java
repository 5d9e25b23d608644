/*
 * Saves the sort switch under "orderBy", as "asc" when checked and as an empty string when
 * unchecked; the value is rewritten on every toggle and no other state is kept.
 */
package com.alvolia.android.passwordsafe;

import android.widget.CompoundButton;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

class OrderByToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OptionSettingActivity activity;
    OrderByToggleListener(OptionSettingActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 

		if (isChecked) {
			PrefUtils.putString(activity.getApplicationContext(), "orderBy", "asc");
		} else {
			PrefUtils.putString(activity.getApplicationContext(), "orderBy", "");
		}

    }
}
