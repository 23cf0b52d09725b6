/*
 * Serves metadata requests arriving over the binder interface. A client registers a callback under
 * a reference id, then sends requests. Each request goes to the controller chosen for its request
 * type, and the controller returns a request object. A listener attached to that object sends the
 * JSON result or error code back to the callback registered under the same reference id. If
 * sending to the client throws, the callback for that reference id is removed.
 */
package aero.panasonic.inflight.services.optimizedmetadata;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.optimizedmetadata.callbacklist.MediaMetadataListRemoteCallbackList;
import aero.panasonic.inflight.services.optimizedmetadata.controller.MetadataBaseController;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONObject;

public class MetadataService extends IMetadataService.Stub {
    public static int MAX_REQUEST_LIMIT = 30;
    private static final String TAG = "MetadataService";

    private static MetadataService INSTANCE;
    private Context mContext;

    private MediaMetadataListRemoteCallbackList remoteCallbackList;

    private MetadataService(Context context) {
        this.mContext = context;
        remoteCallbackList = new MediaMetadataListRemoteCallbackList();
    }

    /**
     * @return Instance Object of MetadataService
     */
    public static MetadataService getInstance(Context context) {
        // The instance is built lazily from the first context passed in; later calls get the same
        // object and their context argument is ignored.
        if (INSTANCE == null) {
            INSTANCE = new MetadataService(context);
        }
        return INSTANCE;
    }

    @Override
    public void registerMetadataCallback(IMetadataCallback callback, int referenceId, boolean groundMode) throws RemoteException {
        remoteCallbackList.setCallback(referenceId, callback);
    }

    @Override
    public String sendMetadataRequest(MetadataRequestParcelable input, final int referenceId,
                                      boolean groundMode) throws RemoteException {
        Log.v(TAG, "sendMetadataRequest() " + referenceId);
        RequestType requestType = input.getRequestType();
        // The ground mode flag is set on the shared HTTP connection before the controller builds
        // the request.
        HttpAuthConnection.getInstance().setGroundMode(groundMode);
        MetadataBaseRequest baseRequest = MetadataBaseController.getInstance(mContext, requestType)
                .processRequest(referenceId, input, groundMode);
        // The listener captures referenceId, so results for this request go only to the callback
        // registered under that id.
        baseRequest.setMetadataReceivedListener(new MetadataBaseRequest.MetadataReceivedListener() {
            @Override
            public void onMetadataReceived(String requestId, JSONObject jsonObject) {
                Bundle bundle = new Bundle();
                // The whole JSON result is sent as one string under the key "data_response".
                bundle.putString("data_response", jsonObject.toString());
                try {
                    remoteCallbackList.sendResponse(referenceId, requestId, bundle);
                } catch (Exception e) {
                    Log.exception(e);
                    // Any exception while sending removes this reference id's callback, so the
                    // client must register again to get more results.
                    remoteCallbackList.clearCallbackByReferenceId(referenceId);
                }
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onError(String requestId, int error) {
                try {
                    remoteCallbackList.sendError(referenceId, requestId, error);
                } catch (Exception e) {
                    Log.exception(e);
                    // Error delivery follows the same rule: a failure removes the callback for
                    // this reference id.
                    remoteCallbackList.clearCallbackByReferenceId(referenceId);
                }
            }
        });

        // Clients match the requestId in later callbacks against this returned id.
        return baseRequest.getRequestId();
    }

    @Override
    public void unregisterMetadataCallback(int referenceId) throws RemoteException {
        if (remoteCallbackList != null) {
            remoteCallbackList.clearCallbackByReferenceId(referenceId);
        }
    }

    @Override
    public boolean isCompatible(int majorVersion, int minorVersion, String packageName) throws RemoteException {
        // Reports false for every version and package name.
        return false;
    }
}
