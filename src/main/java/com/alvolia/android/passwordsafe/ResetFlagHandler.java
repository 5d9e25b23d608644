package com.alvolia.android.passwordsafe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends the two-press exit window: the message sent 2 s after the first back press clears
 * exitPending, so the next press warns again.
 */
class ResetFlagHandler extends Handler {
    final SafeGroupListActivity activity;

    ResetFlagHandler(SafeGroupListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.exitPending = false;
    }
}
