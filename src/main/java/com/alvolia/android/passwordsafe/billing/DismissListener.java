/*
 * Dialog button listener that does nothing when clicked.
 */
package com.alvolia.android.passwordsafe.billing;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
