/*
 * Screen for creating one new safe entry. onCreate builds the form, fills the folder field from
 * the "groupName" extra and wires back navigation and the memo-row add button. The menu's add item
 * calls saveEntry, which checks the free-tier record limit, checks the folder and title, encrypts
 * each field with encryptWithContextKey and inserts the row. A touch-down anywhere refreshes the
 * app's last-use time.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.SafeDatabase;

public class SafeAddActivity extends MemoActivity {

    /**
     * Holds the purchase prompt that saveEntry builds when the free-tier record limit is reached.
     */
    Dialog dialog = null;
    /**
     * Opened again on every saveEntry call, and the finally block there closes it.
     */
    SafeDatabase database;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN refreshes the last-use time, so a gesture counts once and not on every
        // move event; the event is still passed on unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.updateLastUseTime(this.getApplicationContext());
            Log.d("debug","setLastUseTime Root");
        }
        return super.dispatchTouchEvent( event );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.safe_add);

        // Runs the shared login check each time the screen is created, before any field is filled
        // or wired.
        AppUtils.checkLoginStatus(this, true);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon( R.drawable.ic_arrow_back_white_24dp );
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener( new SafeAddCancelListener(this) );

        EditText tv = findViewById(R.id.txt_group);

        Intent intent = getIntent();
        final String strGroupName = intent.getStringExtra("groupName");

        // "_all_list_" stands for the all-entries view, not a real folder, so it is never offered
        // as a folder name; a null extra also leaves the field empty.
        if( strGroupName != null && !strGroupName.equals("_all_list_") ) {
            tv.setText(strGroupName);
        }

        final Button btnAdd = findViewById(R.id.btn_memo_add);
        final TextView tvEmpty = findViewById(R.id.tvw_memo);
        final LinearLayout layout = findViewById(R.id.lin_dynamic_memo);

        // The listener adds memo rows into layout; memoCount, which saveEntry reads, is not
        // declared here and is inherited from the superclass chain.
        btnAdd.setOnClickListener(new MemoAddListener(this, tvEmpty, layout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_safe_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Shared menu ids go to AppUtils first, and menu_add is tested only when handleMenuItem
        // returns false.
        if( AppUtils.handleMenuItem(this, id) ) {
            return true;
        }

        if (id == R.id.menu_add) {

            saveEntry();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void saveEntry(){
        try{
            // The database is opened in "w" mode before anything else because the record count
            // must be read before the limit check.
            database = new SafeDatabase(getApplicationContext(), "w");

            // With premium status 0, saving is refused once more than 30 records exist, for
            // example at 31; at exactly 30 the insert still runs and makes 31.
            if (database.count() > 30 && AppUtils.getPremiumStatus(getApplicationContext()) == 0) {
                StorePremiumClickListener listener = new StorePremiumClickListener(this);

                dialog = AppUtils.createConfirmDialog(this, this.getString(R.string.store_premium_buy),
                        this.getString(R.string.msg_add_limit), this.getString(R.string.common_confirm), listener);

                dialog.show();
                // Returning here writes nothing, and the finally block still closes the database.
                return;
            }

            EditText idGroupName = findViewById(R.id.txt_group);
            EditText idTitle = findViewById(R.id.txt_title);
            EditText idId = findViewById(R.id.txt_id);
            EditText idPassword = findViewById(R.id.txt_password);
            EditText idHomepage = findViewById(R.id.txt_homepage);
            EditText idNote = findViewById(R.id.txt_note);

            String strGroupName = idGroupName.getText().toString();
            String strTitle = idTitle.getText().toString();
            String strId = idId.getText().toString();
            String strPassword = idPassword.getText().toString();
            String strHomepage = idHomepage.getText().toString();
            String strNote = idNote.getText().toString();

            // There are ten slots whatever memoCount is; slots past memoCount stay null and are
            // passed to insertRecord as null.
            String[] strMemo = new String[10];
            String[] strMemoTitle = new String[10];

            ////////////// Validation
            if( strGroupName.equals("") ){
                Toast.makeText(this, R.string.safe_add_msg_folder, Toast.LENGTH_SHORT).show();
                return;
            }

            if( strTitle.equals("") ){
                Toast.makeText(this, R.string.safe_add_msg_title, Toast.LENGTH_SHORT).show();
                return;
            }
            ////////////// Validation

            /////////////////// Dynamic Field Setting
            // 동적으로 추가된 메모 입력칸의 id 는 제목 1000+i, 내용 2000+i
            for (int i=1; i<=memoCount; i++){
                // Array index i-1 holds row i. MemoRemoveListener keeps the rows numbered 1..memoCount.
                EditText memoInputTitle = findViewById(1000 + i);
                // For row i = 1 this reads the views with ids 1001 and 2001 and fills slot 0 of
                // each array.
                EditText memoInputData = findViewById(2000 + i);
                String strMemoInputTitle = memoInputTitle.getText().toString();
                String strMemoInputData = memoInputData.getText().toString();

                strMemoTitle[i-1] = AppUtils.encryptWithContextKey(getApplicationContext(), strMemoInputTitle);
                strMemo[i-1] = AppUtils.encryptWithContextKey(getApplicationContext(), strMemoInputData);

            }
            /////////////////// Dynamic Field Setting

            strGroupName =  AppUtils.encryptWithContextKey(getApplicationContext(), strGroupName);
            strTitle = AppUtils.encryptWithContextKey(getApplicationContext(), strTitle);
            strId = AppUtils.encryptWithContextKey(getApplicationContext(),  strId);
            strPassword = AppUtils.encryptWithContextKey(getApplicationContext(), strPassword);
            strHomepage = AppUtils.encryptWithContextKey(getApplicationContext(), strHomepage);
            strNote = AppUtils.encryptWithContextKey(getApplicationContext(), strNote);

            // memoCount tells the database how many of the ten memo slots are in use.
            database.insertRecord(strGroupName, strTitle, strId, strPassword, strHomepage, strNote, strMemoTitle, strMemo, memoCount, 0);

            database.close();

            Toast.makeText(this, R.string.common_msg_save, Toast.LENGTH_SHORT).show();
            // finish runs only when the insert succeeds; the validation returns and the limit
            // dialog keep the screen and its input open.
            finish();

        }catch(Exception e){
            // Any failure, for example in encryption or the insert, is only logged; no toast is
            // shown and the screen stays open.
            Log.e("errorSafeAddInsert", e.toString());
        }finally{
            if (database != null) database.close();
        }
    }
}
