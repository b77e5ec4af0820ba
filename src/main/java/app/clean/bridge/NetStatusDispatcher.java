/*
 * Keeps one remote callback per type string and sends each a Bundle with the connected flag
 * whenever connectivity changes.
 */
package app.clean.bridge;

import android.os.Bundle;
import android.os.IBinder;

import com.qihoo360.i.Factory;

import java.util.HashMap;
import java.util.Map;

public class NetStatusDispatcher {
	Map<String, NetStatusCallback> callbacks = new HashMap<>();

	public void register(String type) {
		// A type already present keeps its callback; if lookup fails or yields null, nothing is
		// stored and a later call tries again.
		NetStatusCallback cb = callbacks.get(type);
		if (cb != null) {
			return;
		}
		try {
			IBinder binder = Factory.query(type, "NetStatusCallback");
			if (binder != null) {
				cb = NetStatusCallback.Stub.asInterface(binder);
				if (cb != null) {
					callbacks.put(type, cb);
				}
			}
		} catch (Throwable e) {
		}
	}

	public void unregister(String type) {
		callbacks.remove(type);
	}

	public void notifyNetChanged(boolean isConnected) {
		Bundle option = new Bundle();
		option.putBoolean("KEY_ARGS_IS_CONNECTED", isConnected);
		for (NetStatusCallback callback : callbacks.values()) {
			// Each callback has its own try, so one that throws does not stop delivery to the
			// rest.
			try {
				callback.dispatch("METHOD_ON_NET_CHANGED", "main", option);
			} catch (Throwable e) {
			}
		}
	}

}
