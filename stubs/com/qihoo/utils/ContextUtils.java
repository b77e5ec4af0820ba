package com.qihoo.utils;

import android.content.Context;

/**
 * Stand-in for the maker's utility library, which no registry serves: holds the application
 * context that the app's start hands over.
 */
public class ContextUtils {
	private static Context applicationContext;

	public static void setApplicationContext(Context context) {
		applicationContext = context;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}
}
