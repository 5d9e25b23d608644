package com.alvolia.android.passwordsafe;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

/**
 * Refilters the SafeListActivity list on every change to the search field.
 */
class SearchTextWatcher2 implements TextWatcher {
    final SafeListActivity activity;
    final EditText searchField;

    SearchTextWatcher2(SafeListActivity activity1, EditText editText) {
        this.activity = activity1;
        this.searchField = editText;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The order preference is read on each change. Only "asc" re-sorts after filtering; any
        // other value keeps the order the filter produced.
        String orderStatus = PrefUtils.getString(this.activity.getApplicationContext(), "orderBy", "");
        this.activity.entryAdapter.filterItems(this.searchField.getText().toString());
        if (orderStatus.equals("asc")) {
            this.activity.entryAdapter.sortItems();
        }
        // Notifies once, after both filtering and sorting.
        this.activity.entryAdapter.notifyDataSetChanged();
    }
}
