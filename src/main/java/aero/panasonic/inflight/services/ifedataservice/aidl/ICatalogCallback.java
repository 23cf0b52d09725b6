/*
 * Returns the outcome of a catalog request to a client over Binder, carrying the request's id on
 * both the success and the error call. Callers go through Stub.asInterface, which yields the local
 * implementation or a Proxy. The Proxy packs the id and payload into a one-way transaction.
 * Stub.onTransact in the receiving process unpacks them in the same order and dispatches to the
 * concrete subclass.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An interface to the callback for the Catalog request.
 **/
public interface ICatalogCallback extends IInterface {
    void onCatalogRequestSuccess(String requestId, Bundle response) throws RemoteException;
    void onCatalogRequestError(String requestId, int errorCode, String errorMessage) throws RemoteException;

    public abstract class Stub extends Binder implements ICatalogCallback {
        private static final String DESCRIPTOR =
                "aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback";
        /**
         * Success is the first call code and error the second; both ends must number them the
         * same.
         */
        static final int TRANSACTION_onCatalogRequestSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCatalogRequestError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Makes the Stub findable by queryLocalInterface under the descriptor, which
            // asInterface relies on for in-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICatalogCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // Falls through to a Proxy for any binder not created in this process, including one
            // whose local interface has another type.
            if ((iInterface != null) && iInterface instanceof ICatalogCallback) {
                return (ICatalogCallback) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCatalogRequestSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // The id precedes the presence flag because the Proxy writes it first;
                    // swapping these reads would take the id's bytes as the flag.
                    String requestId = data.readString();
                    Bundle response = null;
                    // Example: for requestId "r1" and a null Bundle the Parcel holds the token,
                    // "r1" and 0, so the callback gets ("r1", null).
                    if (data.readInt() != 0) {
                        response = Bundle.CREATOR.createFromParcel(data);
                    }
                    onCatalogRequestSuccess(requestId, response);
                    return true;
                case TRANSACTION_onCatalogRequestError:
                    data.enforceInterface(DESCRIPTOR);
                    // Named requestId1 because requestId from the success case is still in scope
                    // within the shared switch block.
                    String requestId1 = data.readString();
                    int errorCode = data.readInt();
                    String errorMessage = data.readString();
                    onCatalogRequestError(requestId1, errorCode, errorMessage);
                    return true;
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICatalogCallback {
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
            public void onCatalogRequestSuccess(String requestId, Bundle response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way: returns without a reply Parcel and without waiting for
                    // onCatalogRequestSuccess to run on the other side.
                    mRemote.transact(TRANSACTION_onCatalogRequestSuccess, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled even if transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onCatalogRequestError(String requestId, int errorCode, String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    data.writeInt(errorCode);
                    data.writeString(errorMessage);
                    mRemote.transact(TRANSACTION_onCatalogRequestError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
