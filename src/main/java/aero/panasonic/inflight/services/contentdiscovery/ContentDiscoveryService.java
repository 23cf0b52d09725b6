/*
 * Connects binder clients to the Content Discovery REST backend. A client first registers a
 * callback under an integer id, then calls sendContentDiscoveryRequest with a request parcel and
 * that same id. The method picks a request builder by request type, tags the built request with a
 * fresh "CD-n" id, submits it to the shared queue and returns the id at once. The response
 * listener looks up the callback by id only when a result arrives, so registering, replacing or
 * removing a callback after sending changes where that result goes. Cancellation uses the returned
 * request id.
 */
package aero.panasonic.inflight.services.contentdiscovery;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.contentdiscovery.request.CdBundleRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdCategoryRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdContentTypeRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemDetailRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemsRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdLanguageRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdTagNameRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdTagRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
import aero.panasonic.inflight.services.service.DataError;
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

/**
 * Service class for managing ContentDiscovery requests.
 */
public class ContentDiscoveryService extends IContentDiscoveryService.Stub {
    /**
     * ContentDiscoveryService singleton
     */
    private static ContentDiscoveryService INSTANCE;

    private static final String TAG = ContentDiscoveryService.class.getSimpleName();

    /**
     * Prefix for request ids, so ids read "CD-0", "CD-1" and so on.
     */
    private static final String SERVICE_TYPE_CD = "CD";

    /**
     * Unique id for Content Discovery service
     */
    private volatile int serviceId = 0;

    private Map<Integer, String> packageNames = new HashMap<Integer, String>();

    /**
     * Keyed by the client id passed to register and send; wrapped in a synchronized map because
     * binder calls put and remove entries while the response listener reads them.
     */
    private Map<Integer, IContentDiscoveryCallback> callbacks = Collections.synchronizedMap(new HashMap<Integer, IContentDiscoveryCallback>());

    private Map<String, Map<String, ShoppingCart>> shoppingCarts = new HashMap<>();

    private volatile int reqeustId = 0;

    private int hashCode = hashCode();

    /**
     * Request queue for Content Discovery requests.
     */
    private RequestQueue requestQueue;

    /**
     * Private so instances come only from getInstance; the queue is the one
     * RequestQueue.getInstance returns for the content discovery service.
     */
    private ContentDiscoveryService(Context context) {

        requestQueue = RequestQueue
                .getInstance(context, InFlightServices.CONTENT_DISCOVERY);
    }

    /**
     * Gets instance of the Content Discovery Service.
     *
     * @param context Android context
     */
    public static ContentDiscoveryService getInstance(Context context) {
        // Creates the instance lazily on the first call; later calls ignore their context and
        // return that first instance.
        if (INSTANCE == null){
            INSTANCE = new ContentDiscoveryService(context);
        }
        return INSTANCE;
    }

    /**
     * Gets unique request id for the specified service type.
     *
     * @param serviceType CD: Content Discovery
     */
    private String getRequestId(String serviceType) {
        // Post-increment returns the current value and then advances it, so the first id is "CD-0"
        // and the next "CD-1"; the counter is never reset.
        return serviceType + "-" + serviceId++;
    }

    @Override
    public void registerContentDiscovery(IContentDiscoveryCallback cb, int painid) throws RemoteException {
        // A second registration with the same id replaces the earlier callback, and responses to
        // requests already in flight for that id then go to the new one.
        callbacks.put(painid, cb);
    }

    @Override
    public String sendContentDiscoveryRequest(final ContentDiscoveryRequestParcelable request, final int refId, boolean forceRefresh) throws RemoteException {
        Log.v(TAG, "sendContentDiscoveryRequest");

        // get request type from received request
        final RequestType requestType = request.getRequestType();

        // get unique request id for specified service
        final String requestId = getRequestId(SERVICE_TYPE_CD);

        // One listener per request; it captures refId, requestType and requestId so each response
        // is reported with the id this call returns.
        JsonRequestListener listener = new JsonRequestListener() {

            @Override
            public final void onDataReceived(Bundle params, JSONObject response) {
                Log.d(TAG, "onDataReceived");
                IContentDiscoveryCallback callback = callbacks.get(refId);
                if (callback != null) {
                    // Passing 0 makes getResponseBundle include the JSON text under
                    // "data_response".
                    Bundle responseBundle = getResponseBundle(0, requestType, requestId, response.toString());
                    try {
                        callback.onContentDiscoverySuccess(requestId, responseBundle);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        // A RemoteException means the client cannot be reached, so its callback is
                        // dropped; later responses for this id are discarded until the client
                        // registers again.
                        callbacks.remove(refId);
                    }
                }
            }

            @Override
            public final void onError(int errorCode) {
                Log.d(TAG, "onError:" + errorCode);

                IContentDiscoveryCallback callback = callbacks.get(refId);
                // Every failure reports this same error id whatever errorCode the queue passed;
                // the code itself only reaches the log.
                DataError error = DataError.DATA_ERROR_SERVICE_NOT_FOUND;

                if (callback != null) {
                    try {
                        callback.onContentDiscoveryError(requestId, error.getErrorId());
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbacks.remove(refId);
                    }
                }
            }
        };

        // Each branch wraps the parcel in the builder for its type, attaches the listener above
        // and takes the resulting StringRequest.
        StringRequest request1 = null;
        if (requestType == RequestType.REQUEST_CD_CATEGORY) {
            request1 = new CdCategoryRequest(request).setListener(listener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_ITEM) {
            request1 = new CdItemsRequest(request).setListener(listener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_ITEM_DETAIL) {
            request1 = new CdItemDetailRequest(request).setListener(listener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_LANGUAGE) {
            request1 = new CdLanguageRequest(request).setListener(listener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_CONTENTTYPE) {
            request1 = new CdContentTypeRequest(request).setListener(listener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_TAG_NAME) {
            request1 = new CdTagNameRequest(request).setListener(listener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_BUNDLE) {
            request1 = new CdBundleRequest(request).setListener(listener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_TAG) {
            request1 = new CdTagRequest(request).setListener(listener).getRequest();
        }
        // The tag equals the returned id, which is what cancelContentDiscoveryRequest hands to the
        // queue to find this request.
        request1.setTag(requestId);
        JsonRequest.printRequest(request1);
        Log.v(TAG, "Put it to Queue " + refId);
        requestQueue.submitRequest(request1);

        // Returned before any response arrives; the caller matches it against the first argument
        // of the callback.
        return requestId;
    }

    /**
     * The request type is stored as the enum constant's name, for example "REQUEST_CD_TAG",
     * alongside the request id.
     */
    private Bundle getResponseBundle(int errorCode, RequestType type, String id, String response) {
        Bundle bundle = new Bundle();
        // No response in case of error
        if (errorCode == 0) {
            // The only caller passes 0, so in the shown code the response text is always included.
            bundle.putString("data_response", response);
        }
        bundle.putString("request_type", type.name());
        bundle.putString("request_id", id);

        return bundle;
    }

    @Override
    public void unregisterContentDiscovery(int refId)
            throws RemoteException {
        // Requests already queued for this id stay queued; their responses are dropped because the
        // listener no longer finds a callback.
        callbacks.remove(refId);
    }

    @Override
    public void cancelContentDiscoveryRequest(int refId, String requestId) throws RemoteException {
        synchronized (this) {
            Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId=" + requestId);
            // The queue is searched by the request id alone; refId is only logged.
            requestQueue.cancelRequest(requestId);
        }
    }
}
