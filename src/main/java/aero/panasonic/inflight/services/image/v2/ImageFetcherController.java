/*
 * Sends each image request to the data service over its binder and routes the reply back to the
 * request by the id the service hands out. Requests made before the binding completes wait in
 * pendingRequests; onServiceConnected registers the shared callback under clientId and then sends
 * them. Sent requests stay in activeRequests until their reply or error arrives or they are
 * cancelled. The callback removes each one, so a request is answered at most once.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the image requests of an ImageFetcher through the data service's metadata requests. Requests
 * made before the service is bound are sent once it is.
 */
class ImageFetcherController {
    private static final String TAG = "ImageFetcherController";

    private final Context mContext;

    /**
     * client instance id - obtain from the hash code of this object.
     */
    private final int clientId;

    /**
     * Null until the binding completes and again after a disconnect; while it is null, sendRequest
     * queues the request instead of sending it.
     */
    private IDataApi dataApi;
    private final List<Request<?, ?>> pendingRequests = new ArrayList<>();
    /**
     * Keyed by the id sendMetadataRequest returned, which is the id the callback carries back.
     */
    private final Map<String, Request<?, ?>> activeRequests = new ConcurrentHashMap<>();

    private final ServiceConnection dataServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected(" + name + ")");
            dataApi = IDataApi.Stub.asInterface(binder);
            try {
                // Registered before the pending requests are flushed, so their replies already
                // have a callback to reach. A failure here is only logged, and the flush still
                // runs.
                dataApi.registerMetadata(callback, clientId);
            } catch (RemoteException e) {
                Log.e(TAG, "registerMetadata failed: " + e.getMessage());
            }
            for (Request<?, ?> request : pendingRequests) {
                sendRequest(request);
            }
            pendingRequests.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            // Requests already in activeRequests stay there; new ones queue until the next
            // connection.
            dataApi = null;
        }
    };

    // receives the responses and errors of sent requests from the data service
    private final IMetadataCallback callback = new IMetadataCallback.Stub() {
        @Override
        public void onMetadataSuccess(String requestId, Bundle data) {
            Request<?, ?> request;
            // Takes the lock that sendRequest holds, so a reply cannot look for its id before the
            // put that records it has finished.
            synchronized (activeRequests) {
                request = activeRequests.remove(requestId);
            }
            // Null means the request was cancelled or already answered, and the reply is dropped.
            if (request != null) {
                request.handleResponse(data);
            }
        }

        @Override
        public void onMetadataError(String requestId, int errorCode, String errorMessage) {
            Log.d(TAG, "onMetadataError: " + errorMessage);
            Request<?, ?> request;
            synchronized (activeRequests) {
                request = activeRequests.remove(requestId);
            }
            if (request != null) {
                request.notifyError(toImageError(errorCode));
            }
        }
    };

    ImageFetcherController(Context context) {
        mContext = context;
        // The same id is used to register, send and cancel, which ties every reply to this
        // controller.
        clientId = this.hashCode();
        new ServiceUtil(mContext).bindToIfeDataService("catalog", dataServiceConnection);
    }

    void sendRequest(Request<?, ?> request) {
        if (dataApi == null) {
            pendingRequests.add(request);
            return;
        }
        try {
            synchronized (activeRequests) {
                // The id comes from the service, so it can only be stored after the call returns.
                // Holding the lock across the call makes a fast reply wait for the put.
                String requestId = dataApi.sendMetadataRequest(request.toParcelable(), clientId);
                request.setRequestId(requestId);
                activeRequests.put(requestId, request);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "sendMetadataRequest failed: " + e.getMessage());
        }
    }

    void cancelRequest(Request<?, ?> request) {
        pendingRequests.remove(request);
        // Only a sent request has an id; without a binding, nothing is cancelled on the service
        // side.
        if (dataApi != null && request.getRequestId() != null) {
            activeRequests.remove(request.getRequestId());
            try {
                dataApi.cancelMetadataRequest(clientId, request.getRequestId());
            } catch (RemoteException e) {
                Log.e(TAG, "cancelMetadataRequest failed: " + e.getMessage());
            }
        }
    }

    ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    private static ImageFetcher.Error toImageError(int errorId) {
        // For example, DATA_ERROR_REQUIRED_FIELD_MISSING becomes ERROR_IMAGE_NOT_FOUND, and every
        // error without a case becomes ERROR_SERVER_ERROR.
        switch (DataError.getDataErrorById(errorId)) {
            case DATA_ERROR_SERVICE_NOT_FOUND:
                return ImageFetcher.Error.ERROR_SERVICE_NOT_FOUND;
            case DATA_ERROR_REQUIRED_FIELD_MISSING:
                return ImageFetcher.Error.ERROR_IMAGE_NOT_FOUND;
            default:
                return ImageFetcher.Error.ERROR_SERVER_ERROR;
        }
    }
}
