/*
 * Builds the URL path of an ad-event log request: a fixed path followed by six name and value
 * parameters read from the parcelable, with the method fixed at 0. The separators between path,
 * names and values come from AdLoggerRequestConstants, so the exact query syntax follows those
 * constants.
 */
package aero.panasonic.inflight.services.advertisementlogger.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import android.net.Uri;

/**
 * GET request that logs one ad event, its details sent as query parameters.
 */
public class LogAdRequest extends AdLoggerBaseRequest {

    private static final String TAG = LogAdRequest.class.getSimpleName();
    private final AdLoggerRequestParcelable requestParcelable;

    public LogAdRequest(AdLoggerRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    /**
     * 0 is the value of Volley's Request.Method.GET.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    protected String getRequestPath() {
        StringBuilder pathBuilder = new StringBuilder("/inflight/services/ad_logger/v1/log_impression");
        // The four text fields pass through Uri.encode, so a reserved character is escaped, for
        // example an ad id "a b" becomes "a%20b"; elapsed duration and event type are appended as
        // their string form without encoding. The parameter order is fixed: ad_id, zone_path,
        // lang, destination_type, elapsed_duration, event_type.
        pathBuilder.append(AdLoggerRequestConstants.PARAM_DELIMITER)
                .append("ad_id").append(AdLoggerRequestConstants.PARAM_SEAPRATOR)
                .append(Uri.encode(requestParcelable.getAdId()))
                .append(AdLoggerRequestConstants.PARAM_COMBINE)
                .append("zone_path").append(AdLoggerRequestConstants.PARAM_SEAPRATOR)
                .append(Uri.encode(requestParcelable.getZonePath()))
                .append(AdLoggerRequestConstants.PARAM_COMBINE)
                .append("lang").append(AdLoggerRequestConstants.PARAM_SEAPRATOR)
                .append(Uri.encode(requestParcelable.getLanguage()))
                .append(AdLoggerRequestConstants.PARAM_COMBINE)
                .append("destination_type").append(AdLoggerRequestConstants.PARAM_SEAPRATOR)
                .append(Uri.encode(requestParcelable.getDestinationType()))
                .append(AdLoggerRequestConstants.PARAM_COMBINE)
                .append("elapsed_duration").append(AdLoggerRequestConstants.PARAM_SEAPRATOR)
                .append(requestParcelable.getElapsedDuration())
                .append(AdLoggerRequestConstants.PARAM_COMBINE)
                .append("event_type").append(AdLoggerRequestConstants.PARAM_SEAPRATOR)
                .append(requestParcelable.getEventType());
        Log.v(TAG, "The Request URL is: " + pathBuilder);
        return pathBuilder.toString();
    }
}
