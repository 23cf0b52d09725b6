/*
 * Reports the result of a content discovery request back to a client: a Bundle on success, or an
 * int error code with no message on failure, each keyed by request id. The Proxy, used by the
 * sending process, marshals each call into a Parcel and sends it with FLAG_ONEWAY. The Stub,
 * subclassed by the receiver, unmarshals the Parcel in onTransact in the same field order and
 * dispatches to the subclass. asInterface returns the local object when the binder is in-process
 * and otherwise wraps it in a Proxy.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client callback for content discovery requests. It is delivered one-way.
 */
public interface IContentDiscoveryCallback extends IInterface {

    void onContentDiscoverySuccess(String requestId, Bundle data) throws RemoteException;

    void onContentDiscoveryError(String requestId, int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IContentDiscoveryCallback {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback";
        /**
         * These codes tie each Proxy method to its case in onTransact; changing one side alone
         * misroutes calls.
         */
        static final int TRANSACTION_onContentDiscoverySuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onContentDiscoveryError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IContentDiscoveryCallback interface,
         * generating a proxy if needed.
         */
        public static IContentDiscoveryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finding a local interface means no marshalling is needed; the object is returned as
            // is.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IContentDiscoveryCallback) {
                return (IContentDiscoveryCallback) iin;
            }
            return new IContentDiscoveryCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies to the framework's interface-name query with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onContentDiscoverySuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Reads the presence flag before the Bundle: for example 0 yields a null
                    // Bundle and leaves nothing further to read.
                    Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    onContentDiscoverySuccess(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onContentDiscoveryError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Only the request id and error code are read here; the Proxy writes exactly
                    // these two fields after the token.
                    int _arg1 = data.readInt();
                    onContentDiscoveryError(_arg0, _arg1);
                    return true;
                }
            }
            // Unrecognised codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IContentDiscoveryCallback {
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
            public void onContentDiscoverySuccess(String requestId, Bundle data) throws RemoteException {
                // A single Parcel suffices because a one-way call gets no reply.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // A null Bundle is sent as just the int 0, so the receiver gets null rather
                    // than an empty Bundle.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The reply Parcel is null because FLAG_ONEWAY returns without waiting for the
                    // receiver.
                    mRemote.transact(Stub.TRANSACTION_onContentDiscoverySuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onContentDiscoveryError(String requestId, int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(errorCode);
                    mRemote.transact(Stub.TRANSACTION_onContentDiscoveryError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even if transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
