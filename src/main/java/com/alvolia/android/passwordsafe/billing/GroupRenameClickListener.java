/*
 * Handles the rename dialog's done button: an empty name shows a toast, and any other text goes to
 * renameGroup on the activity held in SafeListActivity.activityContext.
 */
package com.alvolia.android.passwordsafe.billing;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvolia.android.passwordsafe.R;
import com.alvolia.android.passwordsafe.SafeListActivity;

class GroupRenameClickListener implements View.OnClickListener {
	final GroupEditDialog dialog;
	final EditText text;

	GroupRenameClickListener(GroupEditDialog dialog, EditText text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// Only the exact empty string is refused, and the dialog is not dismissed here.
		if (text.getText().toString().equals("")) {
			Toast.makeText(dialog.getContext(), R.string.safe_add_msg_folder,
					Toast.LENGTH_SHORT).show();
		} else {
			((SafeListActivity) SafeListActivity.activityContext)
					.renameGroup(text.getText().toString());
		}
	}
}
