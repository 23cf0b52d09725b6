/*
 * Passes pay-per-view request results between processes over Binder. A success carries the string
 * p and an optional Bundle, and an error carries p, an int i and a string s. Stub.asInterface
 * hands callers either the local Stub subclass or a Proxy around a remote binder. The Proxy
 * serializes each call into a Parcel tagged with a transaction code, and Stub.onTransact on the
 * receiving side reads the fields back in the same order and dispatches to the implementation.
 * Calls are one-way and return nothing to the sender.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayPerViewCallback extends IInterface
{
	
	/**
	 * Used to return the response for Pay Per View request to a client in case of success.
	 * @param data Bundle that will hold the response information.
	 */
	void onPayPerViewRequestSuccess(String p, Bundle data) throws RemoteException;
	
	/**
	 * Used to return the error for Pay Per View request to a client in case of an error.
	 */
	void onPayPerViewRequestError(String p, int i, String s) throws RemoteException;

	static abstract class Stub extends Binder implements IPayPerViewCallback
	{
		/**
		 * This name must be identical in both processes, because it is written before every call
		 * and checked by enforceInterface.
		 */
		private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback";
		/**
		 * onTransact chooses the method from these codes alone, so both ends must give a code the
		 * same meaning.
		 */
		static final int TRANSACTION_onPayPerViewRequestSuccess = 1;
		static final int TRANSACTION_onPayPerViewRequestError = 2;

		public Stub()
		{
			// Makes queryLocalInterface return this object, so same-process callers skip parceling
			// entirely.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		* Cast an IBinder object into an IPayPerViewCallback interface,
		* generating a proxy if needed.
		*/
		public static IPayPerViewCallback asInterface(IBinder b)
		{
			if (b == null)
			{
				return null;
			}
			IInterface iface = b.queryLocalInterface(DESCRIPTOR);
			if (iface != null && (iface instanceof IPayPerViewCallback))
			{
				return (IPayPerViewCallback) iface;
			}
			// For a binder from another process, the Proxy turns each method call into a Parcel
			// and a transact.
			return new IPayPerViewCallback.Stub.Proxy(b);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onPayPerViewRequestSuccess:
					// Throws SecurityException before any field is read if the caller's token
					// differs from DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg0 = data.readString();
					// A nonzero flag means a Bundle follows, and 0 means the sender passed null.
					Bundle bundle = (0 != data.readInt()) ? android.os.Bundle.CREATOR.createFromParcel(data) : null;
					onPayPerViewRequestSuccess(arg0, bundle);
					return true;
				case TRANSACTION_onPayPerViewRequestError:
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg01 = data.readString();
					// The read order p, i, s mirrors the write order in
					// Proxy.onPayPerViewRequestError, and swapping either side would misread the
					// fields.
					int arg1 = data.readInt();
					java.lang.String arg2 = data.readString();
					onPayPerViewRequestError(arg01, arg1, arg2);
					return true;						
			}
			// Any other code falls through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		private static class Proxy implements IPayPerViewCallback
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
			public void onPayPerViewRequestSuccess(java.lang.String p, Bundle data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					// Writes presence flag 1 before the Bundle, or flag 0 alone, so that null can
					// be sent.
					if (data != null)
					{
						_data.writeInt(1);
						data.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// FLAG_ONEWAY with a null reply means transact does not wait for the receiver.
					mRemote.transact(TRANSACTION_onPayPerViewRequestSuccess, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					// Recycled in finally, so the Parcel goes back to its pool even on
					// RemoteException.
					_data.recycle();
				}
			}
			
			@Override
			public void onPayPerViewRequestError(java.lang.String p, int i, java.lang.String s) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(p);
					// The int sits between the two strings, which is the position onTransact reads
					// it from.
					_data.writeInt(i);
					_data.writeString(s);
					mRemote.transact(TRANSACTION_onPayPerViewRequestError, _data, null, Binder.FLAG_ONEWAY);
				}
				finally
				{
					_data.recycle();
				}
			}
		}
	}
}
