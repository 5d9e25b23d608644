package com.alvolia.android.passwordsafe;

import android.view.View;

/**
 * Only finishes the SafeListActivity it was created with.
 */
class CloseClickListener implements View.OnClickListener {
    final SafeListActivity activity;

    CloseClickListener(SafeListActivity safeListActivity) {
        this.activity = safeListActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
