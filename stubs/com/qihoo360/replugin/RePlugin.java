package com.qihoo360.replugin;

import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the RePlugin plugin framework, a host program that is not rebuilt here. It
 * keeps the binders the host publishes to its plugins and the binders each plugin exports; a
 * plugin that has exported a binder counts as installed.
 */
public class RePlugin {
	private static final Map<String, IBinder> globalBinders = new ConcurrentHashMap<>();
	private static final Map<String, Map<String, IBinder>> pluginBinders = new ConcurrentHashMap<>();

	public static boolean registerGlobalBinder(String name, IBinder binder) {
		globalBinders.put(name, binder);
		return true;
	}

	public static IBinder getGlobalBinder(String name) {
		return globalBinders.get(name);
	}

	/**
	 * The plugin's side: exports a binder under a name.
	 */
	public static void registerPluginBinder(String plugin, String name, IBinder binder) {
		pluginBinders.computeIfAbsent(plugin, p -> new ConcurrentHashMap<>()).put(name, binder);
	}

	public static boolean isPluginInstalled(String plugin) {
		return pluginBinders.containsKey(plugin);
	}

	public static IBinder fetchBinder(String plugin, String name) {
		Map<String, IBinder> binders = pluginBinders.get(plugin);
		return binders == null ? null : binders.get(name);
	}
}
