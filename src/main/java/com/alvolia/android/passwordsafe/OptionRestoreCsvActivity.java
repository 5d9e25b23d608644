package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.SafeRepository;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class OptionRestoreCsvActivity extends AppCompatActivity implements View.OnClickListener {
    private ParcelFileDescriptor descriptor;
    Dialog dialog = null;
    ProgressDialog progressDialog;
    private int requestCode;

    /**
     * Uses 2, the same value as OptionRestoreActivity; each activity receives only the results of
     * pickers it started itself.
     */
    public OptionRestoreCsvActivity() {
        this.requestCode = 2;
    }

    /**
     * Deletes only on API 19 and above; any exception is printed and does not change the reported
     * import outcome.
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
        pickFileIntent.setType("text/*");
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
        // Cancelling imports nothing.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                // Looked up at result time rather than kept in a field.
                CheckBox deleteCheckBox = findViewById(R.id.chk_backup_del);
                String backPath = AppUtils.getBackupDatabasePath(this);
                // The picked document is copied to the backup path first. A failed copy imports
                // nothing.
                try {
                    this.descriptor = getContentResolver().openFileDescriptor(uri, "r");
                    boolean copied = AppUtils.copyChannelToFile(new FileInputStream(this.descriptor.getFileDescriptor()).getChannel(), backPath);
                    this.descriptor.close();
                    if (!copied) throw new IOException("copy failed");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown after printing so the outer catch shows the CSV failure toast.
                    throw e;
                }
                // readCsvRows is given only the context, not backPath; a null result is reported
                // as a failure and nothing is imported.
                List list = AppUtils.readCsvRows(getApplicationContext());
                if (list == null) {
                    Toast.makeText(getApplication(), R.string.option_restore_csv_msg_fail, Toast.LENGTH_LONG).show();
                } else if (SafeRepository.importRecords(getApplicationContext(), list)) {
                    // The picked document is deleted only after importRecords returns true.
                    if (deleteCheckBox.isChecked()) {
                        deleteDocument(getContentResolver(), uri);
                    }
                    Toast.makeText(getApplication(), R.string.option_restore_csv_msg_success, Toast.LENGTH_LONG).show();
                    AppUtils.logoutToLogin(this);
                } else {
                    Toast.makeText(getApplication(), R.string.option_restore_csv_msg_fail, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e2) {
                Toast.makeText(getApplication(), R.string.option_restore_csv_msg_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_restore) {
            if (AppUtils.getPremiumStatus(getApplicationContext()) == 0) {
                OptionRestoreCsvPremiumListener listener = new OptionRestoreCsvPremiumListener(this);
                this.dialog = AppUtils.createConfirmDialog(this,
                        getString(R.string.store_premium_buy),
                        getString(R.string.msg_premium_buy),
                        getString(R.string.common_confirm), listener);
                this.dialog.show();
                return;
            }
            // Unlike the database restore, no password is needed before the picker opens.
            openFilePicker();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_restore_csv);
        AppUtils.checkLoginStatus(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OptionRestoreCsvBackListener(this));
        this.progressDialog = new ProgressDialog(this);
        Button restoreButton = findViewById(R.id.btn_restore);
        TextView pathView = findViewById(R.id.tvw_path);
        restoreButton.setOnClickListener(this);
        pathView.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
    }
}
