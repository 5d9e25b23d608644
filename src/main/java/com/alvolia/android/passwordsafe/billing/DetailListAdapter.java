/*
 * Binds a list of TextPair values to rows holding a title and a content TextView, inflating the
 * given layout only when no row view is passed in for reuse. Each row's two text views copy their
 * text on click through ClipboardClickListener, but only while the stored "clipartStatus"
 * preference reads "Y".
 */
package com.alvolia.android.passwordsafe.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolia.android.passwordsafe.R;

import java.util.ArrayList;

public class DetailListAdapter extends BaseAdapter {
	final Context context;
	final LayoutInflater inflater;
	ArrayList<TextPair> pairs;
	int itemLayoutRes;

	public DetailListAdapter(Context context, int itemLayoutRes, ArrayList<TextPair> pairs) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pairs = pairs;
		this.itemLayoutRes = itemLayoutRes;
	}

	@Override
	public int getCount() {
		return pairs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the title string rather than the TextPair, and getItemId is just the position.
		return pairs.get(position).title;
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

		TextView title = convertView.findViewById(R.id.tvw_title);
		title.setText(this.pairs.get(position).title);
		TextView content = convertView.findViewById(R.id.tvw_content);
		content.setText(this.pairs.get(position).content);
		
		// クリップボードステータス取得(Y:有効)
		String clipartStatus = PrefUtils.getString(this.context, "clipartStatus", "Y");
		// クリップボードへのコピーイベント定義
		ClipboardClickListener listener = new ClipboardClickListener(this);
		// The preference is read on every bind, with "Y" passed as the fallback, so a change shows
		// the next time a row is drawn.
		if (clipartStatus.equals("Y")) {
			title.setOnClickListener(listener);
			content.setOnClickListener(listener);
		}

		return convertView;
	}

}
