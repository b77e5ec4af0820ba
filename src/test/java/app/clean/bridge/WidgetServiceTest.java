/*
 * Checks that WidgetService calls made through a proxy reach the plugin's widget by way of a
 * Parcel. remoteOf wraps the played widget in a binder that only forwards transactions, so
 * Stub.asInterface has to return a proxy. Each argument and result then crosses as data into or
 * out of the widget's fields, including nulls. The second test checks that a stub passed to
 * asInterface directly comes back unwrapped.
 */
package app.clean.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {
	/** A binder that is not local: it hands every call on to the target's transact. */
	static IBinder remoteOf(IBinder target) {
		// The anonymous Binder never calls attachInterface, so its queryLocalInterface gives null
		// and asInterface falls back to the generated proxy rather than the widget.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return target.transact(code, data, reply, flags);
			}
		};
	}

	/** Plays the clean plugin's widget binder. */
	static class PlayedWidget extends WidgetService.Stub {
		Bundle info;
		WidgetCallback registered;
		WidgetCallback unregistered;

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public void registerCallback(WidgetCallback callback) {
			registered = callback;
		}

		@Override
		public void unregisterCallback(WidgetCallback callback) {
			unregistered = callback;
		}

		@Override
		public Bundle getWidgetInfo() {
			return info;
		}
	}

	@Test
	public void everyCallCrossesABinderThatIsNotLocal() throws Exception {
		PlayedWidget widget = new PlayedWidget();
		WidgetService remote = WidgetService.Stub.asInterface(remoteOf(widget));
		widget.info = new Bundle();
		widget.info.putString("title", "clean");
		assertEquals("clean", remote.getWidgetInfo().getString("title"));
		widget.info = null;
		assertNull(remote.getWidgetInfo());

		WidgetCallback callback = new WidgetCallback.Stub() {};
		remote.registerCallback(callback);
		// In one process the callback's binder reads back from the Parcel as the same local stub,
		// so the widget receives the very object that was sent.
		assertSame(callback, widget.registered);
		remote.unregisterCallback(callback);
		assertSame(callback, widget.unregistered);
		// A null callback crosses as null and overwrites the callback stored before, so a null
		// field proves this call arrived.
		remote.registerCallback(null);
		assertNull(widget.registered);
		remote.unregisterCallback(null);
		assertNull(widget.unregistered);
	}

	@Test
	public void aLocalStubComesBackAsItself() {
		PlayedWidget widget = new PlayedWidget();
		// The Stub attaches itself as its own local interface, so asInterface returns it with no
		// proxy.
		assertSame(widget, WidgetService.Stub.asInterface(widget));
	}
}
