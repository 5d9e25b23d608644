/*
 * Exports the rows returned by SafeRepository.queryAllRaw to a CSV document that the user creates
 * through the system document picker. onCreate attaches this activity as click listener to the
 * backup button and both radio buttons, and shows the public Downloads path. onClick either
 * switches the path views and button label to match the checked radio, or, for the backup button,
 * checks premium status and then calls createBackupDocument. The picker's answer comes back to
 * onActivityResult under request code 1, which writes the CSV through AppUtils.writeCsvBackup and
 * then shares the file or shows a success dialog, depending on the radio still checked.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.SafeRepository;

import java.io.FileOutputStream;

public class OptionBackupCsvActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Kept as a field so the finally block in onActivityResult can close it even after a write
     * failure or exception.
     */
    private ParcelFileDescriptor descriptor;
    /**
     * Holds the last dialog shown, either the premium confirm dialog from onClick or the success
     * dialog from onActivityResult.
     */
    Dialog dialog = null;
    private FileOutputStream outputStream;
    /**
     * Set to 1 in the constructor; onActivityResult ignores results carrying any other code.
     */
    private int requestCode;
    /**
     * Assigned in onCreate and read in onActivityResult to choose between sharing the written file
     * and showing a dialog.
     */
    RadioButton exportRadio;
    RadioButton sdcardRadio;

    public OptionBackupCsvActivity() {
        this.requestCode = 1;
    }

    /**
     * Only ACTION_DOWN refreshes the last-use time, so it is refreshed once per gesture, not on
     * every move. The event is always passed on.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.updateLastUseTime(getApplicationContext());
            Log.d("debug", "setLastUseTime Root");
        }
        return super.dispatchTouchEvent(motionevent);
    }

    /**
     * Expects a non-null data Intent whenever resultCode is RESULT_OK, since data.getData() is
     * read without a check.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result for another request code, writes nothing.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                // The rows are queried before the document is opened; an exception from either
                // step lands in the catch below with a failure toast.
                Cursor c = SafeRepository.queryAllRaw(getApplicationContext());
                // Mode "wt" opens the picked document for writing and truncates it, so no older
                // content is left past the end of the new CSV.
                this.descriptor = getContentResolver().openFileDescriptor(uri, "wt");
                this.outputStream = new FileOutputStream(this.descriptor.getFileDescriptor());
                // A false result shows the failure toast and returns at once; the finally block
                // still closes the descriptor.
                if (!AppUtils.writeCsvBackup(getApplicationContext(), this.outputStream, c)) {
                    Toast.makeText(getApplication(), R.string.option_backup_csv_msg_fail, Toast.LENGTH_LONG).show();
                    return;
                }
                this.outputStream.close();
                this.descriptor.close();
                // If neither radio is checked, the file is written but no message is shown.
                if (this.exportRadio.isChecked()) {
                    // The content URI from the picker is handed to AppUtils.shareFile with the
                    // text/csv MIME type.
                    AppUtils.shareFile(this, uri, "text/csv");
                    Toast.makeText(getApplication(), R.string.option_backup_csv_msg_success, Toast.LENGTH_LONG).show();
                } else if (this.sdcardRadio.isChecked()) {
                    this.dialog = AppUtils.createMessageDialog(this,
                            getString(R.string.common_success),
                            getString(R.string.option_backup_csv_msg_success),
                            getString(R.string.common_confirm));
                    this.dialog.show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplication(), R.string.option_backup_csv_msg_fail, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } finally {
                // Also releases the document when writing failed or threw.
                try {
                    if (this.descriptor != null) this.descriptor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The views are looked up again on every click; the local radio variables hide the fields of
     * the same name.
     */
    public void onClick(View v) {
        TextView storagePathView = findViewById(R.id.tvw_storage_path);
        TextView storagePathTextView = findViewById(R.id.tvw_storage_path_title);
        Button backupButton = findViewById(R.id.btn_backup);
        RadioButton exportRadio = findViewById(R.id.rdo_backup_export);
        RadioButton sdcardRadio = findViewById(R.id.rdo_backup_sdcard);
        if (v.getId() == R.id.btn_backup) {
            // A premium status of 0 shows a confirm dialog wired to OptionBackupCsvPremiumListener
            // and stops, so the picker never opens; any other value goes on to
            // createBackupDocument.
            if (AppUtils.getPremiumStatus(getApplicationContext()) == 0) {
                OptionBackupCsvPremiumListener listener = new OptionBackupCsvPremiumListener(this);
                this.dialog = AppUtils.createConfirmDialog(this,
                        getString(R.string.store_premium_buy),
                        getString(R.string.msg_premium_buy),
                        getString(R.string.common_confirm), listener);
                this.dialog.show();
                return;
            }
            createBackupDocument();
        } else if (v.getId() == R.id.rdo_backup_export || v.getId() == R.id.rdo_backup_sdcard) {
            if (exportRadio.isChecked()) {
                // The storage path shows only for the sdcard option.
                storagePathView.setVisibility(View.GONE);
                storagePathTextView.setVisibility(View.GONE);
                backupButton.setText(getResources().getString(R.string.option_backup_csv_export_button));
            } else if (sdcardRadio.isChecked()) {
                storagePathView.setVisibility(View.VISIBLE);
                storagePathTextView.setVisibility(View.VISIBLE);
                backupButton.setText(getResources().getString(R.string.option_backup_csv_sdcard_button));
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_backup_csv);
        AppUtils.checkLoginStatus(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OptionBackupCsvBackListener(this));
        Button backupButton = findViewById(R.id.btn_backup);
        TextView storagePathView = findViewById(R.id.tvw_storage_path);
        this.exportRadio = findViewById(R.id.rdo_backup_export);
        this.sdcardRadio = findViewById(R.id.rdo_backup_sdcard);
        backupButton.setOnClickListener(this);
        this.exportRadio.setOnClickListener(this);
        this.sdcardRadio.setOnClickListener(this);
        // The path is display text only; the document is actually written wherever the user
        // creates it in the picker.
        storagePathView.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
    }

    /**
     * Starts ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE and MIME text/csv, so the picker
     * returns a URI that can be opened as a stream. AppUtils.encryptedCsvFileName is only the
     * suggested title, which the user can change. The result arrives in onActivityResult with
     * request code 1. Any exception thrown while starting the picker is printed and nothing else
     * happens.
     */
    public void createBackupDocument() {
        try {
            String filename = AppUtils.encryptedCsvFileName;
            Intent backupIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            backupIntent.addCategory(Intent.CATEGORY_OPENABLE);
            backupIntent.setType("text/csv");
            backupIntent.putExtra(Intent.EXTRA_TITLE, filename);
            startActivityForResult(backupIntent, this.requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
