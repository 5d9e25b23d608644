/*
 * Tapping the backup button checks premium status and then launches the system create-document
 * picker under requestCode. onActivityResult copies the database bytes into the returned Uri, then
 * shares it or shows a success dialog, depending on which radio is checked. Tapping a radio only
 * relabels the button and shows or hides the storage path rows. The dialog field holds whichever
 * dialog was shown last.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.content.Intent;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screen that copies the database file into a document the user picks, for
 * OptionRestoreActivity to read back. The selected radio button then decides whether the file is
 * shared or a confirmation dialog is shown.
 */
public class OptionBackupActivity extends AppCompatActivity implements View.OnClickListener {
    Dialog dialog = null;
    /**
     * Shared by startActivityForResult in onClick and the check in onActivityResult; results that
     * arrive under any other code are ignored.
     */
    private int requestCode = 1;
    RadioButton exportRadio;
    RadioButton sdcardRadio;

    /**
     * Every touch-down anywhere on this screen refreshes the last-use time before normal dispatch,
     * and the super result is returned unchanged, so touch handling is not altered.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.updateLastUseTime(getApplicationContext());
            Log.d("debug", "setLastUseTime Root");
        }
        return super.dispatchTouchEvent(motionevent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns something other than RESULT_OK, so nothing is written and no
        // message appears.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                // The whole database file is read into memory first, so a read failure lands in
                // the catch before the picked document is touched.
                byte[] bytes = AppUtils.readFileBytes(new File(AppUtils.getDatabasePath(this)));
                // Mode "wt" opens for writing with truncation, so a document that was longer than
                // this backup keeps no trailing old bytes.
                ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(uri, "wt");
                FileOutputStream outputStream = new FileOutputStream(descriptor.getFileDescriptor());
                outputStream.write(bytes);
                outputStream.close();
                descriptor.close();
                // Radio state is read when the result arrives, not when the picker was opened.
                if (this.exportRadio.isChecked()) {
                    AppUtils.shareFile(this, uri, "application/octet-stream");
                    Toast.makeText(getApplication(), R.string.option_backup_msg_success, Toast.LENGTH_LONG).show();
                } else if (this.sdcardRadio.isChecked()) {
                    this.dialog = AppUtils.createMessageDialog(this,
                            getString(R.string.common_success),
                            getString(R.string.option_backup_msg_success),
                            getString(R.string.common_confirm));
                    this.dialog.show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplication(), R.string.option_backup_msg_fail, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    public void onClick(View v) {
        // The views are looked up on every click, but only the radio branches use them.
        TextView storagePathView = findViewById(R.id.tvw_storage_path);
        TextView storagePathTextView = findViewById(R.id.tvw_storage_path_title);
        Button backupButton = findViewById(R.id.btn_backup);
        // One listener serves the backup button and both radios, and the view id tells them apart.
        if (v.getId() == R.id.btn_backup) {
            // Premium status 0 shows the purchase prompt and does not start the backup.
            if (AppUtils.getPremiumStatus(getApplicationContext()) == 0) {
                OptionBackupPremiumListener listener = new OptionBackupPremiumListener(this);
                this.dialog = AppUtils.createConfirmDialog(this,
                        getString(R.string.store_premium_buy),
                        getString(R.string.msg_premium_buy),
                        getString(R.string.common_confirm), listener);
                this.dialog.show();
                return;
            }
            // The system picker creates the document, suggesting the app's data file name; the
            // chosen Uri comes back in onActivityResult.
            Intent backupIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            backupIntent.addCategory(Intent.CATEGORY_OPENABLE);
            backupIntent.setType("application/octet-stream");
            backupIntent.putExtra(Intent.EXTRA_TITLE, AppUtils.encryptedDataFileName);
            startActivityForResult(backupIntent, this.requestCode);
        } else if (this.exportRadio.isChecked()) {
            // Export mode hides both storage path rows and relabels the button; sdcard mode below
            // shows them again.
            storagePathView.setVisibility(View.GONE);
            storagePathTextView.setVisibility(View.GONE);
            backupButton.setText(R.string.option_backup_export_button);
        } else if (this.sdcardRadio.isChecked()) {
            storagePathView.setVisibility(View.VISIBLE);
            storagePathTextView.setVisibility(View.VISIBLE);
            backupButton.setText(R.string.option_backup_sdcard_button);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_backup);
        // The login state is checked before the toolbar and the listeners are set up.
        AppUtils.checkLoginStatus(this, true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OptionBackupBackListener(this));
        this.exportRadio = findViewById(R.id.rdo_backup_export);
        this.sdcardRadio = findViewById(R.id.rdo_backup_sdcard);
        findViewById(R.id.btn_backup).setOnClickListener(this);
        this.exportRadio.setOnClickListener(this);
        this.sdcardRadio.setOnClickListener(this);
        TextView storagePathView = findViewById(R.id.tvw_storage_path);
        // The public Downloads path is only displayed; onActivityResult writes to the picked Uri,
        // not to this folder.
        storagePathView.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
    }
}
