/*
 * Carries advertising results back to a caller over Binder. asInterface turns an IBinder into
 * either the local implementation or a Proxy. The Proxy writes each call into a Parcel, starting
 * with the interface token, and sends it one-way. Stub.onTransact reads the same fields in the
 * same order and passes them to the abstract callback methods. Both sides must agree on the
 * transaction codes and on the field order of every call.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

public interface IAdvertisingCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback
  {
    private static final java.lang.String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback interface,
     * generating a proxy if needed.
     */
    public static aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // When the binder lives in the same process, queryLocalInterface returns the Stub itself,
      // and calls go straight to it without parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback))) {
        return ((aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback)iin);
      }
      return new aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers the built-in descriptor query so the other side can confirm which interface
          // this binder implements.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onAdvertisingSuccess:
        {
          // Checks the token that the Proxy wrote with writeInterfaceToken, so a parcel meant for
          // another interface is rejected.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.Bundle _arg1;
          // The Bundle is preceded by a presence flag: 0 means null, and any other value means a
          // Bundle follows. This mirrors the 1 or 0 the Proxy writes in onAdvertisingSuccess.
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onAdvertisingSuccess(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_onAdvertisingError:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Reads requestId, then errorCode, then description, the exact order the Proxy writes
          // them.
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onAdvertisingError(_arg0, _arg1, _arg2);
          return true;
        }
      }
      // Unknown codes fall through to the Binder default handling.
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onAdvertisingSuccess(java.lang.String requestId, android.os.Bundle data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(requestId);
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // FLAG_ONEWAY makes transact return without waiting for the handler, so no reply parcel
          // is passed and nothing is read back.
          mRemote.transact(Stub.TRANSACTION_onAdvertisingSuccess, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          // Recycling in finally returns the Parcel to the pool even when transact throws.
          _data.recycle();
        }
      }
      @Override public void onAdvertisingError(java.lang.String requestId, int errorCode, java.lang.String description) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(requestId);
          _data.writeInt(errorCode);
          _data.writeString(description);
          mRemote.transact(Stub.TRANSACTION_onAdvertisingError, _data, null, android.os.IBinder.FLAG_ONEWAY);
        }
        finally {
          _data.recycle();
        }
      }
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION, and both processes must use the same values
     * for each method.
     */
    static final int TRANSACTION_onAdvertisingSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onAdvertisingError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public void onAdvertisingSuccess(java.lang.String requestId, android.os.Bundle data) throws android.os.RemoteException;
  public void onAdvertisingError(java.lang.String requestId, int errorCode, java.lang.String description) throws android.os.RemoteException;
}
