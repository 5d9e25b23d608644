package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the entry list of the tapped folder. GroupListAdapter keeps the folder key as the
 * txt_group view's tag.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final SafeGroupListActivity activity;
    GroupItemClickListener(SafeGroupListActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.getApplicationContext(), SafeListActivity.class);
		intent.putExtra("groupName", view.findViewById(R.id.txt_group).getTag().toString());
        activity.startActivity(intent);
    }
}
