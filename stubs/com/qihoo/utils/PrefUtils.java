/*
 * Every method opens the given context's named SharedPreferences file in private mode; getters
 * return the default for a missing key, and writes go through apply, which saves asynchronously.
 */
package com.qihoo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for the maker's utility library, which no registry serves: reads and writes the named
 * SharedPreferences file of the given context.
 */
public class PrefUtils {
	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void remove(String file, Context context, String key) {
		prefs(context, file).edit().remove(key).apply();
	}

	public static Map<String, ?> getAll(Context context, String file) {
		return prefs(context, file).getAll();
	}

	public static boolean contains(Context context, String file, String key) {
		return prefs(context, file).contains(key);
	}

	public static boolean getBoolean(String file, Context context, String key, boolean def) {
		return prefs(context, file).getBoolean(key, def);
	}

	public static void setBoolean(String file, Context context, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).apply();
	}

	public static String getString(String file, Context context, String key, String def) {
		return prefs(context, file).getString(key, def);
	}

	public static void setString(String file, Context context, String key, String value) {
		prefs(context, file).edit().putString(key, value).apply();
	}

	public static int getInt(String file, Context context, String key, int def) {
		return prefs(context, file).getInt(key, def);
	}

	public static void setInt(String file, Context context, String key, int value) {
		prefs(context, file).edit().putInt(key, value).apply();
	}

	public static long getLong(String file, Context context, String key, long def) {
		return prefs(context, file).getLong(key, def);
	}

	public static void setLong(String file, Context context, String key, long value) {
		prefs(context, file).edit().putLong(key, value).apply();
	}
}
