/*
 * Delivers the outcome of a passenger data request across processes through Binder, and both the
 * success and the error path carry a Bundle. Stub is the receiving end: a callback object
 * subclasses it, and onTransact unpacks each incoming Parcel into a call on the matching method.
 * Stub.asInterface gives callers either that object itself, when it lives in the same process, or
 * a Proxy that packs the arguments into a Parcel. Both directions share one layout for every call:
 * interface token, the string p, a presence flag, then the Bundle if the flag is nonzero. Both
 * calls are sent one-way.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPassengerDataCallback extends IInterface
{
	/**
	 * Used to return the response for PassengerData request to a client in case of success.
	 * @param data Bundle that will hold Passenger Data info.
	 */
	void onPassengerDataSuccess(String p, Bundle data) throws RemoteException;
	
	/**
	 * Used to return the error for PassengerData request to a client in case of an error.
	 * @param data Bundle that will hold Passenger Data info.
	 */
	void onPassengerDataError(String p, Bundle data) throws RemoteException;

	static abstract class Stub extends Binder implements IPassengerDataCallback
	{
		/**
		 * Used as the interface token on the sending side and checked on the receiving side, so
		 * the remote peer must use the identical string.
		 */
		private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IPassengerDataCallback";
		/**
		 * Both ends must agree on these codes, because onTransact picks the method to run by this
		 * number alone.
		 */
		static final int TRANSACTION_onPassengerDataSuccess = 1;
		static final int TRANSACTION_onPassengerDataError = 2;

		public Stub()
		{
			// Without this registration, queryLocalInterface would return null and even
			// same-process callers would be wrapped in a Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		* Cast an IBinder object into an IPassengerDataCallback interface,
		* generating a proxy if needed.
		*/
		public static IPassengerDataCallback asInterface(IBinder b)
		{
			if (b == null)
			{
				return null;
			}
			IInterface iface = b.queryLocalInterface(DESCRIPTOR);
			if (iface != null && (iface instanceof IPassengerDataCallback))
			{
				return (IPassengerDataCallback) iface;
			}
			// Used when the binder has no local interface of this type, which is the case for an
			// object in another process.
			return new IPassengerDataCallback.Stub.Proxy(b);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onPassengerDataSuccess:
					// Rejects the call with SecurityException if the leading token does not match
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg0 = data.readString();
					// A flag of 0 yields a null Bundle, matching a Proxy call that passed null.
					Bundle bundle = (0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
					onPassengerDataSuccess(arg0, bundle);
					return true;
				case TRANSACTION_onPassengerDataError:
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg01 = data.readString();
					// Uses the same flag-then-Bundle reading rule as the success case, so an error
					// can also arrive with a null Bundle.
					Bundle bundle1 = (0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
					onPassengerDataError(arg01, bundle1);
					return true;
			}
			// Unknown codes are passed to Binder's default handling instead of being treated as a
			// callback.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		private static class Proxy implements IPassengerDataCallback
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public void onPassengerDataSuccess(java.lang.String p, Bundle data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					// The flag lets null travel across the process boundary, since a missing
					// Bundle cannot be written by itself.
					if (data != null)
					{
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// One-way transact: the caller does not block, and no reply or remote
					// exception comes back.
					mRemote.transact(TRANSACTION_onPassengerDataSuccess, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					// Recycling in finally returns the Parcel to its pool even if transact throws
					// RemoteException.
					_data.recycle();
				}

			}

			@Override
			public void onPassengerDataError(java.lang.String p, Bundle data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					// Same encoding as the success path, so onTransact can decode both cases in
					// the same way.
					if (data != null)
					{
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Also one-way, so the sender cannot learn whether the receiver handled the
					// error.
					mRemote.transact(TRANSACTION_onPassengerDataError, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}
		}
	}
}
