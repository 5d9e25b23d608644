/*
 * Orders groups by title using a Collator for the default locale, always putting the group keyed
 * "_all_list_" first.
 */
package com.alvolia.android.passwordsafe.billing;

import java.text.Collator;
import java.util.Comparator;

class GroupComparator implements Comparator<GroupItem> {
	private final Collator collator;
	final GroupListAdapter adapter;

	GroupComparator(GroupListAdapter adapter)
	{
		this.adapter = adapter;
		this.collator = Collator.getInstance();
	}

	@Override
	public int compare(GroupItem item1, GroupItem item2)
	{
		// The all-list group sorts before every other group.
		if (item1.groupKey.equals("_all_list_")) return item2.groupKey.equals("_all_list_") ? 0 : -65000;
		if (item2.groupKey.equals("_all_list_")) return 65000;

		return this.collator.compare(item1.title, item2.title);
	}
}
