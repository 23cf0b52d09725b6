/*
 * Carries two callbacks over Android Binder that report a system-services info request: a Bundle
 * on success, or an int code and message on error. A Proxy obtained through Stub.asInterface
 * writes the arguments into a Parcel and sends them one-way. Stub.onTransact reads them back in
 * the same order and calls the matching method on the receiving implementation. Its DESCRIPTOR
 * differs from the discovery callback's, so a parcel meant for one interface fails the token check
 * of the other.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback definition for system service information
 */
public interface ISystemServiceInfoCallback extends IInterface {
	/**
	 * Receivers extend this class; attaching itself under DESCRIPTOR lets same-process callers
	 * skip marshalling.
	 */
	public abstract static class Stub extends Binder implements ISystemServiceInfoCallback {

		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback";

		/**
		 * The success code is FIRST_CALL_TRANSACTION and the error code is one above it; both ends
		 * must use the same values.
		 */
		static final int TRANSACTION_onSystemServicesListSuccess = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onSystemServicesInfoRequestError = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when one implementing this interface is
		 * registered, and otherwise a Proxy.
		 */
		public static ISystemServiceInfoCallback asInterface(IBinder binder) {
			if ((binder == null)) {
				return null;
			}
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISystemServiceInfoCallback))) {
				return ((ISystemServiceInfoCallback) iin);
			}
			return new Proxy(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_onSystemServicesListSuccess: {
				// Rejects a parcel whose interface token does not equal DESCRIPTOR before reading
				// arguments.
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0;
				// A 0 marker means the sender passed a null Bundle; any other value means the
				// Bundle follows.
				if ((0 != data.readInt())) {
					_arg0 = (Bundle) Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onSystemServicesListSuccess(_arg0);
				return true;
			}

			case TRANSACTION_onSystemServicesInfoRequestError: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				String _arg1;
				_arg1 = data.readString();
				this.onSystemServicesInfoRequestError(_arg0, _arg1);
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements ISystemServiceInfoCallback {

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
			public void onSystemServicesListSuccess(Bundle systemServicesInfo) throws RemoteException {
				// The parcel is recycled in finally whether or not transact succeeds.
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((systemServicesInfo != null)) {
						_data.writeInt(1);
						systemServicesInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Sent one-way with a null reply, so the caller does not block on the
					// receiver.
					mRemote.transact(Stub.TRANSACTION_onSystemServicesListSuccess, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onSystemServicesInfoRequestError(int errorCode, String errorMsg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorCode);
					_data.writeString(errorMsg);
					mRemote.transact(Stub.TRANSACTION_onSystemServicesInfoRequestError, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	/**
	 * Indicates successful return of system service info
	 * 
	 * @param systemServicesInfo
	 *            - the system services info as a {@link Bundle} object
	 * @throws RemoteException
	 */
	public void onSystemServicesListSuccess(Bundle systemServicesInfo) throws RemoteException;

	/**
	 * Indicates an error occurred in retrieving system service info
	 * 
	 * @param errorCode
	 *            - code representing the error
	 * @param errorString
	 *            - error string containing detailed information on the error
	 * @throws RemoteException
	 */
	public void onSystemServicesInfoRequestError(int errorCode, String errorString) throws RemoteException;
}
