/*
 * Binder service through which client apps register survey event callbacks and subscribe to or
 * unsubscribe from survey events. Each incoming call first resolves the calling app's package name
 * from the Binder calling uid and asks PrivilegeChecker whether that app may use the service. A
 * refused call is only logged and returns with no effect. Registered callbacks live in a map keyed
 * by controller id, and subscribe and unsubscribe requests are passed on as Messages to the
 * SystemEventHandler given at creation.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Message;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class SurveysEventService extends ISurveysEventService.Stub {

    private final static String TAG = SurveysEventService.class.getSimpleName();
    /**
     * The single shared instance, created by the first getInstance call.
     */
    private static SurveysEventService INSTANCE = null;
    private volatile int reqeustId = 0;
    private RequestQueue requestQueue;
    private static Context mContext;
    private PackageManager mPackageManager;
    /**
     * Maps controller id to callback. subscribeSurveyEvent and unsubscribeSurveyEvent look
     * callbacks up here by event id.
     */
    private Map<Integer,ISurveyEventCallback> callbackMap = new HashMap<Integer, ISurveyEventCallback>();
    private SystemEventHandler mHandler;

    private PrivilegeChecker mPrivilegeChecker;

    private SurveysEventService(Context context, SystemEventHandler handler){
        requestQueue = RequestQueue.getInstance(
                context, InFlightServices.SURVEYS_SERVICE);
        mContext = context;
        mHandler = handler;
        mPrivilegeChecker = new PrivilegeChecker(mContext);
        mPackageManager = context.getPackageManager();
    }

    /**
     * Only the first call's context and handler are used. Later calls return the existing instance
     * and ignore both arguments.
     */
    public static SurveysEventService getInstance (Context context, SystemEventHandler handler) {
        Log.v(TAG, "System event service getInstance");
        if ( INSTANCE == null ) {
            INSTANCE = new SurveysEventService(context, handler);
        }
        Log.v(TAG, "Returning Instance: " + INSTANCE);
        return INSTANCE;
    }

    /**
     * Only logs the refusal. Each caller returns right after, so a refused client gets no error
     * back.
     */
    private void onIfeServiceAccessRejected(final String reason) {
        Log.e(TAG, "aidl call refused for " + reason);
    }


    /**
     * A null callback is ignored, and registering an id again replaces its callback.
     */
    @Override
    public void registerSurveyEventController(int controllerId,ISurveyEventCallback callback) throws RemoteException {
        boolean isAccessible = mPrivilegeChecker
                .checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()));
        if (!isAccessible) {
            onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
            return;
        }
        if(callback != null){
            callbackMap.put(controllerId,callback);
        }

    }

    /**
     * The callback argument is not read. The message carries whatever callback was registered
     * under a controller id equal to eventid, or null if there is none.
     */
    @Override
    public void subscribeSurveyEvent(int eventid,ISurveyEventCallback callback) throws RemoteException {
        boolean isAccessible = mPrivilegeChecker
                .checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()));
        if (!isAccessible) {
            onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
            return;
        }
        Log.d(TAG, "Received subscribe call for Survey Event Suscription");
        Log.v(TAG, "Thread count: " + Thread.activeCount());
        Message msg = new Message();
        // The handler tells requests apart by msg.what: subscribe sends 18001, unsubscribe sends
        // 18002 with the same fields.
        msg.what = 18001;
        msg.arg1 = eventid;

        msg.obj = callbackMap.get(eventid);
        // Without a handler the request is dropped silently.
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Mirrors subscribeSurveyEvent with a different what value. The callback map is not changed
     * here.
     */
    @Override
    public void unsubscribeSurveyEvent(int eventid,ISurveyEventCallback callback) throws RemoteException {
        boolean isAccessible = mPrivilegeChecker
                .checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()));
        if (!isAccessible) {
            onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
            return;
        }
        Log.d(TAG, "Received subscribe call for Survey Event Suscription");
        Log.v(TAG, "Thread count: " + Thread.activeCount());
        Message msg = new Message();
        msg.what = 18002;
        msg.arg1 = eventid;

        msg.obj = callbackMap.get(eventid);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Removing an id that was never registered has no effect.
     */
    @Override
    public void unregisterSurveyEventController(int controllerId) throws RemoteException {
        boolean isAccessible = mPrivilegeChecker
                .checkIfeServiceAccessibility(mPackageManager.getNameForUid(Binder.getCallingUid()));
        if (!isAccessible) {
            onIfeServiceAccessRejected(mPackageManager.getNameForUid(Binder.getCallingUid()));
            return;
        }
        if(callbackMap != null){
            callbackMap.remove(controllerId);
        }
    }

}
