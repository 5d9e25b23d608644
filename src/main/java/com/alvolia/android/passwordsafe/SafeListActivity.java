/*
 * Lists the entries of one folder, or of all folders when groupName is "_all_list_". onResume sets
 * the title and reloads entries from SafeRepository on every return, creating the adapter once and
 * later swapping its items, reapplying the search filter and the optional ascending sort. Real
 * folders get a menu whose edit item opens GroupEditDialog; renameGroup then updates the stored
 * folder name and the title and closes that dialog. onCreate stores the activity in a static
 * field.
 */
package com.alvolia.android.passwordsafe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.EntryItem;
import com.alvolia.android.passwordsafe.billing.EntryListAdapter;
import com.alvolia.android.passwordsafe.billing.GroupEditDialog;
import com.alvolia.android.passwordsafe.billing.PrefUtils;
import com.alvolia.android.passwordsafe.billing.SafeDatabase;
import com.alvolia.android.passwordsafe.billing.SafeRepository;

import java.util.ArrayList;

public class SafeListActivity extends AppCompatActivity {

	/**
	 * Comes from the intent and is replaced by renameGroup; onCreateOptionsMenu and onResume call
	 * equals on it, so it must not be null.
	 */
	String groupName;
	
	EntryListAdapter entryAdapter;

    /**
     * Created by showEditGroupDialog; renameGroup dismisses it, so renameGroup expects that dialog
     * to have been opened first.
     */
    private GroupEditDialog editGroupDialog;

    /**
     * 폴더명 변경함
     * @param groupName
     */
    public void renameGroup(String groupName) {

        // this.groupName still holds the old name here, so the field changes only after the
        // rename. Both names pass through encryptWithContextKey, as stored, before reaching the database.
        SafeDatabase database = new SafeDatabase(this, "w");
        database.renameGroup(AppUtils.encryptWithContextKey(getApplicationContext(), this.groupName),  AppUtils.encryptWithContextKey(getApplicationContext(), groupName));
        database.close();

        this.groupName = groupName;
        // The two leading spaces match the titles set in onResume.
        setTitle("  " + groupName);

        editGroupDialog.dismiss();

    }

    /**
     * Static field pointing at the most recently created instance of this screen.
     */
    public static Context activityContext;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.updateLastUseTime(this.getApplicationContext());
            Log.d("debug","setLastUseTime Root");
        }
        return super.dispatchTouchEvent( event );
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_list);

        activityContext = this;

        Intent intent = getIntent();
        groupName = intent.getStringExtra("groupName");
        
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon( R.drawable.ic_arrow_back_white_24dp );
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener( new CloseClickListener(this) );
        
        final FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener( new AddSafeInGroupClickListener(this) );

        getSupportActionBar().setIcon(R.drawable.ic_folder);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
		if ( groupName.equals("_all_list_")) {
			getMenuInflater().inflate(R.menu.menu_main, menu);
		} else{
			
			getMenuInflater().inflate(R.menu.menu_safe_list, menu);
		}
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

		int id = item.getItemId();

        if( AppUtils.handleMenuItem(this, id) ) {
            return true;
        }

        // menu_edit opens the rename dialog for the current folder.
        if (id == R.id.menu_edit) {

            showEditGroupDialog();

            return true;
        }
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

        AppUtils.checkLoginStatus(this, true);

        String orderBy = PrefUtils.getString(getApplicationContext(), "orderBy", "");

        final EditText search = findViewById(R.id.txt_search);

        // The all-entries view shows a localized title instead of the "_all_list_" value itself.
        if( groupName.equals("_all_list_") ) {
          setTitle("  " + getResources().getString(R.string.common_all_list));
        }else {
          setTitle("  " + groupName);
        }

		// groupName is passed unchanged, including the "_all_list_" value.
		ArrayList<EntryItem> items = SafeRepository.loadItems(getApplicationContext(), groupName );
		ListView lstList = findViewById(R.id.lst_list);

        // Same pattern as the folder list: a new adapter on the first resume, and a reused one
        // that is re-filtered and re-sorted afterwards.
        if( lstList.getAdapter() == null ) {
            entryAdapter = new EntryListAdapter (getApplicationContext(),
                R.layout.safe_list_listview_item, items);

            if( orderBy.equals("asc") ) {
                entryAdapter.sortItems();
            }

            lstList.setAdapter(entryAdapter);

        } else {

            entryAdapter.setItems(items);
            entryAdapter.filterItems( search.getText().toString() );

            if( orderBy.equals("asc") ) {
                entryAdapter.sortItems();
            }

            entryAdapter.notifyDataSetChanged();
        }

        lstList.setOnItemClickListener( new ListItemClickListener(this) );

        search.addTextChangedListener( new SafeListSearchWatcher(this, search) );

	}

    public void showEditGroupDialog(){
        // The dialog is given the current name; the new name comes back through renameGroup.
        editGroupDialog = new GroupEditDialog(this, groupName);
        editGroupDialog.show();
    }
}
