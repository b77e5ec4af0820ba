/*
 * Checks the prefs service through the binder published at start. It covers typed set and get with
 * defaults, the storage routes chosen by KEY_ARGS_IS_RPC and KEY_ARGS_FILE_NAME, remove and
 * contains per route, reading a whole named file, replies to unknown methods, and a call that
 * crosses a parcel. PageTrackerTest shares args.
 */
package app.clean.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PrefsProviderTest {
	private final PrefsService prefs = PrefsService.Stub.asInterface(RePlugin.getGlobalBinder("PrefsService"));

	/** Builds extras from key, value pairs. */
	static Bundle args(Object... pairs) {
		Bundle bundle = new Bundle();
		// Walks the array two at a time. An odd length throws ArrayIndexOutOfBoundsException on
		// the last key, and a key that is not a String throws ClassCastException.
		for (int i = 0; i < pairs.length; i += 2) {
			String key = (String) pairs[i];
			Object value = pairs[i + 1];
			if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else {
				// Any value that is not Boolean, Integer or Long is cast to String. A null value
				// is stored as a null String, and a Float would throw ClassCastException.
				bundle.putString(key, (String) value);
			}
		}
		return bundle;
	}

	private Bundle call(String method, Object... pairs) throws Exception {
		return prefs.call(method, null, args(pairs));
	}

	@Test
	public void eachTypeReadsBackAndAMissingKeyGivesItsDefault() throws Exception {
		call("METHOD_SET_BOOLEAN", "KEY_ARGS_KEY", "b", "KEY_ARGS_VALUE", true);
		call("METHOD_SET_STRING", "KEY_ARGS_KEY", "s", "KEY_ARGS_VALUE", "text");
		call("METHOD_SET_INT", "KEY_ARGS_KEY", "i", "KEY_ARGS_VALUE", 7);
		// 1L << 40 is 1099511627776, beyond int range, so reading it back checks that the long is
		// not narrowed on the way.
		call("METHOD_SET_LONG", "KEY_ARGS_KEY", "l", "KEY_ARGS_VALUE", 1L << 40);
		assertTrue(call("METHOD_GET_BOOLEAN", "KEY_ARGS_KEY", "b").getBoolean("KEY_RETURN_RESULT"));
		assertEquals("text", call("METHOD_GET_STRING", "KEY_ARGS_KEY", "s").getString("KEY_RETURN_RESULT"));
		assertEquals(7, call("METHOD_GET_INT", "KEY_ARGS_KEY", "i").getInt("KEY_RETURN_RESULT"));
		assertEquals(1L << 40, call("METHOD_GET_LONG", "KEY_ARGS_KEY", "l").getLong("KEY_RETURN_RESULT"));

		// Key x was never written, so each get must fall back to KEY_ARGS_DEF_VALUE.
		assertTrue(call("METHOD_GET_BOOLEAN", "KEY_ARGS_KEY", "x", "KEY_ARGS_DEF_VALUE", true).getBoolean("KEY_RETURN_RESULT"));
		assertEquals("def", call("METHOD_GET_STRING", "KEY_ARGS_KEY", "x", "KEY_ARGS_DEF_VALUE", "def").getString("KEY_RETURN_RESULT"));
		assertEquals(3, call("METHOD_GET_INT", "KEY_ARGS_KEY", "x", "KEY_ARGS_DEF_VALUE", 3).getInt("KEY_RETURN_RESULT"));
		assertEquals(5L, call("METHOD_GET_LONG", "KEY_ARGS_KEY", "x", "KEY_ARGS_DEF_VALUE", 5L).getLong("KEY_RETURN_RESULT"));
	}

	@Test
	public void eachRouteKeepsItsOwnValue() throws Exception {
		// The RPC flag wins over the file name.
		call("METHOD_SET_STRING", "KEY_ARGS_KEY", "k", "KEY_ARGS_VALUE", "rpc", "KEY_ARGS_IS_RPC", true, "KEY_ARGS_FILE_NAME", "named");
		call("METHOD_SET_STRING", "KEY_ARGS_KEY", "k", "KEY_ARGS_VALUE", "local");
		call("METHOD_SET_STRING", "KEY_ARGS_KEY", "k", "KEY_ARGS_VALUE", "file", "KEY_ARGS_FILE_NAME", "named");
		// Reading the stores directly shows that the rpc route wrote RemotePrefs and the plain
		// route wrote LocalPrefs, each keeping its own value for k.
		assertEquals("rpc", RemotePrefs.getInstance().getString("k", null));
		assertEquals("local", LocalPrefs.getString("k", null));
		assertEquals("rpc", call("METHOD_GET_STRING", "KEY_ARGS_KEY", "k", "KEY_ARGS_IS_RPC", true).getString("KEY_RETURN_RESULT"));
		assertEquals("local", call("METHOD_GET_STRING", "KEY_ARGS_KEY", "k").getString("KEY_RETURN_RESULT"));
		assertEquals("file", call("METHOD_GET_STRING", "KEY_ARGS_KEY", "k", "KEY_ARGS_FILE_NAME", "named").getString("KEY_RETURN_RESULT"));
		assertNull(call("METHOD_GET_STRING", "KEY_ARGS_KEY", "k", "KEY_ARGS_FILE_NAME", "other").getString("KEY_RETURN_RESULT"));
	}

	@Test
	public void removeTakesTheKeyFromItsOwnStoreOnly() throws Exception {
		// Each route gets key k. They are then removed one at a time in order, so route i should
		// still hold the key exactly when i is later than the one last removed.
		Object[][] routes = {{"KEY_ARGS_IS_RPC", true}, {"KEY_ARGS_FILE_NAME", ""}, {"KEY_ARGS_FILE_NAME", "named"}};
		for (Object[] route : routes) {
			call("METHOD_SET_INT", "KEY_ARGS_KEY", "k", "KEY_ARGS_VALUE", 1, route[0], route[1]);
		}
		for (int removed = 0; removed < routes.length; removed++) {
			call("METHOD_REMOVE_KEY", "KEY_ARGS_KEY", "k", routes[removed][0], routes[removed][1]);
			for (int i = 0; i < routes.length; i++) {
				Bundle reply = call("METHOD_CONTAINS_KEY", "KEY_ARGS_KEY", "k", routes[i][0], routes[i][1]);
				// For example, after the second removal the rpc and empty-name routes answer false
				// and only named still answers true.
				assertEquals(i > removed, reply.getBoolean("KEY_RETURN_RESULT"));
			}
		}
	}

	@Test
	public void getAllNestsTheNamedFilesTypedValues() throws Exception {
		// Writes straight to the platform SharedPreferences, so METHOD_GET_ALL is tested on values
		// the service did not write itself.
		RuntimeEnvironment.getApplication().getSharedPreferences("named", Context.MODE_PRIVATE).edit()
				.putString("s", "text").putInt("i", 7).putBoolean("b", true).putFloat("f", 1.5f).putLong("l", 9L)
				.putStringSet("set", Set.of("a")).apply();
		Bundle all = call("METHOD_GET_ALL", "KEY_ARGS_FILE_NAME", "named").getBundle("KEY_RETURN_RESULT");
		// Six values went in but five come out, because the string set is expected to be left out
		// of the nested Bundle.
		assertEquals(5, all.size());
		assertEquals("text", all.getString("s"));
		assertEquals(7, all.getInt("i"));
		assertTrue(all.getBoolean("b"));
		assertEquals(1.5f, all.getFloat("f"), 0f);
		assertEquals(9L, all.getLong("l"));
	}

	@Test
	public void wrongMethodGivesAnEmptyBundleOnEitherService() throws Exception {
		PageService page = PageService.Stub.asInterface(RePlugin.getGlobalBinder("PageService"));
		// Unknown, empty and null method names must each get an empty, non-null Bundle from both
		// services.
		for (String method : new String[] {"METHOD_UNKNOWN", "", null}) {
			assertTrue(prefs.call(method, null, args("KEY_ARGS_KEY", "k")).isEmpty());
			assertTrue(page.call(method, null, args("KEY_ARGS_KEY", "k")).isEmpty());
		}
	}

	@Test
	public void callCrossesABinderThatIsNotLocal() throws Exception {
		// Given a binder that is not local, asInterface wraps it in a Proxy, so these calls go
		// through Parcel and onTransact rather than straight to call.
		PrefsService remote = PrefsService.Stub.asInterface(WidgetServiceTest.remoteOf(RePlugin.getGlobalBinder("PrefsService")));
		remote.call("METHOD_SET_LONG", null, args("KEY_ARGS_KEY", "l", "KEY_ARGS_VALUE", 42L, "KEY_ARGS_FILE_NAME", "named"));
		// A non-null arg is sent here so that field of the wire format is carried too.
		Bundle reply = remote.call("METHOD_GET_LONG", "arg", args("KEY_ARGS_KEY", "l", "KEY_ARGS_FILE_NAME", "named"));
		assertEquals(42L, reply.getLong("KEY_RETURN_RESULT"));
	}
}
