/*
 * Shows the password registration form and hands both password fields to
 * PasswordRegistSaveListener for the save button. Unlike the screens around it, it does not call
 * AppUtils.checkLoginStatus or override dispatchTouchEvent.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PasswordRegistActivity extends AppCompatActivity {
    Dialog dialog = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_regist);
        setSupportActionBar(findViewById(R.id.toolbar));
        Button saveButton = findViewById(R.id.btn_save);
        EditText passwordField = findViewById(R.id.txt_password);
        EditText confirmPasswordField = findViewById(R.id.txt_passwordConfirm);
        saveButton.setOnClickListener(new PasswordRegistSaveListener(this, passwordField, confirmPasswordField));
    }
}
