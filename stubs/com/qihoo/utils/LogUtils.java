package com.qihoo.utils;

import android.util.Log;

/**
 * Stand-in for the maker's utility library, which no registry serves: debug logging through
 * android.util.Log.
 */
public class LogUtils {
	private static final String TAG = "LogUtils";

	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
