/*
 * After registration, the success dialog's button opens LoginActivity and finishes the
 * registration screen. Signing in with the new password follows, and the registration screen
 * leaves the back stack.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 비밀번호 등록 - 비밀번호 등록 성공 팝업 리스너
 */
class PasswordRegistSuccessListener implements DialogInterface.OnClickListener {
    final PasswordRegistSaveListener owner;

    PasswordRegistSuccessListener(PasswordRegistSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(owner.activity, LoginActivity.class);

        owner.activity.startActivity(loginIntent);
        owner.activity.finish();
    }
}
