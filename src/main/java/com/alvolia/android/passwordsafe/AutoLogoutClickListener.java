/*
 * Opens the auto-logout time picker with the stored choice already selected, and hands the user's
 * pick to AutoLogoutSelectListener together with this listener and the option list.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.PrefUtils;

/**
 * 자동 로그아웃 시간 팝업 리스너
 */
class AutoLogoutClickListener implements View.OnClickListener {
    final OptionSettingActivity activity;

    AutoLogoutClickListener(OptionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CharSequence[] options = AppUtils.getTimeoutOptions(activity.getApplicationContext());
        // The stored value is in seconds under "autoLogoutTime". It is 0 when never set, and
        // password registration also writes 0 there.
        int savedSeconds = PrefUtils.getInt(activity.getApplicationContext(), "autoLogoutTime", 0);
        // The saved seconds become a label first, and that label's position in the option list is
        // the row the dialog preselects.
        int optionIndex = AppUtils.indexOfChoice(options, AppUtils.getTimeoutLabel(activity.getApplicationContext(), savedSeconds));

        activity.dialog = AppUtils.createSingleChoiceDialog(activity, "자동 로그아웃 시간", options, optionIndex, "취소", new AutoLogoutSelectListener(this, options));
        activity.dialog.show();
    }
}
