/*
 * Sends the result of a seat request to a client across processes through Binder. The receiver
 * extends Stub, and Stub.onTransact turns each incoming Parcel into a call on onSeatDataSuccess or
 * onSeatDataError. Stub.asInterface gives the sender either that object, if it is local, or a
 * Proxy that writes the token, the string p and the call's remaining fields into a Parcel. Both
 * calls are one-way, so delivery is not confirmed and remote failures are not reported to the
 * sender.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISeatCallback extends IInterface
{
	/**
	 * Used to return the response for Seat request to a client in case of success.
	 * @param data Bundle that will hold the Seat Configuration details.
	 */
	void onSeatDataSuccess(String p, Bundle data) throws RemoteException;
	
	/**
	 * Used to return the error for Seat request to a client in case of an error.
	 */
	void onSeatDataError(String p, int i, String s) throws RemoteException;    

	static abstract class Stub extends Binder implements ISeatCallback
	{
		/**
		 * Checked against the token the sender writes, so a mismatch makes enforceInterface reject
		 * the call.
		 */
		private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback";
		/**
		 * Both ends must map these codes to the same methods.
		 */
		static final int TRANSACTION_onSeatDataSuccess = 1;
		static final int TRANSACTION_onSeatDataError = 2;

		public Stub()
		{
			// Lets asInterface return this object to callers in the same process without a Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		* Cast an IBinder object into an ISeatCallback interface,
		* generating a proxy if needed.
		*/
		public static ISeatCallback asInterface(IBinder b)
		{
			if (b == null)
			{
				return null;
			}
			IInterface iface = b.queryLocalInterface(DESCRIPTOR);
			if (iface != null && (iface instanceof ISeatCallback))
			{
				return (ISeatCallback) iface;
			}
			// Reached for a binder in another process, which is then called through transact.
			return new ISeatCallback.Stub.Proxy(b);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onSeatDataSuccess:
					// Throws SecurityException if the token at the start of the Parcel is not
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg0 = data.readString();
					// 0 means the sender passed null, and any other flag means a Bundle follows.
					Bundle bundle = (0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
					onSeatDataSuccess(arg0, bundle);
					return true;
				case TRANSACTION_onSeatDataError:
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg01 = data.readString();
					int arg1 = data.readInt();
					// Reading s after i matches the write order in Proxy.onSeatDataError.
					java.lang.String arg2 = data.readString();
					onSeatDataError(arg01, arg1, arg2);
					return true;
			}
			// Other codes are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		private static class Proxy implements ISeatCallback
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
			public void onSeatDataSuccess(java.lang.String p, Bundle data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					// Writes presence flag 1 and then the Bundle, or flag 0 alone for null.
					if (data != null)
					{
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// FLAG_ONEWAY: the caller does not block, and no reply Parcel is used.
					mRemote.transact(TRANSACTION_onSeatDataSuccess, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}

			}

			@Override
			public void onSeatDataError(java.lang.String p, int i, java.lang.String s) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					_data.writeInt(i);
					_data.writeString(s);
					mRemote.transact(TRANSACTION_onSeatDataError, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					// Recycling in finally returns the Parcel to its pool even if transact throws.
					_data.recycle();
				}
			}
		}
	}
}
