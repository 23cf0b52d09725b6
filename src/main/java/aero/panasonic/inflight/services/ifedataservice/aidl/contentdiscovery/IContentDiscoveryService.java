/*
 * Lets a client drive content discovery in another process: register an IContentDiscoveryCallback
 * under an int refId, send requests, cancel one by request id, and unregister. Unlike the callback
 * interfaces, every call here is two-way: the Proxy blocks in transact until the Stub's onTransact
 * has run the subclass method and filled the reply. The Proxy then reads the exception header and,
 * for sendContentDiscoveryRequest, the returned String. The callback crosses as a binder, so the
 * implementing side receives an IContentDiscoveryCallback it can call back on, through a Proxy
 * when the processes differ. Both sides write and read arguments in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Content discovery service handed out by the data service.
 */
public interface IContentDiscoveryService extends IInterface {

    void registerContentDiscovery(IContentDiscoveryCallback cb, int refId) throws RemoteException;

    String sendContentDiscoveryRequest(ContentDiscoveryRequestParcelable request, int refId, boolean forceRefresh) throws RemoteException;

    void unregisterContentDiscovery(int refId) throws RemoteException;

    void cancelContentDiscoveryRequest(int refId, String requestId) throws RemoteException;

    abstract class Stub extends Binder implements IContentDiscoveryService {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService";
        /**
         * Four codes, one per method, offset from FIRST_CALL_TRANSACTION; the Proxy and onTransact
         * must use the same numbering.
         */
        static final int TRANSACTION_registerContentDiscovery = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendContentDiscoveryRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterContentDiscovery = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_cancelContentDiscoveryRequest = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IContentDiscoveryService interface,
         * generating a proxy if needed.
         */
        public static IContentDiscoveryService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // An in-process binder is returned directly, so calls run without marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IContentDiscoveryService) {
                return (IContentDiscoveryService) iin;
            }
            return new IContentDiscoveryService.Stub.Proxy(obj);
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
                case TRANSACTION_registerContentDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is turned back into an interface; a
                    // null binder yields a null callback passed to the subclass.
                    IContentDiscoveryCallback _arg0 = IContentDiscoveryCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerContentDiscovery(_arg0, _arg1);
                    // Writes the no-exception header that the Proxy's readException consumes
                    // before any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendContentDiscoveryRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag int of 0 means the client passed null, so the subclass must accept a
                    // null request.
                    ContentDiscoveryRequestParcelable _arg0 = (0 != data.readInt()) ? ContentDiscoveryRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    // Any non-zero int is true; the Proxy writes 1 for true and 0 for false.
                    boolean _arg2 = (0 != data.readInt());
                    String _result = sendContentDiscoveryRequest(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // The result string must follow the exception header, matching the Proxy's
                    // readException then readString.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterContentDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterContentDiscovery(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelContentDiscoveryRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    cancelContentDiscoveryRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside the four methods fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IContentDiscoveryService {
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
            public void registerContentDiscovery(IContentDiscoveryCallback cb, int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A second Parcel is needed here because these calls, unlike the one-way
                // callbacks, wait for a reply.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, and the receiving side's
                    // asInterface turns it back into null.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    _data.writeInt(refId);
                    // Flags 0 make this a blocking call that returns only after the remote
                    // onTransact completes.
                    mRemote.transact(Stub.TRANSACTION_registerContentDiscovery, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply, so remote
                    // failures surface here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendContentDiscoveryRequest(ContentDiscoveryRequestParcelable request, int refId, boolean forceRefresh) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try so the value can be returned after both Parcels are
                // recycled.
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        // Presence flag 1 precedes the request's fields; a null request is sent as
                        // the flag 0 alone.
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    _data.writeInt(forceRefresh ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_sendContentDiscoveryRequest, _data, _reply, 0);
                    _reply.readException();
                    // The String can be null, since writeString and readString carry null through.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterContentDiscovery(int refId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterContentDiscovery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelContentDiscoveryRequest(int refId, String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    mRemote.transact(Stub.TRANSACTION_cancelContentDiscoveryRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool whether or not transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
