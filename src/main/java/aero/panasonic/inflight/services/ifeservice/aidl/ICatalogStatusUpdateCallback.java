/*
 * Carries catalog status notifications across a Binder boundary as fire-and-forget calls. One call
 * carries an int status and a string, and the other signals a connection reset. The receiving side
 * subclasses Stub, whose onTransact unpacks each incoming Parcel and calls the matching method.
 * The sending side gets a Proxy from asInterface, which packs the arguments in the same order and
 * transacts them. Both ends must agree on the transaction codes and the descriptor token, because
 * the Stub rejects a Parcel whose token differs.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICatalogStatusUpdateCallback extends IInterface {

	void onCatalogStatusUpdate(int status, String data) throws RemoteException;

	void onConnectionReset() throws RemoteException;

	abstract class Stub extends Binder implements ICatalogStatusUpdateCallback {

		static final int TRANSACTION_onCatalogStatusUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onConnectionReset = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. If the binder lives in this process, it returns the Stub
		 * object itself, found by queryLocalInterface because the constructor called
		 * attachInterface. Otherwise it returns a new Proxy, so only cross-process calls pay for
		 * parceling.
		 */
		public static ICatalogStatusUpdateCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ICatalogStatusUpdateCallback) {
				return (ICatalogStatusUpdateCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onCatalogStatusUpdate:
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order the Proxy wrote them, int first and then string;
				// changing the order on one side only would misread the Parcel.
				onCatalogStatusUpdate(data.readInt(), data.readString());
				return true;
			case TRANSACTION_onConnectionReset:
				data.enforceInterface(DESCRIPTOR);
				onConnectionReset();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICatalogStatusUpdateCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onCatalogStatusUpdate(int status, String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					_data.writeString(data);
					// FLAG_ONEWAY makes transact return without waiting for the receiver, so no
					// reply Parcel is passed and exceptions thrown by the receiver do not come
					// back here.
					mRemote.transact(TRANSACTION_onCatalogStatusUpdate, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onConnectionReset() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onConnectionReset, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

	}

}
