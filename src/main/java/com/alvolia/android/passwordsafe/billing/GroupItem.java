package com.alvolia.android.passwordsafe.billing;

/**
 * One folder row: groupKey is what the entry list is opened with.
 */
public class GroupItem {
	int iconResId;
	String title;
	String groupKey;

	public GroupItem(int iconResId, String title, String groupKey) {
		this.iconResId = iconResId;
		this.title = title;
		this.groupKey = groupKey;
	}
}
