/*
 * Sends the sub-requests of a batched metadata request. The master is first stored in the batch
 * manager under its request id. Then each sub-request's StringRequest is tagged with that master
 * id and put on the metadata request queue. The processor is a singleton tied to the context of
 * its first getInstance call. onStop drops it, so the next call builds a new one.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.Map;

public class MediaMetadataListBatchProcessor {
    private static String TAG = "MediaMetadataListBatchProcessor";

    private static MediaMetadataListBatchProcessor instance;
    private RequestQueue requestQueue;
    private MediaMetadataListBatchManager batchManager;

    private MediaMetadataListBatchProcessor(Context context) {
        // Requests are sent through the queue for the METADATA_V1_SERVICE service.
        requestQueue = RequestQueue.getInstance(context, InFlightServices.METADATA_V1_SERVICE);
        batchManager = MediaMetadataListBatchManager.getInstance();
    }

    public static synchronized MediaMetadataListBatchProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new MediaMetadataListBatchProcessor(context);
        }

        return instance;
    }

    public synchronized void batchRequest(MetadataBaseRequest request) {
        Log.v(TAG, "batchRequest: " + request.getBatchRequestList().isEmpty());
        // A request with an empty batch list is neither stored nor sent.
        if (!request.getBatchRequestList().isEmpty()) {
            // The master is stored before any sub-request is queued, so it can be looked up by the
            // tag its sub-requests carry.
            batchManager.putBatchMasterRequest(request.getRequestId(), request);
            submitBatchRequests(request);
        }
    }

    private void submitBatchRequests(MetadataBaseRequest request) {
        for (Map.Entry<String, BatchRequestDetail> entry : request.getBatchRequestList().entrySet()) {
            BatchRequestDetail batchRequestDetail = entry.getValue();
            // Entries with no detail or no wrapped request are skipped, and the other sub-requests
            // are still sent.
            if (batchRequestDetail != null && batchRequestDetail.getBatchRequest() != null) {
                MetadataBaseRequest batchRequest = batchRequestDetail.getBatchRequest();
                Log.v(TAG, "submitRequest: " + batchRequest);
                StringRequest stringRequest = batchRequest.getRequest();
                // Tag every batch request with the master request id so they can be tracked together
                stringRequest.setTag(request.getRequestId());
                JsonRequest.printRequest(stringRequest);
                requestQueue.submitRequest(stringRequest);
            }
        }
    }

    public void onStop() {
        Log.v(TAG, "onStop()");
        // Only the singleton is reset; data already in the batch manager stays.
        instance = null;
    }
}
