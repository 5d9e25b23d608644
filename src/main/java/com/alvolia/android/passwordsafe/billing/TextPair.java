/*
 * Plain title and content pair that DetailListAdapter renders as one row.
 */
package com.alvolia.android.passwordsafe.billing;

public class TextPair {
	String title;
	String content;

	public TextPair(String title, String content) {
		super();
		this.title = title;
		this.content = content;
	}
}
