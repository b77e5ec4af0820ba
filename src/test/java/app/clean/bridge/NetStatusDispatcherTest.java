/*
 * Drives a fresh NetStatusDispatcher directly with plugin callbacks that record what they hear and
 * then throw, to see who is notified after register and unregister calls.
 */
package app.clean.bridge;

import static app.clean.bridge.NetStatusMonitorTest.recorder;
import static org.junit.Assert.assertEquals;

import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetStatusDispatcherTest {
	@Test
	public void unregisteredTypeHearsNothingMore() {
		NetStatusDispatcher dispatcher = new NetStatusDispatcher();
		List<String> kept = new ArrayList<>();
		List<String> dropped = new ArrayList<>();
		RePlugin.registerPluginBinder("kept", "NetStatusCallback", recorder(kept));
		RePlugin.registerPluginBinder("dropped", "NetStatusCallback", recorder(dropped));
		dispatcher.register("kept");
		dispatcher.register("dropped");
		dispatcher.notifyNetChanged(true);
		dispatcher.unregister("dropped");
		dispatcher.notifyNetChanged(false);
		assertEquals(2, kept.size());
		// dropped heard only the first change while kept heard both, even though every callback
		// threw. So one failing plugin does not stop delivery to the other.
		assertEquals(List.of("METHOD_ON_NET_CHANGED main true"), dropped);
	}

	@Test
	public void typeWithoutACallbackRegistersOnceItExportsOne() {
		NetStatusDispatcher dispatcher = new NetStatusDispatcher();
		List<String> heard = new ArrayList<>();
		dispatcher.register("late");
		RePlugin.registerPluginBinder("late", "NetStatusCallback", recorder(heard));
		dispatcher.notifyNetChanged(true);
		// Registering before the plugin exports its callback leaves nothing to notify; only a
		// later register picks the binder up.
		assertEquals(0, heard.size());
		dispatcher.register("late");
		dispatcher.notifyNetChanged(true);
		assertEquals(1, heard.size());
	}
}
