/*
 * Backs a searchable entry list: items is the list shown and allItems a full copy taken at
 * construction or in setItems. filterItems refills items from allItems with the titles that
 * contain the search text, ignoring case, and sortItems reorders items with ItemComparator.
 * Because items is the caller's own list, these methods change that list in place, and none of
 * them calls notifyDataSetChanged.
 */
package com.alvolia.android.passwordsafe.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolia.android.passwordsafe.R;

import java.util.ArrayList;
import java.util.Collections;

public class EntryListAdapter extends BaseAdapter {
	final Context context;
	final LayoutInflater inflater;
	ArrayList<EntryItem> items;
	ArrayList<EntryItem> allItems;
	int itemLayoutRes;

	public EntryListAdapter(Context context, int itemLayoutRes, ArrayList<EntryItem> items) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.allItems = new ArrayList<EntryItem>();
		this.allItems.addAll(this.items);
		this.itemLayoutRes = itemLayoutRes;
	}

	public void sortItems() {
		ItemComparator comparator = new ItemComparator(this);
		Collections.sort(this.items, comparator);
	}

	public void filterItems(String text) {
		text = text.toLowerCase();
		this.items.clear();
		// Example: "MA" lowercases to "ma" and keeps "Gmail"; an empty string restores every
		// entry, and a null text throws before the list is touched.
		if (text.length() == 0) {
			this.items.addAll(allItems);
		} else {
			for (EntryItem entryItem : allItems) {
				if (entryItem.title.toLowerCase().contains(text)) {
					this.items.add(entryItem);
				}
			}
		}
	}

	public void setItems(ArrayList<EntryItem> items) {
		// The previously held list is emptied before it is replaced, and allItems is rebuilt from
		// the new list.
		this.items.clear();
		this.items = items;
		this.allItems.clear();
		this.allItems.addAll(this.items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position).title;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(this.itemLayoutRes, parent, false);
		}
		
		ImageView icon = convertView.findViewById(R.id.img_list);
		icon.setImageResource(this.items.get(position).iconRes);
		TextView text = convertView.findViewById(R.id.txt_list);
		text.setText(this.items.get(position).title);
		// The record's seq rides along as the text view's tag; getItemId gives only the position.
		text.setTag(this.items.get(position).seq);

		return convertView;
	}
}
