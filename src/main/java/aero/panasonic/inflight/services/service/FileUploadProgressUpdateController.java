/*
 * A Runnable that delivers one upload update to a remote client. run looks up the
 * IComponentCallback that IfeDataService keeps under the request's remote ref id, wraps the JSON
 * in a Bundle and calls the callback's progress or error method. The two-argument constructor
 * makes a progress update; the error flag selects the error path.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequest;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the client of an upload request its progress, or its failure, through the component
 * callback registered under the request's client id. The JSON travels as "data_response"; a
 * failure's "error" is the error id.
 */
public class FileUploadProgressUpdateController implements Runnable {

    private static final String TAG = FileUploadProgressUpdateController.class.getSimpleName();

    private final FileUploadRequest request;
    private final String json;
    private final boolean isError;

    public FileUploadProgressUpdateController(FileUploadRequest request, String json) {
        this(request, json, false);
    }

    public FileUploadProgressUpdateController(FileUploadRequest request, String json, boolean isError) {
        this.request = request;
        this.json = json;
        this.isError = isError;
    }

    @Override
    public void run() {
        // If the client is gone or never registered, the update is dropped with a warning.
        IComponentCallback callback = IfeDataService.getComponentCallback(request.getRemoteRefId());
        if (callback == null) {
            Log.w(TAG, "no component callback for " + request.getRemoteRefId());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data_response", json);
        try {
            if (isError) {
                // The error id is read from the JSON's "error" field and is 0 when that field is
                // absent, which is DATA_ERROR_SERVER_ERROR's id. JSON that cannot be parsed here
                // is only logged, and no callback is made.
                callback.onComponentUploadRequestError(request.getRequestId(), new JSONObject(json).optInt("error"), bundle);
            } else {
                callback.onComponentUploadRequestProgressChanged(request.getRequestId(), bundle);
            }
        } catch (RemoteException | JSONException e) {
            Log.exception(e);
        }
    }
}
