/*
 * Carries four service-discovery callbacks between processes over Android Binder. A holder of a
 * remote IBinder calls Stub.asInterface and gets a Proxy. Each Proxy method writes its arguments
 * into a Parcel and sends it one-way under a numbered transaction code. The receiving side extends
 * Stub, whose onTransact reads the same Parcel layout and calls the matching abstract method. Both
 * ends must agree on DESCRIPTOR and on every code, and each Proxy write order must match the read
 * order in onTransact.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback definition for service discovery
 */
public interface IServiceDiscoveryCallback extends IInterface {

	/**
	 * Indicates successful return of service discovery
	 * 
	 * @param serviceFilterResult
	 *            {@link Bundle} - An object containing the remote service discovery info
	 * @throws RemoteException
	 */
	void onServiceDiscoverySuccess(Bundle serviceFilterResult) throws RemoteException;

	/**
	 * Indicates an error occurred in service discovery
	 * 
	 * @param errorCode
	 *            - code representing the service discovery error
	 * @param errorMsg
	 *            - error string containing additional information about the error
	 * @throws RemoteException
	 */
	void onServiceDiscoveryError(int errorCode, String errorMsg) throws RemoteException;

	/**
	 * Indicates the data service has reconnected after being disconnected
	 * 
	 * @throws RemoteException
	 */
	void onReconnect() throws RemoteException;

	/**
	 * Indicates the data service has been disconnected after being connected
	 * 
	 * @throws RemoteException
	 */
	void onDisconnect() throws RemoteException;

	/**
	 * Receivers extend this class; the constructor registers the object under DESCRIPTOR, so
	 * asInterface called in the same process hands back the object itself rather than a Proxy.
	 */
	public abstract static class Stub extends Binder implements IServiceDiscoveryCallback {

		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback";
		
		/**
		 * Codes run consecutively from FIRST_CALL_TRANSACTION (success +0, error +1, reconnect +2,
		 * disconnect +3); renumbering or reordering them breaks any peer still using the old
		 * values.
		 */
		static final int TRANSACTION_onServiceDiscoverySuccess = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onServiceDiscoveryError = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_onReconnect = IBinder.FIRST_CALL_TRANSACTION+2;
		static final int TRANSACTION_onDisconnect = IBinder.FIRST_CALL_TRANSACTION+3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder yields null. If queryLocalInterface finds a local implementation, it is
		 * returned directly and no marshalling happens. Any other binder is wrapped in a Proxy
		 * that sends transactions.
		 */
		public static IServiceDiscoveryCallback asInterface(IBinder binder) {
			if ((binder == null)) {
				return null;
			}
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IServiceDiscoveryCallback))) {
				return ((IServiceDiscoveryCallback) iin);
			}
			return new Proxy(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers a descriptor query from the caller even though every callback below is
			// one-way and writes no reply.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_onServiceDiscoverySuccess: {
				// Checks the token written by writeInterfaceToken in the Proxy; a mismatched token
				// throws before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0;
				// The leading int is a null marker written by the Proxy: 0 gives a null Bundle,
				// and any other value means a Bundle follows in the parcel.
				if ((0 != data.readInt())) {
					_arg0 = (Bundle) Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.onServiceDiscoverySuccess(_arg0);
				return true;
			}

			case TRANSACTION_onServiceDiscoveryError: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				// The error code is read before the message, in the same order
				// Proxy.onServiceDiscoveryError writes them.
				_arg0 = data.readInt();
				String _arg1;
				_arg1 = data.readString();
				this.onServiceDiscoveryError(_arg0, _arg1);
				return true;
			}

			case TRANSACTION_onReconnect: {
				data.enforceInterface(DESCRIPTOR);
				this.onReconnect();
				return true;
			}

			case TRANSACTION_onDisconnect: {
				data.enforceInterface(DESCRIPTOR);
				this.onDisconnect();
				return true;
			}
			}
			// Codes not handled here fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IServiceDiscoveryCallback {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onServiceDiscoverySuccess(Bundle serviceFilterResult) throws RemoteException {
				// The parcel is recycled in finally so it returns to the pool even when transact
				// throws.
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((serviceFilterResult != null)) {
						_data.writeInt(1);
						serviceFilterResult.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// FLAG_ONEWAY with a null reply parcel means the call returns without waiting
					// for the receiver and gets no result back.
					mRemote.transact(Stub.TRANSACTION_onServiceDiscoverySuccess, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onServiceDiscoveryError(int errorCode, String errorMsg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorCode);
					_data.writeString(errorMsg);
					mRemote.transact(Stub.TRANSACTION_onServiceDiscoveryError, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onReconnect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onReconnect, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onDisconnect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onDisconnect, _data, null, FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}
}
