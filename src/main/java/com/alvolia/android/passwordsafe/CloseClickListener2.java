package com.alvolia.android.passwordsafe;

import android.view.View;

/**
 * Only finishes the SafeViewActivity it was created with.
 */
class CloseClickListener2 implements View.OnClickListener {
    final SafeViewActivity activity;

    CloseClickListener2(SafeViewActivity safeViewActivity) {
        this.activity = safeViewActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
