/*
 * Closes the safe registration screen when cancel is pressed, without saving anything itself.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

/**
 * 금고 등록 - 취소 버튼 리스너
 */
class SafeAddCancelListener implements View.OnClickListener {
    final SafeAddActivity activity;

    SafeAddCancelListener(SafeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
