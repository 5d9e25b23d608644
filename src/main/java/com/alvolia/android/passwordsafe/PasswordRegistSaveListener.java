/*
 * Registers the first master password. Empty input or a mismatched confirmation produces an error
 * dialog. Otherwise default settings, the password hash and a trial expiry date are stored, and a
 * success dialog leads to PasswordRegistSuccessListener. Every branch assigns activity.dialog, so
 * the single show() after the branches displays whichever dialog was built.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;
import android.widget.EditText;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 비밀번호 등록 - 저장 버튼 리스너
 */
class PasswordRegistSaveListener implements View.OnClickListener {
    final PasswordRegistActivity activity;
    final EditText passwordField;
    final EditText confirmPasswordField;

    PasswordRegistSaveListener(PasswordRegistActivity activity, EditText passwordField, EditText confirmPasswordField) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.confirmPasswordField = confirmPasswordField;
    }

    @Override
    public void onClick(View view) {
        if (passwordField.getText().length() < 1) {
            activity.dialog = AppUtils.createMessageDialog(activity, activity.getString(R.string.common_error), activity.getString(R.string.password_edit_msg_password_no_data), activity.getString(R.string.common_confirm));
        } else if (!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
            activity.dialog = AppUtils.createMessageDialog(activity, activity.getString(R.string.common_error), activity.getString(R.string.password_regist_msg_password_not_match), activity.getString(R.string.common_confirm));
        } else {
            // Defaults written here: auto-logout 0, clipartStatus and passwordHideStatus "Y", and
            // passwordRegistStatus "Y", alongside the password hash.
            PrefUtils.putInt(activity.getApplicationContext(), "autoLogoutTime", 0);
            PrefUtils.putString(activity.getApplicationContext(), "clipartStatus", "Y");
            PrefUtils.putString(activity.getApplicationContext(), "passwordHideStatus", "Y");
            PrefUtils.putString(activity.getApplicationContext(), "passwordRegistStatus", "Y");
            PrefUtils.putString(activity.getApplicationContext(), "password", AppUtils.hashPassword(passwordField.getText().toString()));

            // 체험 기간 만료일 저장
            String date;
            // The expiry is today, in the device's default time zone, moved forward by
            // AppUtils.maxTitleLength days. It is stored as an eight-digit yyyyMMdd string.
            SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, AppUtils.maxTitleLength);
            date = simpleDataFormat.format(calendar.getTime());
            PrefUtils.putString(activity.getApplicationContext(), "trialExpireDate", date);

            activity.dialog = AppUtils.createConfirmDialog(activity, activity.getString(R.string.common_success), activity.getString(R.string.password_regist_msg_success), activity.getString(R.string.common_confirm), new PasswordRegistSuccessListener(this));
        }

        // Reached by all three branches, each of which has just replaced activity.dialog.
        activity.dialog.show();
    }
}
