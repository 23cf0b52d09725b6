/*
 * Implements the service side of the ad-logger binder interface as one shared object. Callers
 * register a callback under their caller id. Each log request parcel is turned into a
 * LogAdRequest, tagged with a generated id and submitted to the internal request queue. The caller
 * only gets that id back: the listener attached in sendAdLoggerRequest writes the response or
 * error to the log, and registered callbacks are only told that the logger is ready.
 */
package aero.panasonic.inflight.services.advertisementlogger;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.advertisementlogger.request.AdLoggerBaseRequest;
import aero.panasonic.inflight.services.advertisementlogger.request.LogAdRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdLoggerService extends IAdLoggerService.Stub
{
    private static final String TAG = AdLoggerService.class.getSimpleName();
    /**
     * Keyed by caller id; registering again with the same id replaces the earlier callback, and a
     * null callback is stored as well.
     */
    private Map<Integer, IAdLoggerCallback> callbackMap = new HashMap<>();
    private RequestQueue requestQueue;
    private static AdLoggerService INSTANCE;

    /**
     * Counter behind getRequestId; it starts at zero, so the first id ends in 0.
     */
    private volatile int reqeustId = 0;

    private AdLoggerService(Context context) {
        // The queue is taken from the context given to the first getInstance call; later contexts
        // are ignored because the instance is reused.
        requestQueue = RequestQueue.getInstance(context, InFlightServices.INTERNAL);
    }

    public static AdLoggerService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AdLoggerService(context);
        }
        return INSTANCE;
    }

    @Override
    public boolean isCompatible(int callerId, int version) throws RemoteException
    {
        // Accepts any caller id and version without checking them.
        return true;
    }

    @Override
    public void registerAdLoggerCallback(int callerId, IAdLoggerCallback callback) throws RemoteException {
        callbackMap.put(callerId, callback);
        if(callback != null) {
            // The ready notification goes out straight away, on the thread that handles the
            // registration.
            callback.onAdLoggerReady();
        }
    }

    @Override
    public String sendAdLoggerRequest(int callerId, AdLoggerRequestParcelable requestParcelable) throws RemoteException {
        Log.v(TAG, "sendAdLoggerRequest() :" + callerId +", request: "+requestParcelable);
        // For example, the first call yields "LOG_AD_IMPRESSION0" and the next
        // "LOG_AD_IMPRESSION1".
        String requestId = getRequestId("LOG_AD_IMPRESSION");
        // setAdLoggedListener returns the same LogAdRequest, so the chain ends with getRequest on
        // the request built for this parcel.
        StringRequest request = getAdLoggerRequestByType(requestParcelable)
                .setAdLoggedListener(new AdLoggerBaseRequest.AdLoggedListener() {
            @Override
            public void onAdLogged(JSONObject response) {
                Log.v(TAG, "onAdLogged: " + response);
            }

            @Override
            public void onError(int errorCode) {
                Log.v(TAG, "Error received while logging ad impression: " + errorCode);
            }
        }).getRequest();
        // The tag is the same id string that is returned to the caller.
        request.setTag(requestId);
        JsonRequest.printRequest(request);
        Log.v(TAG, "Put it to Queue "+callerId);
        requestQueue.submitRequest(request);
        return requestId;
    }

    @Override
    public void unregisterAdLoggerCallback(int callerId) throws RemoteException {
        if(callbackMap != null) {
            // Removing an id that was never registered leaves the map unchanged.
            callbackMap.remove(Integer.valueOf(callerId));
        }
    }

    private AdLoggerBaseRequest getAdLoggerRequestByType(AdLoggerRequestParcelable requestParcelable) {
        // Every parcel becomes a LogAdRequest, whatever its request type.
        return new LogAdRequest(requestParcelable);
    }

    private synchronized String getRequestId(String logImpr) {
        // The post-increment inside a synchronized method gives each call its own number; after
        // 2147483647 the int wraps to negative values.
        return logImpr + reqeustId++;
    }

}
