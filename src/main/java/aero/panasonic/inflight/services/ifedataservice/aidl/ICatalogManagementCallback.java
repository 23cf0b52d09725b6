/*
 * Reports the result of a catalog management operation to a client over Binder. Both the success
 * and the error call carry a transaction id and a Bundle, so the two paths marshal alike and
 * differ only in transaction code. Stub.asInterface gives callers the local object or a Proxy. The
 * Proxy writes the id, a presence flag and the Bundle into a one-way transaction, and
 * Stub.onTransact reads them in the same order before invoking the concrete subclass.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An interface to the callback for the Catalog management request.
 * <p>
 * Callback interface for sending catalog response
 * to the client which is registered during binding.
 */
public interface ICatalogManagementCallback extends IInterface {
    public void onCatalogManagementRequestSuccess(String transactionId, Bundle responseBundle) throws RemoteException;

    /**
     * Error details come as a Bundle rather than as a code and message, and may be null when the
     * sender passed null.
     */
    public void onCatalogManagementRequestError(String transactionId, Bundle errorBundle) throws RemoteException;

    public abstract class Stub extends Binder implements ICatalogManagementCallback {
        private static final String DESCRIPTOR =
                "aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogManagementCallback";
        /**
         * Only the code tells success from error, since both transactions carry the same field
         * layout.
         */
        static final int TRANSACTION_onCatalogManagementRequestSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCatalogManagementRequestError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Lets asInterface find this object through queryLocalInterface when the caller and
            // the implementation share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICatalogManagementCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);

            // The instanceof check also catches a local interface registered under this descriptor
            // with another type; such a binder gets a Proxy.
            if ((iInterface != null) && iInterface instanceof ICatalogManagementCallback) {
                return (ICatalogManagementCallback) iInterface;
            } else {
                return new Proxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onCatalogManagementRequestSuccess:
                    // Throws if the Parcel's leading token differs from this descriptor, before
                    // any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    String transactionId = data.readString();
                    Bundle responseBundle = null;

                    // Example: a Proxy call with a non-null Bundle writes the id, then 1, then the
                    // Bundle; reading 1 here triggers the rebuild, while 0 leaves responseBundle
                    // null.
                    if (data.readInt() != 0) {
                        responseBundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    onCatalogManagementRequestSuccess(transactionId, responseBundle);
                    return true;

                case TRANSACTION_onCatalogManagementRequestError:
                    data.enforceInterface(DESCRIPTOR);
                    // Reuses the transactionId local declared in the success case; Java switch
                    // cases share one block scope, and it is assigned here before any read.
                    transactionId = data.readString();
                    Bundle errorBundle = null;

                    if (data.readInt() != 0) {
                        errorBundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    onCatalogManagementRequestError(transactionId, errorBundle);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICatalogManagementCallback {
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
            public void onCatalogManagementRequestSuccess(String transactionId, Bundle responseBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(transactionId);

                    if (responseBundle != null) {
                        data.writeInt(1);
                        responseBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // One-way call: no reply Parcel is passed, and transact does not wait for the
                    // receiver to finish the callback.
                    mRemote.transact(TRANSACTION_onCatalogManagementRequestSuccess, data, null, FLAG_ONEWAY);
                } finally {
                    // Releases the Parcel in finally so it goes back to the pool even on
                    // RemoteException.
                    data.recycle();
                }
            }

            @Override
            public void onCatalogManagementRequestError(String transactionId, Bundle errorBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(transactionId);

                    if (errorBundle != null) {
                        data.writeInt(1);
                        errorBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_onCatalogManagementRequestError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
