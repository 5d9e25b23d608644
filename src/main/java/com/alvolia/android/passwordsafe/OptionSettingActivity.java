/*
 * Shows the stored settings and attaches the listeners that change them. onCreate reads
 * autoLogoutTime, passwordHideStatus, clipartStatus and orderBy through PrefUtils, turns the time
 * into a label with AppUtils.getTimeoutLabel, and sets the checkboxes from the stored strings. The
 * toggle listeners are attached only after the initial setChecked calls, so loading the saved
 * state fires none of them.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.PrefUtils;

public class OptionSettingActivity extends AppCompatActivity {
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
        setContentView(R.layout.option_setting);
        AppUtils.checkLoginStatus(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OptionSettingBackListener(this));
        LinearLayout autoLogoutLayout = findViewById(R.id.lin_auto_logout);
        LinearLayout manageLayout = findViewById(R.id.lin_manage);
        TextView autoLogoutTextView = findViewById(R.id.txt_auto_logout);
        CheckBox passwordHideCheckBox = findViewById(R.id.chk_password_hide);
        CheckBox clipartCheckBox = findViewById(R.id.chk_clipart_copy);
        CheckBox orderByCheckBox = findViewById(R.id.chk_orderby);
        // A missing value reads as 0, which goes to getTimeoutLabel unchanged.
        int autoLogoutTime = PrefUtils.getInt(getApplicationContext(), "autoLogoutTime", 0);
        String timeoutLabel = AppUtils.getTimeoutLabel(getApplicationContext(), autoLogoutTime);
        String passwordHideStatus = PrefUtils.getString(getApplicationContext(), "passwordHideStatus", "N");
        String clipartStatus = PrefUtils.getString(getApplicationContext(), "clipartStatus", "N");
        String orderStatus = PrefUtils.getString(getApplicationContext(), "orderBy", "");
        autoLogoutTextView.setText(timeoutLabel);
        // Only the exact string "Y" checks these two boxes; the default "N" and any other value
        // leave them unchecked.
        passwordHideCheckBox.setChecked(passwordHideStatus.equals("Y"));
        clipartCheckBox.setChecked(clipartStatus.equals("Y"));
        // Only "asc" checks the box; the default "" and any other value mean unchecked.
        orderByCheckBox.setChecked(orderStatus.equals("asc"));
        // Attached after setChecked, so the toggle listeners run only on user changes.
        passwordHideCheckBox.setOnCheckedChangeListener(new PasswordHideToggleListener(this));
        clipartCheckBox.setOnCheckedChangeListener(new ClipartToggleListener(this));
        orderByCheckBox.setOnCheckedChangeListener(new OrderByToggleListener(this));
        manageLayout.setOnClickListener(new ManageClickListener(this));
        // The auto-logout and manage rows respond to clicks on the whole layout, not on a single
        // view inside it.
        autoLogoutLayout.setOnClickListener(new AutoLogoutClickListener(this));
    }
}
