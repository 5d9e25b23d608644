/*
 * Shows a translucent, untitled dialog with an edit field prefilled with the current group name
 * and a done button; GroupRenameClickListener reads the field when the button is pressed.
 */
package com.alvolia.android.passwordsafe.billing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvolia.android.passwordsafe.R;

public class GroupEditDialog extends Dialog {
	private String groupName;

	public GroupEditDialog(Context context, String groupName) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.groupName = groupName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams with FLAG_DIM_BEHIND and a dimAmount of 0.7 darkens the screen
		// behind the dialog.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.7f;
		getWindow().setAttributes(lp);

		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, keeping the field and the
		// button in view.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.layout_dialog_group_edit);

		EditText text = findViewById(R.id.txt_group);
		Button button = findViewById(R.id.btn_done);

		text.setText(this.groupName);

		GroupRenameClickListener listener = new GroupRenameClickListener(this, text);
		button.setOnClickListener(listener);
	}

}
