/*
 * Carries flight data event updates (an int event type and string data), connection reset notices
 * and an unsubscribe acknowledgement named onUnsuscribeDone across processes, all as one-way
 * calls. Stub.asInterface wraps a binder in a Proxy unless the implementation is in this process.
 * Proxy methods marshal arguments into a Parcel tagged with the descriptor and send it with a
 * code. On the receiver, Stub.onTransact checks the tag, reads the arguments and invokes the
 * method for that code.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFlightDataEventCallback extends IInterface {

	void onFlightDataEventUpdate(int eventtype, String data) throws RemoteException;

	void onConnectionReset() throws RemoteException;

	public void onUnsuscribeDone() throws RemoteException;

	abstract class Stub extends Binder implements IFlightDataEventCallback {

		static final int TRANSACTION_onFlightDataEventUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;
		/**
		 * Unlike IComponentActivationCallback and IConnectingGateInfoChangedCallback, the reset
		 * notice here takes offset 1 and the unsubscribe acknowledgement offset 2, so code
		 * numbering cannot be copied between these interfaces.
		 */
		static final int TRANSACTION_onConnectionReset = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onUnsuscribeDone = IBinder.FIRST_CALL_TRANSACTION + 2;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IFlightDataEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IFlightDataEventCallback) {
				return (IFlightDataEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onFlightDataEventUpdate:
				data.enforceInterface(DESCRIPTOR);
				onFlightDataEventUpdate(data.readInt(), data.readString());
				return true;
			case TRANSACTION_onConnectionReset:
				data.enforceInterface(DESCRIPTOR);
				onConnectionReset();
				return true;
			// The unsubscribe acknowledgement carries no arguments, so only the token check comes
			// before the call.
			case TRANSACTION_onUnsuscribeDone:
				data.enforceInterface(DESCRIPTOR);
				onUnsuscribeDone();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFlightDataEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onFlightDataEventUpdate(int eventtype, String data) throws RemoteException {
				// Parcel.obtain draws from a pool; the matching recycle in finally returns the
				// Parcel whether or not transact throws.
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(eventtype);
					_data.writeString(data);
					mRemote.transact(TRANSACTION_onFlightDataEventUpdate, _data, null, FLAG_ONEWAY);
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

			@Override
			public void onUnsuscribeDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onUnsuscribeDone, _data, null, FLAG_ONEWAY);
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
