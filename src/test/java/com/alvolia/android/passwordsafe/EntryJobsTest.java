/*
 * Robolectric tests for the everyday flows through real views: registering and logging in, adding
 * entries, folder search, viewing with masking and copying, editing memos, renaming folders,
 * deleting entries and changing the master password. Each test starts from registerAndLogin or
 * registration, acts through typing, clicks and menu items, then follows the screen that opens and
 * asserts on its rows, text, toasts or dialogs.
 */
package com.alvolia.android.passwordsafe;

import static com.alvolia.android.passwordsafe.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }


    @Test
    public void registerRefusesEmptyAndMismatchThenLoginChecksPassword() {
        Activity regist = registration();
        // Saving with both fields empty shows the no-data dialog.
        click(regist, R.id.btn_save);
        assertEquals(app().getString(R.string.password_edit_msg_password_no_data), dialogMessage());
        type(regist, R.id.txt_password, "secret1");
        type(regist, R.id.txt_passwordConfirm, "secret2");
        click(regist, R.id.btn_save);
        assertEquals(app().getString(R.string.password_regist_msg_password_not_match), dialogMessage());
        // After matching input, registration leads to the login screen.
        Activity login = register(regist, "secret1");
        assertEquals(LoginActivity.class, login.getClass());

        // The wrong password gives null from login and the error dialog; the right one opens the
        // folder list.
        assertNull(login(login, "wrong"));
        assertEquals(app().getString(R.string.login_password_error), dialogMessage());
        assertEquals(SafeGroupListActivity.class, login(login, "secret1").getClass());
    }

    @Test
    public void addedEntriesFillFoldersSearchAndLists() {
        SafeGroupListActivity groups = registerAndLogin("pw");
        // An empty folder is refused with a toast and the add screen stays open; an empty title is
        // refused the same way next.
        SafeAddActivity refused = addEntry("", "Mail", "m1");
        assertEquals(app().getString(R.string.safe_add_msg_folder), toast());
        assertFalse(refused.isFinishing());
        addEntry("Work", "", "m1");
        assertEquals(app().getString(R.string.safe_add_msg_title), toast());

        // A complete entry finishes the add screen.
        assertTrue(addEntry("Work", "Mail", "m1", "pin", "1234", "hint", "blue").isFinishing());
        addEntry("Home", "Bank", "b1");
        groups = (SafeGroupListActivity) start(intent(SafeGroupListActivity.class));
        ListView list = groups.findViewById(R.id.lst_group);
        // sorted orders the folder rows only, so the all-entries row must already come first.
        assertEquals(Arrays.asList(app().getString(R.string.common_all_list), "Home", "Work"), sorted(rows(list)));
        // Lowercase "wo" must match Work, and the filtered list also drops the all-entries row.
        type(groups, R.id.txt_search, "wo");
        assertEquals(Arrays.asList("Work"), rows(list));

        // The row view is built for the click because the listener reads the folder key from its
        // txt_group tag.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SafeListActivity work = (SafeListActivity) follow();
        assertEquals(Arrays.asList("Mail"), rows((ListView) work.findViewById(R.id.lst_list)));
    }

    /**
     * Sorts in place everything after the first row and returns the same list: [All, Work, Home]
     * becomes [All, Home, Work].
     */
    private static java.util.List<String> sorted(java.util.List<String> rows) {
        java.util.Collections.sort(rows.subList(1, rows.size()));
        return rows;
    }

    @Test
    public void viewShowsFieldsMasksPasswordAndCopies() {
        registerAndLogin("pw");
        addEntry("Work", "Mail", "m1", "pin", "1234", "hint", "blue");
        SafeViewActivity view = viewFirst("Work");
        assertEquals("Work", text(view, R.id.tvw_group));
        // Id, homepage and note are the values addEntry fills in for the title Mail.
        assertEquals("Mail-id", text(view, R.id.tvw_id));
        assertEquals("https://Mail.example", text(view, R.id.tvw_homepage));
        assertEquals("Mail note", text(view, R.id.tvw_note));
        ListView list = view.findViewById(R.id.lst_view);
        // The memo list shows memo titles only.
        assertEquals(Arrays.asList("pin", "hint"), rows(list));
        // Eight asterisks whatever the password length; m1 has just two characters.
        assertEquals("********", text(view, R.id.tvw_password));
        click(view, R.id.tvw_password);
        // A tap while the password is masked must not reveal it in the toast.
        assertFalse(toast().contains("m1")); // a masked password stays masked in the copy message
        // The eye icon unmasks, and the next tap puts the real password on the clipboard.
        click(view, R.id.img_password_hide);
        assertEquals("m1", text(view, R.id.tvw_password));

        click(view, R.id.tvw_password);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("m1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void editChangesFieldsAndMemos() {
        registerAndLogin("pw");
        addEntry("Work", "Mail", "m1", "pin", "1234");
        SafeViewActivity view = viewFirst("Work");
        shadowOf(view).clickMenuItem(R.id.menu_edit);
        SafeEditActivity edit = (SafeEditActivity) follow();
        assertEquals("Mail", text(edit, R.id.txt_title));
        // The tests type memo titles at 1001 and up, contents at 2001 and up, and click remove
        // buttons at 3001 and up.
        assertEquals("1234", text(edit, 2001));
        type(edit, R.id.txt_title, "Mail2");
        type(edit, 2001, "5678");
        // Adding a memo creates the second pair, 1002 and 2002.
        click(edit, R.id.btn_memo_add);
        type(edit, 1002, "q");
        type(edit, 2002, "a");
        shadowOf(edit).clickMenuItem(R.id.menu_add);
        assertTrue(edit.isFinishing());

        view = viewFirst("Work");
        assertEquals("Mail2", text(view, R.id.tvw_title));
        // Only titles show, so the changed content 5678 does not appear here.
        assertEquals(Arrays.asList("pin", "q"), rows((ListView) view.findViewById(R.id.lst_view)));
    }

    @Test
    public void removingFirstMemoSavesTheOther() {
        registerAndLogin("pw");
        SafeAddActivity add = (SafeAddActivity) start(intent(SafeAddActivity.class));
        type(add, R.id.txt_group, "Work");
        type(add, R.id.txt_title, "Mail");
        click(add, R.id.btn_memo_add);
        type(add, 1001, "pin");
        click(add, R.id.btn_memo_add);
        type(add, 1002, "hint");
        type(add, 2002, "blue");
        // Removes the first memo; the remaining one, still at 1002, must be saved, as the
        // assertion below checks.
        click(add, 3001);
        shadowOf(add).clickMenuItem(R.id.menu_add);
        assertTrue(add.isFinishing());

        SafeViewActivity view = viewFirst("Work");
        assertEquals(Arrays.asList("hint"), rows((ListView) view.findViewById(R.id.lst_view)));
    }

    @Test
    public void renameFolderMovesItsEntries() {
        registerAndLogin("pw");
        addEntry("Work", "Mail", "m1");
        SafeListActivity list = (SafeListActivity) start(intent(SafeListActivity.class).putExtra("groupName", "Work"));
        shadowOf(list).clickMenuItem(R.id.menu_edit);
        // The rename dialog comes from Robolectric's record of the latest dialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.txt_group)).setText("");
        dialog.findViewById(R.id.btn_done).performClick();
        // An empty name gives a toast and leaves the dialog open for another try.
        assertEquals(app().getString(R.string.safe_add_msg_folder), toast());
        ((android.widget.EditText) dialog.findViewById(R.id.txt_group)).setText("Office");
        dialog.findViewById(R.id.btn_done).performClick();
        // A valid name closes the dialog.
        assertFalse(dialog.isShowing());

        SafeListActivity office = (SafeListActivity) start(intent(SafeListActivity.class).putExtra("groupName", "Office"));
        // Entries follow the folder to its new name.
        assertEquals(Arrays.asList("Mail"), rows((ListView) office.findViewById(R.id.lst_list)));
    }

    @Test
    public void deleteAfterConfirming() {
        registerAndLogin("pw");
        addEntry("Work", "Mail", "m1");
        SafeViewActivity view = viewFirst("Work");
        shadowOf(view).clickMenuItem(R.id.menu_del);
        // Delete asks first; the positive button removes the entry and finishes the view.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        SafeListActivity all = (SafeListActivity) start(intent(SafeListActivity.class).putExtra("groupName", "_all_list_"));
        assertEquals(0, rows((ListView) all.findViewById(R.id.lst_list)).size());
    }

    @Test
    public void changeMasterPasswordReencryptsEntries() {
        registerAndLogin("old");
        addEntry("Work", "Mail", "m1", "pin", "1234");
        PasswordEditActivity edit = (PasswordEditActivity) start(intent(PasswordEditActivity.class));
        click(edit, R.id.btn_save);
        assertEquals(app().getString(R.string.password_edit_msg_password_no_data), dialogMessage());
        type(edit, R.id.txt_password, "old");
        type(edit, R.id.txt_passwordChange, "new");
        // "nwe" differs from "new", giving the mismatch dialog.
        type(edit, R.id.txt_passwordChangeConfirm, "nwe");
        click(edit, R.id.btn_save);
        assertEquals(app().getString(R.string.password_edit_msg_password_not_match), dialogMessage());
        // The confirmation now matches, but the current password is wrong; txt_passwordChange
        // still holds "new".
        type(edit, R.id.txt_password, "bad");
        type(edit, R.id.txt_passwordChangeConfirm, "new");
        click(edit, R.id.btn_save);
        assertEquals(app().getString(R.string.password_edit_msg_password_error), dialogMessage());
        type(edit, R.id.txt_password, "old");
        click(edit, R.id.btn_save);
        // A valid change needs its confirmation dialog accepted before the login screen follows.
        press(DialogInterface.BUTTON_POSITIVE);
        Activity login = follow();

        // The old password fails, and the entry and its memo read back under the new one.
        assertNull(login(login, "old"));
        login(login, "new");
        SafeViewActivity view = viewFirst("Work");
        assertEquals("Mail", text(view, R.id.tvw_title));
        assertEquals(Arrays.asList("pin"), rows((ListView) view.findViewById(R.id.lst_view)));
    }

    @Test
    public void changeMasterPasswordWithNoEntries() {
        registerAndLogin("old");
        PasswordEditActivity edit = (PasswordEditActivity) start(intent(PasswordEditActivity.class));
        type(edit, R.id.txt_password, "old");
        type(edit, R.id.txt_passwordChange, "new");
        type(edit, R.id.txt_passwordChangeConfirm, "new");
        click(edit, R.id.btn_save);
        press(DialogInterface.BUTTON_POSITIVE);
        Activity login = follow();

        assertNull(login(login, "old"));
        assertEquals(SafeGroupListActivity.class, login(login, "new").getClass());
    }
}
