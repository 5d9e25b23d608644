/*
 * Drives a registered, logged-in app through Robolectric to check what happens across a session:
 * stored settings and their effect on lists and the password view, logout after idle time (both
 * when a screen starts and from the folder list's own timer), menu actions, leaving with the back
 * button and the review prompt, the premium screen against the billing stub, and the entry limit.
 * Each test logs in through Screens and then starts screens directly by intent. nextStarted lets
 * queued main-thread work run and then reports which screen the app asked for. The After hook
 * destroys every screen started, so a folder list's timer cannot run into the next test.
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
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.PrefUtils;
import com.alvolia.android.passwordsafe.billing.SafeDatabase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Each call consumes one started intent, so repeated calls walk through the requests in order.
     */
    private static String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Explicit intents give their short class name, such as ".LoginActivity"; implicit ones,
        // such as a page to view, give their action; null means nothing was asked for.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    @Test
    public void settingsAreStoredAndTakeEffect() {
        registerAndLogin("pw");
        addEntry("Work", "Mail", "m1");
        addEntry("Home", "Bank", "b1");
        addEntry("Work", "Archive", "a1");
        OptionSettingActivity settings = (OptionSettingActivity) start(intent(OptionSettingActivity.class));
        click(settings, R.id.chk_password_hide);
        click(settings, R.id.chk_clipart_copy);
        click(settings, R.id.chk_orderby);
        click(settings, R.id.lin_auto_logout);
        // The third choice of the logout-time dialog; the asserts tie it to 5 minutes, stored as
        // 300 seconds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(app().getString(R.string.time_minute_5), text(settings, R.id.txt_auto_logout));
        assertEquals(300, PrefUtils.getInt(app(), "autoLogoutTime", 0));
        click(settings, R.id.lin_manage);
        assertEquals(".StorePremiumActivity", nextStarted());

        SafeGroupListActivity groups = (SafeGroupListActivity) start(intent(SafeGroupListActivity.class));
        // The all-entries row comes first and the folders follow by name; in Work, Archive
        // precedes Mail although Mail was added first.
        assertEquals(Arrays.asList(app().getString(R.string.common_all_list), "Home", "Work"), rows((ListView) groups.findViewById(R.id.lst_group)));
        SafeListActivity work = (SafeListActivity) start(intent(SafeListActivity.class).putExtra("groupName", "Work"));
        assertEquals(Arrays.asList("Archive", "Mail"), rows((ListView) work.findViewById(R.id.lst_list)));

        // Home holds only Bank, so the first row opens Bank.
        SafeViewActivity view = viewFirst("Home");
        assertEquals("b1", text(view, R.id.tvw_password));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        click(view, R.id.tvw_password);
        // After the clipboard setting was toggled, tapping the password leaves the clipboard
        // empty.
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void idleSessionLogsOutUnlessNotUsed() {
        registerAndLogin("pw");
        start(intent(OptionHelpActivity.class));
        // With no logout time stored yet, ten idle hours still let a screen open without
        // finishing.
        ShadowSystemClock.advanceBy(Duration.ofHours(10));
        Activity help = start(intent(OptionHelpActivity.class));
        assertFalse(help.isFinishing());

        PrefUtils.putInt(app(), "autoLogoutTime", 60);
        // A 60-second limit and 61 idle seconds: the next screen to start finishes itself and asks
        // for the login screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        help = start(intent(OptionHelpActivity.class));
        assertTrue(help.isFinishing());
        assertEquals(".LoginActivity", nextStarted());

        // a restart of the phone sets the time since boot back below the stored time of last use
        PrefUtils.putLong(app(), "lastUseTime", android.os.SystemClock.elapsedRealtime() / 1000 + 3600);
        // The stored last use lies an hour past the current time since boot; the screen still
        // finishes, so a last use in the future counts as expired rather than recent.
        assertTrue(start(intent(OptionHelpActivity.class)).isFinishing());
    }

    @Test
    public void folderListTimerLogsOut() throws Exception {
        registerAndLogin("pw");
        PrefUtils.putInt(app(), "autoLogoutTime", 60);
        SafeGroupListActivity groups = (SafeGroupListActivity) start(intent(SafeGroupListActivity.class));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        // Waits at most 150 × 100 ms = 15 s of real time and stops as soon as the list finishes.
        for (int i = 0; i < 150 && !groups.isFinishing(); i++) {
            Thread.sleep(100); // the timer checks every 5 s on its own thread
        }
        assertTrue(groups.isFinishing());
        assertEquals(".LoginActivity", nextStarted());
    }

    @Test
    public void menusOpenHelpPrivacyPageAndLogout() {
        SafeGroupListActivity groups = registerAndLogin("pw");
        shadowOf(groups).clickMenuItem(R.id.menu_help);
        assertEquals(".OptionHelpActivity", nextStarted());
        shadowOf(groups).clickMenuItem(R.id.menu_privacy_policy);
        // Read directly because nextStarted would return only the action, not the data.
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());
        shadowOf(groups).clickMenuItem(R.id.menu_logout);
        // Logout both opens the login screen and finishes the list.
        assertEquals(".LoginActivity", nextStarted());
        assertTrue(groups.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        SafeGroupListActivity groups = registerAndLogin("pw");
        groups.onBackPressed();
        assertEquals(app().getString(R.string.msg_backbutton_app_exit), toast());
        assertFalse(groups.isFinishing());
        // Exactly two seconds pass, so the next press falls outside the window and only shows the
        // toast again.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        groups.onBackPressed();
        assertFalse(groups.isFinishing());
        // This press comes within two seconds of the one before, so the list finishes.
        groups.onBackPressed();
        assertTrue(groups.isFinishing());
        // Leaving raises the stored visit count from 0 to 1.
        assertEquals(1, PrefUtils.getInt(app(), "inCount", 0));
    }

    @Test
    public void reviewPromptAtExitCounts() {
        SafeGroupListActivity groups = registerAndLogin("pw");
        // At a count of 12, leaving shows the review question; accepting it still leaves and still
        // raises the count to 13.
        PrefUtils.putInt(app(), "inCount", 12);
        groups.onBackPressed();
        assertEquals(app().getString(R.string.review_popup_question), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(groups.isFinishing());
        assertEquals(13, PrefUtils.getInt(app(), "inCount", 0));

        groups = (SafeGroupListActivity) start(intent(SafeGroupListActivity.class));
        PrefUtils.putInt(app(), "inCount", 25);
        groups.onBackPressed();
        // At 25, the neutral button on the question leads to a second message, whose neutral
        // button opens the store page for this package.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(app().getString(R.string.review_popup_review), dialogMessage());
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());

        groups.onBackPressed();
        // On the same list, back now gives the plain exit toast instead of a prompt.
        assertEquals(app().getString(R.string.msg_backbutton_app_exit), toast());
    }

    @Test
    public void premiumScreenShowsStatusAndLoadFailure() throws Exception {
        registerAndLogin("pw");
        StorePremiumActivity store = (StorePremiumActivity) start(intent(StorePremiumActivity.class));
        // Right after registration the trial notice shows.
        assertEquals(View.VISIBLE, store.findViewById(R.id.tvw_trial).getVisibility());
        // The billing stub answers product queries with BILLING_UNAVAILABLE, so opening the screen
        // and tapping buy both show the load failure.
        assertEquals(app().getString(R.string.msg_item_info_load_fail), toast());
        click(store, R.id.tvw_buy);
        assertEquals(app().getString(R.string.msg_item_info_load_fail), toast());

        store.onPurchasesUpdated(Arrays.asList(new SkuDetails("{\"price_currency_code\":\"USD\",\"price_amount_micros\":12990000}")));
        // 12990000 micros is 12.99 dollars, split into the whole part "$12" and the cents "99".
        assertEquals("$12", text(store, R.id.tvw_price));
        assertEquals("99", text(store, R.id.tvw_price_small));
        store.onPurchasesUpdated(Arrays.asList(new SkuDetails("{\"price_currency_code\":\"JPY\",\"price_amount_micros\":1200000000}")));
        // 1200000000 micros is 1200 yen, shown with a grouping comma; yen has no fraction part
        // here, so the small field is hidden.
        assertEquals("¥1,200", text(store, R.id.tvw_price));
        assertEquals(View.GONE, store.findViewById(R.id.tvw_price_small).getVisibility());

        store.onBillingResult(null);
        // A billing result of null still sets the premium status to 2.
        assertEquals(2, AppUtils.getPremiumStatus(app()));

        PrefUtils.putBoolean(app(), "isPremium", false);
        PrefUtils.putString(app(), "trialExpireDate", "20000101");
        store = (StorePremiumActivity) start(intent(StorePremiumActivity.class));
        // Neither premium nor in trial: the screen shows the free notice.
        assertEquals(View.VISIBLE, store.findViewById(R.id.tvw_free).getVisibility());
    }

    @Test
    public void entryLimitWithoutTrialOrPremium() {
        registerAndLogin("pw");
        SafeDatabase database = new SafeDatabase(app(), "w");
        // 31 entries go straight into the database, their folder and title encrypted with the
        // app's key, so the add screen sees the store over its limit.
        for (int i = 0; i < 31; i++) {
            database.insertRecord(AppUtils.encryptWithContextKey(app(), "Bulk"), AppUtils.encryptWithContextKey(app(), "e" + i),
                    "", "", "", "", new String[10], new String[10], 0, 0);
        }
        database.close();
        // A trial end long past: the app counts as neither trial nor premium.
        PrefUtils.putString(app(), "trialExpireDate", "20000101");
        SafeAddActivity add = addEntry("Work", "Mail", "m1");
        assertFalse(add.isFinishing());
        // The save is refused: the screen stays and explains the limit, and its positive button
        // leads to the premium screen.
        assertEquals(app().getString(R.string.msg_add_limit), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".StorePremiumActivity", nextStarted());

        // With the trial end far in the future, the same save goes through and the add screen
        // finishes.
        PrefUtils.putString(app(), "trialExpireDate", "29991231");
        shadowOf(add).clickMenuItem(R.id.menu_add);
        assertTrue(add.isFinishing());
    }
}
