/*
 * Defines the Binder contract for four argument-less one-way calls that control whether a
 * registered player is active. A Stub maps each transaction code to the matching method, and a
 * Proxy sends those codes to a remote Stub. Each call carries only the interface token, so the
 * code alone selects the method. Stub.asInterface picks between the local object and a new Proxy.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IfeService calls this on a registered media player to hand over or take back the active
 * player role. All calls are one-way.
 */
public interface IMediaPlayerCallback extends IInterface {

	void activatePlayerDone() throws RemoteException;

	void deactivatePlayer() throws RemoteException;

	void activatePlayer() throws RemoteException;

	void unregisterPlayerDone() throws RemoteException;

	abstract class Stub extends Binder implements IMediaPlayerCallback {

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus the method's position. Sender and receiver must
		 * share this numbering, so reordering or inserting a method shifts every later code and
		 * makes an older peer call the wrong method.
		 */
		static final int TRANSACTION_activatePlayerDone = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_deactivatePlayer = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_activatePlayer = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_unregisterPlayerDone = IBinder.FIRST_CALL_TRANSACTION + 3;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback";

		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface on it returns it,
			// which lets asInterface skip the Proxy inside one process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IMediaPlayerCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IMediaPlayerCallback) {
				return (IMediaPlayerCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_activatePlayerDone:
				// enforceInterface reads the token the Proxy wrote first and throws a
				// SecurityException when it does not match DESCRIPTOR, so a parcel meant for
				// another interface never reaches the method.
				data.enforceInterface(DESCRIPTOR);
				activatePlayerDone();
				return true;
			case TRANSACTION_deactivatePlayer:
				data.enforceInterface(DESCRIPTOR);
				deactivatePlayer();
				return true;
			case TRANSACTION_activatePlayer:
				data.enforceInterface(DESCRIPTOR);
				activatePlayer();
				return true;
			case TRANSACTION_unregisterPlayerDone:
				data.enforceInterface(DESCRIPTOR);
				unregisterPlayerDone();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this switch go to Binder.onTransact, which returns false for codes it
			// does not handle.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMediaPlayerCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void activatePlayerDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_activatePlayerDone, _data, null, FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws, for example a RemoteException when the remote process has died.
					_data.recycle();
				}
			}

			@Override
			public void deactivatePlayer() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_deactivatePlayer, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void activatePlayer() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_activatePlayer, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void unregisterPlayerDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_unregisterPlayerDone, _data, null, FLAG_ONEWAY);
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
