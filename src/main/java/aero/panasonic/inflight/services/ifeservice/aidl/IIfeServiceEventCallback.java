/*
 * Defines a Binder callback through which another process reports a connection state and tag to a
 * local implementation. asInterface returns the local Stub when the binder belongs to this
 * process, and otherwise wraps the binder in a Proxy. The Proxy writes the state and tag into a
 * Parcel and sends them one-way, and the Stub's onTransact reads them back and calls
 * onConnectionStateChange on the subclass.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reports the state of IfeService's event connection as an IfeService.IfeServiceEvent ordinal
 * with a tag. The call is one-way.
 */
public interface IIfeServiceEventCallback extends IInterface {

	void onConnectionStateChange(int state, String tag) throws RemoteException;

	abstract class Stub extends Binder implements IIfeServiceEventCallback {

		/**
		 * Both Proxy and Stub must use this same code, and it is the only call code this Stub
		 * dispatches.
		 */
		static final int TRANSACTION_onConnectionStateChange = IBinder.FIRST_CALL_TRANSACTION + 0;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IIfeServiceEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IIfeServiceEventCallback) {
				return (IIfeServiceEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onConnectionStateChange:
				data.enforceInterface(DESCRIPTOR);
				// The int is read before the string, the same order in which the Proxy writes
				// them, so changing the order on one side alone would misread the payload.
				onConnectionStateChange(data.readInt(), data.readString());
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IIfeServiceEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onConnectionStateChange(int state, String tag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(state);
					_data.writeString(tag);
					// A null reply Parcel is enough because FLAG_ONEWAY makes transact return
					// without waiting for the receiver to run the callback.
					mRemote.transact(TRANSACTION_onConnectionStateChange, _data, null, FLAG_ONEWAY);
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
