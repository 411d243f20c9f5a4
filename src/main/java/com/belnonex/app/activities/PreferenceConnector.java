/*
 * Thin static wrappers that read and write single string and boolean values by key, with no state
 * of their own.
 */
package com.belnonex.app.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the default shared preferences, the same file the activities open with
 * PreferenceManager.getDefaultSharedPreferences, so a key written here can be read there too.
 */
public class PreferenceConnector {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void writeString(Context context, String key, String value) {
		// apply makes the value visible to readers at once and writes it to disk in the
		// background, so a read right after this call already sees it.
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static String readString(Context context, String key, String defValue) {
		// Returns defValue when the key was never written.
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}
}
