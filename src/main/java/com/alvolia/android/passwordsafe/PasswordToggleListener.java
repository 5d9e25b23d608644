/*
 * Toggles SafeViewActivity's password view between a mask of eight asterisks and the plain text
 * kept in the view's tag.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;
import android.widget.TextView;

class PasswordToggleListener implements View.OnClickListener {
    final SafeViewActivity activity;

    PasswordToggleListener(SafeViewActivity safeViewActivity) {
        this.activity = safeViewActivity;
    }

    public void onClick(View view) {
        TextView passwordView = this.activity.findViewById(R.id.tvw_password);
        // If the view is masked but has no tag, the mask stays; any text other than the mask is
        // replaced by the mask.
        if (passwordView.getText().equals("********")) {
            if (passwordView.getTag() != null) {
                passwordView.setText(passwordView.getTag().toString());
            }
            return;
        }
        passwordView.setText("********");
    }
}
