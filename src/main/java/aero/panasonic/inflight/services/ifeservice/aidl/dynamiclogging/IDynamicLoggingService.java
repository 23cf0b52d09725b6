/*
 * Exposes a single synchronous Binder call that returns an int log level. The service side extends
 * Stub and implements getLogLevel; onTransact runs it and writes the result into the reply. The
 * client side uses the Proxy from asInterface, which blocks until that reply arrives. The reply
 * always holds an exception header followed by the int, and the Proxy must read them in that same
 * order.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The logging service that IfeService hands out for INTERNAL. getLogLevel() answers an index
 * into Log.LOG_LEVEL.values().
 */
public interface IDynamicLoggingService extends IInterface {

	int getLogLevel() throws RemoteException;

	abstract class Stub extends Binder implements IDynamicLoggingService {

		static final int TRANSACTION_getLogLevel = IBinder.FIRST_CALL_TRANSACTION + 0;
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDynamicLoggingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IDynamicLoggingService) {
				return (IDynamicLoggingService) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_getLogLevel: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getLogLevel();
				// The no-exception header goes first so the Proxy's readException finds it before
				// the int.
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDynamicLoggingService {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public int getLogLevel() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a blocking call, and the calling thread waits until the
					// service answers.
					mRemote.transact(TRANSACTION_getLogLevel, _data, _reply, 0);
					// Rethrows an exception that the remote side recorded in the reply, before any
					// attempt to read the result.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					// Both parcels are recycled whether or not transact succeeds; on failure the
					// exception propagates and _result is never returned.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

	}

}
