/*
 * Closes the edit screen when cancel is tapped; finish() drops the form, and no save step runs
 * here.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

/**
 * 금고 수정 - 취소 버튼 리스너
 */
class SafeEditCancelListener implements View.OnClickListener {
    final SafeEditActivity activity;

    SafeEditCancelListener(SafeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
