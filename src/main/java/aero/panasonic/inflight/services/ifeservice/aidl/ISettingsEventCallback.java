/*
 * Defines the Binder contract for a callback with seven one-way calls. One passes a boolean and
 * six pass nothing but the interface token, so for those six the transaction code alone says what
 * changed. The Stub switches on the code, checks the token and calls the matching method. The
 * Proxy writes the token, plus the boolean where there is one, and sends the code. Both sides must
 * share the same code numbering and argument encoding.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reports changes of the seat settings: the capsense state with its value, the others as
 * notices only. All calls are one-way.
 */
public interface ISettingsEventCallback extends IInterface {

	void onCapsenseStateChanged(boolean enabled) throws RemoteException;

	void onSeatRatingSettingChanged() throws RemoteException;

	void onAccessibilityModeChanged() throws RemoteException;

	void onFallbackStatusChanged() throws RemoteException;

	void onRedundancyStatusChanged() throws RemoteException;

	void onStreamersStatusChanged() throws RemoteException;

	void onVlsFallbackStatusChanged() throws RemoteException;

	abstract class Stub extends Binder implements ISettingsEventCallback {

		/**
		 * Codes run from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 6 in declaration
		 * order. Adding a method anywhere but the end shifts every later code, so an older peer
		 * would call the wrong notice.
		 */
		static final int TRANSACTION_onCapsenseStateChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onSeatRatingSettingChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onAccessibilityModeChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onFallbackStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onRedundancyStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onStreamersStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onVlsFallbackStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 6;
		/**
		 * Serves both as the token the Proxy writes and the Stub checks, and as the key
		 * attachInterface registers for queryLocalInterface.
		 */
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISettingsEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISettingsEventCallback) {
				return (ISettingsEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onCapsenseStateChanged:
				data.enforceInterface(DESCRIPTOR);
				// A boolean crosses as an int. The Proxy sends 1 for true and 0 for false, and any
				// nonzero value read here counts as true, so a sent 2 would also mean enabled.
				onCapsenseStateChanged(data.readInt() != 0);
				return true;
			case TRANSACTION_onSeatRatingSettingChanged:
				data.enforceInterface(DESCRIPTOR);
				// No data after the token is read, so these notices carry no value, only the fact
				// of a change.
				onSeatRatingSettingChanged();
				return true;
			case TRANSACTION_onAccessibilityModeChanged:
				data.enforceInterface(DESCRIPTOR);
				onAccessibilityModeChanged();
				return true;
			case TRANSACTION_onFallbackStatusChanged:
				data.enforceInterface(DESCRIPTOR);
				onFallbackStatusChanged();
				return true;
			case TRANSACTION_onRedundancyStatusChanged:
				data.enforceInterface(DESCRIPTOR);
				onRedundancyStatusChanged();
				return true;
			case TRANSACTION_onStreamersStatusChanged:
				data.enforceInterface(DESCRIPTOR);
				onStreamersStatusChanged();
				return true;
			case TRANSACTION_onVlsFallbackStatusChanged:
				data.enforceInterface(DESCRIPTOR);
				onVlsFallbackStatusChanged();
				return true;
			// INTERFACE_TRANSACTION is the framework's descriptor query. Answering with DESCRIPTOR
			// lets a remote caller learn which interface this binder implements.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Unknown codes fall through to Binder.onTransact, which returns false for codes it
			// does not handle.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISettingsEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder rather than this Proxy, so two Proxies wrapping the
				// same binder give the same asBinder result and can be matched that way.
				return mRemote;
			}

			@Override
			public void onCapsenseStateChanged(boolean enabled) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encodes true as 1 and false as 0, so the Stub's != 0 test restores the
					// value.
					_data.writeInt(enabled ? 1 : 0);
					mRemote.transact(TRANSACTION_onCapsenseStateChanged, _data, null, FLAG_ONEWAY);
				} finally {
					// finally recycles the parcel whether or not transact throws, so a failed call
					// does not leak it. The parcel must not be used after this.
					_data.recycle();
				}
			}

			@Override
			public void onSeatRatingSettingChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onSeatRatingSettingChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onAccessibilityModeChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onAccessibilityModeChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onFallbackStatusChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onFallbackStatusChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onRedundancyStatusChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onRedundancyStatusChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onStreamersStatusChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onStreamersStatusChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onVlsFallbackStatusChanged() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onVlsFallbackStatusChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			/**
			 * Not declared in the interface; it returns the same descriptor the token check uses.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

	}

}
