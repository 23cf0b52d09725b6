/*
 * Carries the success and error results of a parental control request from one process to another
 * over Binder. The receiving side subclasses Stub and implements the two methods. The sending side
 * calls Stub.asInterface, which returns the receiver itself when both share a process, or a Proxy
 * that packs each call into a Parcel. Proxy writes the fields in a fixed order under a transaction
 * code, and Stub.onTransact reads them back in that same order, so the two must change together.
 * Both calls are one-way, so the sender never waits and gets no result or remote exception back.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IParentalControlCallback extends IInterface
{

	/**
	 * Used to return the response for ParentalControl request to a client in case of success.
	 * @param data Parental Control data details.
	 */
	void onParentalControlDataSuccess(String p, Bundle data) throws RemoteException; 
	
	/**
	 * Used to return the error for ParentalControl request to a client in case of an error.
	 */
	void onParentalControlDataError(String p, int i, String s) throws RemoteException;   

	static abstract class Stub extends Binder implements IParentalControlCallback
	{
		/**
		 * Proxy writes this string as the interface token, and onTransact checks it with
		 * enforceInterface, so a peer that uses a different string is rejected.
		 */
		private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback";
		/**
		 * Codes 1 and 2 are IBinder.FIRST_CALL_TRANSACTION and the value after it, and the process
		 * on the other end must number the two calls the same way.
		 */
		static final int TRANSACTION_onParentalControlDataSuccess = 1;
		static final int TRANSACTION_onParentalControlDataError = 2;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// hands it back directly when caller and receiver share a process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		* Cast an IBinder object into an IParentalControlCallback interface,
		* generating a proxy if needed.
		*/
		public static IParentalControlCallback asInterface(IBinder b)
		{
			if (b == null)
			{
				return null;
			}
			IInterface iface = b.queryLocalInterface(DESCRIPTOR);
			if (iface != null && (iface instanceof IParentalControlCallback))
			{
				return (IParentalControlCallback) iface;
			}
			// Reached for a binder from another process, so each call on the result goes through
			// transact.
			return new IParentalControlCallback.Stub.Proxy(b);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onParentalControlDataSuccess:
					// Throws SecurityException before any field is read if the token Proxy wrote
					// differs from DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg0 = data.readString();
					// The int is the presence flag Proxy wrote: 0 gives a null Bundle, and any
					// other value means a Bundle follows in the Parcel.
					Bundle bundle = (0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
					onParentalControlDataSuccess(arg0, bundle);
					return true;
				case TRANSACTION_onParentalControlDataError:
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg01 = data.readString();
					int arg1 = data.readInt();
					java.lang.String arg2 = data.readString();
					onParentalControlDataError(arg01, arg1, arg2);
					return true;
			}
			// Codes not handled here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		private static class Proxy implements IParentalControlCallback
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
			public void onParentalControlDataSuccess(java.lang.String p, Bundle data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					// Writes flag 1 and then the Bundle, or only flag 0 for null, so the reader
					// knows whether to unparcel a Bundle.
					if (data != null)
					{
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// With FLAG_ONEWAY and no reply Parcel, transact returns without waiting for
					// the receiver to run the callback.
					mRemote.transact(TRANSACTION_onParentalControlDataSuccess, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					// Returns the pooled Parcel even when transact throws, for example when the
					// remote process has died.
					_data.recycle();
				}

			}
			@Override
			public void onParentalControlDataError(java.lang.String p, int i, java.lang.String s) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					_data.writeInt(i);
					_data.writeString(s);
					mRemote.transact(TRANSACTION_onParentalControlDataError, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}
		}
	}
}
