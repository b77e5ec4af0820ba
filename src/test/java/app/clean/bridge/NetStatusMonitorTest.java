/*
 * Exercises the process-wide NetStatusMonitor end to end. The test fakes the active network with
 * Robolectric, sends the connectivity broadcast, and checks that each registered plugin callback
 * hears the new state. NetStatusDispatcherTest also uses recorder, so both classes record what is
 * heard in the same form.
 */
package app.clean.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitor and its NetStatusManager are static and listen on the first Application only, so
 * this class runs in a JVM of its own and has one test.
 */
@RunWith(RobolectricTestRunner.class)
public class NetStatusMonitorTest {
	/** Plays a plugin's callback: records what it hears, then throws. */
	static NetStatusCallback.Stub recorder(List<String> heard) {
		return new NetStatusCallback.Stub() {
			@Override
			public void dispatch(String method, String arg, Bundle extras) {
				// Records one string per notice, for example "METHOD_ON_NET_CHANGED main true".
				// The throw after recording checks that a failing plugin does not break delivery
				// to the others.
				heard.add(method + " " + arg + " " + extras.getBoolean("KEY_ARGS_IS_CONNECTED"));
				throw new IllegalStateException("plugin failed");
			}
		};
	}

	private static void changeNetwork(boolean connected) {
		Application app = RuntimeEnvironment.getApplication();
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, so idling it runs the receiver before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void everyRegisteredPluginHearsEachChange() {
		List<String> a = new ArrayList<>();
		List<String> b = new ArrayList<>();
		RePlugin.registerPluginBinder("plugin.a", "NetStatusCallback", recorder(a));
		RePlugin.registerPluginBinder("plugin.b", "NetStatusCallback", recorder(b));
		NetStatusMonitor.getInstance().register("plugin.a");
		NetStatusMonitor.getInstance().register("plugin.b");
		changeNetwork(true);
		changeNetwork(false);
		List<String> expected = List.of("METHOD_ON_NET_CHANGED main true", "METHOD_ON_NET_CHANGED main false");
		assertEquals(expected, a);
		assertEquals(expected, b);
	}
}
