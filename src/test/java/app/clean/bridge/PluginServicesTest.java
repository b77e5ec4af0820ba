/*
 * Checks how PluginServices finds the clean plugin's exported binder and turns its component
 * Bundle into a name-to-component map. The cases run from no plugin, to a plugin without the right
 * binder, to a working one, to one that fails.
 */
package app.clean.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;

import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * RePlugin's stand-in keeps what a plugin exports for the whole JVM, so the cases run in order in
 * one test.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginServicesTest {
	private static final String PLUGIN = "com.belrinex.cleanmaster.plugin.clean";

	/**
	 * Plays the plugin's CleanService; a null bundle makes the call fail as if the plugin had
	 * died.
	 */
	private static CleanService.Stub played(Bundle bundle) {
		return new CleanService.Stub() {
			@Override
			public Bundle getComponentBundle() throws RemoteException {
				if (bundle == null) {
					throw new RemoteException("plugin died");
				}
				return bundle;
			}
		};
	}

	@Test
	public void componentsComeFromTheCleanPluginWhenItIsThere() {
		assertNull(PluginServices.getCleanService());
		assertTrue(PluginServices.getComponents().isEmpty());
		RePlugin.registerPluginBinder(PLUGIN, "other", played(new Bundle()));
		assertNull(PluginServices.getCleanService());

		Bundle bundle = new Bundle();
		ComponentName main = new ComponentName(PLUGIN, PLUGIN + ".Main");
		ComponentName service = new ComponentName(PLUGIN, PLUGIN + ".CleanService");
		bundle.putParcelable("main", main);
		bundle.putParcelable("service", service);
		// The equality check below expects this null entry to be left out of the map.
		bundle.putParcelable("none", null);
		RePlugin.registerPluginBinder(PLUGIN, "clean_default", played(bundle));
		Map<String, ComponentName> components = PluginServices.getComponents();
		assertEquals(Map.of("main", main, "service", service), components);

		RePlugin.registerPluginBinder(PLUGIN, "clean_default", played(null));
		// A failing call is expected to give an empty map rather than throw.
		assertTrue(PluginServices.getComponents().isEmpty());
	}
}
