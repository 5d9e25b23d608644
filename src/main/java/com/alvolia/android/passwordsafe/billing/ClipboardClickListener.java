/*
 * Copies a clicked cell's text to the clipboard and shows a short toast with a fixed message
 * followed by that text.
 */
package com.alvolia.android.passwordsafe.billing;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolia.android.passwordsafe.R;

class ClipboardClickListener implements View.OnClickListener {
	final DetailListAdapter adapter;

	ClipboardClickListener(final DetailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// findViewById checks the view itself first, so looking up v by its own id returns the
		// clicked TextView.
		TextView tvw = v.findViewById(v.getId());
        // クリップボードへコピー
		AppUtils.copyToClipboard(adapter.context, tvw.getText().toString());
        // トースト表示
		Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.common_msg_clip_copy) + " " + tvw.getText().toString(),
                Toast.LENGTH_SHORT).show();
	}
}
