/*
 * Saves a changed master password. The checks run in order: the new password is not empty, the
 * confirmation matches it, and the hash of the entered current password equals the stored
 * "password" hash. The first check that fails shows an error dialog and stops. When all pass,
 * every stored safe entry is re-encrypted for the new password. Only after that is the new hash
 * stored and a success dialog shown, whose button leads to PasswordEditSuccessListener.
 */
package com.alvolia.android.passwordsafe;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.PrefUtils;
import com.alvolia.android.passwordsafe.billing.SafeRepository;

/**
 * 비밀번호 수정 - 저장 버튼 리스너
 */
class PasswordEditSaveListener implements View.OnClickListener{
    final PasswordEditActivity activity;
    final EditText passwordField;
    final EditText confirmPasswordField;
    final EditText currentPasswordField;

    PasswordEditSaveListener(PasswordEditActivity activity, EditText passwordField, EditText confirmPasswordField, EditText currentPasswordField) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.confirmPasswordField = confirmPasswordField;
        this.currentPasswordField = currentPasswordField;
    }

    @Override
    public void onClick(View view) {
        boolean isProcessSuccess = false;
        // The stored value is the hash written at registration or by an earlier change, never the
        // plain password.
        String currentPassword = PrefUtils.getString(activity.getApplicationContext(), "password", "");

        if (passwordField.getText().length() < 1) {
            activity.dialog = AppUtils.createMessageDialog(activity, activity.getString(R.string.common_error), activity.getString(R.string.password_edit_msg_password_no_data), activity.getString(R.string.common_confirm));
            activity.dialog.show();
        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            activity.dialog = AppUtils.createMessageDialog(activity, activity.getString(R.string.common_error), activity.getString(R.string.password_edit_msg_password_not_match), activity.getString(R.string.common_confirm));
            activity.dialog.show();
        } else if (!currentPassword.equals(AppUtils.hashPassword(currentPasswordField.getText().toString()))) {
            activity.dialog = AppUtils.createMessageDialog(activity, activity.getString(R.string.common_error), activity.getString(R.string.password_edit_msg_password_error), activity.getString(R.string.common_confirm));
            activity.dialog.show();
        } else {
            Cursor cursor = SafeRepository.queryAll(activity.getApplicationContext());

            // An empty table has no first row, so success is declared without any re-encryption.
            if (cursor.moveToFirst()) {
                isProcessSuccess = SafeRepository.reencryptToPassword(activity.getApplicationContext(), cursor, passwordField.getText().toString());
            } else {
                // 항목이 없으면 다시 암호화할 것도 없다
                cursor.close();
                isProcessSuccess = true;
            }

            // On failure only a toast appears, and the stored hash is left unchanged.
            if (!isProcessSuccess) {
                Toast.makeText(activity.getApplication(), R.string.password_edit_msg_fail, Toast.LENGTH_LONG).show();
            } else {
                // The new hash is written only after re-encryption succeeds. This keeps the login
                // check from moving to a password the entries were not re-encrypted for.
                PrefUtils.putString(activity.getApplicationContext(), "password", AppUtils.hashPassword(passwordField.getText().toString()));

                activity.dialog = AppUtils.createConfirmDialog(activity, activity.getString(R.string.common_success), activity.getString(R.string.password_edit_msg_success), activity.getString(R.string.common_confirm), new PasswordEditSuccessListener(this));
                activity.dialog.show();
            }
        }
    }
}
