/*
 * A lazily created singleton that, once a batch is ready, takes the queued response strings for a
 * request id from BatchResponseMapper. It merges them into one JSON object and passes its text to
 * the request's deliverResponse.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.Iterator;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merges the responses of a batched request, as BatchResponseMapper queued them, into one response
 * for the master request: arrays under the same key are joined in arrival order, any other value
 * is taken from the first response that has it.
 */
public class BatchResponseController implements BatchResponseNotification {
    private static String TAG = "BatchResponseController";

    private static BatchResponseController instance;

    private BatchResponseController() {
    }

    /**
     * The method is synchronized, so two threads calling it first cannot each create their own
     * instance.
     */
    public static synchronized BatchResponseController getInstance() {
        if (instance == null) {
            instance = new BatchResponseController();
        }
        return instance;
    }

    @Override
    public void onBatchResponseMapperReady(String requestId, JsonRequest request) {
        Queue<String> responses = BatchResponseMapper.getInstance().remove(requestId);
        JSONObject merged = new JSONObject();
        // When no queue comes back, the loop is skipped and the request still receives an empty
        // object, {}.
        if (responses != null) {
            for (String response : responses) {
                try {
                    JSONObject json = new JSONObject(response);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = json.get(key);
                        // Example: the responses {"items":[1]}, then {"items":[2],"total":5}, then
                        // {"total":9} merge to {"items":[1,2],"total":5}. The first array is
                        // stored as it is, later arrays are appended to it, and a later non-array
                        // value never replaces an earlier one.
                        JSONArray mergedList = merged.optJSONArray(key);
                        // If a key first arrives as a non-array value, any later array under that
                        // key is dropped, because mergedList stays null and the key is already
                        // present.
                        if (value instanceof JSONArray && mergedList != null) {
                            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                                mergedList.put(((JSONArray) value).get(i));
                            }
                        } else if (!merged.has(key)) {
                            merged.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is logged and skipped. Keys already copied
                    // from it before the failure stay in the merged result.
                    Log.exception(e);
                }
            }
        }
        Log.v(TAG, "onBatchResponseMapperReady: " + requestId);
        request.deliverResponse(merged.toString());
    }
}
