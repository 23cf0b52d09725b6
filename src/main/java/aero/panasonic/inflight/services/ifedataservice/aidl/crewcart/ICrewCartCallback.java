/*
 * Lets a service notify a client about crew carts one-way: that carts are ready, that a request
 * succeeded with a Bundle, or that a request failed with an int error code. The Proxy on the
 * sending side writes the interface token and any arguments into a Parcel and sends it with
 * FLAG_ONEWAY without waiting. The Stub on the receiving side checks the token in onTransact,
 * reads the arguments in the same order, and calls the subclass's method. asInterface returns the
 * local object for an in-process binder and a Proxy otherwise.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client callback for crew cart requests. It is delivered one-way.
 */
public interface ICrewCartCallback extends IInterface {

    void onCrewCartsReady() throws RemoteException;

    void onCrewCartRequestSuccess(String requestId, Bundle data) throws RemoteException;

    void onError(String requestId, int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements ICrewCartCallback {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback";
        /**
         * Three codes in declaration order; the Proxy sends and onTransact matches the same
         * values, so they must change together.
         */
        static final int TRANSACTION_onCrewCartsReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCrewCartRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Attaching the descriptor is what lets asInterface find this object without a Proxy
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICrewCartCallback interface,
         * generating a proxy if needed.
         */
        public static ICrewCartCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For an in-process binder this finds the Stub itself, so calls avoid parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICrewCartCallback) {
                return (ICrewCartCallback) iin;
            }
            return new ICrewCartCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCrewCartsReady: {
                    // onCrewCartsReady takes no arguments, so only the token is checked before the
                    // call.
                    data.enforceInterface(DESCRIPTOR);
                    onCrewCartsReady();
                    return true;
                }
                case TRANSACTION_onCrewCartRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The int flag tells whether a Bundle follows; for example a flag of 0 passes
                    // null to onCrewCartRequestSuccess.
                    Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    onCrewCartRequestSuccess(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    // Reads requestId then errorCode, matching the order the Proxy writes them.
                    onError(_arg0, _arg1);
                    return true;
                }
            }
            // Any code not handled above goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICrewCartCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onCrewCartsReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends a Parcel holding only the interface token, since this notification
                    // carries no data.
                    mRemote.transact(Stub.TRANSACTION_onCrewCartsReady, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onCrewCartRequestSuccess(String requestId, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // A null Bundle is sent as the flag 0 alone, so the receiver gets null.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With FLAG_ONEWAY and no reply Parcel, the call returns without waiting for
                    // the client's handler.
                    mRemote.transact(Stub.TRANSACTION_onCrewCartRequestSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(String requestId, int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(errorCode);
                    // One-way like the other calls, so a failure inside the client's onError is
                    // not reported back to the sender.
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The Parcel is recycled in finally so it returns to the pool even if transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
