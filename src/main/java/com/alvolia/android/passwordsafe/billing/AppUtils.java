/*
 * Static helpers for the password app, all reached through the class with no instance state beyond
 * a few public static settings. They cover dialog builders, the clipboard, the keyboard, menu
 * navigation, and idle-timeout login checks that compare the lastUseTime preference (seconds of
 * elapsedRealtime) with autoLogoutTime. Premium and trial status come from stored yyyyMMdd expiry
 * dates. String encryption uses keys built through Crypto from the stored password or from a given
 * password. getTimeoutOptions, getTimeoutLabel and timeoutLabelToSeconds share one fixed set of
 * nine timeouts. writeCsvBackup exports decrypted rows under a localized 26-column header, and
 * readCsvRows parses the file at the backup database path, skipping its first row.
 */
package com.alvolia.android.passwordsafe.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.alvolia.android.passwordsafe.LoginActivity;
import com.alvolia.android.passwordsafe.OptionBackupActivity;
import com.alvolia.android.passwordsafe.OptionBackupCsvActivity;
import com.alvolia.android.passwordsafe.OptionHelpActivity;
import com.alvolia.android.passwordsafe.OptionRestoreActivity;
import com.alvolia.android.passwordsafe.OptionRestoreCsvActivity;
import com.alvolia.android.passwordsafe.OptionSettingActivity;
import com.alvolia.android.passwordsafe.PasswordEditActivity;
import com.alvolia.android.passwordsafe.R;
import com.alvolia.android.passwordsafe.StorePremiumActivity;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Timer;

public class AppUtils {
	/**
	 * Both database names are resolved under the app's private database directory by
	 * getDatabasePath and getBackupDatabasePath.
	 */
	public static String databaseName = "my_password.db";
	public static String backupDatabaseName = "my_password_backup.db";
	public static String encryptedDataFileName = "crypt.data";
	public static String encryptedCsvFileName = "crypt.csv";

	public static int maxTitleLength = 30;
	public static int defaultPasswordLength = 12;

	/**
	 * Scales by the display density and rounds to the nearest pixel, e.g. 16 dp at density 2.0
	 * gives 32, and 15 dp at density 1.5 gives 22.5, rounded to 23.
	 */
	public static int dpToPx(Context ctx, int dp)
	{
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		int pixel = (int) Math.round(dp * metrics.density);
		return pixel;
	}

	/**
	 * Returns the index of the first choice equal to selection, or 0 when none matches, so an
	 * unknown selection falls back to the first choice.
	 */
	public static int indexOfChoice(CharSequence[] choices, String selection) {
		int chPos = 0;
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].equals(selection)) {
				chPos = i;
				break;
			}
		}
		return chPos;
	}

	/**
	 * A single-button dialog whose button only dismisses it through DismissListener.
	 */
	public static Dialog createMessageDialog(Context ctx, String title, String msg, 
			String posLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg);  
		builder.setPositiveButton(posLabel, new DismissListener());
		Dialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Single-button dialog whose button runs the caller's handler instead of just dismissing.
	 */
	public static Dialog createConfirmDialog(Context ctx, String title, String msg, 
			String posLabel, OnClickListener handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg);  
		builder.setPositiveButton(posLabel, handler); 
		Dialog dialog = builder.create();
		return dialog;
	}

	/**
	 * handle1 is bound to the positive button and handle2 to the negative one.
	 */
	public static Dialog createYesNoDialog(Context ctx, String title, String msg, 
			String posLabel, String negLabel, OnClickListener handle1, OnClickListener handle2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg);  
		builder.setPositiveButton(posLabel, handle1);
		builder.setNegativeButton(negLabel, handle2);
		Dialog dialog = builder.create();
		return dialog;
	}

	/**
	 * The handlers map in order to the positive, negative and neutral buttons.
	 */
	public static Dialog createThreeButtonDialog(Context ctx, String title, String msg, 
			String posLabel, String negLabel, String neuLabel, 
			OnClickListener handle1, OnClickListener handle2, OnClickListener handle3) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg);  
		builder.setPositiveButton(posLabel, handle1);
		builder.setNegativeButton(negLabel, handle2);
		builder.setNeutralButton(neuLabel, handle3);
		Dialog dialog = builder.create();
		return dialog;
	}

	/**
	 * selected is the index pre-checked in the list; the negative button has no listener, so it
	 * just closes the dialog.
	 */
	public static Dialog createSingleChoiceDialog(Context ctx, String title,
			CharSequence[] choices, int selected, String negLabel, OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setNegativeButton(negLabel, null);
		builder.setSingleChoiceItems(choices, selected, listener);
		Dialog dialog = builder.create();
		return dialog;
	}

	/**
	 * Only a fully mounted, writable state counts; read-only media is reported as unavailable.
	 */
	public static Boolean isExternalStorageMounted() {
		Boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	/***  encryption  *****/

	public static String buildEncryptionKey(Context ctx) {
		String cKey = "";
		try {
			String baseKey = "BASE_KEY_PLACEHOLDER";
			String password = PrefUtils.getString(ctx, "password", "");

			// The first 16 characters of the stored password key the encryption of the base key. A
			// password shorter than 16 characters makes substring throw, and the method returns
			// "".
			String fixKey = password.substring(0, 16);
			cKey = Crypto.encrypt(baseKey, fixKey);
			// Builds a 32-character key: password chars 8 to 15, then chars 1 to 16 of the
			// encrypted base, then password chars 0 to 7. For example, a password starting
			// "abcdefghijklmnop" yields "ijklmnop" + 16 cipher chars + "abcdefgh".
			cKey = password.substring(8, 16) + cKey.substring(1, 17) + password.substring(0, 8);
		} catch (Exception e) {
			cKey = "";
		}
		return cKey;
	}

	/**
	 * Encrypts with the key derived from the password stored in preferences. Empty or null data,
	 * or any failure, yields "".
	 */
	public static String encryptWithContextKey(Context ctx, String data) {
		String encData = "";
		String cKey = "";
		try {
			if (!data.equals("") && data != null) {
				cKey = buildEncryptionKey(ctx);
				encData = Crypto.encrypt(data, cKey);
			}
		} catch (Exception e) {
		}
		return encData;
	}

	/**
	 * Same key layout as buildEncryptionKey, but built from the SHA-256 hash of the given password
	 * rather than the stored value. An empty password hashes to "", so substring throws and the
	 * key is "".
	 */
	public static String deriveKeyFromPassword(String password) {
		String cKey = "";
		try {
			String baseKey = "BASE_KEY_PLACEHOLDER";
			password = hashPassword(password);
			String fixKey = password.substring(0, 16);
			cKey = Crypto.encrypt(baseKey, fixKey);
			cKey = password.substring(8, 16) + cKey.substring(1, 17) + password.substring(0, 8);
		} catch (Exception e) {
			cKey = "";
		}
		return cKey;
	}

	/**
	 * Encrypts with a key derived from an explicit password rather than the stored one. Empty or
	 * null data, or any failure, yields "".
	 */
	public static String encryptWithPassword(String data, String password) {
		String cKey = "";
		String encData = "";
		try {
			if (!data.equals("") && data != null) {
				cKey = deriveKeyFromPassword(password);
				encData = Crypto.encrypt(data, cKey);
			}
		} catch (Exception e) {
		}
		return encData;
	}

	/**
	 * Inverse of encryptWithContextKey; returns "" for empty or null input or when decryption
	 * throws.
	 */
	public static String decryptWithContextKey(Context ctx, String data) {
		String decData = "";
		String cKey = "";
		try {
			if (!data.equals("") && data != null) {
				cKey = buildEncryptionKey(ctx);
				decData = Crypto.decrypt(data, cKey);
			}
		} catch (Exception e) {
		}
		return decData;
	}

	/**
	 * Returns Crypto.sha256 of the input, or "" for empty or null input or on failure.
	 */
	public static String hashPassword(String data) {
		String decData = "";
		try {
			if (!data.equals("") && data != null) {
				decData = Crypto.sha256(data);
			}
		} catch (Exception e) {
		}
		return decData;
	}

	/**
	 * Inverse of encryptWithPassword; the same password must be given to rebuild the same key.
	 */
	public static String decryptWithPassword(String data, String password) {
		String decData = "";
		String cKey = "";
		try {
			if (!data.equals("") && data != null) {
				cKey = deriveKeyFromPassword(password);
				decData = Crypto.decrypt(data, cKey);
			}
		} catch (Exception e) {
		}
		return decData;
	}

	/***  ---------------------------------------  *****/
	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view has focus, and the resulting
			// NullPointerException is swallowed so the call is a no-op.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);	
		} catch (NullPointerException e) {
		}
	}

	public static void checkLoginStatus(Activity activity, boolean update) {
		Log.d("debug", "loginCheck");
		String loginStatus = PrefUtils.getString(activity.getApplicationContext(), "loginStatus", "N");
		int autoLogoutTime = PrefUtils.getInt(activity.getApplicationContext(), "autoLogoutTime", 60);

		long now = SystemClock.elapsedRealtime() / 1000; 
		// With no stored time the default is now, giving a difference of 0, so a missing
		// lastUseTime alone never triggers logout.
		long lastUse = PrefUtils.getLong(activity.getApplicationContext(), "lastUseTime", now);
		// Example: autoLogoutTime 300, lastUse 1000 and now 1400 give a difference of 400, which
		// exceeds 300, so the user is sent to login.
		long diffTime = now - lastUse;
		// A negative difference means the phone restarted since the last use, and the idle time
		// is unknown.
		if (((diffTime > autoLogoutTime || diffTime < 0) && autoLogoutTime != 0) || loginStatus.equals("N")) {
			// An autoLogoutTime of 0 disables the idle check, but a loginStatus of "N" still
			// forces logout.
			logoutToLogin(activity);
		}

		// The timestamp is refreshed only after the check, so the check always compares against
		// the previous use.
		if (update) updateLastUseTime(activity);
	}

	/**
	 * Maps a timeout in seconds to its label; any value outside the nine known ones returns "".
	 */
	public static String getTimeoutLabel(Context context, int autoLogout) {
		String label = "";
		if (autoLogout == 60) label = context.getString(R.string.time_minute_1);
		else if (autoLogout == 120) label = context.getString(R.string.time_minute_2);
		else if (autoLogout == 300) label = context.getString(R.string.time_minute_5);
		else if (autoLogout == 600) label = context.getString(R.string.time_minute_10);
		else if (autoLogout == 1800) label = context.getString(R.string.time_minute_30);
		else if (autoLogout == 3600) label = context.getString(R.string.time_hour_1);
		else if (autoLogout == 10800) label = context.getString(R.string.time_hour_3);
		else if (autoLogout == 21600) label = context.getString(R.string.time_hour_6);
		else if (autoLogout == 0) label = context.getString(R.string.time_not_use);
		return label;
	}


	/**
	 * Dates are yyyyMMdd strings compared as integers, which orders them the same as calendar
	 * order. A stored value that is not numeric makes Integer.valueOf throw out of this method.
	 */
	public static int getPremiumStatus(Context ctx) {
		// 0=non premium, 1=premium trial, 2=premium
		int premiumStatus = 0;
		Boolean isPremium = PrefUtils.getBoolean(ctx, "isPremium", false);
		String premiumEd = PrefUtils.getString(ctx, "premiumExpireDate", "");
		String trialEd = PrefUtils.getString(ctx, "trialExpireDate", "");

		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		String nowDate = formatter.format(calendar.getTime());

		if (isPremium) {
			if (premiumEd.equals("")) premiumStatus = 0;
			else {
				// A missing trial date while premium is replaced by a fixed past value, so the
				// trial counts as expired.
				if (trialEd.equals("")) trialEd = "20000101";

				// With no network the premium status is 2 whenever a premium expiry date is
				// stored, without checking that date.
				if (isNetworkAvailable(ctx) == false) 
					premiumStatus = 2;
				else {
					Boolean notExpired = (Integer.valueOf(premiumEd).intValue() >= Integer.valueOf(nowDate).intValue()) ? true : false;
					if (notExpired) premiumStatus = 2;
					else {
						Boolean notTrialExpired = (Integer.valueOf(trialEd).intValue() >= Integer.valueOf(nowDate).intValue()) ? true : false;
						if (notTrialExpired) premiumStatus = 1;
						else premiumStatus = 0;
					}
				}
			}
		}
		else {
			// Non-premium users get 1 only while a stored trial date is today or later.
			if (trialEd.equals("")) premiumStatus = 0;
			else {
				int ed = Integer.valueOf(trialEd).intValue();
				int nd = Integer.valueOf(nowDate).intValue();

				Boolean notExpired = (ed >= nd) ? true : false;
				if (notExpired) premiumStatus = 1;
				else premiumStatus = 0;
			}
		}
		return premiumStatus;
	}

	/**
	 * Stores seconds since boot, the same clock checkLoginStatus reads, so the value goes negative
	 * relative to now after a reboot.
	 */
	public static void updateLastUseTime(Context ctx) {
		PrefUtils.putLong(ctx, "lastUseTime", SystemClock.elapsedRealtime() / 1000);
	}

	/**
	 * Starts login from the application context, which requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK
	 * drops the existing back stack. The loginStatus preference is not changed here; markLoggedOut
	 * does that.
	 */
	public static void logoutToLogin(Activity activity) {
		// --- go to Login
		Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getApplicationContext().startActivity(intent);  
		Log.d("debug", "userLogout");

		activity.finish();
	}

	public static void markLoggedOut(Activity activity) {
		PrefUtils.putString(activity.getApplicationContext(), "loginStatus", "N");
		// Removing lastUseTime makes the next check default it to now; the "N" status alone forces
		// the login screen.
		PrefUtils.remove(activity.getApplicationContext(), "lastUseTime");
	}

	/**
	 * Sends the uri as EXTRA_STREAM through a chooser titled with the common_download string.
	 */
	public static void shareFile(Context context, Uri uri, String mimeType) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setType(mimeType);
		context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.common_download)));
	}

	/**
	 * LoginCheckTask first runs after 5 seconds and then every 5 seconds on the Timer's background
	 * thread. The caller keeps the returned Timer and must cancel it to stop the checks.
	 */
	public static Timer startLoginCheckTimer(Activity act) {
		LoginCheckTask lct = new LoginCheckTask(act);
		Timer timer = new Timer();
		timer.schedule(lct, 5000, 5000);
		return timer;
	}

	/**
	 * Context.getDatabasePath only builds the path; the file need not exist.
	 */
	public static String getDatabasePath(Context ctx) {
		String path = ctx.getDatabasePath(databaseName).getPath();
		return path;
	}

	public static String getBackupDatabasePath(Context ctx) {
		String path = ctx.getDatabasePath(backupDatabaseName).getPath();
		return path;
	}
	
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context ctx, String text) {
		int sdk = Build.VERSION.SDK_INT;
		// Before API 11 only the legacy text ClipboardManager exists; later versions set a
		// plain-text ClipData labelled "text".
		if (sdk < 11) {
			ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) 
					ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData.newPlainText("text", text);
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * Returns true when the id was handled, so callers can pass unknown ids on. Activities start
	 * from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
	 */
	public static boolean handleMenuItem(Activity activity, int id) {
		Intent intent;

		// Handle item selection
		if (id == R.id.menu_password_change) {
			intent = new Intent(activity.getApplicationContext(), PasswordEditActivity.class);
		}
		else if (id == R.id.menu_backup) {
			intent = new Intent(activity.getApplicationContext(), OptionBackupActivity.class); 
		}
		else if (id == R.id.menu_restore) {
			intent = new Intent(activity.getApplicationContext(), OptionRestoreActivity.class);
		}
		else if (id == R.id.menu_backup_csv) {
			intent = new Intent(activity.getApplicationContext(), OptionBackupCsvActivity.class); 
		}
		else if (id == R.id.menu_restore_csv) {
			intent = new Intent(activity.getApplicationContext(), OptionRestoreCsvActivity.class);
		}
		else if (id == R.id.menu_setting) {
			intent = new Intent(activity.getApplicationContext(), OptionSettingActivity.class); 
		}
		else if (id == R.id.menu_premium) {
			intent = new Intent(activity.getApplicationContext(), StorePremiumActivity.class); 
		}
		else if (id == R.id.menu_help) {
			intent = new Intent(activity.getApplicationContext(), OptionHelpActivity.class); 
		}
		else if (id == R.id.menu_privacy_policy) {
			// The privacy policy opens a fixed web address in a viewer app and returns early,
			// skipping the shared start at the end.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("https://vendor.example:8443/terms/terms_privacy_public_empty.php"));
			activity.getApplicationContext().startActivity(intent);

			return true;
		}
		else if (id == R.id.menu_logout) {
			// Logout here only navigates; it does not call markLoggedOut.
			logoutToLogin(activity);
			return true;
		}
		else {
			return false; 
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.getApplicationContext().startActivity(intent);

		return true;
	}

	/**
	 * Returns true only when the active network is Wi-Fi or mobile data; other network types and
	 * no connection return false.
	 */
	public static Boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo != null) { // connected to the internet
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// connected to wifi
				return true;
			} else if
			(activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// connected to the mobile provider's data plan
				return true;
			}
		} 

		return false;
	}

	/**
	 * Inverse of getTimeoutLabel. A label that matches none of the nine options returns 0, the
	 * same value as "not used".
	 */
	public static int timeoutLabelToSeconds(Context ctx, String label) {
		int rtv = 0;
		if (label.equals(ctx.getString(R.string.time_minute_1))) rtv=60;
		else if (label.equals(ctx.getString(R.string.time_minute_2))) rtv=120; 
		else if (label.equals(ctx.getString(R.string.time_minute_5))) rtv=300;
		else if (label.equals(ctx.getString(R.string.time_minute_10))) rtv=600;
		else if (label.equals(ctx.getString(R.string.time_minute_30))) rtv=1800;
		else if (label.equals(ctx.getString(R.string.time_hour_1))) rtv=3600;
		else if (label.equals(ctx.getString(R.string.time_hour_3))) rtv=10800;
		else if (label.equals(ctx.getString(R.string.time_hour_6))) rtv=21600;
		else if (label.equals(ctx.getString(R.string.time_not_use))) rtv=0;
		return rtv;
	}

	/**
	 * The order here is the order shown to the user; indexes 0 to 8 correspond to 60, 120, 300,
	 * 600, 1800, 3600, 10800, 21600 and 0 seconds.
	 */
	public static CharSequence[] getTimeoutOptions(Context context) {
		CharSequence[] items = new CharSequence[9];
		items[0] = context.getString(R.string.time_minute_1);
		items[1] = context.getString(R.string.time_minute_2);
		items[2] = context.getString(R.string.time_minute_5);
		items[3] = context.getString(R.string.time_minute_10);
		items[4] = context.getString(R.string.time_minute_30);
		items[5] = context.getString(R.string.time_hour_1);
		items[6] = context.getString(R.string.time_hour_3);
		items[7] = context.getString(R.string.time_hour_6);
		items[8] = context.getString(R.string.time_not_use);
		return items;
	}

	@SuppressWarnings("resource")
	public static List<String[]> readCsvRows(Context ctx) {
		List<String[]> rows = null;
		CSVReader reader = null;
		try {

			rows = new ArrayList<String[]>();
			if (isExternalStorageMounted() == false) return null;

			String csvFilePath = AppUtils.getBackupDatabasePath(ctx);
			FileInputStream istream = new FileInputStream(csvFilePath);
			InputStreamReader isr = new InputStreamReader(istream, "UTF-8");
			// Fields are comma-separated and quoted with double quotes, matching the writer in
			// writeCsvBackup.
			reader = new CSVReader(isr, ',', '"');

			// skip header row
			if (reader.readNext() == null) return null;
			String[] head = null;
			while ((head = reader.readNext()) != null) {
				rows.add(head);
			}

		} catch (Exception e) {
			return null;
		} finally {
			try {
				// The reader is null when the method returned before opening the file, so there is
				// nothing to close.
				if (reader != null) reader.close();
			} catch (IOException ignored) {
			}
		}
		return rows;
	}

	@SuppressWarnings("resource")
	public static boolean writeCsvBackup(Context ctx, FileOutputStream fos, Cursor cursor) {
		try {
			
			// add BOM +++
			fos.write(0xef);
			fos.write(0xbb);
			fos.write(0xbf);
			// add BOM ---
			
			CSVWriter writer = new CSVWriter(new OutputStreamWriter(fos, "UTF-8"), ',', '"');

			// add header row
			String head_fg = ctx.getResources().getString(R.string.common_folder);
			String head_it = ctx.getResources().getString(R.string.common_title);
			String head_id = ctx.getResources().getString(R.string.common_id);
			String head_pw = ctx.getResources().getString(R.string.common_password);
			String head_hp = ctx.getResources().getString(R.string.common_homepage);
			String head_no = ctx.getResources().getString(R.string.common_content_add);
			// Memo headers join the memo label, the number with a space, and the title or content
			// label, e.g. memo + "1 " + title.
			String head_m1 = ctx.getResources().getString(R.string.common_memo) + "1 " + ctx.getResources().getString(R.string.common_title);
			String head_c1 = ctx.getResources().getString(R.string.common_memo) + "1 " + ctx.getResources().getString(R.string.common_content);
			String head_m2 = ctx.getResources().getString(R.string.common_memo) + "2 " + ctx.getResources().getString(R.string.common_title);
			String head_c2 = ctx.getResources().getString(R.string.common_memo) + "2 " + ctx.getResources().getString(R.string.common_content);
			String head_m3 = ctx.getResources().getString(R.string.common_memo) + "3 " + ctx.getResources().getString(R.string.common_title);
			String head_c3 = ctx.getResources().getString(R.string.common_memo) + "3 " + ctx.getResources().getString(R.string.common_content);
			String head_m4 = ctx.getResources().getString(R.string.common_memo) + "4 " + ctx.getResources().getString(R.string.common_title);
			String head_c4 = ctx.getResources().getString(R.string.common_memo) + "4 " + ctx.getResources().getString(R.string.common_content);
			String head_m5 = ctx.getResources().getString(R.string.common_memo) + "5 " + ctx.getResources().getString(R.string.common_title);
			String head_c5 = ctx.getResources().getString(R.string.common_memo) + "5 " + ctx.getResources().getString(R.string.common_content);
			String head_m6 = ctx.getResources().getString(R.string.common_memo) + "6 " + ctx.getResources().getString(R.string.common_title);
			String head_c6 = ctx.getResources().getString(R.string.common_memo) + "6 " + ctx.getResources().getString(R.string.common_content);
			String head_m7 = ctx.getResources().getString(R.string.common_memo) + "7 " + ctx.getResources().getString(R.string.common_title);
			String head_c7 = ctx.getResources().getString(R.string.common_memo) + "7 " + ctx.getResources().getString(R.string.common_content);
			String head_m8 = ctx.getResources().getString(R.string.common_memo) + "8 " + ctx.getResources().getString(R.string.common_title);
			String head_c8 = ctx.getResources().getString(R.string.common_memo) + "8 " + ctx.getResources().getString(R.string.common_content);
			String head_m9 = ctx.getResources().getString(R.string.common_memo) + "9 " + ctx.getResources().getString(R.string.common_title);
			String head_c9 = ctx.getResources().getString(R.string.common_memo) + "9 " + ctx.getResources().getString(R.string.common_content);
			String head_m0 = ctx.getResources().getString(R.string.common_memo) + "10 " + ctx.getResources().getString(R.string.common_title);
			String head_c0 = ctx.getResources().getString(R.string.common_memo) + "10 " + ctx.getResources().getString(R.string.common_content);
			String[] head = new String[] {
					head_fg, head_it, head_id, head_pw, head_hp, head_no,
					head_m1, head_c1, head_m2, head_c2, head_m3, head_c3, head_m4, head_c4, head_m5, head_c5, 
					head_m6, head_c6, head_m7, head_c7, head_m8, head_c8, head_m9, head_c9, head_m0, head_c0,
			};
			writer.writeNext(head);

			// -- rows
			cursor.moveToFirst();
			do {
				// Each stored value is decrypted with the context key; a value that fails to
				// decrypt is written as "".
				String col_1 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("group_name")));
				String col_2 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("title")));
				String col_3 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("id")));
				String col_4 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("password")));
				String col_5 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("url")));
				String col_6 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("note")));
				String col_7 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_01")));
				String col_8 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_01")));
				String col_9 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_02")));
				String col_10 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_02")));
				String col_11 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_03")));
				String col_12 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_03")));
				String col_13 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_04")));
				String col_14 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_04")));
				String col_15 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_05")));
				String col_16 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_05")));
				String col_17 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_06")));
				String col_18 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_06")));
				String col_19 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_07")));
				String col_20 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_07")));
				String col_21 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_08")));
				String col_22 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_08")));
				String col_23 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_09")));
				String col_24 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_09")));
				String col_25 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_title_10")));
				String col_26 = AppUtils.decryptWithContextKey(ctx, cursor.getString(cursor.getColumnIndex("memo_content_10")));

				String row[] = new String[] {
						col_1, col_2, col_3, col_4, col_5, col_6, 
						col_7, col_8, col_9, col_10, col_11, col_12, col_13, col_14, col_15, col_16, 
						col_17, col_18, col_19, col_20, col_21, col_22, col_23, col_24, col_25, col_26};
				writer.writeNext(row);
			} while (cursor.moveToNext());

			// Closing the writer flushes it and closes the wrapped output stream as well.
			writer.close();

		} catch (Exception e) {
			return false; 
		} finally {
			cursor.close();
		}
		return true;
	}

	@SuppressWarnings("resource")
	public static boolean copyChannelToFile(FileChannel channel, String dstPath) {
		File dbFile = new File(dstPath);
		try (FileChannel src = channel; FileOutputStream fos = new FileOutputStream(dbFile); FileChannel dst = fos.getChannel())
		{
			dst.transferFrom(src, 0, src.size());
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Formats a store price given as its currency code and its amount in millionths, e.g.
	 * ("USD", "12990000") gives "$12.99". Returns "" when either cannot be read.
	 */
	public static String formatAmount(String currencyCode, String amountMicros) {
		try {
			Currency currency = Currency.getInstance(currencyCode);
			DecimalFormat format = new DecimalFormat("#,##0");
			// Fraction digits follow the currency, e.g. ("JPY", "1500000000") gives 1500000000 /
			// 1000000 = 1500 with no decimals, formatted as the yen symbol plus "1,500". The
			// symbol depends on the default locale.
			format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
			format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
			return currency.getSymbol() + format.format(Long.parseLong(amountMicros) / 1000000.0);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The buffer is sized by available() and filled by one read. If opening fails, an empty array
	 * is returned; if reading fails after allocation, the allocated array is returned.
	 */
	public static byte[] readFileBytes(File file) {
		byte[] buffer = new byte[0];
		try (FileInputStream istream = new FileInputStream(file)) {
			int size = istream.available();
			buffer = new byte[size];
			istream.read(buffer);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

}
