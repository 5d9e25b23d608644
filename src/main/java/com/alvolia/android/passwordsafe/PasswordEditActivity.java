/*
 * Hosts the password change form. The current, new and confirmation fields are handed to
 * PasswordEditSaveListener for the save button, and the toolbar's back icon is handled by
 * PasswordEditCancelListener. As in the option screens, each ACTION_DOWN refreshes the last-use
 * time, and onCreate calls AppUtils.checkLoginStatus.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;

public class PasswordEditActivity extends AppCompatActivity {
    Dialog dialog = null;

    /**
     * Only ACTION_DOWN counts, giving one last-use update per gesture.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.updateLastUseTime(getApplicationContext());
            Log.d("debug", "setLastUseTime Root");
        }
        return super.dispatchTouchEvent(motionevent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_edit);
        AppUtils.checkLoginStatus(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PasswordEditCancelListener(this));
        Button saveButton = findViewById(R.id.btn_save);
        EditText passwordField = findViewById(R.id.txt_password);
        EditText newPasswordField = findViewById(R.id.txt_passwordChange);
        EditText confirmPasswordField = findViewById(R.id.txt_passwordChangeConfirm);
        // The order passed is new password, confirmation, then current password, which differs
        // from the order of the lookups above; the listener's parameters must follow this order.
        saveButton.setOnClickListener(new PasswordEditSaveListener(this, newPasswordField, confirmPasswordField, passwordField));
    }
}
