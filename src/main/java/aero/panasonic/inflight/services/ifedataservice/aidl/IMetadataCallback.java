/*
 * Carries the outcome of a metadata request from a service back to a client, as either a Bundle of
 * results or an error code with a message, each tagged with the request id. The abstract Stub is
 * the receiving end: a subclass implements the two methods, and onTransact unpacks each incoming
 * Parcel and calls them. The Proxy is the sending end: it writes the interface token and the
 * arguments in the order Stub reads them, then sends the Parcel one-way, so the sender neither
 * waits nor gets a reply.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client callback for metadata requests. It is delivered one-way.
 */
public interface IMetadataCallback extends IInterface {

    void onMetadataSuccess(String requestId, Bundle data) throws RemoteException;

    void onMetadataError(String requestId, int errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements IMetadataCallback {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback";
        /**
         * Each method is named across processes by these codes; sender and receiver must agree, so
         * renumbering them breaks calls between builds that differ.
         */
        static final int TRANSACTION_onMetadataSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onMetadataError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object for an
            // in-process caller.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMetadataCallback interface,
         * generating a proxy if needed.
         */
        public static IMetadataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls skip parceling
            // entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMetadataCallback) {
                return (IMetadataCallback) iin;
            }
            return new IMetadataCallback.Stub.Proxy(obj);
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
                case TRANSACTION_onMetadataSuccess: {
                    // Checks the token the Proxy wrote first, so a Parcel meant for another
                    // interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // A leading int marks whether a Bundle follows: 0 gives null, any other value
                    // reads it, matching the 1 or 0 the Proxy writes.
                    Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    onMetadataSuccess(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onMetadataError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    onMetadataError(_arg0, _arg1, _arg2);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMetadataCallback {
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
            public void onMetadataSuccess(String requestId, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With FLAG_ONEWAY and a null reply, transact returns once the call is queued,
                    // so nothing the receiver throws reaches this caller.
                    mRemote.transact(Stub.TRANSACTION_onMetadataSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onMetadataError(String requestId, int errorCode, String errorMessage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order requestId, errorCode, errorMessage must match the reads in
                    // onTransact.
                    _data.writeString(requestId);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    mRemote.transact(Stub.TRANSACTION_onMetadataError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
