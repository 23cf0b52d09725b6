/*
 * Delivers airport info results from a service back to a registered client as one-way Binder
 * calls. A sender obtains an IAirportInfoCallback through Stub.asInterface. For a remote binder
 * that is a Proxy, which writes the arguments into a Parcel under a fixed transaction code.
 * Stub.onTransact in the receiving process then reads the same fields in the same order and calls
 * the matching method of the concrete Stub subclass. Both sides must share the descriptor, the
 * codes and the field order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An interface to the callback for the Airport Info request.
 *
 * Callback interface for sending airport Info response
 * to the client which is registered during binding.
 */
public interface IAirportInfoCallback extends IInterface {
    public void onAirportInfoSuccess(Bundle response) throws RemoteException;
    public void onAirportInfoError(String requestId, int errorCode, String errorMessage) throws RemoteException;

    public abstract class Stub extends Binder implements IAirportInfoCallback {
        /**
         * Token written at the head of each outgoing Parcel and checked by enforceInterface on
         * receipt, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR =
                "aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; changing the numbering on one side only
         * would route a success packet to the error handler.
         */
        static final int TRANSACTION_onAirportInfoSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onAirportInfoError = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in the same process hand
            // back this object instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAirportInfoCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // A local match means the caller and the implementation share a process, so calls go
            // straight to the object without marshalling; otherwise the remote binder is wrapped
            // in a Proxy.
            IInterface interfaceInternal = iBinder.queryLocalInterface(DESCRIPTOR);
            if ((interfaceInternal != null) && interfaceInternal instanceof IAirportInfoCallback) {
                return ((IAirportInfoCallback) interfaceInternal);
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
                case TRANSACTION_onAirportInfoSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle response = null;

                    // Flag written by the Proxy: 1 means a Bundle follows, while 0 means the
                    // sender passed null and the callback receives null.
                    if (data.readInt() != 0) {
                        response = Bundle.CREATOR.createFromParcel(data);
                    }

                    onAirportInfoSuccess(response);
                    return true;
                case TRANSACTION_onAirportInfoError:
                    data.enforceInterface(DESCRIPTOR);
                    String requestId = data.readString();
                    int errorCode = data.readInt();
                    String errorMessage = data.readString();
                    onAirportInfoError(requestId, errorCode, errorMessage);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAirportInfoCallback {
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
            public void onAirportInfoSuccess(Bundle response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver to run
                    // the callback, so no reply Parcel is passed.
                    mRemote.transact(TRANSACTION_onAirportInfoSuccess, data, null, FLAG_ONEWAY);
                }  finally {
                    // Runs even when transact throws RemoteException, returning the Parcel to the
                    // pool.
                    data.recycle();
                }
            }

            @Override
            public void onAirportInfoError(String requestId,int errorCode, String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestId);
                    data.writeInt(errorCode);
                    data.writeString(errorMessage);
                    mRemote.transact(TRANSACTION_onAirportInfoError, data, null, FLAG_ONEWAY);
                }  finally {
                    data.recycle();
                }
            }
        }
    }
}
