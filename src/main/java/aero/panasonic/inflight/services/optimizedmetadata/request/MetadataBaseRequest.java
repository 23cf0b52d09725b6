/*
 * Base class for metadata JSON requests that either answer one listener directly or act as one
 * part of a batch. The constructor installs jsonListener, enables caching and takes the shared
 * MediaMetadataListBatchManager and BatchResponseMapper singletons. In batch mode each reply or
 * error is stored in the manager under requestId and batchRequestId. When the manager reports no
 * pending parts and a master request exists, every part's response text is pushed into the mapper
 * and processBatchResponse runs with that master. setRequestId must precede setBatchRequestList,
 * because the list is registered under the current requestId.
 */
package aero.panasonic.inflight.services.optimizedmetadata.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.BatchRequestDetail;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.MediaMetadataListBatchManager;
import aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor.BatchResponseMapper;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MetadataBaseRequest extends JsonRequest {

    private static final String TAG = "MetadataBaseRequest";

    private String requestId;
    private String batchRequestId;
    private boolean batchRequest;
    /**
     * batchRequestCount and batchResponse are only stored and returned here; the batching classes
     * that call the accessors give them meaning.
     */
    private int batchRequestCount;
    private JSONObject batchResponse;
    private Map<String, BatchRequestDetail> batchRequestList;
    /**
     * Raw map from batchRequestId to requestId, exposed as Map<String,String> through
     * getPendingBatchRequest.
     */
    private ConcurrentHashMap pendingBatchRequests;
    private MediaMetadataListBatchManager batchManager;
    private BatchResponseMapper batchResponseMapper;
    protected List<String> parentMediaUriList;
    /**
     * Shared by both callbacks; after a completed batch it holds the text of the last part
     * processed.
     */
    private String responseText="";
    protected MetadataReceivedListener metadataReceivedListener;
    private final JsonRequestListener jsonListener = new JsonRequestListener() {
        @Override
        public final void onDataReceived(Bundle result, JSONObject response) {
            Log.v(TAG,"onDataReceived: is batch request: "+batchRequest);
            if (batchRequest){
                // The reply is stored before the pending check, so this part already counts as
                // answered when the batch is tested for completion.
                batchManager.setBatchResponse(requestId, batchRequestId, response);

                /*Batch Response Handling*/
              if ((!batchManager.hasPendingBatchRequest(requestId)) && batchManager.getBatchRequestMaster(requestId)!=null){

                  MetadataBaseRequest batchRequestMaster = batchManager.getBatchRequestMaster(requestId);
                  if (batchRequestMaster!=null){
                      Map<String, BatchRequestDetail> batchRequestMap = batchManager.get(requestId);
                      for (Map.Entry<String,BatchRequestDetail> entry : batchRequestMap.entrySet()){
                          if (entry!=null && entry.getValue()!=null){
                              BatchRequestDetail requestDetail = entry.getValue();
                              if (requestDetail!=null){
                                  try {
                                      Log.v(TAG,"notifyResponseParser: "+requestDetail.getBatchRequestId());
                                      responseText = requestDetail.getResponse().toString();
                                      batchResponseMapper.put(requestId, responseText);
                                  }catch (OutOfMemoryError error){
                                      Log.e(TAG,"OOM encountered: "+requestId);
                                  }
                              }
                          }
                      }
                      batchResponseMapper.processBatchResponse(requestId, batchRequestMaster);
                  }
              }
            }else if (metadataReceivedListener!=null){
            metadataReceivedListener.onMetadataReceived(requestId, response);
             }
        }

        @Override
        public final void onError(int errorCode) {
            if (batchRequest){
                // A failed part gets a {"error":{"code":n}} object as its response, so the batch
                // can still complete and reach processBatchResponse like a successful one.
                JSONObject batchErrorResponse = buildErrorResponse(errorCode);
                batchManager.setBatchResponse(requestId, batchRequestId, batchErrorResponse);

                /*Batch Response Handling*/
                if ((!batchManager.hasPendingBatchRequest(requestId)) && batchManager.getBatchRequestMaster(requestId)!=null){

                    MetadataBaseRequest batchRequestMaster = batchManager.getBatchRequestMaster(requestId);
                    if (batchRequestMaster!=null){
                        Map<String, BatchRequestDetail> batchRequestMap = batchManager.get(requestId);
                        for (Map.Entry<String,BatchRequestDetail> entry : batchRequestMap.entrySet()){
                            if (entry!=null && entry.getValue()!=null){
                                BatchRequestDetail requestDetail = entry.getValue();
                                if (requestDetail!=null){
                                    try {
                                        Log.v(TAG,"notifyResponseParser: "+requestDetail.getBatchRequestId());
                                        responseText = requestDetail.getResponse().toString();
                                        batchResponseMapper.put(requestId, responseText);
                                    }catch (OutOfMemoryError error){
                                        Log.e(TAG,"OOM encountered: "+requestId);
                                    }
                                }
                            }
                        }
                        batchResponseMapper.processBatchResponse(requestId, batchRequestMaster);
                    }
                }
            }else if (metadataReceivedListener != null) {
            // The listener receives a DataError ordinal, not the HTTP status.
            metadataReceivedListener.onError(requestId, toDataErrorCode(errorCode));
}
        }
    };

    /**
     * Maps an HTTP status to a DataError ordinal. For example, 404 becomes SERVICE_NOT_FOUND, 403
     * and 405 both become ACCESS_FORBIDDEN, and 500 or any unlisted code such as 502 becomes
     * SERVER_ERROR. The values depend on enum order, so reordering DataError changes every code
     * clients see.
     */
    private static int toDataErrorCode(int httpErrorCode) {
        switch (httpErrorCode) {
            case HttpURLConnection.HTTP_NOT_FOUND:
                return DataError.DATA_ERROR_SERVICE_NOT_FOUND.ordinal();
            case HttpURLConnection.HTTP_BAD_METHOD:
            case HttpURLConnection.HTTP_FORBIDDEN:
                return DataError.DATA_ERROR_ACCESS_FORBIDDEN.ordinal();
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return DataError.DATA_ERROR_MISSING_INVALID_TOKEN.ordinal();
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return DataError.DATA_ERROR_REQUIRED_FIELD_MISSING.ordinal();
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
            default:
                return DataError.DATA_ERROR_SERVER_ERROR.ordinal();
        }
    }
    public MetadataBaseRequest() {
        setListener(jsonListener);
        setShouldCache(true);
        // This runs before any subclass constructor body, so it passes whatever mGroundMode holds
        // at that moment.
        setGroundMode(mGroundMode);
        parentMediaUriList = new ArrayList<>();
        this.batchResponse = new JSONObject();
        this.pendingBatchRequests = new ConcurrentHashMap<>();
        // Both are process-wide instances, so every request shares one batch registry and one
        // response mapper.
        this.batchManager = MediaMetadataListBatchManager.getInstance();
        this.batchResponseMapper = BatchResponseMapper.getInstance();
    }

    @Override
    public String toString(){
        // Includes the whole batch list and response, so the string can be large for big batches.
        return TAG+": [ RequestId: "+requestId+", is Ground mode: "+mGroundMode+", BatchRequestId: "+batchRequestId+", isBatchRequest: "+batchRequest+", Batch Request List: "+batchRequestList+", response: "+batchResponse;
    }

    /**
     * Appends a comma (char 44) after each element and then strips the final one. ["m1","m2"]
     * gives "m1,m2", and a null or empty list gives "". The length > 1 test leaves a list holding
     * one empty string as ",".
     */
    static String joinWithComma(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (String s : list) {
                stringBuilder.append(s);
                stringBuilder.append((char) 44);
            }
        }
        String str = stringBuilder.toString();
        if (str.length() > 1 && str.endsWith(",")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * If a JSONException is raised, it is logged and the partly built, possibly empty object is
     * still returned.
     */
    private static JSONObject buildErrorResponse(int code){
        JSONObject errorResponse = new JSONObject();
        try {
            JSONObject error = new JSONObject();
            error.put("code",toDataErrorCode(code));
            errorResponse.put("error",error);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return errorResponse;
    }

    /**
     * Returns this so the call can be chained while a request is set up.
     */
    public MetadataBaseRequest setMetadataReceivedListener(MetadataReceivedListener metadataReceivedListener){
        this.metadataReceivedListener = metadataReceivedListener;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getBatchRequestId() {
        return batchRequestId;
    }

    public void setBatchRequestId(String batchRequestId) {
        this.batchRequestId = batchRequestId;
    }

    public void setBatchRequestList(Map<String, BatchRequestDetail> batchRequestList) {
        this.batchRequestList = batchRequestList;
        // Registers the list in the shared manager under the requestId current at call time.
        this.batchManager.put(requestId, batchRequestList);
    }

    public Map<String, BatchRequestDetail> getBatchRequestList() {
        return batchRequestList;
    }

    public boolean isBatchRequest() {
        return batchRequest;
    }

    public void setParentMediaUriList(List<String> parentMediaUriList) {
        this.parentMediaUriList = parentMediaUriList;
    }

    public List<String> getParentMediaUriList() {
        return parentMediaUriList;
    }

    public void setBatchRequest(boolean batchRequest) {
        this.batchRequest = batchRequest;
    }

    public int getBatchRequestCount() {
        return batchRequestCount;
    }

    public void setBatchRequestCount(int batchRequestCount) {
        this.batchRequestCount = batchRequestCount;
    }

    public Map<String,String> getPendingBatchRequest(){
        return pendingBatchRequests;
    }

    /**
     * Keyed by batchRequestId, so adding the same part id again replaces its requestId.
     */
    public void addPendingBatchRequest(String batchRequestId, String requestId){
        pendingBatchRequests.put(batchRequestId, requestId);
    }

    public JSONObject getBatchResponse() {
        return batchResponse;
    }

    public void setBatchResponse(JSONObject batchResponse) {
        this.batchResponse = batchResponse;
    }

    /**
     * Only the direct-listener path depends on this; batch callbacks still report through the
     * manager and mapper.
     */
    public void onStop(){
        Log.v(TAG,"onStop()");
        metadataReceivedListener=null;
    }

    public interface MetadataReceivedListener extends RequestListener {
        void onMetadataReceived(String requestId,JSONObject response);
        /**
         * dataErrorCode is an ordinal produced by toDataErrorCode.
         */
        void onError(String requestId, int dataErrorCode);
    }

    @Override
    protected void finalize() throws Throwable {
        // Clearing the listener here means a request collected before its reply arrives notifies
        // nobody.
        onStop();
        super.finalize();
    }

    @Override
    public abstract int getMethod();

    @Override
    protected abstract String getRequestPath();
}
