/*
 * Starts SafeAddActivity from the folder list when its add button is tapped; unlike the in-folder
 * listener, it passes no groupName extra.
 */
package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.view.View;

/**
 * 폴더 목록 - 금고 추가 버튼 리스너
 */
class AddSafeClickListener implements View.OnClickListener {
    final SafeGroupListActivity activity;
    AddSafeClickListener(SafeGroupListActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), SafeAddActivity.class);
        activity.startActivity(intent);
    }
}
