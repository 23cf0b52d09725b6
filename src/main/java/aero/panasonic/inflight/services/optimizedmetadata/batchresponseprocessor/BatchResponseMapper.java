/*
 * Gathers raw response strings into FIFO queues, one ConcurrentLinkedQueue per tag, in one
 * process-wide instance. processBatchResponse passes a response and its request to
 * BatchResponseController and does not touch the queues.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BatchResponseMapper {
    private static String TAG = "BatchResponseMapper";

    private static BatchResponseMapper instance;
    private ConcurrentHashMap<String, Queue<String>> responseQueues;

    private BatchResponseMapper() {
        responseQueues = new ConcurrentHashMap<>();
    }

    public static synchronized BatchResponseMapper getInstance() {
        if (instance == null) {
            instance = new BatchResponseMapper();
        }

        return instance;
    }

    public void put(String tag, String newResponse) {
        // The first put for a tag creates its queue; later puts append to it. Example:
        // put("m1","a") then put("m1","b") leaves the queue for m1 holding a then b.
        if (responseQueues != null && responseQueues.get(tag) != null) {
            Log.v(TAG, "Queue already exists");
            Queue<String> responseQueue = responseQueues.get(tag);
            responseQueue.add(newResponse);
        } else {
            Log.v(TAG, "New queue instantiated");
            Queue<String> jsonResponse = new ConcurrentLinkedQueue<>();
            jsonResponse.add(newResponse);
            responseQueues.put(tag, jsonResponse);
        }
    }

    /**
     * Returns null for an id with no queue.
     */
    public Queue<String> get(String requestId) {
        if (responseQueues != null) {
            return responseQueues.get(requestId);
        }
        return null;
    }


    /**
     * Detaches and returns the queue, or null if none exists, so a later put for that id starts a
     * new queue.
     */
    public Queue<String> remove(String requestId) {
        if (responseQueues != null) {
            return responseQueues.remove(requestId);
        }
        return null;
    }

    public void clear() {
        if (responseQueues != null) {
            responseQueues.clear();
        }
    }

    public boolean isEmpty() {
        return responseQueues.isEmpty();
    }

    public void processBatchResponse(String responseData, JsonRequest request) {
        BatchResponseController batchResponseController = BatchResponseController.getInstance();
        batchResponseController.onBatchResponseMapperReady(responseData, request);
    }

}
