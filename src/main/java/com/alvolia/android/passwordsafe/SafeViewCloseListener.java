/*
 * Finishes SafeViewActivity when the attached view is clicked.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

class SafeViewCloseListener implements View.OnClickListener {
    final SafeViewActivity activity;

    SafeViewCloseListener(SafeViewActivity safeViewActivity) {
        this.activity = safeViewActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
