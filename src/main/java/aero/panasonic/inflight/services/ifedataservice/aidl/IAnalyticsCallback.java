/*
 * Carries analytics results from a service back to a client over Binder, with three one-way calls:
 * a Bundle on success, a code and message on error, and a raw String response. Stub.asInterface
 * gives callers either the in-process implementation or a Proxy. The Proxy writes each call's
 * arguments into a Parcel with its transaction code. Stub.onTransact on the receiving side reads
 * them back in the same order before calling the concrete subclass.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An interface to the callback for the Analytics response.
 *
 * Callback interface for sending analytics response
 * to the client which is registered during binding.
 */
public interface IAnalyticsCallback extends IInterface {
    void onAnalyticsSuccess(Bundle response) throws RemoteException;
    void onAnalyticsError(int errorCode, String errorMessage) throws RemoteException;
    void onResponseReceived(String response) throws RemoteException;

    public abstract class Stub extends Binder implements IAnalyticsCallback {
        private static final String DESCRIPTOR =
                "aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback";
        static final int TRANSACTION_onAnalyticsSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAnalyticsError = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * The third code follows the other two; both processes need the same numbering or calls
         * land on the wrong method.
         */
        static final int TRANSACTION_onResponseReceived = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAnalyticsCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // Returns this process's own Stub when the binder was created locally, so in-process
            // callers bypass Parcel copying.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);

            if ((iInterface != null) && iInterface instanceof IAnalyticsCallback) {
                return (IAnalyticsCallback) iInterface;
            } else {
                return new Proxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Declared before the switch, so it is in scope for every case; that is why the String
            // case reads into response1 rather than redeclaring response.
            Bundle response;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onAnalyticsSuccess:
                    // Rejects the call unless the Parcel opens with this interface's token, as
                    // written by the Proxy's writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    response = null;

                    // Example: a non-null Bundle is sent as 1 followed by its contents and rebuilt
                    // here; a null Bundle is sent as a lone 0 and the callback gets null.
                    if (data.readInt() != 0) {
                        response = Bundle.CREATOR.createFromParcel(data);
                    }

                    onAnalyticsSuccess(response);
                    return true;

                case TRANSACTION_onAnalyticsError:
                    data.enforceInterface(DESCRIPTOR);
                    // The error call has no request identifier; only the code and the message
                    // travel, in that order.
                    int errorCode = data.readInt();
                    String errorMessage = data.readString();
                    onAnalyticsError(errorCode, errorMessage);
                    return true;
                case TRANSACTION_onResponseReceived:
                    data.enforceInterface(DESCRIPTOR);
                    String response1 = data.readString();
                    onResponseReceived(response1);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAnalyticsCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onAnalyticsSuccess(Bundle response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way transact returns once the call is handed off, without a reply; no
                    // result or exception from the receiver comes back here.
                    mRemote.transact(TRANSACTION_onAnalyticsSuccess, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is released whether or not transact
                    // throws.
                    data.recycle();
                }

            }

            @Override
            public void onAnalyticsError(int errorCode, String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    data.writeString(errorMessage);
                    mRemote.transact(TRANSACTION_onAnalyticsError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onResponseReceived(String response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and readString in onTransact then yields null for
                    // onResponseReceived.
                    data.writeString(response);
                    mRemote.transact(TRANSACTION_onResponseReceived, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

        }
    }
}
