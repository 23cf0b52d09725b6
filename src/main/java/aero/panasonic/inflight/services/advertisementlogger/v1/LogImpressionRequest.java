/*
 * One impression log request. It holds the advertisement item, turns it into an
 * AdLoggerRequestParcelable for the binder call, and submits itself through the controller's
 * dispatch. onResponse parses a JSON string from a response bundle, but only logs what it finds.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class LogImpressionRequest extends RequestBase {

    private static final String TAG = "a";
    private AdLoggerController controller;
    private RequestType mRequestType = RequestType.REQUEST_LOG_IMPRESSION;
    private String mRequestId;
    private AdvertisementItem item;

    public LogImpressionRequest(final AdLoggerController manager, AdvertisementItem aLoggerItemDetail) {
        super(manager, RequestType.REQUEST_LOG_IMPRESSION);
        // Kept as a strong reference, alongside the weak one in RequestBase, so execute works for
        // as long as this request is alive.
        controller = manager;
        item = aLoggerItemDetail;
    }

    @Override
    final void setRequestId(String strId) {
        // Stores the id in this class's own field; the base class field of the same name is left
        // unset by this override.
        mRequestId = strId;
    }

    /**
     * To be called when a request is made by the caller
     */
    public final void execute() {

        Log.v(TAG, "executeAsyc()");
        // Dispatch the request
        if (controller != null) {
            // dispatch either enqueues the request on the handler thread or caches it until the
            // service connects.
            controller.dispatch(this);
        }
    }

    @Override
    final void onResponse(final Bundle responseBundle) {
        // Expects the JSON text under "data_response"; a null or empty value ends processing.
        String value = responseBundle.getString("data_response");
        Log.v(TAG, "Session response: " + value);
        // Validate
        if (value == null ||
                value.equals("")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            Log.v(TAG, "Session response: " + value);
            if (jsonObject.has("error")) {
                JSONObject errorObj = jsonObject.optJSONObject("error");
                errorObj.optInt("code");
                errorObj.optString("text");
            } else {
                Log.v(TAG, "processLogImpressionResponse(): " + jsonObject.toString());
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed.
            e.printStackTrace();
        }
    }

    @Override
    final AdLoggerRequestParcelable createParcelable() {
        // Every parcel pairs the REQUEST_LOG_IMPRESSION type with the item.
        return new AdLoggerRequestParcelable(mRequestType, item);
    }
}
