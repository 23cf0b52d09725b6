/*
 * Returns the result of a routes info request from one process to another through Binder.
 * Stub.asInterface yields either the receiver itself, when it is in the same process, or a Proxy
 * that packs each call into a Parcel. A success carries p and an optional Bundle, and an error
 * carries p, an int i and a string s. Proxy and Stub.onTransact must use the same codes and the
 * same field order. Both calls are one-way, so the sender receives no result and no remote
 * exception.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRoutesInfoCallback extends IInterface
{
	
	/**
	 * Used to return the response for Routes Info request to a client in case of success.
	 * @param data Bundle that will hold the response information.
	 */
	void onRoutesInfoRequestSuccess(String p, Bundle data) throws RemoteException;
	
	/**
	 * Used to return the error for Routes Info request to a client in case of an error.
	 */
	void onRoutesInfoRequestError(String p, int i, String s) throws RemoteException;

	static abstract class Stub extends Binder implements IRoutesInfoCallback
	{
		/**
		 * Sent as the token before every call and checked on receipt, so both processes must use
		 * this exact name.
		 */
		private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IRoutesInfoCallback";
		/**
		 * The number alone selects the method in onTransact, so both processes must give it the
		 * same meaning.
		 */
		static final int TRANSACTION_onRoutesInfoRequestSuccess = 1;
		static final int TRANSACTION_onRoutesInfoRequestError = 2;

		public Stub()
		{
			// With this registration, asInterface can return the object itself to same-process
			// callers instead of wrapping it in a Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		* Cast an IBinder object into an IRoutesInfoCallback interface,
		* generating a proxy if needed.
		*/
		public static IRoutesInfoCallback asInterface(IBinder b)
		{
			if (b == null)
			{
				return null;
			}
			IInterface iface = b.queryLocalInterface(DESCRIPTOR);
			if (iface != null && (iface instanceof IRoutesInfoCallback))
			{
				return (IRoutesInfoCallback) iface;
			}
			// The Proxy wraps a remote binder, and every method call becomes a transact on it.
			return new IRoutesInfoCallback.Stub.Proxy(b);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onRoutesInfoRequestSuccess:
					// Throws SecurityException before reading if the leading token does not match
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg0 = data.readString();
					// Flag 0 produces a null Bundle, and any other value means a Bundle follows.
					Bundle bundle = (0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
					onRoutesInfoRequestSuccess(arg0, bundle);
					return true;
				case TRANSACTION_onRoutesInfoRequestError:
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg01 = data.readString();
					int arg1 = data.readInt();
					// Reads i and then s, in the same order that Proxy.onRoutesInfoRequestError
					// writes them.
					java.lang.String arg2 = data.readString();
					onRoutesInfoRequestError(arg01, arg1, arg2);
					return true;						
			}
			// Unhandled codes go to Binder's default onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		private static class Proxy implements IRoutesInfoCallback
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
			public void onRoutesInfoRequestSuccess(java.lang.String p, Bundle data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					// The presence flag lets null be sent, because onTransact reads the flag first
					// and only then a Bundle.
					if (data != null)
					{
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// One-way transact with a null reply, so the caller returns at once.
					mRemote.transact(TRANSACTION_onRoutesInfoRequestSuccess, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					// The finally block recycles the Parcel even if transact throws
					// RemoteException.
					_data.recycle();
				}

			}
			
			@Override
			public void onRoutesInfoRequestError(java.lang.String p, int i, java.lang.String s) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					_data.writeInt(i);
					_data.writeString(s);
					mRemote.transact(TRANSACTION_onRoutesInfoRequestError, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}
		}
	}
}
