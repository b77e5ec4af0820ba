/*
 * Checks the page service as plugins see it, through the binder published at start. It covers the
 * current and previous page ids, the M2 value read from RemotePrefs, the session id added to
 * events, and empty answers for resume and pause.
 */
package app.clean.bridge;

import static app.clean.bridge.PrefsProviderTest.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.qihoo360.replugin.RePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {
	private final PageService page = PageService.Stub.asInterface(RePlugin.getGlobalBinder("PageService"));

	private String result(String method) throws Exception {
		return page.call(method, null, null).getString("KEY_RETURN_RESULT");
	}

	@Test
	public void pageIdIsTheLastEnteredAndPreviousTheLastLeft() throws Exception {
		page.call("METHOD_ON_ENTER", null, args("KEY_ARGS_PAGEID", "first"));
		page.call("METHOD_ON_ENTER", null, args("KEY_ARGS_PAGEID", "second"));
		page.call("METHOD_ON_LEAVE", null, args("KEY_ARGS_PAGEID", "first"));
		// Empty ids are sent to check that they change neither the current nor the previous page.
		page.call("METHOD_ON_ENTER", null, args("KEY_ARGS_PAGEID", ""));
		page.call("METHOD_ON_LEAVE", null, args("KEY_ARGS_PAGEID", ""));
		assertEquals("second", result("METHOD_GET_PAGEID"));
		assertEquals("first", result("METHOD_GET_PRE_PAGEID"));
	}

	@Test
	public void storedIdComesFromRemotePrefs() throws Exception {
		assertNull(result("METHOD_GET_M2"));
		RemotePrefs.getInstance().setM2("stored-id");
		assertEquals("stored-id", result("METHOD_GET_M2"));
	}

	@Test
	public void eventsWithAnIdGainTheSessionId() throws Exception {
		Bundle first = new Bundle();
		Bundle second = new Bundle();
		Bundle anonymous = new Bundle();
		Bundle extras = args("KEY_ARGS_ID", "click");
		extras.putBundle("KEY_ARGS_BUNDLE", first);
		page.call("METHOD_ON_EVENT", null, extras);
		extras.putBundle("KEY_ARGS_BUNDLE", second);
		// A separate tracker object is expected to add the same session id, so that id is held
		// beyond any one instance.
		new PageTracker().onEvent(extras);
		// args() with no pairs gives an event with neither id nor Bundle. The next event has a
		// Bundle but no KEY_ARGS_ID, and its Bundle must stay empty.
		new PageTracker().onEvent(args());
		Bundle noId = new Bundle();
		noId.putBundle("KEY_ARGS_BUNDLE", anonymous);
		new PageTracker().onEvent(noId);

		assertFalse(first.getString("uniqueid").isEmpty());
		assertEquals(first.getString("uniqueid"), second.getString("uniqueid"));
		assertTrue(anonymous.isEmpty());
	}

	@Test
	public void resumeAndPauseAnswerEmpty() throws Exception {
		Bundle splash = args("KEY_CLASS_NAME", "com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity");
		assertTrue(page.call("METHOD_ON_RESUME", null, splash).isEmpty());
		assertTrue(page.call("METHOD_ON_PAUSE", null, splash).isEmpty());
	}
}
