/*
 * Refilters SafeListActivity's entryAdapter on each change to the search text. When the orderBy
 * preference is "asc", the filtered items are also sorted. The adapter is notified last, so the
 * list redraws once per change.
 */
package com.alvolia.android.passwordsafe;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

class SafeListSearchWatcher implements TextWatcher {
    final SafeListActivity activity;
    final EditText searchField;

    SafeListSearchWatcher(SafeListActivity activity, EditText searchField) {
        this.activity = activity;
        this.searchField = searchField;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The preference is read on each change, so a changed sort setting applies to the next
     * keystroke.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String orderStatus = PrefUtils.getString(this.activity.getApplicationContext(), "orderBy", "");
        // Filters by the field's full current text rather than the changed span passed in.
        this.activity.entryAdapter.filterItems(this.searchField.getText().toString());
        if (orderStatus.equals("asc")) {
            this.activity.entryAdapter.sortItems();
        }
        this.activity.entryAdapter.notifyDataSetChanged();
    }
}
