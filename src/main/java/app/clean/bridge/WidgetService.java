/*
 * Binder interface with a hand-written stub and proxy for three calls: fetch a widget info Bundle,
 * and register or unregister a WidgetCallback. The proxy writes the interface token and arguments
 * into a Parcel and transacts by code; the stub checks the token, calls the local implementation
 * and writes the reply. Both sides must agree on the descriptor string and on codes 1 for info, 2
 * for register and 3 for unregister.
 */
package app.clean.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface WidgetService extends IInterface {
    void registerCallback(WidgetCallback callback) throws RemoteException;

    void unregisterCallback(WidgetCallback callback) throws RemoteException;

    Bundle getWidgetInfo() throws RemoteException;

    public abstract static class Stub extends Binder implements WidgetService {
        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it in the
            // same process.
            this.attachInterface(this, "com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
        }

        public static WidgetService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // In-process callers get the object itself with no parceling; a binder from
                // another process is wrapped in a Proxy.
                IInterface local = binder.queryLocalInterface("com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
                return local instanceof WidgetService ? (WidgetService) local : new Proxy(binder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match, so each case checks it before reading arguments.
                    data.enforceInterface("com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
                    Bundle info = this.getWidgetInfo();
                    reply.writeNoException();
                    // A leading int marks presence: 1 followed by the Bundle, or 0 for null; the
                    // proxy reads the same int before unparceling.
                    if (info != null) {
                        reply.writeInt(1);
                        info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 2:
                    data.enforceInterface("com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
                    // The callback arrives as a raw binder and is converted back with
                    // WidgetCallback.Stub.asInterface.
                    this.registerCallback(WidgetCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
                    this.unregisterCallback(WidgetCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Reply with the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
                    return true;
                default:
                    // Other codes fall back to Binder's default handling, which returns false for
                    // codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements WidgetService {
            /**
             * The binder every call transacts on; asBinder hands back the same object.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(WidgetCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                try {
                    data.writeInterfaceToken("com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows an exception recorded by the remote side; on success it reads the
                    // no-exception marker written by the stub.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(WidgetCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getWidgetInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.belrinex.cleanmaster.plugin.clean.export.IAppWidgetBinder");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Mirrors the stub's presence flag: 0 gives null, any other value unparcels a
                    // Bundle.
                    if (0 != reply.readInt()) {
                        return Bundle.CREATOR.createFromParcel(reply);
                    }

                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
