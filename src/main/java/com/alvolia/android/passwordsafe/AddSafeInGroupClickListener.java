/*
 * Starts SafeAddActivity from an entry list when its add button is tapped, passing that list's
 * folder along as an extra.
 */
package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.view.View;

/**
 * 금고 목록 - 이 폴더에 금고 추가 버튼 리스너
 */
class AddSafeInGroupClickListener implements View.OnClickListener {
    final SafeListActivity activity;
    AddSafeInGroupClickListener(SafeListActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), SafeAddActivity.class);
		// The field is read at tap time, so the extra carries whichever folder the list holds at
		// that moment.
		intent.putExtra("groupName", activity.groupName);
        activity.startActivity(intent);
    }
}
