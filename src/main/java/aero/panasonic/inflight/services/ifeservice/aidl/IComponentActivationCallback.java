/*
 * Delivers component activation events, an unsubscribe acknowledgement and a connection reset
 * notice from one process to another over Binder, all as one-way calls. A caller turns a binder
 * into this interface with Stub.asInterface and calls methods on the result. Across processes that
 * result is a Proxy, which writes the descriptor token and any string argument into a pooled
 * Parcel. The receiver's Stub.onTransact checks the token, reads the arguments back and dispatches
 * to its own implementation. The three transaction codes are offsets 0 to 2 from
 * FIRST_CALL_TRANSACTION and must stay identical on both sides.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IComponentActivationCallback extends IInterface {

	void onComponentActivationEvent(String event) throws RemoteException;

	void unSubscribeDone() throws RemoteException;

	void onConnectionReset() throws RemoteException;

	abstract class Stub extends Binder implements IComponentActivationCallback {

		static final int TRANSACTION_onComponentActivationEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unSubscribeDone = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onConnectionReset = IBinder.FIRST_CALL_TRANSACTION + 2;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IComponentActivationCallback";

		/**
		 * Registering this object under DESCRIPTOR lets asInterface hand back the object directly,
		 * instead of a Proxy, when caller and receiver share a process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IComponentActivationCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IComponentActivationCallback) {
				return (IComponentActivationCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onComponentActivationEvent:
				data.enforceInterface(DESCRIPTOR);
				onComponentActivationEvent(data.readString());
				return true;
			case TRANSACTION_unSubscribeDone:
				data.enforceInterface(DESCRIPTOR);
				unSubscribeDone();
				return true;
			case TRANSACTION_onConnectionReset:
				data.enforceInterface(DESCRIPTOR);
				onConnectionReset();
				return true;
			// Answers the framework's interface query by writing the descriptor into the reply;
			// codes not listed here go to Binder's default handling.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IComponentActivationCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onComponentActivationEvent(String event) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(event);
					mRemote.transact(TRANSACTION_onComponentActivationEvent, _data, null, FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the Parcel to the pool even when transact
					// throws RemoteException.
					_data.recycle();
				}
			}

			@Override
			public void unSubscribeDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_unSubscribeDone, _data, null, FLAG_ONEWAY);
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
