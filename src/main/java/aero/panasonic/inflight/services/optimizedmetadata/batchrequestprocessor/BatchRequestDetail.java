/*
 * Holds one sub-request of a batch: the request, its id, the JSON response stored for it, and
 * whether that response is still outstanding.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor;

import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;

import org.json.JSONObject;

public class BatchRequestDetail {
    private String batchRequestId;
    private MetadataBaseRequest batchRequest;
    private JSONObject response;
    private boolean pending;

    /**
     * The id is copied from the request. The response starts as an empty JSONObject and pending
     * starts true until MediaMetadataListBatchManager.setBatchResponse stores a response.
     */
    public BatchRequestDetail(MetadataBaseRequest batchRequest) {
        this.batchRequestId = batchRequest.getRequestId();
        this.batchRequest = batchRequest;
        this.response = new JSONObject();
        this.pending = true;
    }

    public String getBatchRequestId() {
        return batchRequestId;
    }

    /**
     * Changing this id does not change the id held by the wrapped request.
     */
    public void setBatchRequestId(String batchRequestId) {
        this.batchRequestId = batchRequestId;
    }

    public MetadataBaseRequest getBatchRequest() {
        return batchRequest;
    }

    public void setBatchRequest(MetadataBaseRequest batchRequest) {
        this.batchRequest = batchRequest;
    }

    public JSONObject getResponse() {
        return response;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
