/*
 * Carries survey calls across a binder: a client registers an ISurveysCallback under an int
 * handle, then makes calls that each pass a Bundle and an int request key. Most return a String,
 * getQuestions returns a SurveyQuestionCollection, saveAnswers sends a SurveyRequestParcelable and
 * returns nothing, and isCompatible takes a version int. The Proxy writes the interface token and
 * arguments, transacts synchronously and reads the exception marker before any result.
 * Stub.onTransact decodes the same fields in the same order and calls the implementation. Every
 * Bundle or parcelable on the wire is preceded by a presence flag, so a null argument or result
 * costs only one int.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Surveys service handed out by the data service.
 */
public interface ISurveysService extends IInterface {

    void registerSurveysCallback(int handleId, ISurveysCallback surveysCallback) throws RemoteException;

    String sendSurveyRequest(Bundle data, int requestKey) throws RemoteException;

    String sendSurveySummaryRequest(Bundle data, int requestKey) throws RemoteException;

    SurveyQuestionCollection getQuestions(Bundle data, int requestKey) throws RemoteException;

    String isNextAvailable(Bundle data, int requestKey) throws RemoteException;

    String isPreviousAvailable(Bundle data, int requestKey) throws RemoteException;

    String getNext(Bundle data, int requestKey) throws RemoteException;

    String getPrevious(Bundle data, int requestKey) throws RemoteException;

    void saveAnswers(SurveyRequestParcelable surveyRequest, int requestKey) throws RemoteException;

    boolean isCompatible(int uidAppVersion) throws RemoteException;

    String submitSurvey(Bundle data, int requestKey) throws RemoteException;

    /**
     * The service implements all eleven abstract methods; onTransact handles the token check,
     * argument decoding and reply encoding for each code.
     */
    abstract class Stub extends Binder implements ISurveysService {

        /**
         * Each Proxy call writes this first, and each Stub case checks it with enforceInterface
         * before reading arguments.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService";
        /**
         * Eleven codes from FIRST_CALL_TRANSACTION + 0 to + 10 in method order; register is +0 and
         * submitSurvey is +10.
         */
        static final int TRANSACTION_registerSurveysCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendSurveyRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendSurveySummaryRequest = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getQuestions = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isNextAvailable = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isPreviousAvailable = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getNext = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getPrevious = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_saveAnswers = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_isCompatible = (IBinder.FIRST_CALL_TRANSACTION + 9);
        /**
         * submitSurvey has the highest offset, though it is declared after isCompatible; Stub and
         * Proxy both use this constant, so the two stay matched.
         */
        static final int TRANSACTION_submitSurvey = (IBinder.FIRST_CALL_TRANSACTION + 10);

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface hand back this object, and skip
            // the Proxy, in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISurveysService interface,
         * generating a proxy if needed.
         */
        public static ISurveysService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The instanceof check means only a local object that actually implements
            // ISurveysService is returned directly.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISurveysService) {
                return (ISurveysService) iin;
            }
            // Any binder not answered locally is wrapped in a Proxy, so each call is marshalled.
            return new ISurveysService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The interface-name query is answered before any token check, since it carries no
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerSurveysCallback: {
                    // Rejects a parcel whose first item is not DESCRIPTOR before the handle is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Handle first and callback second, matching Proxy.registerSurveysCallback; a
                    // null binder becomes a null callback.
                    ISurveysCallback _arg1 = ISurveysCallback.Stub.asInterface(data.readStrongBinder());
                    registerSurveysCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSurveyRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Every Bundle-taking case starts with this pattern: a non-zero flag means
                    // Bundle.CREATOR rebuilds a Bundle from the following bytes, and 0 means null
                    // with nothing to skip.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The request key follows the Bundle, so it must be read only after the Bundle
                    // body is consumed.
                    int _arg1 = data.readInt();
                    String _result = sendSurveyRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_sendSurveySummaryRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as sendSurveyRequest (flag, optional Bundle, key); only the code
                    // and target method differ.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendSurveySummaryRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getQuestions: {
                    data.enforceInterface(DESCRIPTOR);
                    // Decoded like the other Bundle cases; the result type is what makes this case
                    // differ.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    SurveyQuestionCollection _result = getQuestions(_arg0, _arg1);
                    reply.writeNoException();
                    // A non-null collection is flagged 1 and written after it; null is sent as 0
                    // alone, which Proxy.getQuestions turns back into null.
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
                        // being written as a return value rather than an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isNextAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    // The String result is written as-is after the no-exception marker, so a null
                    // result reaches the Proxy as null.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = isNextAvailable(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isPreviousAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors isNextAvailable, with the same layout and a String reply under its
                    // own code.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = isPreviousAvailable(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getNext: {
                    data.enforceInterface(DESCRIPTOR);
                    // getNext and getPrevious share this flag, Bundle, key layout and return a
                    // String.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = getNext(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPrevious: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same decoding as getNext; only the dispatch target differs.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = getPrevious(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_saveAnswers: {
                    data.enforceInterface(DESCRIPTOR);
                    // saveAnswers takes a SurveyRequestParcelable rather than a Bundle, rebuilt
                    // through its own CREATOR when the flag is non-zero.
                    SurveyRequestParcelable _arg0 = (0 != data.readInt()) ? SurveyRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    // Void method: the reply holds only the no-exception marker.
                    saveAnswers(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isCompatible: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Takes just one version int; the boolean answer goes back as 1 or 0.
                    boolean _result = isCompatible(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_submitSurvey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same Bundle-then-key layout as the other String-returning calls.
                    Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = submitSurvey(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes outside the eleven above fall to Binder.onTransact, which returns false for
            // codes it does not handle.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used when the surveys service runs in another process; the Bundle-taking methods share
         * one body, differing only in transaction code and result handling.
         */
        private static class Proxy implements ISurveysService {
            /**
             * The only state held; set once in the constructor and used by every call.
             */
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
            public void registerSurveysCallback(int handleId, ISurveysCallback surveysCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The handle comes before the callback binder, which is the order the Stub
                    // reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(handleId);
                    // Passing null sends a null binder; the Stub then passes a null callback to
                    // registerSurveysCallback.
                    _data.writeStrongBinder(surveysCallback != null ? surveysCallback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerSurveysCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendSurveyRequest(Bundle data, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A Bundle is sent as flag 1 plus its contents, a null one as flag 0 alone;
                    // for example a null Bundle with key 7 sends 0 then 7 after the token.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The key goes after the optional Bundle body, as the Stub expects.
                    _data.writeInt(requestKey);
                    mRemote.transact(Stub.TRANSACTION_sendSurveyRequest, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException has returned normally.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String sendSurveySummaryRequest(Bundle data, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same write order as sendSurveyRequest; only the transaction code differs.
                    _data.writeInt(requestKey);
                    mRemote.transact(Stub.TRANSACTION_sendSurveySummaryRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SurveyQuestionCollection getQuestions(Bundle data, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                SurveyQuestionCollection _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments are written exactly as for the String calls; the difference is in
                    // how the reply is decoded.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(requestKey);
                    mRemote.transact(Stub.TRANSACTION_getQuestions, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag the Stub wrote: 0 gives null, and any other value
                    // means a SurveyQuestionCollection body follows.
                    if (0 != _reply.readInt()) {
                        // CREATOR reads the collection straight from _reply, so this must finish
                        // before the finally block recycles it.
                        _result = SurveyQuestionCollection.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String isNextAvailable(Bundle data, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Request layout is the same flag, Bundle, key sequence used by every
                    // Bundle-taking call here.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(requestKey);
                    mRemote.transact(Stub.TRANSACTION_isNextAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String isPreviousAvailable(Bundle data, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same encoding as isNextAvailable, sent under the isPreviousAvailable code.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(requestKey);
                    mRemote.transact(Stub.TRANSACTION_isPreviousAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getNext(Bundle data, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as for the other navigation calls; the reply is a single String.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(requestKey);
                    mRemote.transact(Stub.TRANSACTION_getNext, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPrevious(Bundle data, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as getNext, dispatched under the getPrevious code.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(requestKey);
                    mRemote.transact(Stub.TRANSACTION_getPrevious, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void saveAnswers(SurveyRequestParcelable surveyRequest, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The SurveyRequestParcelable is flagged and written the same way a Bundle is
                    // elsewhere, and the Stub decodes it with its CREATOR.
                    if (surveyRequest != null) {
                        _data.writeInt(1);
                        surveyRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(requestKey);
                    // Still a two-way call, so the caller blocks until the service replies and any
                    // reported exception is rethrown by readException.
                    mRemote.transact(Stub.TRANSACTION_saveAnswers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isCompatible(int uidAppVersion) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uidAppVersion);
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    _reply.readException();
                    // Non-zero means compatible, matching the Stub's 1/0 encoding.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String submitSurvey(Bundle data, int requestKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same request encoding as sendSurveyRequest, so a null Bundle is allowed and
                    // arrives at the service as null.
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(requestKey);
                    mRemote.transact(Stub.TRANSACTION_submitSurvey, _data, _reply, 0);
                    _reply.readException();
                    // The submit result String is taken from the reply after the exception marker.
                    _result = _reply.readString();
                } finally {
                    // Both parcels are released even when the remote call throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
