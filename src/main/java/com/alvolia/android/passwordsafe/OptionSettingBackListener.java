/*
 * Finishes the settings activity on click, returning to the screen below it on the back stack.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

class OptionSettingBackListener implements View.OnClickListener {
    final OptionSettingActivity activity;
    OptionSettingBackListener(OptionSettingActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
	    activity.finish();
    }
}
