/*
 * Offers static typed get, set, remove and contains calls on one fixed preferences file. Each call
 * forwards to PrefUtils with the application context held by ContextUtils, and nothing is cached
 * here. ContextUtils must be given the context before the first call, which BridgeApplication does
 * at start.
 */
package app.clean.bridge;

import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.PrefUtils;

/**
 * The host's own preferences file.
 */
public class LocalPrefs {
	/**
	 * This file is separate from RemotePrefs', so the same key can hold different values in the
	 * two stores.
	 */
	private static final String FILE_NAME = "local_prefs";

	public static void remove(String key) {
		PrefUtils.remove(FILE_NAME, ContextUtils.getApplicationContext(), key);
	}

	public static boolean contains(String key) {
		// contains takes the context before the file name, unlike the other PrefUtils calls here.
		return PrefUtils.contains(ContextUtils.getApplicationContext(), FILE_NAME, key);
	}

	public static boolean getBoolean(String key, boolean def) {
		return PrefUtils.getBoolean(FILE_NAME, ContextUtils.getApplicationContext(), key, def);
	}

	public static void setBoolean(String key, boolean value) {
		PrefUtils.setBoolean(FILE_NAME, ContextUtils.getApplicationContext(), key, value);
	}

	public static String getString(String key, String def) {
		return PrefUtils.getString(FILE_NAME, ContextUtils.getApplicationContext(), key, def);
	}

	public static void setString(String key, String value) {
		PrefUtils.setString(FILE_NAME, ContextUtils.getApplicationContext(), key, value);
	}

	public static int getInt(String key, int def) {
		return PrefUtils.getInt(FILE_NAME, ContextUtils.getApplicationContext(), key, def);
	}

	public static void setInt(String key, int value) {
		PrefUtils.setInt(FILE_NAME, ContextUtils.getApplicationContext(), key, value);
	}

	public static long getLong(String key, long def) {
		return PrefUtils.getLong(FILE_NAME, ContextUtils.getApplicationContext(), key, def);
	}

	public static void setLong(String key, long value) {
		PrefUtils.setLong(FILE_NAME, ContextUtils.getApplicationContext(), key, value);
	}
}
