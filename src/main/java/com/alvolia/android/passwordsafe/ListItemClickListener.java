package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped entry. EntryListAdapter keeps the entry's seq as the txt_list view's tag.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final SafeListActivity activity;
    ListItemClickListener(SafeListActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.getApplicationContext(), SafeViewActivity.class);
		intent.putExtra("seq", view.findViewById(R.id.txt_list).getTag().toString());
        activity.startActivity(intent);
    }
}
