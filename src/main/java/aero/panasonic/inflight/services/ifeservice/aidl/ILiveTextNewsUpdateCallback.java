/*
 * Defines the Binder contract for a one-method callback that passes a single string. It comes with
 * a Stub, which unpacks incoming transactions and calls the implementation, and a Proxy, which
 * packs a call into a Parcel for a remote Stub. A caller gets its handle from Stub.asInterface.
 * The Proxy writes the interface token and then the string, and the Stub checks the token before
 * reading the string back in the same order.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Carries the live text news update time as a string payload. The call is one-way.
 */
public interface ILiveTextNewsUpdateCallback extends IInterface {

	void onLiveTextNewsUpdated(String data) throws RemoteException;

	abstract class Stub extends Binder implements ILiveTextNewsUpdateCallback {

		static final int TRANSACTION_onLiveTextNewsUpdated = IBinder.FIRST_CALL_TRANSACTION + 0;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local Stub itself when the binder lives in this
		 * process so that no parceling happens, and a new Proxy otherwise.
		 */
		public static ILiveTextNewsUpdateCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ILiveTextNewsUpdateCallback) {
				return (ILiveTextNewsUpdateCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onLiveTextNewsUpdated:
				data.enforceInterface(DESCRIPTOR);
				onLiveTextNewsUpdated(data.readString());
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ILiveTextNewsUpdateCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onLiveTextNewsUpdated(String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(data);
					// With FLAG_ONEWAY and no reply parcel, the call returns without waiting for
					// the receiver. A null string passes through and arrives as null.
					mRemote.transact(TRANSACTION_onLiveTextNewsUpdated, _data, null, FLAG_ONEWAY);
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
