/*
 * Defines the Binder contract for a callback with five one-way calls: a list of event details, two
 * argument-less completion notices, an int status and a boolean status. The Stub checks the
 * interface token, decodes the argument for the code it received and calls the matching method.
 * The Proxy encodes the arguments in the same order and sends them without waiting. The list
 * travels through Parcel.writeList and readArrayList, so its elements must be types those methods
 * can write and the receiver's class loader can load.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Delivers system events (PA, decompression, weight on wheels, local network) to a subscriber.
 * The events cross as a list of EventDetail subclasses. All calls are one-way.
 */
public interface ISystemEventCallback extends IInterface {

	void onSystemEvent(List<EventDetail> eventDetails) throws RemoteException;

	void onSubscribeDone() throws RemoteException;

	void onUnsubscribeDone() throws RemoteException;

	void onPaStatusChanged(int status) throws RemoteException;

	void onDecompressionStatusChanged(boolean status) throws RemoteException;

	abstract class Stub extends Binder implements ISystemEventCallback {

		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION: onSystemEvent is
		 * FIRST_CALL_TRANSACTION and onDecompressionStatusChanged is FIRST_CALL_TRANSACTION + 4.
		 * Both sides must keep this order.
		 */
		static final int TRANSACTION_onSystemEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onSubscribeDone = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onUnsubscribeDone = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onPaStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onDecompressionStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 4;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISystemEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISystemEventCallback) {
				return (ISystemEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onSystemEvent:
				data.enforceInterface(DESCRIPTOR);
				// readArrayList rebuilds the list with the class loader of the concrete Stub
				// subclass, so element classes must be visible to that loader. It yields an
				// untyped ArrayList, so element types are not checked here. A null list written by
				// the Proxy comes back as null.
				onSystemEvent(data.readArrayList(getClass().getClassLoader()));
				return true;
			case TRANSACTION_onSubscribeDone:
				data.enforceInterface(DESCRIPTOR);
				onSubscribeDone();
				return true;
			case TRANSACTION_onUnsubscribeDone:
				data.enforceInterface(DESCRIPTOR);
				onUnsubscribeDone();
				return true;
			case TRANSACTION_onPaStatusChanged:
				data.enforceInterface(DESCRIPTOR);
				// The PA status int is passed on unchanged, with no range check.
				onPaStatusChanged(data.readInt());
				return true;
			case TRANSACTION_onDecompressionStatusChanged:
				data.enforceInterface(DESCRIPTOR);
				// The boolean arrives as an int. The Proxy sends 1 or 0, and any nonzero value
				// reads as true.
				onDecompressionStatusChanged(data.readInt() != 0);
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISystemEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onSystemEvent(List<EventDetail> eventDetails) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeList writes the size and then each element through writeValue, which
					// throws a RuntimeException for a type it cannot write before anything is
					// sent. A null list is written as a marker so that it arrives as null.
					_data.writeList(eventDetails);
					mRemote.transact(TRANSACTION_onSystemEvent, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onSubscribeDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The completion notices carry only the interface token, so the code alone
					// tells subscribe from unsubscribe.
					mRemote.transact(TRANSACTION_onSubscribeDone, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onUnsubscribeDone() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_onUnsubscribeDone, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onPaStatusChanged(int status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(status);
					mRemote.transact(TRANSACTION_onPaStatusChanged, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onDecompressionStatusChanged(boolean status) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encodes the boolean as 1 or 0 to match the != 0 decode in onTransact.
					_data.writeInt(status ? 1 : 0);
					mRemote.transact(TRANSACTION_onDecompressionStatusChanged, _data, null, FLAG_ONEWAY);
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
