/*
 * Binder glue for the callback through which the ad logger service reports back to a client. A
 * client subclasses Stub to receive onAdLoggerReady, onAdLoggerRequestSuccess and onError. The
 * service side turns the received IBinder into an IAdLoggerCallback with asInterface and gets
 * either that same local object or a Proxy that packs the arguments into a Parcel. Every Proxy
 * call is one-way, so it returns without waiting and sends no reply Parcel.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdLoggerCallback extends IInterface {
    abstract class Stub extends Binder implements IAdLoggerCallback {
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerCallback";
        /**
         * These codes must keep the values 1 to 3, because Proxy and onTransact use them as
         * literals.
         */
        static final int TRANSACTION_onAdLoggerReady = 1;
        static final int TRANSACTION_onAdLoggerRequestSuccess = 2;
        static final int TRANSACTION_onError = 3;

        private static class Proxy implements IAdLoggerCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onAdLoggerReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 1 makes the call one-way: there is no reply Parcel, and exceptions
                    // thrown by the receiver are not reported back to this caller.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void onAdLoggerRequestSuccess(String pageId, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pageId);
                    // A leading 1 or 0 marks whether a Bundle follows, so a null bundle arrives as
                    // null on the other side.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void onError(String pageId, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(pageId);
                    data.writeInt(errorCode);
                    this.mRemote.transact(3, data, null, 1);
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

        /**
         * Returns the local object itself when the binder is in this process and implements the
         * interface; otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static IAdLoggerCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IAdLoggerCallback)) ? new Proxy(binder) : (IAdLoggerCallback) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int errorCode = 0;
            switch (code) {
                case 1:
                    // Throws a SecurityException when the parcel's interface token is not
                    // DESCRIPTOR, so a parcel meant for another interface is never decoded.
                    data.enforceInterface(DESCRIPTOR);
                    onAdLoggerReady();
                    return true;
                case 2:
                    Bundle bundle = null;
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the same order the Proxy writes: the string, then the presence
                    // flag, then the Bundle when the flag is nonzero.
                    String device = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    onAdLoggerRequestSuccess(device, bundle);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    device = data.readString();
                    errorCode = data.readInt();
                    onError(device, errorCode);
                    return true;
                // Answers the Binder descriptor query by writing DESCRIPTOR into the reply.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }


    void onAdLoggerReady() throws RemoteException;

    void onAdLoggerRequestSuccess(String requestId, Bundle data) throws RemoteException;

    void onError(String error, int errorId) throws RemoteException;

}
