/*
 * Checks the entered master password on the login screen. On a match it marks the login in
 * preferences, opens the group list and finishes the login screen; otherwise it shows an error
 * dialog, clears the field and hides the keyboard. The database helper is reopened on every click,
 * before the password is compared.
 */
package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.PrefUtils;
import com.alvolia.android.passwordsafe.billing.SafeDbHelper;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;
    final EditText passwordEdit;

    LoginClickListener(LoginActivity activity, EditText edit) { 
         this.loginActivity = activity; 
         this.passwordEdit = edit;
    }

    @Override
    public void onClick(View v) { 

        // Close any helper left from an earlier click before replacing it, so repeated taps do not
        // leave helpers open.
        if (loginActivity.passwordStore != null) loginActivity.passwordStore.close();
        loginActivity.passwordStore = new SafeDbHelper(loginActivity.getApplicationContext());
        loginActivity.database = loginActivity.passwordStore.getWritableDatabase();

        // The stored value and the value returned by AppUtils.hashPassword must be in the same
        // form for equals to match.
        String savedPassword = PrefUtils.getString(loginActivity.getApplicationContext(), "password", "");
        String enteredPassword = AppUtils.hashPassword(passwordEdit.getText().toString());

        if (!savedPassword.equals(enteredPassword)) {
            loginActivity.dialog = AppUtils.createMessageDialog(loginActivity, loginActivity.getString(R.string.common_error), loginActivity.getString(R.string.login_password_error), loginActivity.getString(R.string.common_confirm));
            loginActivity.dialog.show();
            passwordEdit.setText("");
            AppUtils.hideKeyboard(loginActivity);
        } else {
			PrefUtils.putString(loginActivity.getApplicationContext(), "loginStatus", "Y");
			Intent intent = new Intent(loginActivity.getApplicationContext(), SafeGroupListActivity.class);
            loginActivity.startActivity(intent);
            loginActivity.finish();
        }
    }
}
