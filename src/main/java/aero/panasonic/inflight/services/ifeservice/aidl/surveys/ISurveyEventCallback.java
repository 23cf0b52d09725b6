/*
 * Delivers a survey show event as one JSON string over Binder. Stub receives the event and
 * dispatches it to onShowEvent. The Proxy sends it one-way, so the sender neither waits nor learns
 * whether the handler failed. The descriptor and transaction code must match on both ends.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.surveys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Carries a survey show event as its JSON string. The call is one-way.
 */
public interface ISurveyEventCallback extends IInterface {

	void onShowEvent(String json) throws RemoteException;

	abstract class Stub extends Binder implements ISurveyEventCallback {

		static final int TRANSACTION_onShowEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISurveyEventCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A callback that lives in the same process comes back as the original object; one
			// from another process is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISurveyEventCallback) {
				return (ISurveyEventCallback) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_onShowEvent:
				data.enforceInterface(DESCRIPTOR);
				// The payload is a single string read in the order it was written. A null string
				// written by the Proxy arrives as null.
				onShowEvent(data.readString());
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISurveyEventCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onShowEvent(String json) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(json);
					// One-way: the call returns at once, and survey handlers run without the
					// sender waiting on them.
					mRemote.transact(TRANSACTION_onShowEvent, _data, null, FLAG_ONEWAY);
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
