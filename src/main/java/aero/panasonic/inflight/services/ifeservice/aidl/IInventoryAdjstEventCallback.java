/*
 * Defines a Binder callback that lets another process send catalog adjustment text and a
 * connection reset notice to a local implementation. asInterface returns the local Stub for a
 * binder in this process, or a Proxy that wraps a remote one. Each Proxy method writes the
 * interface token and its arguments into a Parcel and sends it one-way under its own transaction
 * code. The Stub's onTransact checks the token and routes each code to the matching method.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Carries catalog inventory adjustments as a string payload, plus a connection reset notice.
 * All calls are one-way.
 */
public interface IInventoryAdjstEventCallback extends IInterface {

	void onCatalogItemAdjstEventUpdate(String data) throws RemoteException;

	void onConnectionReset() throws RemoteException;

	abstract class Stub extends Binder implements IInventoryAdjstEventCallback {

		static final int TRANSACTION_onCatalogItemAdjstEventUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so reordering them on
		 * one side only would send reset notices to the update handler, or the reverse.
		 */
		static final int TRANSACTION_onConnectionReset = IBinder.FIRST_CALL_TRANSACTION + 1;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IInventoryAdjstEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IInventoryAdjstEventCallback) {
				return (IInventoryAdjstEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onCatalogItemAdjstEventUpdate:
				data.enforceInterface(DESCRIPTOR);
				onCatalogItemAdjstEventUpdate(data.readString());
				return true;
			case TRANSACTION_onConnectionReset:
				// The token is checked even though this call has no arguments, so a parcel written
				// under another interface descriptor is rejected before onConnectionReset runs.
				data.enforceInterface(DESCRIPTOR);
				onConnectionReset();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes other than the two calls and INTERFACE_TRANSACTION fall through to Binder's
			// default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IInventoryAdjstEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onCatalogItemAdjstEventUpdate(String data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(data);
					mRemote.transact(TRANSACTION_onCatalogItemAdjstEventUpdate, _data, null, FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the Parcel to the pool even when transact
					// throws a RemoteException.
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
