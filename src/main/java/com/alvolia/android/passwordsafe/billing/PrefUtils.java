/*
 * Static wrappers around one SharedPreferences file, "passwordsafe", opened in private mode on
 * each call. Getters return the given default when a key is absent, and a key stored under another
 * type makes a typed getter throw ClassCastException. Setters and remove commit with apply().
 */
package com.alvolia.android.passwordsafe.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one private preference file.
 */
public class PrefUtils {
	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences("passwordsafe", Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return prefs(ctx).getString(key, defValue);
	}

	public static void putString(Context ctx, String key, String value) {
		// apply() updates the in-memory copy at once and writes to disk in the background, so a
		// get right after a put already sees the new value.
		prefs(ctx).edit().putString(key, value).apply();
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return prefs(ctx).getInt(key, defValue);
	}

	public static void putInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).apply();
	}

	public static long getLong(Context ctx, String key, long defValue) {
		return prefs(ctx).getLong(key, defValue);
	}

	public static void putLong(Context ctx, String key, long value) {
		prefs(ctx).edit().putLong(key, value).apply();
	}

	public static boolean getBoolean(Context ctx, String key, boolean defValue) {
		return prefs(ctx).getBoolean(key, defValue);
	}

	public static void putBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).apply();
	}

	public static void remove(Context ctx, String key) {
		prefs(ctx).edit().remove(key).apply();
	}
}
