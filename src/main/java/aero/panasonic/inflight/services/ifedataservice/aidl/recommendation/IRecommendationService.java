/*
 * Carries recommendation calls across a binder: a client registers an IRecommendationCallback
 * under an int callback id, sends RecommendationRequestParcelable requests under that id and gets
 * a String back, checks compatibility from a single version int, and unregisters by id. The Proxy
 * on the client side writes the interface token and arguments, transacts synchronously and reads
 * an exception marker before any result. The Stub on the service side checks the token, decodes
 * the same fields in the same order and calls the implementing service. Request outcomes travel
 * back through the callback interface rather than these replies.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Recommendation service handed out by the data service.
 */
public interface IRecommendationService extends IInterface {

    void registerRecommendationCallback(int callbackId, IRecommendationCallback callback) throws RemoteException;

    String sendRecommendationRequest(int callbackId, RecommendationRequestParcelable recommendationRequest) throws RemoteException;

    boolean isCompatible(int version) throws RemoteException;

    void unregisterRecommendationCallback(int callbackId) throws RemoteException;

    /**
     * The service extends this and implements the four abstract methods; asInterface is the entry
     * point a client uses on the binder it receives.
     */
    abstract class Stub extends Binder implements IRecommendationService {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService";
        static final int TRANSACTION_registerRecommendationCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendRecommendationRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * Here compatibility is code +2 and unregister +3, the reverse of the crew cart and
         * metadata layouts; each interface has its own table, so constants from one cannot be used
         * with another.
         */
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterRecommendationCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRecommendationService interface,
         * generating a proxy if needed.
         */
        public static IRecommendationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local binder under this DESCRIPTOR is returned as itself, so no parcels are built
            // for in-process calls.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IRecommendationService) {
                return (IRecommendationService) iin;
            }
            return new IRecommendationService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies with DESCRIPTOR to the standard interface-name query.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerRecommendationCallback: {
                    // The interface token is checked before reading the id, so a call under
                    // another descriptor fails before it reaches registerRecommendationCallback.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // A null binder yields a null callback, which is passed through to the
                    // implementation as null.
                    IRecommendationCallback _arg1 = IRecommendationCallback.Stub.asInterface(data.readStrongBinder());
                    registerRecommendationCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRecommendationRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The id comes before the request here; the flag then says whether a
                    // RecommendationRequestParcelable body follows (non-zero) or the request is
                    // null (0).
                    RecommendationRequestParcelable _arg1 = (0 != data.readInt()) ? RecommendationRequestParcelable.CREATOR.createFromParcel(data) : null;
                    String _result = sendRecommendationRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isCompatible: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The single version int is the only argument; the boolean answer is sent back
                    // as 1 or 0.
                    boolean _result = isCompatible(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_unregisterRecommendationCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterRecommendationCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any code outside this table is passed to Binder.onTransact, which returns false for
            // codes it does not handle.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy holds only the remote binder and keeps no state between calls.
         */
        private static class Proxy implements IRecommendationService {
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
            public void registerRecommendationCallback(int callbackId, IRecommendationCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written as id then callback binder, which is the order the Stub reads them
                    // in.
                    _data.writeInt(callbackId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerRecommendationCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendRecommendationRequest(int callbackId, RecommendationRequestParcelable recommendationRequest) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callbackId);
                    // Sends 1 and the request body, or 0 alone for null, so the Stub knows whether
                    // to call CREATOR.
                    if (recommendationRequest != null) {
                        _data.writeInt(1);
                        recommendationRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendRecommendationRequest, _data, _reply, 0);
                    _reply.readException();
                    // The returned String can be null; readString yields null when the Stub wrote
                    // null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isCompatible(int version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(version);
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    _reply.readException();
                    // A reply int of 1 becomes true and 0 becomes false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterRecommendationCallback(int callbackId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callbackId);
                    mRemote.transact(Stub.TRANSACTION_unregisterRecommendationCallback, _data, _reply, 0);
                    // Surfaces any exception the service wrote instead of the no-exception marker.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled whether the call succeeded or threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
