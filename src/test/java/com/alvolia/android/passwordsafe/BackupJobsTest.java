/*
 * Robolectric tests that drive the backup, restore, CSV export and CSV import screens through
 * their views. Each test registers and logs in, adds entries, writes a file into a temporary
 * folder, changes the data, then restores or imports it. Each checks the resulting toast or dialog
 * and the titles listed across all folders. File Uris are fed back to the screens as results from
 * the document picker.
 */
package com.alvolia.android.passwordsafe;

import static com.alvolia.android.passwordsafe.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Files made here are deleted after each test; names never created in it, such as gone.data,
     * give a Uri that cannot be opened.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's shared storage is mounted (Robolectric starts with it removed). */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The host's document picker: hands the activity the picked file, as the picker's result. */
    private void pick(Activity activity, String action, File document) {
        // Takes the next recorded started-for-result intent, so the screen must have just launched
        // the picker; checking its action catches a wrong picker mode here.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        // Replies with RESULT_OK and the file's Uri to the very intent the screen sent, so its
        // request code matches.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        // Idling the main looper runs posted work, so toasts and dialogs exist before the caller
        // asserts on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> allTitles() {
        // The "_all_list_" folder name lists entries from every folder, as the Mail-and-Bank
        // assertions below rely on.
        SafeListActivity all = (SafeListActivity) start(intent(SafeListActivity.class).putExtra("groupName", "_all_list_"));
        return rows((ListView) all.findViewById(R.id.lst_list));
    }

    @Test
    public void backupThenRestoreWithItsPassword() throws Exception {
        registerAndLogin("pw");
        addEntry("Work", "Mail", "m1", "pin", "1234");
        File backup = folder.newFile("crypt.data");
        OptionBackupActivity backupScreen = (OptionBackupActivity) start(intent(OptionBackupActivity.class));
        // Picking the sdcard radio switches the label and shows the path; with it checked, a
        // finished backup shows a dialog rather than sharing.
        click(backupScreen, R.id.rdo_backup_sdcard);
        assertEquals(app().getString(R.string.option_backup_sdcard_button), text(backupScreen, R.id.btn_backup));
        assertEquals(android.view.View.VISIBLE, backupScreen.findViewById(R.id.tvw_storage_path).getVisibility());
        click(backupScreen, R.id.btn_backup);
        pick(backupScreen, Intent.ACTION_CREATE_DOCUMENT, backup);
        assertEquals(app().getString(R.string.option_backup_msg_success), dialogMessage());
        // A non-empty file shows the database bytes reached the chosen document.
        assertTrue(backup.length() > 0);

        // Bank comes after the backup, and the password then changes to "other", so the backup
        // holds only Mail under "pw".
        addEntry("Home", "Bank", "b1");
        changePassword("pw", "other");

        // a wrong password leaves the entries as they are
        restore("nope", backup);
        assertEquals(app().getString(R.string.password_edit_msg_password_error), toast());
        assertEquals(Arrays.asList("Mail", "Bank"), allTitles());

        // Restoring needs the password the backup was made with, not the current "other"; success
        // returns to the login screen and Bank is gone.
        restore("pw", backup);
        assertEquals(app().getString(R.string.option_restore_msg_success), toast());
        assertEquals(LoginActivity.class, follow().getClass());
        assertEquals(Arrays.asList("Mail"), allTitles());
        SafeViewActivity view = viewFirst("Work");
        assertEquals("Work", text(view, R.id.tvw_group));
        // Memo titles come back along with the entry.
        assertEquals(Arrays.asList("pin"), rows((ListView) view.findViewById(R.id.lst_view)));

        // a document that can't be read restores nothing, not the copy of the last one
        addEntry("Home", "Bank", "b1");
        // Bank was added again first, so a list still showing both proves the failed restore
        // changed nothing.
        restore("pw", new File(folder.getRoot(), "gone.data"));
        assertEquals(app().getString(R.string.option_restore_msg_fail), toast());
        assertEquals(Arrays.asList("Mail", "Bank"), allTitles());

        // the screen is rebuilt, as on a rotation, while the picker is open
        ActivityController<OptionRestoreActivity> rebuilt = Robolectric.buildActivity(OptionRestoreActivity.class, intent(OptionRestoreActivity.class)).setup();
        type(rebuilt.get(), R.id.txt_password, "pw");
        click(rebuilt.get(), R.id.btn_restore);
        rebuilt.recreate();
        // The result reaches the rebuilt instance, so the password typed before recreation must
        // survive for the restore to succeed.
        pick(rebuilt.get(), Intent.ACTION_OPEN_DOCUMENT, backup);
        assertEquals(app().getString(R.string.option_restore_msg_success), toast());
        assertEquals(Arrays.asList("Mail"), allTitles());
    }

    /**
     * Opens a fresh restore screen and types the password before tapping restore, which launches
     * the open-document picker that is then answered with the given file.
     */
    private void restore(String password, File backup) {
        OptionRestoreActivity restore = (OptionRestoreActivity) start(intent(OptionRestoreActivity.class));
        type(restore, R.id.txt_password, password);
        click(restore, R.id.btn_restore);
        pick(restore, Intent.ACTION_OPEN_DOCUMENT, backup);
    }

    /**
     * Fills the current, new and confirmation fields, saves, accepts the follow-up dialog and logs
     * in with the new password on the screen that comes next.
     */
    private void changePassword(String current, String changed) {
        PasswordEditActivity edit = (PasswordEditActivity) start(intent(PasswordEditActivity.class));
        type(edit, R.id.txt_password, current);
        type(edit, R.id.txt_passwordChange, changed);
        type(edit, R.id.txt_passwordChangeConfirm, changed);
        click(edit, R.id.btn_save);
        press(android.content.DialogInterface.BUTTON_POSITIVE);
        login(follow(), changed);
    }

    @Test
    public void csvExportThenImportReplacesEntries() throws Exception {
        registerAndLogin("pw");
        addEntry("Work", "Mail", "m1", "pin", "1234");
        File csv = folder.newFile("crypt.csv");
        OptionBackupCsvActivity export = (OptionBackupCsvActivity) start(intent(OptionBackupCsvActivity.class));
        click(export, R.id.btn_backup);
        pick(export, Intent.ACTION_CREATE_DOCUMENT, csv);
        // Export also starts a chooser intent, recorded on the application.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());
        List<String> lines = java.nio.file.Files.readAllLines(csv.toPath());
        // One header line plus one line for the single entry.
        assertEquals(2, lines.size());
        // The header carries the localized folder label.
        assertTrue(lines.get(0).contains(app().getString(R.string.common_folder)));
        // Quoted, comma-separated fields in this order: folder, title, id, password, homepage,
        // note, memo title, memo content; startsWith lets more columns follow.
        assertTrue(lines.get(1).startsWith("\"Work\",\"Mail\",\"Mail-id\",\"m1\",\"https://Mail.example\",\"Mail note\",\"pin\",\"1234\""));

        addEntry("Home", "Bank", "b1");
        OptionRestoreCsvActivity importer = (OptionRestoreCsvActivity) start(intent(OptionRestoreCsvActivity.class));
        click(importer, R.id.btn_restore);
        pick(importer, Intent.ACTION_OPEN_DOCUMENT, csv);
        assertEquals(app().getString(R.string.option_restore_csv_msg_success), toast());
        assertEquals(LoginActivity.class, follow().getClass());
        // Import replaces rather than merges: Bank, added after the export, is gone.
        assertEquals(Arrays.asList("Mail"), allTitles());

        addEntry("Home", "Bank", "b1");
        importer = (OptionRestoreCsvActivity) start(intent(OptionRestoreCsvActivity.class));
        click(importer, R.id.btn_restore);
        pick(importer, Intent.ACTION_OPEN_DOCUMENT, new File(folder.getRoot(), "gone.csv"));
        assertEquals(app().getString(R.string.option_restore_csv_msg_fail), toast());
        // A file that does not exist fails, and both entries remain.
        assertEquals(Arrays.asList("Mail", "Bank"), allTitles());
    }

    @Test
    public void csvImportOfUnreadableFileFails() throws Exception {
        registerAndLogin("pw");
        addEntry("Work", "Mail", "m1");
        File bad = folder.newFile("bad.csv");
        // A header, a row with a folder and title but otherwise empty columns, and a two-field
        // row; the failure adds no Half row and keeps Mail.
        java.nio.file.Files.write(bad.toPath(), "header\nWork,Half,,,,,,,,,,,,,,,,,,,,,,,,\nonly,two\n".getBytes());
        OptionRestoreCsvActivity importer = (OptionRestoreCsvActivity) start(intent(OptionRestoreCsvActivity.class));
        click(importer, R.id.btn_restore);
        pick(importer, Intent.ACTION_OPEN_DOCUMENT, bad);
        assertEquals(app().getString(R.string.option_restore_csv_msg_fail), toast());
        assertEquals(Arrays.asList("Mail"), allTitles());
    }

    @Test
    public void expiredTrialShowsPurchasePrompt() {
        registerAndLogin("pw");
        // With the trial marked expired, the restore tap shows the purchase prompt instead of the
        // picker, and its positive button opens StorePremiumActivity.
        com.alvolia.android.passwordsafe.billing.PrefUtils.putString(app(), "trialExpireDate", "20000101");
        OptionRestoreCsvActivity importer = (OptionRestoreCsvActivity) start(intent(OptionRestoreCsvActivity.class));
        click(importer, R.id.btn_restore);
        assertEquals(app().getString(R.string.msg_premium_buy), dialogMessage());
        press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(StorePremiumActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
