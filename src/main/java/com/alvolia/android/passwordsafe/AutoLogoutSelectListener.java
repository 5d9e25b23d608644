/*
 * Handles a pick in the auto-logout choice dialog: the chosen label is turned into seconds, saved
 * under "autoLogoutTime", shown in the settings text, and then the dialog is closed.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;
import android.widget.TextView;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.PrefUtils;

class AutoLogoutSelectListener implements DialogInterface.OnClickListener {
    final AutoLogoutClickListener owner;
    final CharSequence[] items;
    AutoLogoutSelectListener(AutoLogoutClickListener owner, CharSequence[] items) { 
         this.owner = owner;
         this.items = items;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) { 
        
        TextView txtAutoLogout = owner.activity.findViewById(R.id.txt_auto_logout);
        // items must be the same array the dialog lists, since which indexes into it; the label
        // text, not its position, decides the seconds stored.
        int seconds = AppUtils.timeoutLabelToSeconds(owner.activity.getApplicationContext(), items[which].toString());
        PrefUtils.putInt(owner.activity.getApplicationContext(), "autoLogoutTime", seconds);            
        txtAutoLogout.setText(items[which].toString());   
        dialog.dismiss();
    }
}
