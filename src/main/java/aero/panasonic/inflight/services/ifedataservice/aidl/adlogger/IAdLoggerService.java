/*
 * Binder glue for the ad logger service that clients call. A client turns the service's IBinder
 * into an IAdLoggerService with Stub.asInterface, and every method call then carries a clientId.
 * The service implements Stub, whose onTransact unpacks each call and forwards it to the matching
 * method. isCompatible and sendAdLoggerRequest block until the service replies and rethrow any
 * exception it reported. registerAdLoggerCallback and unregisterAdLoggerCallback are one-way and
 * return at once. A registered IAdLoggerCallback travels as a binder, so the service can call that
 * client back.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdLoggerService extends IInterface {
    abstract class Stub extends Binder implements IAdLoggerService {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService";
        /**
         * Proxy and onTransact use the first two codes as literals and the last two by name, so
         * none of these values may change.
         */
        static final int TRANSACTION_isCompatible = 1;
        static final int TRANSACTION_registerAdLoggerCallback = 2;
        static final int TRANSACTION_sendAdLoggerRequest = 3;
        static final int TRANSACTION_unregisterAdLoggerCallback = 4;

        private static class Proxy implements IAdLoggerService {
            private IBinder mRemote;
            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Synchronous: flag 0 waits for the reply, readException rethrows whatever the service
             * wrote as an exception, and any nonzero int means true.
             */
            public boolean isCompatible(int clientApiVersion, int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(clientApiVersion);
                    data.writeInt(clientId);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void registerAdLoggerCallback(int clientId, IAdLoggerCallback c) throws RemoteException {
                IBinder iBinder = null;
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(clientId);
                    // A null callback is sent as a null binder; Stub.asInterface on the service
                    // side turns that back into null.
                    if (c != null) {
                        iBinder = c.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    // One-way, so errors raised while the service registers the callback never
                    // reach this caller.
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public String sendAdLoggerRequest(int clientId, AdLoggerRequestParcelable adLoggerRequestParcelable) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String log;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(clientId);
                    // Writes a presence flag, then the request fields. A null request reaches the
                    // service implementation as null.
                    if (adLoggerRequestParcelable != null) {
                        data.writeInt(1);
                        adLoggerRequestParcelable.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_sendAdLoggerRequest, data, reply, 0);
                    reply.readException();
                    // Read only after readException, so a reported failure is thrown before any
                    // result is used; a null string from the service comes back as null.
                    log = reply.readString();
                    return log;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterAdLoggerCallback(int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(clientId);
                    // One-way, like registration: the call returns without waiting for the service
                    // to act on it.
                    this.mRemote.transact(TRANSACTION_unregisterAdLoggerCallback, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAdLoggerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Returns the local service object when it is in this process; otherwise it wraps the
            // binder in a Proxy. A null binder gives null.
            return (localInterface == null || !(localInterface instanceof IAdLoggerService)) ? new Proxy(binder) : (IAdLoggerService) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            AdLoggerRequestParcelable adLoggerRequestParcelable = null;
            boolean isCompatible;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt becomes
                    // clientApiVersion and the second clientId, which matches the Proxy's write
                    // order.
                    isCompatible = isCompatible(data.readInt(), data.readInt());
                    // The status must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(isCompatible ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Writes no reply, because the Proxy sends this call one-way.
                    registerAdLoggerCallback(data.readInt(), aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_sendAdLoggerRequest /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    int clientId = data.readInt();
                    if (data.readInt() != 0) {
                        // Rebuilds the request through AdLoggerRequestParcelable's parcel
                        // constructor, which reads the fields in the order its writeToParcel wrote
                        // them.
                        adLoggerRequestParcelable = (AdLoggerRequestParcelable) AdLoggerRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    String result = sendAdLoggerRequest(clientId, adLoggerRequestParcelable);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                case TRANSACTION_unregisterAdLoggerCallback /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterAdLoggerCallback(data.readInt());
                    return true;
                // Answers the Binder descriptor query by writing DESCRIPTOR into the reply.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }


    boolean isCompatible(int clientApiVersion, int clientId) throws RemoteException;

    void registerAdLoggerCallback(int clientId, IAdLoggerCallback c) throws RemoteException;

    String sendAdLoggerRequest(int clientId, AdLoggerRequestParcelable adLoggerRequest) throws RemoteException;

    void unregisterAdLoggerCallback(int clientId) throws RemoteException;
}
