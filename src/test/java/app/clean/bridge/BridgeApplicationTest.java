/*
 * Checks that the application the test runner starts is a BridgeApplication, and that its start
 * has set the shared context, registered a connectivity receiver, and published working page and
 * prefs binders.
 */
package app.clean.bridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.qihoo.utils.ContextUtils;
import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeApplicationTest {
	@Test
	public void startPublishesTheBindersToPlugins() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof BridgeApplication);
		assertSame(app, ContextUtils.getApplicationContext());
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
		assertNotNull(PageService.Stub.asInterface(RePlugin.getGlobalBinder("PageService")));

		PrefsService prefs = PrefsService.Stub.asInterface(RePlugin.getGlobalBinder("PrefsService"));
		Bundle extras = new Bundle();
		extras.putString("KEY_ARGS_KEY", "started");
		extras.putBoolean("KEY_ARGS_VALUE", true);
		// A set followed by a get through the same published binder shows the prefs service
		// answers calls, not merely that it is registered.
		prefs.call("METHOD_SET_BOOLEAN", null, extras);
		assertTrue(prefs.call("METHOD_GET_BOOLEAN", null, extras).getBoolean("KEY_RETURN_RESULT"));
	}
}
