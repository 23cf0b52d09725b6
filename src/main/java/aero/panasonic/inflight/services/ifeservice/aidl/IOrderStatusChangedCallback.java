/*
 * Defines the Binder contract for a one-way callback that delivers an integer event id with a
 * string of parameters. A Stub decodes incoming transactions and a Proxy encodes calls for a
 * remote Stub. Stub.asInterface hands back the local object in the same process and a Proxy across
 * processes.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Carries crew order events as a CrewEvents id with the order parameters as a string. The call
 * is one-way.
 */
public interface IOrderStatusChangedCallback extends IInterface {

	void onCrewOrderEvent(int crewEventId, String params) throws RemoteException;

	abstract class Stub extends Binder implements IOrderStatusChangedCallback {

		static final int TRANSACTION_onCrewOrderEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IOrderStatusChangedCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IOrderStatusChangedCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IOrderStatusChangedCallback) {
				return (IOrderStatusChangedCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onCrewOrderEvent:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the int is read before the string,
				// matching the order the Proxy writes them. Swapping the order on either side
				// would misread the parcel.
				onCrewOrderEvent(data.readInt(), data.readString());
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IOrderStatusChangedCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onCrewOrderEvent(int crewEventId, String params) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(crewEventId);
					_data.writeString(params);
					// The call is queued for the receiver and returns at once, so an exception
					// thrown inside the receiver's onCrewOrderEvent is not seen here.
					mRemote.transact(TRANSACTION_onCrewOrderEvent, _data, null, FLAG_ONEWAY);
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
