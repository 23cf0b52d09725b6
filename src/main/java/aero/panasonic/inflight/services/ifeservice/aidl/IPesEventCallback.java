/*
 * Defines the Binder contract for a callback with two one-way calls that each pass one integer
 * status. A Stub reads the int after checking the interface token and calls the matching method. A
 * Proxy writes the token and the int and sends the transaction. The two calls share one parcel
 * layout and differ only in their transaction code.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reports attendant call and reading light changes of the seat. All calls are one-way.
 */
public interface IPesEventCallback extends IInterface {

	void onPesAttendantCallChanged(int status) throws RemoteException;

	void onPesReadingLightChanged(int status) throws RemoteException;

	abstract class Stub extends Binder implements IPesEventCallback {

		/**
		 * The attendant call uses FIRST_CALL_TRANSACTION and the reading light call the code after
		 * it. A peer built with the other order would route each status to the wrong method.
		 */
		static final int TRANSACTION_onPesAttendantCallChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onPesReadingLightChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPesEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IPesEventCallback) {
				return (IPesEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onPesAttendantCallChanged:
				data.enforceInterface(DESCRIPTOR);
				// The status int is passed on unchanged, with no range check here.
				onPesAttendantCallChanged(data.readInt());
				return true;
			case TRANSACTION_onPesReadingLightChanged:
				data.enforceInterface(DESCRIPTOR);
				onPesReadingLightChanged(data.readInt());
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IPesEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onPesAttendantCallChanged(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Any int value, negative ones included, is written as is.
					_data.writeInt(status);
					mRemote.transact(TRANSACTION_onPesAttendantCallChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onPesReadingLightChanged(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					mRemote.transact(TRANSACTION_onPesReadingLightChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Returns the same descriptor the Stub checks in its token test. This method is not
			 * declared in the interface.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

	}

}
