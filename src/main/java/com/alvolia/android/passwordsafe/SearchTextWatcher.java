/*
 * Keeps the folder list in step with the search field. onTextChanged filters the adapter by the
 * field's full text, re-sorts only when the stored order is "asc", and notifies once; the other
 * two callbacks do nothing.
 */
package com.alvolia.android.passwordsafe;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

/**
 * Refilters the SafeGroupListActivity list on every change to the search field.
 */
class SearchTextWatcher implements TextWatcher {
    final SafeGroupListActivity activity;
    final EditText searchField;

    SearchTextWatcher(SafeGroupListActivity activity, EditText searchField) {
        this.activity = activity;
        this.searchField = searchField;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Read on every keystroke, so a changed sort order takes effect on the next edit; a
        // missing key reads as empty and skips sorting.
        String orderStatus = PrefUtils.getString(this.activity.getApplicationContext(), "orderBy", "");
        this.activity.groupAdapter.filterItems(this.searchField.getText().toString());
        if (orderStatus.equals("asc")) {
            this.activity.groupAdapter.sortItems();
        }
        this.activity.groupAdapter.notifyDataSetChanged();
    }
}
