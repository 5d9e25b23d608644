package com.alvolia.android.passwordsafe.billing;

/**
 * One entry row: seq is the entry's key in the safe table.
 */
public class EntryItem {
	int iconRes;
	String title;
	int seq;

	public EntryItem(int iconRes, String title, int seq) {
		this.iconRes = iconRes;
		this.title = title;
		this.seq = seq;
	}
}
