/*
 * Reports the progress and outcome of a component upload to a client over Binder, keyed by the
 * offline_url string on every call. A sender gets the callback from Stub.asInterface, either the
 * in-process implementation or a Proxy. The Proxy writes each call's arguments into a Parcel under
 * one of three one-way transaction codes. Stub.onTransact in the receiving process reads them back
 * in the same order and calls the concrete subclass. No ordering between progress, success and
 * error is enforced here.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An interface to the callback for the Component request.
 *
 * Callback interface for Component operations to the client which is registered during binding.
 */

public interface IComponentCallback extends IInterface{

    public void onComponentUploadRequestSuccess(String offline_url, Bundle response) throws RemoteException;
    public void onComponentUploadRequestProgressChanged(String offline_url, Bundle progressResponse) throws RemoteException;
    /**
     * The error carries an int code and a Bundle of details; the Bundle may be null if the sender
     * passed null.
     */
    public void onComponentUploadRequestError(String offline_url, int errorCode, Bundle errorMessage) throws RemoteException;

    public abstract class Stub extends Binder implements IComponentCallback {

        /**
         * Token opening each Parcel; enforceInterface on the receiving side compares it to this
         * same string.
         */
        private static final String DESCRIPTOR =
                "aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback";
        /* Success*/
        static final int TRANSACTION_onComponentUploadRequestSuccess = IBinder.FIRST_CALL_TRANSACTION;
        /* progressChanged*/
        static final int TRANSACTION_onComponentUploadRequestProgressChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /* error*/
        static final int TRANSACTION_onComponentUploadRequestError = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Binds this object to the descriptor so queryLocalInterface can return it within its
            // own process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IComponentCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);

            // A local hit means the implementation is in this process and is called directly; any
            // other binder is wrapped in a Proxy that marshals through transact.
            if ((iInterface != null) && iInterface instanceof IComponentCallback) {
                return (IComponentCallback) iInterface;
            } else {
                return new Proxy(iBinder);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    // Replies to the framework's interface query with this binder's descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onComponentUploadRequestSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    // The url is read first because each Proxy method writes it first; all three
                    // callbacks begin with it.
                    String offline_url = data.readString();
                    Bundle response = null;
                    if (data.readInt() != 0) {
                        response = Bundle.CREATOR.createFromParcel(data);
                    }
                    onComponentUploadRequestSuccess(offline_url,response);
                    return true;

                case TRANSACTION_onComponentUploadRequestProgressChanged:
                    data.enforceInterface(DESCRIPTOR);
                    String offline_url2 = data.readString();
                    Bundle progress = null;
                    // Same 1/0 presence flag as the other cases, here without braces; a 0 means
                    // the progress callback gets null.
                    if (data.readInt() != 0)
                        progress = Bundle.CREATOR.createFromParcel(data);
                    onComponentUploadRequestProgressChanged(offline_url2,progress);
                    return true;

                case TRANSACTION_onComponentUploadRequestError:
                    data.enforceInterface(DESCRIPTOR);
                    String offline_url3 = data.readString();
                    // The error code sits between the url and the Bundle flag, so it must be read
                    // before the flag. Example: ("u", 5, null) is sent as the token, "u", 5 and 0,
                    // and arrives as ("u", 5, null).
                    int errorCode = data.readInt();
                    Bundle errorMessage = null;
                    if (data.readInt() != 0) {
                        errorMessage = Bundle.CREATOR.createFromParcel(data);
                    }

                    onComponentUploadRequestError(offline_url3, errorCode,errorMessage);
                    return true;
            }
            // Codes not defined above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IComponentCallback {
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
            public void onComponentUploadRequestSuccess(String offline_url, Bundle response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(offline_url);
                    if(response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way: transact returns without waiting for the receiver and without a
                    // reply Parcel.
                    mRemote.transact(TRANSACTION_onComponentUploadRequestSuccess, data, null, FLAG_ONEWAY);
                }  finally {
                    // Recycled in finally so the Parcel is released even if transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onComponentUploadRequestProgressChanged(String offline_url, Bundle progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(offline_url);
                    if(progress != null) {
                        data.writeInt(1);
                        progress.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onComponentUploadRequestProgressChanged, data, null, FLAG_ONEWAY);
                }  finally {
                    data.recycle();
                }
            }


            @Override
            public void onComponentUploadRequestError(String offline_url, int errorCode, Bundle errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(offline_url);
                    // Writes the code before the flag to match the reads in onTransact; adding a
                    // field here needs the same change there.
                    data.writeInt(errorCode);
                    if(errorMessage != null) {
                        data.writeInt(1);
                        errorMessage.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onComponentUploadRequestError, data, null, FLAG_ONEWAY);
                }  finally {
                    data.recycle();
                }
            }
        }
    }
}
