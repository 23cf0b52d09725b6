/*
 * Carries optimized metadata calls across a binder: a client registers an IMetadataCallback under
 * an int reference id together with a ground-mode flag, sends MetadataRequestParcelable requests
 * that return a String, unregisters by reference id, and can ask whether a version pair and
 * package name are compatible. The calling side (Proxy) and the receiving side (Stub) share one
 * wire layout per transaction code. Each Proxy method writes the interface token and its
 * arguments, transacts and reads back an exception marker and an optional result. Stub.onTransact
 * reads the same fields and hands them to the implementing service.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Optimized metadata service handed out by the data service.
 */
public interface IMetadataService extends IInterface {

    void registerMetadataCallback(IMetadataCallback callback, int referenceId, boolean groundMode) throws RemoteException;

    String sendMetadataRequest(MetadataRequestParcelable input, int referenceId, boolean groundMode) throws RemoteException;

    void unregisterMetadataCallback(int referenceId) throws RemoteException;

    boolean isCompatible(int majorVersion, int minorVersion, String packageName) throws RemoteException;

    /**
     * Extended by the service implementation, which supplies the four abstract methods; onTransact
     * does all parcel decoding for them.
     */
    abstract class Stub extends Binder implements IMetadataService {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService";
        /**
         * Register is code +0, send +1, unregister +2 and compatibility +3; Proxy and Stub both
         * take these constants, so they stay matched only while neither side reorders them.
         */
        static final int TRANSACTION_registerMetadataCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendMetadataRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterMetadataCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMetadataService interface,
         * generating a proxy if needed.
         */
        public static IMetadataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // For a binder created in this process this yields the Stub, and calls then run as
            // plain method calls with no parcel copying.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMetadataService) {
                return (IMetadataService) iin;
            }
            return new IMetadataService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard interface-name query by writing DESCRIPTOR, without reading
                // a token first.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerMetadataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // This interface sends the callback binder first and the reference id second,
                    // the reverse of the crew cart order, so the reads must follow exactly this
                    // sequence.
                    IMetadataCallback _arg0 = IMetadataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    // Booleans travel as ints: the Proxy writes 1 for true, and any non-zero value
                    // reads back as true.
                    boolean _arg2 = (0 != data.readInt());
                    registerMetadataCallback(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Presence flag, then the request body if the flag is non-zero, then
                    // referenceId, then groundMode; reading referenceId before the body would
                    // shift every later field.
                    MetadataRequestParcelable _arg0 = (0 != data.readInt()) ? MetadataRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    boolean _arg2 = (0 != data.readInt());
                    String _result = sendMetadataRequest(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // Written after writeNoException, where Proxy.sendMetadataRequest reads it
                    // with readString.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterMetadataCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterMetadataCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isCompatible: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    boolean _result = isCompatible(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Codes not matched above go to Binder.onTransact, which handles the codes it knows
            // and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds the remote binder only; no call state is kept between calls, and each method
         * obtains and recycles its own parcels.
         */
        private static class Proxy implements IMetadataService {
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
            public void registerMetadataCallback(IMetadataCallback callback, int referenceId, boolean groundMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub decodes back to
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(referenceId);
                    // For example groundMode true is sent as 1 and false as 0.
                    _data.writeInt(groundMode ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_registerMetadataCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally, so pooled parcels go back even if the remote call
                    // fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendMetadataRequest(MetadataRequestParcelable input, int referenceId, boolean groundMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 plus the body for a request, or just 0 for null, which the Stub
                    // reads as the presence flag.
                    if (input != null) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // These two fields follow the optional body, matching the Stub's read order
                    // for this code.
                    _data.writeInt(referenceId);
                    _data.writeInt(groundMode ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_sendMetadataRequest, _data, _reply, 0);
                    _reply.readException();
                    // Taken from _reply after readException has confirmed no exception was
                    // reported.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterMetadataCallback(int referenceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(referenceId);
                    mRemote.transact(Stub.TRANSACTION_unregisterMetadataCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCompatible(int majorVersion, int minorVersion, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(majorVersion);
                    _data.writeInt(minorVersion);
                    _data.writeString(packageName);
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the 1/0 int that the Stub wrote for its boolean result.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
