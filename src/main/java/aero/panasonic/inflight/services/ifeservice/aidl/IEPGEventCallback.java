/*
 * Carries EPG event updates, each an int event type with a string payload, and a connection reset
 * notice between processes as one-way Binder calls. asInterface gives a caller either the local
 * Stub implementation or a Proxy over a remote binder. The Proxy marshals arguments into a Parcel,
 * and the remote Stub.onTransact unmarshals them in the same order before calling the
 * implementation.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEPGEventCallback extends IInterface {

	void onEPGEventUpdate(int eventtype, String data) throws RemoteException;

	void onConnectionReset() throws RemoteException;

	abstract class Stub extends Binder implements IEPGEventCallback {

		static final int TRANSACTION_onEPGEventUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onConnectionReset = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder yields null rather than a Proxy, so callers have to check the result
		 * before use.
		 */
		public static IEPGEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IEPGEventCallback) {
				return (IEPGEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onEPGEventUpdate:
				data.enforceInterface(DESCRIPTOR);
				// The order is fixed: eventtype, then data, matching the writeInt and writeString
				// calls in Proxy.onEPGEventUpdate.
				onEPGEventUpdate(data.readInt(), data.readString());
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

		private static class Proxy implements IEPGEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onEPGEventUpdate(int eventtype, String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(eventtype);
					_data.writeString(data);
					// With FLAG_ONEWAY the call is queued to the receiver and returns at once. A
					// RemoteException here reflects a delivery failure, such as a dead binder, not
					// an error inside the receiver.
					mRemote.transact(TRANSACTION_onEPGEventUpdate, _data, null, FLAG_ONEWAY);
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
