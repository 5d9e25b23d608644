/*
 * Screen for editing one stored entry, found by the "seq" extra. onCreate reads that row, decrypts
 * the six fixed fields into the form, rebuilds the memo rows by clicking the add button memo_count
 * times, then fills each row from its memo_title_NN and memo_content_NN columns. The database is
 * closed before onCreate returns. saveEntry opens its own connection, checks, encrypts and writes
 * the form back with updateRecord under the same seq, then closes the screen.
 */
package com.alvolia.android.passwordsafe;

import android.content.Intent;
import android.database.Cursor;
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

public class SafeEditActivity extends MemoActivity {

    /**
     * The six form views are looked up once in onCreate, so saveEntry reads the same views that
     * were filled from the stored row.
     */
    EditText groupName;
    EditText title;
    EditText id;
    EditText password;
    EditText homepage;
    EditText note;

    /**
     * Opened in onCreate just to load the row, then opened again in saveEntry for the update.
     */
    SafeDatabase database;
    /**
     * Key of the row being edited; it comes from the intent and is passed back to updateRecord
     * unchanged.
     */
    String seq;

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
        setContentView(R.layout.safe_edit);

        groupName = findViewById(R.id.txt_group);
        title = findViewById(R.id.txt_title);
        id = findViewById(R.id.txt_id);
        password = findViewById(R.id.txt_password);
        homepage = findViewById(R.id.txt_homepage);
        note = findViewById(R.id.txt_note);

        AppUtils.checkLoginStatus(this, true);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon( R.drawable.ic_arrow_back_white_24dp );
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener( new SafeEditCancelListener(this) );

        final Button btnAdd = findViewById(R.id.btn_memo_add);
        final TextView tvEmpty = findViewById(R.id.tvw_memo);
        final LinearLayout layout = findViewById(R.id.lin_dynamic_memo);

        // Rows added here, by a user tap or by the clicks below, get ids 1000+i and 2000+i, which
        // both loops depend on.
        btnAdd.setOnClickListener(new MemoAddClickListener(this, tvEmpty, layout));

        // Opened before the query and closed on both exits of onCreate, the no-data return and the
        // normal end.
        database = new SafeDatabase(getApplicationContext(), "w");

        Intent intent = getIntent();
        seq = intent.getStringExtra("seq");


        final Cursor cursor = database.selectBySeq(seq);

        // When no row matches seq, the screen shows a toast and closes; finish does not stop this
        // method, so the return is needed to skip the reads below.
        if(!cursor.moveToFirst()) {
            Toast.makeText(this, R.string.common_msg_nodata, Toast.LENGTH_SHORT).show();
            finish();
            cursor.close();
            database.close();
            return;
        }

        // Stored values pass through decryptWithContextKey before display. saveEntry applies
        // encryptWithContextKey on the way back, so the two calls stay paired.
        String strGroupName = cursor.getString(cursor.getColumnIndex("group_name"));
        String strTitle = cursor.getString(cursor.getColumnIndex("title"));
        String strId = cursor.getString(cursor.getColumnIndex("id"));
        String strHomepage = cursor.getString(cursor.getColumnIndex("url"));
        String strNote = cursor.getString(cursor.getColumnIndex("note"));
        String strPassword = cursor.getString(cursor.getColumnIndex("password"));

        strGroupName =   AppUtils.decryptWithContextKey(getApplicationContext(), strGroupName);
        strTitle = AppUtils.decryptWithContextKey(getApplicationContext(),   strTitle);
        strId = AppUtils.decryptWithContextKey(getApplicationContext(), strId);
        strHomepage = AppUtils.decryptWithContextKey(getApplicationContext(), strHomepage);
        strNote = AppUtils.decryptWithContextKey(getApplicationContext(), strNote);
        strPassword = AppUtils.decryptWithContextKey(getApplicationContext(), strPassword);

        groupName.setText(strGroupName);
        title.setText(strTitle);
        id.setText(strId);
        password.setText(strPassword);
        homepage.setText(strHomepage);
        note.setText(strNote);

        // 버튼 클릭마다 메모 입력칸이 추가되고 memoCount 가 늘어난다
        int savedMemoCount = cursor.getInt(cursor.getColumnIndex("memo_count"));

        // Clicking the add button in code builds each row the same way a user tap does, so
        // memoCount and the view ids grow exactly as they would by hand.
        for (int i=1; i<=savedMemoCount; i++){
            btnAdd.performClick();
        }

        // 인덱스번호를 2자리 String 으로 맞춰 컬럼명을 만든다
        for (int i=1; i<=memoCount; i++){
            String str = "0" + Integer.toString(i);
            // Keeps the last two characters: i = 3 gives "03" and then "03", and i = 10 gives
            // "010" and then "10", which yields column names such as memo_title_03.
            String strFormatted = str.substring(str.length() - 2);

            EditText memoInputTitle = findViewById(1000 + i);
            EditText memoInputData = findViewById(2000 + i);

            String editStrTitle =  cursor.getString(cursor.getColumnIndex("memo_title_" + strFormatted));
            String editStrData =  cursor.getString(cursor.getColumnIndex("memo_content_" + strFormatted));

            editStrTitle =   AppUtils.decryptWithContextKey(getApplicationContext(), editStrTitle);
            editStrData =   AppUtils.decryptWithContextKey(getApplicationContext(), editStrData);

            memoInputTitle.setText(editStrTitle);
            memoInputData.setText(editStrData);

        }
       
        // Both are closed once the form is filled, because the cursor is no longer needed after
        // this point.
        cursor.close();
        database.close();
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

        if( AppUtils.handleMenuItem(this, id) ) {
            return true;
        }

        if (id == R.id.menu_add) {

            saveEntry();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the add screen, no record-count limit is checked here, because updating a row does
     * not add one.
     */
    public void saveEntry(){
        try{

            database = new SafeDatabase(getApplicationContext(), "w");

            String strGroupName = groupName.getText().toString();
            String strTitle = title.getText().toString();
            String strId = id.getText().toString();
            String strPassword = password.getText().toString();
            String strHomepage = homepage.getText().toString();
            String strNote = note.getText().toString();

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
            for (int i=1; i<=memoCount; i++){
                EditText memoInputTitle = findViewById(1000 + i);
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

            // Passing memoCount keeps the stored memo count equal to the number of filled slots;
            // slots past it stay null.
            database.updateRecord(seq, strGroupName, strTitle, strId, strPassword, strHomepage, strNote, strMemoTitle, strMemo, memoCount );


            database.close();

            Toast.makeText(this, R.string.common_msg_edit, Toast.LENGTH_SHORT).show();
            finish();

        }catch(Exception e){
            // Failures are only logged; no toast is shown and the screen stays open with the
            // user's edits.
            Log.e("errorSafeEditInsert", e.toString());
        }finally{
            if (database != null) database.close();
        }
    }

}
