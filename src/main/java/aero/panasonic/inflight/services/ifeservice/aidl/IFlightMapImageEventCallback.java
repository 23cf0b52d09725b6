/*
 * Lets a service push flight map notifications to a client over Binder. A caller wraps a binder
 * with Stub.asInterface, which returns the local Stub when the binder lives in the same process,
 * so calls become plain method calls, and otherwise a Proxy. The Proxy writes the interface token
 * and any string argument into a Parcel and sends a one-way transaction. Stub.onTransact on the
 * receiving side checks the token, reads the argument back in the same order and calls the
 * subclass's implementation. The only state is the remote binder each Proxy holds.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reports flight map activation, the available image resolutions as a JSON string, and the end
 * of an unsubscribe. All calls are one-way.
 */
public interface IFlightMapImageEventCallback extends IInterface {

	void onActivateDone() throws RemoteException;

	void onDeactivateDone() throws RemoteException;

	void onFlightMapImageAvailableResolutionUpdate(String data) throws RemoteException;

	void onUnsuscribeDone() throws RemoteException;

	/**
	 * Receiving side: a subclass implements the four callbacks and is handed out as the binder;
	 * the constructor attaches it under DESCRIPTOR so queryLocalInterface finds it when caller and
	 * receiver share a process.
	 */
	abstract class Stub extends Binder implements IFlightMapImageEventCallback {

		/**
		 * Codes are FIRST_CALL_TRANSACTION plus the declaration position and must match on both
		 * sides; since FIRST_CALL_TRANSACTION is 1, onActivateDone travels as code 1 and
		 * onUnsuscribeDone as code 4.
		 */
		static final int TRANSACTION_onActivateDone = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onDeactivateDone = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onFlightMapImageAvailableResolutionUpdate = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onUnsuscribeDone = IBinder.FIRST_CALL_TRANSACTION + 3;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder from this process whose attached interface is an
		 * IFlightMapImageEventCallback is returned as is, so its calls run synchronously on the
		 * caller's thread without one-way behaviour. Anything else gets a new Proxy on each call.
		 */
		public static IFlightMapImageEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IFlightMapImageEventCallback) {
				return (IFlightMapImageEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			// The one-way cases only check the token and call the implementation; they write
			// nothing into reply, because a one-way sender reads no reply.
			switch (code) {
			case TRANSACTION_onActivateDone:
				data.enforceInterface(DESCRIPTOR);
				onActivateDone();
				return true;
			case TRANSACTION_onDeactivateDone:
				data.enforceInterface(DESCRIPTOR);
				onDeactivateDone();
				return true;
			case TRANSACTION_onFlightMapImageAvailableResolutionUpdate:
				data.enforceInterface(DESCRIPTOR);
				// Reads the string the Proxy wrote right after the token; a null string written by
				// the Proxy arrives as null.
				onFlightMapImageAvailableResolutionUpdate(data.readString());
				return true;
			case TRANSACTION_onUnsuscribeDone:
				data.enforceInterface(DESCRIPTOR);
				onUnsuscribeDone();
				return true;
			// Answers the framework's descriptor query, the only case here that writes into reply;
			// codes with no case fall to Binder's default handling below.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IFlightMapImageEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onActivateDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// FLAG_ONEWAY makes transact return without waiting for the receiver, and
					// reply is null because nothing comes back, so an exception thrown by the
					// receiver never reaches this caller.
					mRemote.transact(TRANSACTION_onActivateDone, _data, null, FLAG_ONEWAY);
				} finally {
					// Recycled in finally so the pooled Parcel goes back even when transact
					// throws, for example because the remote process has died.
					_data.recycle();
				}
			}

			@Override
			public void onDeactivateDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onDeactivateDone, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onFlightMapImageAvailableResolutionUpdate(String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The string follows the token, the order onTransact reads them in; writing it
					// before the token would make enforceInterface reject the call.
					_data.writeString(data);
					mRemote.transact(TRANSACTION_onFlightMapImageAvailableResolutionUpdate, _data, null, FLAG_ONEWAY);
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
