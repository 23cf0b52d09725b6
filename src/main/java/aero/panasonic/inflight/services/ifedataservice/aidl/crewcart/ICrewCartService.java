/*
 * Defines the binder contract for crew cart work: register a callback under an int id, send a
 * request parcelable and get a String back, unregister by id, and ask whether a major/minor pair
 * and component name are compatible. Stub is the receiving side: onTransact unpacks each call's
 * arguments from the incoming Parcel and dispatches to the abstract method for that transaction
 * code. Proxy is the calling side: it packs the same arguments in the same order, calls transact
 * on the remote binder and unpacks the reply. asInterface chooses between them, so in-process
 * callers reach the Stub directly.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Crew cart service handed out by the data service.
 */
public interface ICrewCartService extends IInterface {

    void registerCrewCartCallback(int serviceRequestId, ICrewCartCallback callback) throws RemoteException;

    String sendCrewCartRequest(int serviceRequestId, CrewCartRequestParcelable crewCartRequestParcelable) throws RemoteException;

    void unregisterCrewCartCallback(int serviceRequestId) throws RemoteException;

    boolean isCompatible(int major, int minor, String componentName) throws RemoteException;

    abstract class Stub extends Binder implements ICrewCartService {

        /**
         * Every Proxy call writes this as its first item, and enforceInterface in onTransact
         * checks it, so both sides must carry exactly this string.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in method order; a peer that numbers them
         * differently would have its calls land on the wrong method, so new codes belong after the
         * last one rather than in between.
         */
        static final int TRANSACTION_registerCrewCartCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendCrewCartRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterCrewCartCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // Stub itself; that is how asInterface skips the Proxy in-process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICrewCartService interface,
         * generating a proxy if needed.
         */
        public static ICrewCartService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a local binder registered under DESCRIPTOR; the instanceof check
            // also rules out a local object of some other type.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICrewCartService) {
                return (ICrewCartService) iin;
            }
            // A remote binder is wrapped, so each call is marshalled through transact.
            return new ICrewCartService.Stub.Proxy(obj);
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
                case TRANSACTION_registerCrewCartCallback: {
                    // Reads and checks the token that writeInterfaceToken put first; a call
                    // carrying any other token is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // A null callback sent by the Proxy arrives as a null binder, and asInterface
                    // turns that into a null ICrewCartCallback.
                    ICrewCartCallback _arg1 = ICrewCartCallback.Stub.asInterface(data.readStrongBinder());
                    registerCrewCartCallback(_arg0, _arg1);
                    // Proxy.readException reads this marker before anything else, so it must be
                    // written ahead of any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCrewCartRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The leading int is a presence flag: 0 means the Proxy sent null and no body
                    // follows; any other value means a CrewCartRequestParcelable body follows and
                    // CREATOR rebuilds it.
                    CrewCartRequestParcelable _arg1 = (0 != data.readInt()) ? CrewCartRequestParcelable.CREATOR.createFromParcel(data) : null;
                    String _result = sendCrewCartRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterCrewCartCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterCrewCartCallback(_arg0);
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
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used when the service lives in another process; it holds only the remote binder and
         * takes fresh parcels from the pool on each call.
         */
        private static class Proxy implements ICrewCartService {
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
            public void registerCrewCartCallback(int serviceRequestId, ICrewCartCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The write order (token, id, callback binder) must match the read order in
                    // the Stub case for this code.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(serviceRequestId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerCrewCartCallback, _data, _reply, 0);
                    // Rethrows any exception the Stub reported in place of writeNoException;
                    // otherwise it only consumes the marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendCrewCartRequest(int serviceRequestId, CrewCartRequestParcelable crewCartRequestParcelable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(serviceRequestId);
                    // A null request writes only the int 0, so the Stub reads 0 and passes null; a
                    // non-null one writes 1 followed by its own writeToParcel output.
                    if (crewCartRequestParcelable != null) {
                        _data.writeInt(1);
                        crewCartRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendCrewCartRequest, _data, _reply, 0);
                    _reply.readException();
                    // Read before the finally block recycles _reply; the value can be null if the
                    // service returned null.
                    _result = _reply.readString();
                } finally {
                    // Runs even when transact or readException throws, so both pooled parcels are
                    // returned.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterCrewCartCallback(int serviceRequestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(serviceRequestId);
                    mRemote.transact(Stub.TRANSACTION_unregisterCrewCartCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCompatible(int major, int minor, String componentName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(major);
                    _data.writeInt(minor);
                    _data.writeString(componentName);
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    _reply.readException();
                    // The Stub writes 1 or 0, so 1 reads back as true and 0 as false.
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
