/*
 * Lets one process push connecting gate information changes as strings, confirm an unsubscribe and
 * report a connection reset to another, with no reply expected for any call. Stub is the receiving
 * base class: its onTransact matches the incoming code, verifies the interface token and calls the
 * subclass's method. Proxy is the sending side, returned by asInterface for a binder from another
 * process. Each Proxy method builds a Parcel with the token followed by its arguments and
 * transacts it one-way. Adding or reordering methods means changing the codes in both places
 * together.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConnectingGateInfoChangedCallback extends IInterface {

	void onConnectingGateInfoChangedEvent(String event) throws RemoteException;

	void unSubscribeDone() throws RemoteException;

	void onConnectionReset() throws RemoteException;

	abstract class Stub extends Binder implements IConnectingGateInfoChangedCallback {

		/**
		 * The codes are consecutive offsets from FIRST_CALL_TRANSACTION; a Proxy and a Stub built
		 * with different offsets would dispatch a call to the wrong method.
		 */
		static final int TRANSACTION_onConnectingGateInfoChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_unSubscribeDone = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onConnectionReset = IBinder.FIRST_CALL_TRANSACTION + 2;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IConnectingGateInfoChangedCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IConnectingGateInfoChangedCallback) {
				return (IConnectingGateInfoChangedCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onConnectingGateInfoChangedEvent:
				// enforceInterface compares the token the Proxy wrote with DESCRIPTOR and throws
				// SecurityException on a mismatch, so a Parcel meant for another interface is
				// never unpacked here.
				data.enforceInterface(DESCRIPTOR);
				onConnectingGateInfoChangedEvent(data.readString());
				return true;
			case TRANSACTION_unSubscribeDone:
				data.enforceInterface(DESCRIPTOR);
				unSubscribeDone();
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

		private static class Proxy implements IConnectingGateInfoChangedCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onConnectingGateInfoChangedEvent(String event) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null event is written as a null string and reads back as null in
					// onTransact, so the receiving implementation can be handed null.
					_data.writeString(event);
					mRemote.transact(TRANSACTION_onConnectingGateInfoChangedEvent, _data, null, FLAG_ONEWAY);
				} finally {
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
