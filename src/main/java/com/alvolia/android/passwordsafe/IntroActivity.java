/*
 * Lays out the intro screen, installs its toolbar as the action bar and wires the start button to
 * an IntroStartListener bound to this activity.
 */
package com.alvolia.android.passwordsafe;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * First-run screen: its start button leads to password registration.
 */
public class IntroActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        // The toolbar is found only after setContentView, because it lives in the intro layout.
        setSupportActionBar(findViewById(R.id.toolbar));
        Button startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(new IntroStartListener(this));
    }
}
