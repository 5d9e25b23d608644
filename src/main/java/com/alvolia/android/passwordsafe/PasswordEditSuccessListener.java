/*
 * After a successful password change, the dialog's button opens LoginActivity and finishes the
 * edit screen. The user then signs in with the new password, and the edit screen leaves the back
 * stack.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 비밀번호 수정 - 비밀번호 변경 성공 팝업 리스너
 */
class PasswordEditSuccessListener implements DialogInterface.OnClickListener {
    final PasswordEditSaveListener owner;

    PasswordEditSuccessListener(PasswordEditSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent = new Intent(owner.activity, LoginActivity.class);

        owner.activity.startActivity(loginIntent);
        owner.activity.finish();
    }
}
