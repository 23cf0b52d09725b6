/*
 * Keeps one process-wide registry of batched metadata requests. It holds two maps keyed by master
 * request id: one maps to the master request, the other to that master's sub-requests keyed by
 * sub-request id. setBatchResponse stores a sub-request's response and marks it done.
 * hasPendingBatchRequest reports whether any sub-request of a master is still waiting.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MediaMetadataListBatchManager {
    private static final String TAG = "MediaMetadataListBatchManager";

    private static MediaMetadataListBatchManager instance;
    /**
     * Master request id mapped to its sub-requests, each keyed by its own batch request id;
     * LinkedHashMap keeps masters in insertion order.
     */
    private LinkedHashMap<String, Map<String, BatchRequestDetail>> batchDetails;
    private LinkedHashMap<String, MetadataBaseRequest> masterRequests;


    private MediaMetadataListBatchManager() {
        this.batchDetails = new LinkedHashMap<>();
        this.masterRequests = new LinkedHashMap<>();
    }

    public static synchronized MediaMetadataListBatchManager getInstance() {
        if (instance == null) {
            instance = new MediaMetadataListBatchManager();
        }

        return instance;
    }

    public synchronized void putBatchMasterRequest(String requestId, MetadataBaseRequest request) {
        Log.v(TAG, "putBatchMasterRequest: " + requestId + ", request: " + request);
        if (masterRequests != null) {
            masterRequests.put(requestId, request);
        }
    }

    public synchronized MetadataBaseRequest getBatchRequestMaster(String requestId) {
        Log.v(TAG, "getBatchRequestMaster: " + requestId + ", is request available: "
                + masterRequests.containsKey(requestId));
        if (masterRequests != null && masterRequests.containsKey(requestId)) {
            return masterRequests.get(requestId);
        }

        return null;
    }

    public synchronized void put(String requestId, Map<String, BatchRequestDetail> request) {
        Log.v(TAG, "put: " + requestId + ", request: " + request);
        if (batchDetails != null) {
            batchDetails.put(requestId, request);
        }
    }

    /**
     * For an unknown id this returns a new empty map that is not stored here, so entries added to
     * it are not kept.
     */
    public synchronized Map<String, BatchRequestDetail> get(String requestId) {
        Log.v(TAG, "get: " + requestId + ", is request available: " + batchDetails.containsKey(requestId));
        if (batchDetails != null) {
            if (batchDetails.containsKey(requestId)) {
                return batchDetails.get(requestId);
            } else {
                return new ConcurrentHashMap<>();
            }
        } else {
            return new ConcurrentHashMap<>();
        }
    }

    public synchronized Map<String, BatchRequestDetail> remove(String requestId) {
        if (batchDetails != null) {
            if (batchDetails.containsKey(requestId)) {
                // remove returns the detached map, or a new empty map if the id was never stored,
                // never null.
                return batchDetails.remove(requestId);
            } else {
                return new ConcurrentHashMap<>();
            }
        } else {
            return new ConcurrentHashMap<>();
        }
    }

    /**
     * Both maps are emptied, so all masters and their sub-requests are forgotten together.
     */
    public void clear() {
        if (batchDetails != null) {
            batchDetails.clear();
        }
        
        if (masterRequests != null) {
            masterRequests.clear();
        }
    }

    /**
     * An unknown master id or sub-request id is ignored, and no response is stored.
     */
    public void setBatchResponse(String masterRequestId, String batchRequestId, JSONObject response) {
        if (batchDetails != null && batchDetails.containsKey(masterRequestId)) {
            Map<String, BatchRequestDetail> batchList = batchDetails.get(masterRequestId);
            if (batchList != null && batchList.containsKey(batchRequestId)) {
                BatchRequestDetail batchRequest = batchList.get(batchRequestId);
                if (batchRequest != null) {
                    batchRequest.setResponse(response);
                    batchRequest.setPending(false);
                    batchList.put(batchRequestId, batchRequest);
                }
                batchDetails.put(masterRequestId, batchList);
            }
        }
    }

    /**
     * Example: if master m1 has sub-requests A (pending false) and B (pending true), the result is
     * true. An unknown id or an empty sub-request map gives false.
     */
    public boolean hasPendingBatchRequest(String requestId) {
        if (batchDetails != null && batchDetails.containsKey(requestId)) {
            Map<String, BatchRequestDetail> batchList = batchDetails.get(requestId);
            if (batchList != null && !batchList.isEmpty()) {
                for (Map.Entry<String, BatchRequestDetail> entry : batchList.entrySet()) {
                    BatchRequestDetail batchDetails = entry.getValue();
                    if (batchDetails.isPending()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
