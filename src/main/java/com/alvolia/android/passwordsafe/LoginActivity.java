/*
 * Gates the app on a stored flag: unless the registration flag is "Y", it forwards to
 * IntroActivity and closes itself; otherwise it shows the login form and hands the password field
 * to LoginClickListener.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.PrefUtils;
import com.alvolia.android.passwordsafe.billing.SafeDbHelper;

/**
 * Launcher screen. Until a password is registered it sends the user to the intro screen.
 */
public class LoginActivity extends AppCompatActivity {
    SafeDbHelper passwordStore;
    SQLiteDatabase database;
    Dialog dialog = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as "N", so a fresh install goes to the intro; finish() plus return
        // keeps the login layout from being built.
        if (!PrefUtils.getString(getApplicationContext(), "passwordRegistStatus", "N").equals("Y")) {
            startActivity(new Intent(getApplicationContext(), IntroActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.login);
        setSupportActionBar(findViewById(R.id.toolbar));
        Button loginButton = findViewById(R.id.btn_login);
        EditText passwordField = findViewById(R.id.txt_password);
        loginButton.setOnClickListener(new LoginClickListener(this, passwordField));
    }
}
