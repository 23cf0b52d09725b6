/*
 * Passes ExConnect event updates, an int event type plus string data, and connection reset notices
 * from a sending process to a receiver as one-way Binder transactions. The receiver extends Stub
 * and implements both methods. The sender wraps the receiver's binder with asInterface and calls
 * the returned Proxy, whose methods write a token and arguments into a pooled Parcel. On the
 * receiving side, onTransact validates the token and dispatches on the code.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExConnectEventCallback extends IInterface {

	void onExConnectEventUpdate(int eventtype, String data) throws RemoteException;

	void onConnectionReset() throws RemoteException;

	abstract class Stub extends Binder implements IExConnectEventCallback {

		static final int TRANSACTION_onExConnectEventUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onConnectionReset = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IExConnectEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IExConnectEventCallback) {
				return (IExConnectEventCallback) iin;
			}
			return new Proxy(obj);
		}

		/**
		 * Stub is its own binder, so asBinder returns this; the Proxy instead returns the remote
		 * binder it wraps.
		 */
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onExConnectEventUpdate:
				data.enforceInterface(DESCRIPTOR);
				onExConnectEventUpdate(data.readInt(), data.readString());
				return true;
			case TRANSACTION_onConnectionReset:
				data.enforceInterface(DESCRIPTOR);
				onConnectionReset();
				return true;
			// This case replies with DESCRIPTOR so a peer can ask which interface the binder
			// implements; any other unknown code falls through to Binder's own onTransact.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IExConnectEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onExConnectEventUpdate(int eventtype, String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(eventtype);
					_data.writeString(data);
					mRemote.transact(TRANSACTION_onExConnectEventUpdate, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onConnectionReset() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is written because onConnectionReset takes no arguments; the
					// Stub still enforces the token before dispatch.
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
