/*
 * Timer task that, on each run, calls AppUtils.checkLoginStatus for the held activity with false.
 */
package com.alvolia.android.passwordsafe.billing;

import android.app.Activity;

import java.util.TimerTask;

class LoginCheckTask extends TimerTask {
    final Activity activity;

    LoginCheckTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.checkLoginStatus(activity, false);
    }
}
