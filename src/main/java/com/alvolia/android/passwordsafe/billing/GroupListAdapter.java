/*
 * Backs a group list view with two lists: items is the visible list and allItems a full copy it is
 * rebuilt from. The list passed to the constructor is kept and edited in place. filterItems
 * refills items by case-insensitive title match, while sortItems orders only items, so a later
 * filter loses the sort.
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

public class GroupListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;

	ArrayList<GroupItem> allItems;
	ArrayList<GroupItem> items;
	int itemLayoutId;

	public GroupListAdapter(Context context, int itemLayoutId, ArrayList<GroupItem> items ){
		this.context = context;
		this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.items = items;
		this.allItems = new ArrayList<GroupItem>();
		allItems.addAll(this.items);

		this.itemLayoutId = itemLayoutId;
	}

	public void sortItems() {
		GroupComparator comparator = new GroupComparator(this);
		Collections.sort(this.items, comparator);
	}

	/**
	 * An empty query restores every group in allItems order; otherwise only titles containing the
	 * query, ignoring case, are kept.
	 */
	public void filterItems(String q) {
		q = q.toLowerCase();
		this.items.clear();

		if (q.length() == 0) {
			items.addAll(allItems);
		} else {
			// title search
			for (GroupItem gi : allItems) {
				if (gi.title.toLowerCase().contains(q)) {
					items.add(gi);
				}
			}
		}
	}

	/**
	 * The previously held list is cleared before aItems replaces it, so any outside reference to
	 * the old list is emptied.
	 */
	public void setItems(ArrayList<GroupItem> aItems) {
		this.items.clear();
		this.items = aItems;
		this.allItems.clear();
		this.allItems.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the title text, not the GroupItem.
		return items.get(position).title;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycles convertView when given. None of the adapter's methods calls notifyDataSetChanged,
	 * so callers must call it after filtering, sorting or setItems.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(itemLayoutId, parent, false);
		}

		ImageView imageView = convertView.findViewById(R.id.img_group);
		imageView.setImageResource(items.get(position).iconResId);
		imageView.setFocusable(false);

		TextView txtTitle = convertView.findViewById(R.id.txt_group);
		txtTitle.setText(items.get(position).title);
		// The group key is stored as the title view's tag.
		txtTitle.setTag(items.get(position).groupKey);

		return convertView;
	}
}
