/*
 * Shows the help layout under a toolbar whose back icon is handled by OptionHelpBackListener. The
 * start of each touch gesture refreshes the last-use time through AppUtils.updateLastUseTime.
 */
package com.alvolia.android.passwordsafe;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;

public class OptionHelpActivity extends AppCompatActivity {
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        // One last-use update per gesture.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.updateLastUseTime(getApplicationContext());
            Log.d("debug", "setLastUseTime Root");
        }
        return super.dispatchTouchEvent(motionevent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_help);
        // Runs right after the layout is set and before the toolbar is configured, as in the other
        // option screens.
        AppUtils.checkLoginStatus(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OptionHelpBackListener(this));
    }
}
