package com.alvolia.android.passwordsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens in Robolectric the way a user would. */
class Screens {
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Destroys every screen a test started, so that no folder list's logout timer outlives it. */
    static void closeAll() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        started.clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity named in the manifest, as a phone's launcher does. */
    static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(app(), found.get(0).activityInfo.name);
        return start(main);
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            started.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the app asked for last, or fails if it asked for none. */
    static Activity follow() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return start(next);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First run: intro, registration of the master password, then the login screen. */
    static Activity register(String password) {
        return register(registration(), password);
    }

    /** The registration screen, reached from the launcher through the intro's start button. */
    static Activity registration() {
        Screens.launch();
        Activity intro = follow();
        click(intro, R.id.btn_start);
        return follow();
    }

    /** Registers the password on the registration screen; the login screen it leads to. */
    static Activity register(Activity regist, String password) {
        type(regist, R.id.txt_password, password);
        type(regist, R.id.txt_passwordConfirm, password);
        click(regist, R.id.btn_save);
        press(DialogInterface.BUTTON_POSITIVE);
        return follow();
    }

    /** Logs in on the login screen; the folder list it opens, or null if it stayed. */
    static Activity login(Activity login, String password) {
        type(login, R.id.txt_password, password);
        click(login, R.id.btn_login);
        return login.isFinishing() ? follow() : null;
    }

    static SafeGroupListActivity registerAndLogin(String password) {
        return (SafeGroupListActivity) login(register(password), password);
    }

    /** Fills the add screen (memos as title, content pairs) and saves it from the menu. */
    static SafeAddActivity addEntry(Intent intent, String folder, String title, String password, String... memos) {
        SafeAddActivity add = (SafeAddActivity) start(intent.setClass(app(), SafeAddActivity.class));
        if (folder != null) type(add, R.id.txt_group, folder);
        type(add, R.id.txt_title, title);
        type(add, R.id.txt_id, title + "-id");
        type(add, R.id.txt_password, password);
        type(add, R.id.txt_homepage, "https://" + title + ".example");
        type(add, R.id.txt_note, title + " note");
        for (int i = 0; i < memos.length / 2; i++) {
            click(add, R.id.btn_memo_add);
            type(add, 1001 + i, memos[2 * i]);
            type(add, 2001 + i, memos[2 * i + 1]);
        }
        shadowOf(add).clickMenuItem(R.id.menu_add);
        return add;
    }

    static SafeAddActivity addEntry(String folder, String title, String password, String... memos) {
        return addEntry(new Intent(), folder, title, password, memos);
    }

    /** The rows' titles, headers and footers left out. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row != null) rows.add(row.toString());
        }
        return rows;
    }

    /** Opens the first entry of a folder from its entry list. */
    static SafeViewActivity viewFirst(String folder) {
        SafeListActivity entries = (SafeListActivity) start(intent(SafeListActivity.class).putExtra("groupName", folder));
        ListView list = entries.findViewById(R.id.lst_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return (SafeViewActivity) follow();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(app(), cls);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Everything the screen shows as text, top to bottom. */
    static String screenText(Activity a) {
        StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append(" | ").append(a.getTitle());
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) sb.append(" | ").append(shown);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
