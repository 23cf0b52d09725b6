/*
 * Runs the crew cart requests that clients send over a binder interface and returns each result
 * through the callback the client registered under its service request id. A client registers a
 * callback first, then calls sendCrewCartRequest. That call makes a request id, picks a request
 * class by request type, attaches a listener and submits the request to the shared queue. When a
 * response or error arrives, the listener looks up the callback for that service id and forwards
 * the request id with the result. A callback whose remote call fails is dropped from the map.
 */
package aero.panasonic.inflight.crew.services.crewcart;

import aero.panasonic.inflight.crew.services.crewcart.request.CrewCartBaseRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.EmptyCrewCartRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.ShowCrewCartRequest;
import aero.panasonic.inflight.crew.services.crewcart.request.UpdateCrewCartRequest;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Crewcart service that queues crewcart requests and passes the results to the
 * registered callbacks.
 *
 */

public class CrewCartService extends ICrewCartService.Stub {
    private static final String TAG = CrewCartService.class.getSimpleName();

    /**
     * Obtained once in the constructor for the crew cart service and used for every submit.
     */
    private RequestQueue volleyRequestQueue = null;
    /**
     * Created on the first getInstance call; any context passed on later calls is ignored.
     */
    private static CrewCartService INSTANCE = null;
    /**
     * Holds one callback per service request id, so a new registration under the same id replaces
     * the old one.
     */
    private Map<Integer, ICrewCartCallback> callbackMap = new HashMap<Integer, ICrewCartCallback>();
    /**
     * Read and increased only inside the synchronized getRequestId.
     */
    private volatile int reqeustId = 0;

    private CrewCartService(final Context context) {
        super();
        volleyRequestQueue = RequestQueue.getInstance(context, InFlightServices.CREW_CART_V1_SERVICE);
    }

    public static CrewCartService getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CrewCartService(context);
        }
        return INSTANCE;
    }

    @Override
    public void registerCrewCartCallback(int serviceRequestId, ICrewCartCallback callback) throws RemoteException {
        // A null callback is stored as well; later deliveries find null and skip it.
        callbackMap.put(serviceRequestId, callback);
        if (callback != null) {
            // Tells the client at once that it may start sending requests.
            callback.onCrewCartsReady();
        }
    }

    @Override
    public String sendCrewCartRequest(final int serviceRequestId, final CrewCartRequestParcelable crewCartRequestParcelable) throws RemoteException {
        Log.v(TAG, "sendCrewCartRequest() of service  " + serviceRequestId);
        // The id is made before the request so the listener below captures it and reports results
        // under the same value the caller gets back.
        final String requestId = getRequestId(crewCartRequestParcelable.getRequestType().name());

        StringRequest request = getCrewCartRequestByType(crewCartRequestParcelable)
                .setCrewCartReceivedListener(new CrewCartBaseRequest.CrewCartReceivedListener() {
                    @Override
                    public void onCrewCartsReceived(JSONObject data) {
                        // The callback is looked up when the response arrives, not at send time,
                        // so unregistering in between drops the result.
                        ICrewCartCallback srcallback = callbackMap.get(serviceRequestId);
                        Bundle bundle = new Bundle();
                        // The response travels as a string under the "data" key because a Bundle
                        // cannot hold a JSONObject.
                        bundle.putString("data", data.toString());
                        if (null != srcallback) {
                            try {
                                Log.v(TAG, "onCrewCartsReceived: " + serviceRequestId);
                                srcallback.onCrewCartRequestSuccess(requestId, bundle);
                            }
                            catch (RemoteException e) {
                                // A failed remote call means the client can no longer be reached,
                                // so its entry is removed and later results for that id are
                                // skipped.
                                callbackMap.remove(serviceRequestId);
                            }
                        }
                    }
                    @Override
                    public void onError(int errorCode) {
                        Log.v(TAG, "Error received: " + errorCode);
                        ICrewCartCallback srcallback = callbackMap.get(serviceRequestId);
                        if (srcallback != null) {
                            try {
                                srcallback.onError(requestId, errorCode);
                            } catch (RemoteException e) {
                                Log.exception(e);
                                callbackMap.remove(serviceRequestId);
                            }
                        }
                    }
                }).getRequest();
                request.setTag(requestId);
                JsonRequest.printRequest(request);
        Log.v(TAG, "Put it to Queue " + serviceRequestId);
        volleyRequestQueue.submitRequest(request);
        return requestId;
    }

    @Override
    public void unregisterCrewCartCallback(int serviceRequestId) throws RemoteException {
        if (null != callbackMap) {
            callbackMap.remove(serviceRequestId);
        }
    }

    @Override
    public boolean isCompatible(int major, int minor, String componentName) throws RemoteException {
        return true;
    }

    private CrewCartBaseRequest getCrewCartRequestByType(CrewCartRequestParcelable requestParcelable) {
        // Create, submit and update share one request class that posts to the modify path; any
        // other type falls back to a list request.
        switch (requestParcelable.getRequestType()) {
            case REQUEST_CREW_CART_LIST:
                return new ShowCrewCartRequest(requestParcelable);
            case REQUEST_CREW_CART_EMPTY:
                return new EmptyCrewCartRequest(requestParcelable);
            case REQUEST_CREW_CART_CREATE:
            case REQUEST_CREW_CART_SUBMIT:
            case REQUEST_CREW_CART_UPDATE:
                return new UpdateCrewCartRequest(requestParcelable);
            default:
                return new ShowCrewCartRequest(requestParcelable);
        }
    }
    private synchronized String getRequestId(String requestType) {
        // Post-increment: with the counter at 0, type REQUEST_CREW_CART_LIST yields
        // "REQUEST_CREW_CART_LIST0" and the next call uses 1. The lock stops concurrent binder
        // calls from getting the same number.
        return  requestType + reqeustId++;
    }
}
