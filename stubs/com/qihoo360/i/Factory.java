package com.qihoo360.i;

import android.os.IBinder;

import com.qihoo360.replugin.RePlugin;

/**
 * Plain stand-in for the RePlugin framework's Factory: answers a binder query as
 * RePlugin.fetchBinder does.
 */
public class Factory {
	public static IBinder query(String plugin, String name) {
		return RePlugin.fetchBinder(plugin, name);
	}
}
