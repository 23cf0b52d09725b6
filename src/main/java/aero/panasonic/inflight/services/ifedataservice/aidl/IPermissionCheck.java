/*
 * Lets one process ask another, through Binder, whether a package has a given permission, and
 * waits for a boolean answer. Stub.asInterface returns the local implementation or a Proxy. The
 * Proxy sends both strings, blocks in transact, then reads the reply that Stub.onTransact writes:
 * a no-exception marker followed by the result encoded as an int.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPermissionCheck extends IInterface
{
	/**
	 * Checks a permission for a client package.
	 * @param packageName Client's packageName.
	 * @param permission Permission to check.
	 */
	boolean checkPermission(String packageName, String permission) throws RemoteException;
	
	static abstract class Stub extends Binder implements IPermissionCheck
	{
		private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IPermissionCheck";
		/**
		 * The only call code here, and both processes must map it to checkPermission.
		 */
		static final int TRANSACTION_checkPermission = 1;

		public Stub()
		{
			// Lets asInterface return this object directly to callers in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		* Cast an IBinder object into an IPermissionCheck interface,
		* generating a proxy if needed.
		*/
		public static IPermissionCheck asInterface(IBinder b)
		{
			if (b == null)
			{
				return null;
			}
			IInterface iface = b.queryLocalInterface(DESCRIPTOR);
			if (iface != null && (iface instanceof IPermissionCheck))
			{
				return (IPermissionCheck) iface;
			}
			// Calls through this Proxy block the calling thread until the other process replies.
			return new IPermissionCheck.Stub.Proxy(b);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_checkPermission:
					// Throws SecurityException if the incoming token is not DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					java.lang.String arg0 = data.readString();
					java.lang.String arg1 = data.readString();
					boolean result = this.checkPermission(arg0, arg1);
					// The marker must precede the result, because Proxy calls readException first
					// and only then reads the int.
					reply.writeNoException();
					// Sends the boolean as 1 or 0, and Proxy treats any nonzero value as true.
					reply.writeInt((result) ? 1 : 0);
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		private static class Proxy implements IPermissionCheck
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
			public boolean checkPermission(java.lang.String packageName, java.lang.String permission) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					_data.writeString(permission);
					// Flags 0 make this a blocking call, so _reply is filled in before transact
					// returns.
					mRemote.transact(TRANSACTION_checkPermission, _data, _reply, 0);
					// Rethrows here any exception the remote side wrote in place of the
					// no-exception marker.
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally
				{
					// Both parcels are recycled even if transact or readException throws, and
					// _result is returned only when the try block completes.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}	
	}
}
