/*
 * Serves recommendation requests over a binder interface. Clients register an
 * IRecommendationCallback under an integer id, then send a RecommendationRequestParcelable whose
 * request type picks one of four request builders. Each request gets an id made from its type name
 * and a shared counter, is tagged with that id and submitted to a RequestQueue bound to the
 * recommendation service, and the id is returned right away. When a response or error arrives,
 * whatever callback is registered under the sender's id at that moment receives it with the same
 * request id. A callback whose remote call throws is removed.
 */
package aero.panasonic.inflight.services.recommendation;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.recommendation.request.GetEnsembleMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.GetRecommendationRequest;
import aero.panasonic.inflight.services.recommendation.request.GetSimilarMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.GetTrendingMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.RecommendationBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendationsService extends IRecommendationService.Stub {

    private static final String TAG = RecommendationsService.class.getSimpleName();
    /**
     * Created lazily by getInstance. The first caller's Context builds the RequestQueue, and later
     * calls reuse it whatever Context they pass.
     */
    private static RecommendationsService INSTANCE;
    private RequestQueue requestQueue;
    /**
     * Wrapped by Collections.synchronizedMap so each get, put and remove is atomic. Registering
     * again under the same id replaces the earlier callback.
     */
    private Map<Integer, IRecommendationCallback> callbackMap = Collections.synchronizedMap(new HashMap<Integer, IRecommendationCallback>());
    /**
     * One counter is shared by every request type and is only advanced inside the synchronized
     * getRequestId.
     */
    private volatile int reqeustId = 0;

    private RecommendationsService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.RECOMMENDATION_V1_SERVICE);
    }

    public static RecommendationsService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new RecommendationsService(context);
        }
        return INSTANCE;
    }

    @Override
    public void registerRecommendationCallback(int callbackId, IRecommendationCallback callback) throws RemoteException {
        // A null callback is still stored, and later result lookups find null and skip delivery. A
        // non-null callback is told at once that the service is ready.
        callbackMap.put(callbackId, callback);
        if (callback != null) {
            callback.onRecommendationServiceReady();
        }
    }

    @Override
    public String sendRecommendationRequest(final int callbackId, final RecommendationRequestParcelable recommendationRequest) throws RemoteException {
        Log.v(TAG, "sendRecommendationRequest() " + callbackId);
        RequestType requestType = recommendationRequest.getRequestType();
        // Example: if the first request ever sent has type REQUEST_TRENDING_MEDIA, its id is
        // REQUEST_TRENDING_MEDIA0, and the next request of any type gets suffix 1.
        final String requestId = getRequestId(requestType.name());
        StringRequest recommendationRequestByType = getRecommendationRequestByType(requestType, recommendationRequest).
                setRecommendationReceivedListener(new RecommendationBaseRequest.RecommendationReceivedListener() {
                    @Override
                    public void onRecommendationReceived(JSONObject dataResponse) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data_response", dataResponse.toString());
                        // The callback is looked up when the result arrives, not when the request
                        // was sent, so unregistering in between means the result is dropped.
                        IRecommendationCallback callback = callbackMap.get(callbackId);
                        if (callback != null) {
                            try {
                                Log.v(TAG, "onRecommendationReceived: " + bundle);
                                callback.onRecommendationRequestSuccess(requestId, bundle);
                            } catch (RemoteException e) {
                                Log.exception(e);
                                // A RemoteException from the client removes its registration, so
                                // later results for this callback id are not delivered.
                                callbackMap.remove(callbackId);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        Log.v(TAG, "Error received: " + errorCode);
                        IRecommendationCallback callback = callbackMap.get(callbackId);
                        if (callback != null) {
                            try {
                                callback.onRecommendationRequestError(requestId, errorCode);
                            } catch (RemoteException e) {
                                Log.exception(e);
                                callbackMap.remove(callbackId);
                            }
                        }
                    }
                }).getRequest();
        // The Volley tag is the same id that is returned to the caller and later passed back with
        // the result.
        recommendationRequestByType.setTag(requestId);
        JsonRequest.printRequest(recommendationRequestByType);
        Log.v(TAG, "Put it to Queue " + callbackId);
        requestQueue.submitRequest(recommendationRequestByType);
        return requestId;
    }

    private RecommendationBaseRequest getRecommendationRequestByType(RequestType requestType,
                                                                     RecommendationRequestParcelable recommendationRequest) {
        switch (requestType) {
            case REQUEST_RECOMMENDATIONS:
                return new GetRecommendationRequest(recommendationRequest);
            case REQUEST_SIMILAR_MEDIA:
                return new GetSimilarMediaRequest(recommendationRequest);
            case REQUEST_TRENDING_MEDIA:
                return new GetTrendingMediaRequest(recommendationRequest);
            case REQUEST_ENSEMBLE_MEDIA:
                return new GetEnsembleMediaRequest(recommendationRequest);
            // Any other request type falls back to a plain recommendations request.
            default:
                return new GetRecommendationRequest(recommendationRequest);
        }
    }

    @Override
    public boolean isCompatible(int version) throws RemoteException {
        // Every client version is accepted.
        return true;
    }

    @Override
    public void unregisterRecommendationCallback(int callbackId) throws RemoteException {
        if (callbackMap != null) {
            callbackMap.remove(callbackId);
        }
    }

    /**
     * Being synchronized makes the read and increment one step, so two concurrent calls cannot get
     * the same suffix.
     */
    private synchronized String getRequestId(final String tag) {
        return tag + reqeustId++;
    }
}
