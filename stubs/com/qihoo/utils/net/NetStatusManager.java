/*
 * Registers on ContextUtils' application context at the first getInstance, so that context must be
 * set first; each connectivity broadcast tells every listener whether the active network is
 * connected.
 */
package com.qihoo.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.utils.ContextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's utility library, which no registry serves: listens for connectivity
 * broadcasts on the application context and tells every listener whether the active network is
 * connected.
 */
public class NetStatusManager extends BroadcastReceiver {
	public interface Listener {
		void onNetStatusChanged(boolean isConnected);
	}

	private static NetStatusManager instance;
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	private NetStatusManager() {
		ContextUtils.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static synchronized NetStatusManager getInstance() {
		if (instance == null) {
			instance = new NetStatusManager();
		}
		return instance;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		for (Listener listener : listeners) {
			listener.onNetStatusChanged(connected);
		}
	}
}
