/*
 * Defines a binder type that declares no calls. Its Stub therefore adds nothing to Binder's own
 * transaction handling, and its Proxy only wraps a binder and hands it back from asBinder.
 */
package app.clean.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface written in AIDL style, the callback that WidgetService's register and
 * unregister calls carry. It declares no method.
 */
public interface WidgetCallback extends IInterface {

    public abstract static class Stub extends Binder implements WidgetCallback {
        private static final String DESCRIPTOR = "app.clean.bridge.WidgetCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static WidgetCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder attached with this descriptor in this process comes back as its Stub. A
            // foreign one is wrapped, which needs no transactions because there is nothing to
            // forward.
            return local instanceof WidgetCallback ? (WidgetCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements WidgetCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
