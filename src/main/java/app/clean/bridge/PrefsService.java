/*
 * Defines the generic call through which plugins read and write the host's preferences. method
 * names the operation, arg and extras carry its inputs, and the returned Bundle carries the
 * answer. The host publishes an implementation under "PrefsService" at start. The tests drive it
 * with names such as METHOD_SET_INT and keys such as KEY_ARGS_KEY, and read answers from
 * KEY_RETURN_RESULT. The wire layout matches PageService's and only the descriptor differs, so the
 * token check rejects a call sent to the wrong kind of binder.
 */
package app.clean.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface written in AIDL style, through which plugins read and write the host's
 * preferences.
 */
public interface PrefsService extends IInterface {
    Bundle call(String method, String arg, Bundle extras) throws RemoteException;

    public abstract static class Stub extends Binder implements PrefsService {
        private static final String DESCRIPTOR = "app.clean.bridge.PrefsService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PrefsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local binder here is the Stub itself, so an in-process caller skips parcelling and
            // its extras reach call as the same object.
            return local instanceof PrefsService ? (PrefsService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 means call; a presence flag goes before each Bundle, as in WidgetService.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    String method = data.readString();
                    String arg = data.readString();
                    Bundle extras = 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null;
                    // A null method or arg written by the Proxy reads back as null here, and call
                    // receives it that way.
                    Bundle result = this.call(method, arg, extras);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PrefsService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(method);
                    data.writeString(arg);
                    // Null extras are flagged 0, so the far side builds null instead of reading a
                    // Bundle that was never written.
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any failure the serving side recorded, before the result flag is
                    // read.
                    reply.readException();
                    return 0 != reply.readInt() ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Recycling happens in finally, so the parcels are released even when the
                    // transaction fails.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
