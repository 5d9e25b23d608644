/*
 * Orders entry items by title using a Collator for the default locale, so ordering follows that
 * locale's text rules rather than raw character codes.
 */
package com.alvolia.android.passwordsafe.billing;

import java.text.Collator;
import java.util.Comparator;

class ItemComparator  implements Comparator<EntryItem>
{
	private final Collator collator;
	final EntryListAdapter adapter;

	ItemComparator(EntryListAdapter adapter)
	{
		this.adapter = adapter;
		this.collator = Collator.getInstance();
	}

	@Override
	public int compare(EntryItem item1, EntryItem item2)
	{
		return this.collator.compare(item1.title, item2.title);
	}
}
