/*
 * Defines one call that fetches a Bundle from the clean plugin, with one class for each end of the
 * binder. The serving side subclasses Stub, and its onTransact unpacks an incoming transaction.
 * The calling side gets a Proxy from asInterface, which packs the call into a Parcel. Both ends
 * must agree on the descriptor and on transaction code 1.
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
 * Binder interface written in AIDL style, which the clean plugin exports as "clean_default".
 */
public interface CleanService extends IInterface {
    Bundle getComponentBundle() throws RemoteException;

    public abstract static class Stub extends Binder implements CleanService {
        /**
         * Proxy writes this token and enforceInterface checks it, so changing it on only one side
         * makes calls fail that check.
         */
        private static final String DESCRIPTOR = "app.clean.bridge.CleanService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CleanService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from this process hands back the Stub itself, so the call stays a plain
            // Java call with no parcelling. Any other binder is wrapped in a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CleanService ? (CleanService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 means getComponentBundle; a presence flag goes before the Bundle, as in
         * WidgetService.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = this.getComponentBundle();
                    // The no-exception marker has to come before the flag, because Proxy calls
                    // readException before it reads anything else.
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

        private static class Proxy implements CleanService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle getComponentBundle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows a failure reported by the serving side. After that, a
                    // flag of 0 gives null and any other flag gives a Bundle read from the rest of
                    // the reply.
                    reply.readException();
                    return 0 != reply.readInt() ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
