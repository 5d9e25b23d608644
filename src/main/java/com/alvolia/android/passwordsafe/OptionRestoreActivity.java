/*
 * Restores data from a backup database document. onClick checks premium status and a non-empty
 * password, then opens the document picker. onActivityResult copies the picked document to
 * AppUtils.getBackupDatabasePath, queries that copy as a database, and tests the entered password
 * by decrypting group_name and title from the first row. When both decrypt to non-empty text,
 * SafeRepository.reencryptFromPassword gets the cursor and the password. On success the picked
 * document is deleted if the box is checked, and the user is logged out to the login screen.
 * passwordField and deleteCheckBox are set in onCreate and read only after the picker returns.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.SafeRepository;

import java.io.FileInputStream;
import java.io.IOException;

public class OptionRestoreActivity extends AppCompatActivity implements View.OnClickListener {
    private ParcelFileDescriptor descriptor;
    Dialog dialog = null;
    CheckBox deleteCheckBox;
    EditText passwordField;
    ProgressDialog progressDialog;
    /**
     * Set to 2 in the constructor; results with any other code are ignored.
     */
    private int requestCode;

    public OptionRestoreActivity() {
        this.requestCode = 2;
    }

    /**
     * DocumentsContract.deleteDocument exists from API 19 (KITKAT); on older devices nothing is
     * deleted. Any exception is printed and swallowed, so a failed delete does not change the
     * reported restore outcome.
     */
    private void deleteDocument(ContentResolver contentResolver, Uri sourceUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                DocumentsContract.deleteDocument(contentResolver, sourceUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openFilePicker() {
        Intent pickFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickFileIntent.setType("application/*");
        startActivityForResult(pickFileIntent, this.requestCode);
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.updateLastUseTime(getApplicationContext());
            Log.d("debug", "setLastUseTime Root");
        }
        return super.dispatchTouchEvent(motionevent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the data unchanged.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String backPath = AppUtils.getBackupDatabasePath(this);
            try {
                // The picked document is copied to the backup database path so it can be queried
                // below as a database. A failed copy restores nothing.
                this.descriptor = getContentResolver().openFileDescriptor(uri, "r");
                // The document is read through the FileChannel of its descriptor and copied into
                // the file at backPath.
                boolean copied = AppUtils.copyChannelToFile(new FileInputStream(this.descriptor.getFileDescriptor()).getChannel(), backPath);
                this.descriptor.close();
                if (!copied) throw new IOException("copy failed");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), R.string.option_restore_msg_fail, Toast.LENGTH_LONG).show();
                return;
            }
            // Reads the local copy at backPath, not the picked URI.
            Cursor c = SafeRepository.queryAllFromFile(getApplicationContext(), backPath);
            if (c.moveToFirst()) {
                // The entered password is checked against the first row only: the code treats an
                // empty result from decrypting either group_name or title as a wrong password.
                String groupName = AppUtils.decryptWithPassword(c.getString(c.getColumnIndex("group_name")), this.passwordField.getText().toString());
                String title = AppUtils.decryptWithPassword(c.getString(c.getColumnIndex("title")), this.passwordField.getText().toString());
                if (groupName.equals("") || title.equals("")) {
                    c.close();
                    Toast.makeText(getApplication(), R.string.password_edit_msg_password_error, Toast.LENGTH_LONG).show();
                    return;
                } else if (SafeRepository.reencryptFromPassword(getApplicationContext(), c, this.passwordField.getText().toString())) {
                    if (this.deleteCheckBox.isChecked()) {
                        deleteDocument(getContentResolver(), uri);
                    }
                    Toast.makeText(getApplication(), R.string.option_restore_msg_success, Toast.LENGTH_LONG).show();
                    // Logging out follows a successful restore, so the next screen is the login
                    // screen.
                    AppUtils.logoutToLogin(this);
                    return;
                } else {
                    Toast.makeText(getApplication(), R.string.option_restore_msg_fail, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Reached only when the copied database has no rows: the cursor is closed and success
            // is reported, with nothing re-encrypted.
            c.close();
            Toast.makeText(getApplication(), R.string.option_restore_msg_success, Toast.LENGTH_LONG).show();
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_restore) {
            if (AppUtils.getPremiumStatus(getApplicationContext()) == 0) {
                OptionRestorePremiumListener listener = new OptionRestorePremiumListener(this);
                this.dialog = AppUtils.createConfirmDialog(this,
                        getString(R.string.store_premium_buy),
                        getString(R.string.msg_premium_buy),
                        getString(R.string.common_confirm), listener);
                this.dialog.show();
                return;
            }
            // The password must be non-empty before the picker opens, because onActivityResult
            // decrypts with it.
            if (this.passwordField.getText().length() > 0) {
                openFilePicker();
            } else {
                Toast.makeText(getApplication(), R.string.option_restore_msg_password, Toast.LENGTH_LONG).show();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_restore);
        AppUtils.checkLoginStatus(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OptionRestoreBackListener(this));
        this.progressDialog = new ProgressDialog(this);
        Button restoreButton = findViewById(R.id.btn_restore);
        // Looked up here so that a screen rebuilt while the picker is open still has them.
        this.passwordField = findViewById(R.id.txt_password);
        this.deleteCheckBox = findViewById(R.id.chk_backup_del);
        TextView pathView = findViewById(R.id.tvw_path);
        restoreButton.setOnClickListener(this);
        // Display only; the restored document is whichever one the user picks.
        pathView.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
    }
}
