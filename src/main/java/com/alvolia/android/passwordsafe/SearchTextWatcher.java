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

    SearchTextWatcher(SafeGroupListActivity activity1, EditText editText) {
        this.activity = activity1;
        this.searchField = editText;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        String orderStatus = PrefUtils.getString(this.activity.getApplicationContext(), "orderBy", "");
        this.activity.groupAdapter.filterItems(this.searchField.getText().toString());
        if (orderStatus.equals("asc")) {
            this.activity.groupAdapter.sortItems();
        }
        this.activity.groupAdapter.notifyDataSetChanged();
    }
}
