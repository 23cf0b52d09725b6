/*
 * Lets the recommendation service call back into the client: one call reports the service ready,
 * one delivers a request's result Bundle keyed by request id, and one reports an int error code
 * for a request id. Every Proxy call uses FLAG_ONEWAY, so the caller does not wait for the
 * receiver and gets no reply parcel. The Stub cases therefore read their arguments and invoke the
 * method without writing anything back.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client callback for recommendation requests. It is delivered one-way.
 */
public interface IRecommendationCallback extends IInterface {

    void onRecommendationServiceReady() throws RemoteException;

    void onRecommendationRequestSuccess(String requestId, Bundle data) throws RemoteException;

    void onRecommendationRequestError(String requestId, int errorCode) throws RemoteException;

    /**
     * Implemented by the client; its binder is handed to the service through
     * IRecommendationService.registerRecommendationCallback, and the service reaches it through a
     * Proxy.
     */
    abstract class Stub extends Binder implements IRecommendationCallback {

        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback";
        /**
         * Ready is +0, success +1 and error +2; the Proxy sends these same constants.
         */
        static final int TRANSACTION_onRecommendationServiceReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onRecommendationRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onRecommendationRequestError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRecommendationCallback interface,
         * generating a proxy if needed.
         */
        public static IRecommendationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When service and client share a process, the callback is called directly here, so
            // its methods run on the caller's thread rather than a binder thread.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IRecommendationCallback) {
                return (IRecommendationCallback) iin;
            }
            return new IRecommendationCallback.Stub.Proxy(obj);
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
                // No writeNoException here: a one-way call has no reply for the caller to read.
                case TRANSACTION_onRecommendationServiceReady: {
                    data.enforceInterface(DESCRIPTOR);
                    onRecommendationServiceReady();
                    return true;
                }
                case TRANSACTION_onRecommendationRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // A 0 flag means the Proxy passed a null Bundle and no body follows, so the
                    // callback receives null.
                    Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    onRecommendationRequestSuccess(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onRecommendationRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Read after the request id, in the same order the Proxy wrote them.
                    int _arg1 = data.readInt();
                    onRecommendationRequestError(_arg0, _arg1);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used by the service to reach a client callback in another process.
         */
        private static class Proxy implements IRecommendationCallback {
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
            public void onRecommendationServiceReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With FLAG_ONEWAY and a null reply, transact returns once the call is sent;
                    // an exception thrown inside the client's callback is not delivered back to
                    // this caller.
                    mRemote.transact(Stub.TRANSACTION_onRecommendationServiceReady, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRecommendationRequestSuccess(String requestId, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    // A Bundle result is flagged 1 and followed by its contents; a null one is
                    // sent as just 0.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onRecommendationRequestSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRecommendationRequestError(String requestId, int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(errorCode);
                    // Each call recycles its one parcel in finally; there is no reply parcel to
                    // release.
                    mRemote.transact(Stub.TRANSACTION_onRecommendationRequestError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
