/*
 * Callback that takes a raw batch response and the request it answers, for further processing.
 */
package aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;

public interface BatchResponseNotification {
    void onBatchResponseMapperReady(String responseData, JsonRequest request);
}
