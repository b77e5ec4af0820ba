/*
 * Defines the one-way notice a plugin receives when connectivity changes: a method name, an
 * argument string and an optional Bundle, with nothing returned. The host wraps the plugin's
 * exported binder with asInterface and calls dispatch, which parcels the three values under code
 * 1. The plugin's Stub subclass reads them back in the same order and runs its own dispatch. The
 * tests show the method METHOD_ON_NET_CHANGED, with the connected state under
 * KEY_ARGS_IS_CONNECTED in the extras.
 */
package app.clean.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface written in AIDL style, which a plugin exports as "NetStatusCallback" to hear of
 * connectivity changes.
 */
public interface NetStatusCallback extends IInterface {
    void dispatch(String method, String arg, Bundle extras) throws RemoteException;

    public abstract static class Stub extends Binder implements NetStatusCallback {
        private static final String DESCRIPTOR = "app.clean.bridge.NetStatusCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static NetStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof NetStatusCallback ? (NetStatusCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 means dispatch; a presence flag goes before the Bundle, as in WidgetService.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order exactly: method, then arg, then
                    // the flag, then the Bundle only when the flag is nonzero.
                    String method = data.readString();
                    String arg = data.readString();
                    this.dispatch(method, arg, 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null);
                    // An exception from dispatch leaves onTransact before this marker is written.
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements NetStatusCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void dispatch(String method, String arg, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(method);
                    data.writeString(arg);
                    // Writing the flag lets a null extras arrive as null on the far side rather
                    // than as an empty Bundle.
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    // Flags 0 makes the call wait for the reply even though nothing is returned,
                    // so a failure reported by the plugin's side is rethrown here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
