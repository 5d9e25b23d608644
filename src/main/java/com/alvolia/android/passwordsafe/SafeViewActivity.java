/*
 * Shows one stored entry, read by the seq in the launching intent. onCreate sets up the toolbar
 * and inflates the header and footer once. Every onResume checks the login, opens the store
 * read-only, decrypts the row's fields into those views and its memo pairs into the list adapter,
 * then closes the store, so returning from the editor shows fresh data. The clear password is kept
 * in the password view's tag, where the copy and toggle listeners read it. Menu items lead to the
 * editor or to a delete confirmation.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.DetailListAdapter;
import com.alvolia.android.passwordsafe.billing.PrefUtils;
import com.alvolia.android.passwordsafe.billing.TextPair;
import com.alvolia.android.passwordsafe.billing.SafeDatabase;

import java.util.ArrayList;

public class SafeViewActivity extends AppCompatActivity {
	/**
	 * Entry key from the intent extra "seq"; it is read again in each onResume and passed on to
	 * the editor and the delete listener.
	 */
	String seq;
	String passwordHideStatus = null;
	String clipartStatus = null;
	SafeDatabase safeDatabase;
	Dialog deleteDialog = null;
	boolean busy = false;
	/**
	 * Inflated once in onCreate and filled again on each onResume.
	 */
	View headerView =null;
	View footerView =null;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_DOWN refreshes the last-use time in AppUtils, so it happens once per gesture
		// rather than on each move event; the event is still dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

        	AppUtils.updateLastUseTime(getApplicationContext());
    	  	Log.d("debug", "setLastUseTime Root");
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_view);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new SafeViewCloseListener(this));
		
		headerView =  getLayoutInflater().inflate(R.layout.safe_view_header,null,false);
		footerView =  getLayoutInflater().inflate(R.layout.safe_view_footer,null,false);
		
		getSupportActionBar().setIcon(R.drawable.ic_file);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_safe_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// AppUtils gets the first chance at the item; when it returns true the edit and delete
		// checks are skipped.
		if (AppUtils.handleMenuItem(this, id)) return true;
		
		if (id == R.id.menu_edit) {

			openEditor();

			return true;
		} else if (id == R.id.menu_del) {

			showDeleteDialog();

			return true;
		} 

		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onResume() {
		super.onResume();

		TextView tvw_group = null;
		TextView tvw_title = null;
		TextView tvw_id = null;
		TextView tvw_password = null;		
		TextView tvw_homepage = null;
		TextView tvw_memo = null;		
		TextView tvw_note = null;
		ImageView img_password_hide = null;
		ListView lst_view = null;

		// The login is checked before the store is opened or any field is decrypted.
		AppUtils.checkLoginStatus(this, true);

		// Both settings count as "Y" when unset, which means a masked password and copy on tap.
		passwordHideStatus = PrefUtils.getString(this, "passwordHideStatus", "Y");
		clipartStatus = PrefUtils.getString(this.getApplication(), "clipartStatus", "Y");

		safeDatabase = new SafeDatabase(this.getApplicationContext(), "r");
		img_password_hide = headerView.findViewById(R.id.img_password_hide);
		tvw_group = headerView.findViewById(R.id.tvw_group);
		tvw_title = headerView.findViewById(R.id.tvw_title);
		tvw_id = headerView.findViewById(R.id.tvw_id);
		tvw_password = headerView.findViewById(R.id.tvw_password);
		tvw_homepage = headerView.findViewById(R.id.tvw_homepage);
		tvw_memo = headerView.findViewById(R.id.tvw_memo);
		tvw_note = footerView.findViewById(R.id.tvw_note);

		seq = getIntent().getStringExtra("seq");
		
		ArrayList<TextPair> items = new ArrayList<TextPair>();

		Cursor cursor = safeDatabase.selectBySeq(seq);
		
		// When no row exists for this seq, show a toast and finish, but still close the cursor and
		// the store before leaving.
		if (cursor.moveToFirst() == false){
    		Toast.makeText(this, R.string.common_msg_nodata, Toast.LENGTH_SHORT).show();
			finish();
			cursor.close();
			safeDatabase.close();
			return;
		}
		
        // Each column is stored encrypted and is decrypted through AppUtils with the application
        // context.
        String group_name = AppUtils.decryptWithContextKey(getApplicationContext(), cursor.getString(cursor.getColumnIndex("group_name")));
        String title = AppUtils.decryptWithContextKey(getApplicationContext(), cursor.getString(cursor.getColumnIndex("title")));
        String id = AppUtils.decryptWithContextKey(getApplicationContext(), cursor.getString(cursor.getColumnIndex("id")));
        String url = AppUtils.decryptWithContextKey(getApplicationContext(), cursor.getString(cursor.getColumnIndex("url")));
        String note = AppUtils.decryptWithContextKey(getApplicationContext(), cursor.getString(cursor.getColumnIndex("note")));
        String password = AppUtils.decryptWithContextKey(getApplicationContext(), cursor.getString(cursor.getColumnIndex("password")));

		tvw_group.setText(group_name);
		tvw_title.setText(title);
		tvw_id.setText(id);
		tvw_homepage.setText(url);
		tvw_note.setText(note);
		// The clear password lives only in the view's tag; the visible text may be the mask, and
		// the copy listener reads the tag for this view.
		tvw_password.setTag(password);

		setTitle("  " + title);


		// Masking applies only to a non-empty password, so an empty one shows neither asterisks
		// nor the toggle icon.
		if (passwordHideStatus.equals("Y")) {
			if (tvw_password.getTag().toString().length() > 0) {
				tvw_password.setText("********");
				img_password_hide.setVisibility(View.VISIBLE);
			}
		} else {
			tvw_password.setText(password);
		}
		
		// memo_count gives how many memo_title_NN and memo_content_NN column pairs are filled,
		// numbered from 01.
		int memocount = cursor.getInt(cursor.getColumnIndex("memo_count"));
		for (int i = 1; i <= memocount; i++){
			// Two-digit suffix: 3 gives "03", and 12 gives "012", cut to "12"; suffixes run from
			// 01 to 99.
			String idx = "0" + Integer.toString(i);
			idx  = idx.substring(idx.length()-2);
			String memo_title =  AppUtils.decryptWithContextKey(getApplicationContext(), cursor.getString(cursor.getColumnIndex("memo_title_" + idx)));
			String memo_content = AppUtils.decryptWithContextKey(getApplicationContext(), cursor.getString(cursor.getColumnIndex("memo_content_" + idx)));

			items.add(new TextPair(memo_title, memo_content));
		}
		
		cursor.close();
		safeDatabase.close();
		
		lst_view = findViewById(R.id.lst_view);

		// The same header and footer are reused on each resume, so they are taken off the list
		// before being added back.
		if (lst_view.getHeaderViewsCount() != 0){
			lst_view.removeHeaderView(headerView);
			lst_view.removeFooterView(footerView);
		}
		
		lst_view.addHeaderView(headerView);
		lst_view.addFooterView(footerView);

		DetailListAdapter adapter = new DetailListAdapter(this, R.layout.safe_view_listview_item, items);
        lst_view.setAdapter(adapter);
        
        // The memo heading in the header is shown only when at least one memo pair exists.
        if (memocount >= 1){
            tvw_memo.setVisibility(View.VISIBLE);
        }
        // 패스워드 표시 토글 이벤트
        img_password_hide.setOnClickListener(new PasswordToggleListener(this));

        // 복사 이벤트
        SafeViewCopyListener copyListener = new SafeViewCopyListener(this);
    	tvw_id.setOnClickListener(copyListener);
    	tvw_password.setOnClickListener(copyListener);
    	tvw_homepage.setOnClickListener(copyListener);
    	tvw_note.setOnClickListener(copyListener);
    		
	}

	/**
	 * Yes runs SafeDeleteConfirmListener, which deletes this seq and finishes the screen; no has
	 * no listener.
	 */
	public void showDeleteDialog() {

        SafeDeleteConfirmListener okListener = new SafeDeleteConfirmListener(this);

		deleteDialog = AppUtils.createYesNoDialog(this, getString(R.string.common_delete) , getString(R.string.safe_view_msg_del_check), getString(R.string.common_confirm), getString(R.string.common_cancel), okListener, null);
		deleteDialog.show();

	}

	/**
	 * Passes the current seq to SafeEditActivity; this screen stays open and reloads in onResume
	 * when the editor returns.
	 */
	public void openEditor() {

		Intent intent = new Intent(this.getApplicationContext(), SafeEditActivity.class);
		intent.putExtra("seq", seq);
		startActivity(intent);

	}

}
