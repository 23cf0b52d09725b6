/*
 * Defines a Binder callback through which survey results reach a client: readiness, success with a
 * result Bundle, or an error code for a named request type. Stub is extended on the receiving side
 * and turns each incoming transaction into a call on one of the three abstract methods. Proxy,
 * which asInterface hands out for a remote binder, writes the same arguments into a Parcel and
 * sends them. Both sides must agree on the descriptor, the transaction codes and the order in
 * which arguments are written and read.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISurveysCallback extends IInterface {

    void onSurveysServiceReady() throws RemoteException;
    void onSurveyRequestSuccess(String requestType, Bundle bundle) throws RemoteException;
    void onSurveyRequestError(String requestType, int code) throws RemoteException;

    abstract class Stub extends Binder implements ISurveysCallback {

        /**
         * Proxy writes this string as an interface token and Stub checks it with enforceInterface,
         * so both must use this exact value.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback";
        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION. Proxy and Stub share these constants,
         * so reordering them changes which method a call reaches.
         */
        static final int TRANSACTION_onSurveysServiceReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSurveyRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onSurveyRequestError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can find it when
            // the binder is used in its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISurveysCallback interface,
         * generating a proxy if needed.
         */
        public static ISurveysCallback asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }

            // For a binder from the same process this returns the Stub itself and calls go
            // directly; otherwise a Proxy wraps the binder for cross-process calls.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)&&(iin instanceof ISurveysCallback))) {
                return ((ISurveysCallback)iin);
            }

            return new ISurveysCallback.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {

                // Answers the framework's descriptor query without invoking any callback.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return (true);
                }

                case TRANSACTION_onSurveysServiceReady: {
                    data.enforceInterface(DESCRIPTOR);
                    onSurveysServiceReady();
                    reply.writeNoException();
                    return(true);
                }

                case TRANSACTION_onSurveyRequestSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestType = data.readString();
                    // The Bundle works as an in-out parameter: the caller's contents are read when
                    // marked as present, otherwise a fresh one is used, and it is written back.
                    Bundle bundle;
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = new Bundle();
                    }
                    onSurveyRequestSuccess(requestType, bundle);
                    reply.writeNoException();
                    // The 1 marks that a Bundle follows. Flag 1 is PARCELABLE_WRITE_RETURN_VALUE,
                    // which tells the Bundle it is being written as a return value.
                    reply.writeInt(1);
                    bundle.writeToParcel(reply, 1);

                    return (true);
                }

                case TRANSACTION_onSurveyRequestError: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestType = data.readString();
                    // Named code1 because the method's own parameter is already called code.
                    int code1 = data.readInt();
                    onSurveyRequestError(requestType, code1);
                    reply.writeNoException();
                    return (true);
                }
            }

            // Codes not handled above are passed to Binder's default handling.
            return (super.onTransact(code, data, reply, flags));
        }

        @Override
        public IBinder asBinder() {
            return (this);
        }

        private static class Proxy implements ISurveysCallback {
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
            public void onSurveysServiceReady() throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so it blocks until the receiving side has
                    // replied; readException then rethrows any exception reported in the reply.
                    mRemote.transact(Stub.TRANSACTION_onSurveysServiceReady, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSurveyRequestSuccess(String requestType, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestType);
                    // The leading int tells the Stub whether a Bundle follows, so a null bundle is
                    // sent as just 0.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onSurveyRequestSuccess, data, reply, 0);
                    reply.readException();

                    // Copies the Bundle contents the receiver wrote back into the caller's own
                    // bundle object.
                    if (0!=reply.readInt()){
                        bundle.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSurveyRequestError(String requestType, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(requestType);
                    data.writeInt(code);
                    mRemote.transact(TRANSACTION_onSurveyRequestError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
