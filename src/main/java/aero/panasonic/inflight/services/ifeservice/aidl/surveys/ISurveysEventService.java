/*
 * Lets a client register survey event controllers and subscribe callbacks to survey event ids over
 * Binder. All four calls are two-way. The Proxy writes an int id and, where present, the callback
 * as a strong binder, then blocks until the reply and rethrows any exception recorded in it. On
 * the service side, onTransact rebuilds the callback with ISurveyEventCallback.Stub.asInterface,
 * so the service can later push events by calling onShowEvent on it. Argument order, int then
 * binder, must be the same in the Proxy and in onTransact.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.surveys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The survey event service that IfeService hands out for SURVEYS_SERVICE. Calls are two-way:
 * each returns once the service has taken it.
 */
public interface ISurveysEventService extends IInterface {

	void registerSurveyEventController(int controllerId, ISurveyEventCallback callback) throws RemoteException;

	void subscribeSurveyEvent(int eventId, ISurveyEventCallback callback) throws RemoteException;

	void unsubscribeSurveyEvent(int eventId, ISurveyEventCallback callback) throws RemoteException;

	void unregisterSurveyEventController(int controllerId) throws RemoteException;

	abstract class Stub extends Binder implements ISurveysEventService {

		/**
		 * The four codes follow the method order from FIRST_CALL_TRANSACTION; renumbering breaks
		 * clients built against the old codes.
		 */
		static final int TRANSACTION_registerSurveyEventController = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_subscribeSurveyEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unsubscribeSurveyEvent = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_unregisterSurveyEventController = IBinder.FIRST_CALL_TRANSACTION + 3;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISurveysEventService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISurveysEventService) {
				return (ISurveysEventService) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_registerSurveyEventController:
				data.enforceInterface(DESCRIPTOR);
				// The int is read before the binder because the Proxy writes them in that order. A
				// null binder becomes a null callback, since asInterface returns null for null.
				registerSurveyEventController(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
				// This header lets the Proxy's readException return normally once the handler has
				// finished.
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeSurveyEvent:
				data.enforceInterface(DESCRIPTOR);
				subscribeSurveyEvent(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeSurveyEvent:
				data.enforceInterface(DESCRIPTOR);
				// For a remote caller, asInterface builds a fresh Proxy on every call, so the
				// callback received here is not the object passed at subscribe; only its
				// asBinder() links the two.
				unsubscribeSurveyEvent(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterSurveyEventController:
				data.enforceInterface(DESCRIPTOR);
				// Unregistering takes only the controller id; no callback is sent.
				unregisterSurveyEventController(data.readInt());
				reply.writeNoException();
				return true;
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISurveysEventService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void registerSurveyEventController(int controllerId, ISurveyEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(controllerId);
					// A null callback is sent as a null binder rather than failing on the client
					// side.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					// Flags 0 blocks the caller until the service has handled registration.
					mRemote.transact(TRANSACTION_registerSurveyEventController, _data, _reply, 0);
					// Rethrows an exception the service side wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeSurveyEvent(int eventId, ISurveyEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(eventId);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_subscribeSurveyEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeSurveyEvent(int eventId, ISurveyEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(eventId);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_unsubscribeSurveyEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterSurveyEventController(int controllerId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(controllerId);
					// Same blocking pattern as the other calls, with the id as the only argument.
					mRemote.transact(TRANSACTION_unregisterSurveyEventController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

	}

}
