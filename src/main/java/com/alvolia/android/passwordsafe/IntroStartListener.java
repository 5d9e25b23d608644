/*
 * Leaves the intro screen for password registration; finish() drops the intro from the back stack
 * so Back does not return to it.
 */
package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.view.View;

class IntroStartListener implements View.OnClickListener {
    final IntroActivity activity;
    IntroStartListener(IntroActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
		Intent intent = new Intent(activity.getApplicationContext(), PasswordRegistActivity.class);
        activity.startActivity(intent);
	    activity.finish();
    }
  }
