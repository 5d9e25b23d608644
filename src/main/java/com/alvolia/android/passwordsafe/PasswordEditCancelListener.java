/*
 * Closes the password edit screen without saving anything when cancel is pressed.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

/**
 * 비밀번호 수정 - 취소 버튼 리스너
 */
class PasswordEditCancelListener implements View.OnClickListener {
    final PasswordEditActivity activity;

    PasswordEditCancelListener(PasswordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
