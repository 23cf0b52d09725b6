/*
 * Builds the string body for analytics POST requests. getBody reads the request's parameter map
 * and passes it to buildBody. buildBody turns the map into one JSON log entry holding the type,
 * the timestamp and a data object whose fields depend on the type. It puts an optional
 * client_timestamp field in front, and getBody encodes the resulting string as UTF-8 bytes. The
 * method, URL and listeners pass unchanged to DataStringRequest.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.analytics.AnalyticsType;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AnalyticsRequest class defines a custom request that encodes data as a posted string.
 *
 * @see DataStringRequest
 */
class AnalyticsRequest extends DataStringRequest {
    private static final String TAG = "t";

    /**
     * Reads only the keys checked below and ignores any others. Each lookup is null-checked, so a
     * missing key just leaves out its JSON field. If a JSONObject put fails, the catch logs it and
     * the method returns the empty string, because every put happens before body is first
     * extended.
     */
    private static String buildBody(Map<String, String> data) {
        String body = "";
        // Kept apart from values so the branches below can compare it; it stays empty when the map
        // has no type key.
        String type = "";
        JSONArray logs = new JSONArray();
        JSONObject values = new JSONObject();
        JSONObject innerValues = new JSONObject();
        try {
            if (data.get("type") != null) {
                type = data.get("type");
                values.put("type", type);
            }
            if (data.get("timestamp") != null) {
                // Integer.parseInt throws NumberFormatException on a non-numeric value or one
                // outside the int range, such as "1700000000000". Only JSONException is caught, so
                // that exception propagates out of buildBody and getBody.
                values.put("timestamp", Integer.parseInt(data.get("timestamp")));
            }
            // The type is matched ignoring case. A type that matches none of these four branches
            // still produces a log entry, with an empty data object.
            if (AnalyticsType.SCREEN_CHANGE.getAnalyticsType().equalsIgnoreCase(type)) {
                if (data.get("param1") != null) {
                    innerValues.put("requested_screen", data.get("param1"));
                }
                if (data.get("param2") != null) {
                    innerValues.put("destination_screen", data.get("param2"));
                }
                if (data.get("requestedScreen") != null) {
                    innerValues.put("current_screen", data.get("requestedScreen"));
                }
                if (data.get("destinationScreen") != null) {
                    innerValues.put("requested_screen", data.get("destinationScreen"));
                }
                if (data.get("screenContent") != null) {
                    innerValues.put("screen_content", data.get("screenContent"));
                }
                if (data.get("screenCategory") != null) {
                    innerValues.put("screen_category", data.get("screenCategory"));
                }
                if (data.get("screenLanguageCode") != null) {
                    innerValues.put("screen_language_code", data.get("screenLanguageCode"));
                }
                // The duration is sent as a JSON number, parsed the same way as the timestamp, so
                // a non-numeric value throws out of the method in the same way.
                if (data.get("current_screen_duration") != null) {
                    innerValues.put("current_screen_duration", Integer.parseInt(data.get("current_screen_duration")));
                }
            } else if (AnalyticsType.LANGUAGE_CHANGE.toString().equalsIgnoreCase(type)) {
                if (data.get("param1") != null) {
                    innerValues.put("current_language", data.get("param1"));
                }
                if (data.get("param2") != null) {
                    innerValues.put("requested_language", data.get("param2"));
                }
            } else if (AnalyticsType.APPLICATION_STATE.toString().equalsIgnoreCase(type)) {
                // Application and game entries share the state key and differ only in the name
                // given to param1.
                if (data.get("param1") != null) {
                    innerValues.put("app_name", data.get("param1"));
                }
                if (data.get("state") != null) {
                    innerValues.put("state", data.get("state"));
                }
            } else if (AnalyticsType.GAME_STATE.toString().equalsIgnoreCase(type)) {
                if (data.get("param1") != null) {
                    innerValues.put("game_name", data.get("param1"));
                }
                if (data.get("state") != null) {
                    innerValues.put("state", data.get("state"));
                }
            }

            // data is always attached, as {} when no branch added anything.
            values.put("data", innerValues);
            Log.v(TAG, "Analytics data: " + innerValues);
            // logs is a one-element JSON array. Its string form is appended to the body below
            // as-is, without URL encoding.
            logs.put(values);
            // The timestamp is parsed again; a map lacking "timestamp" sends only the logs part.
            // Example: timestamp "1700" gives
            // "client_timestamp=1700&logs=[{\"type\":...,\"timestamp\":1700,\"data\":{...}}]".
            if (data.get("timestamp") != null) {
                int timeStamp = Integer.parseInt(data.get("timestamp"));
                body += "client_timestamp=" + timeStamp + "&";
            }
            body += "logs=" + logs;
        } catch (JSONException e) {
            Log.e(TAG, "JSONException : " + e.toString());
        }
        return body;
    }

    /**
     * Instantiates a new Analytics Request with the given URL and listeners.
     *
     * @param method        The request method.
     * @param url           The URL to which the request is made.
     * @param listener      The listener to respond to a successful return
     * @param errorListener The listener to respond to an unsuccessful return.
     */
    AnalyticsRequest(int method, final String url, final Response.Listener<String> listener,
            final Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // A null or empty parameter map gives a null body, which Volley treats as a request with
        // no body.
        if (params != null && params.size() > 0) {
            try {
                // UTF-8 is a charset every Java platform must support, so this call does not reach
                // the catch in practice.
                return buildBody(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
                return null;
            }
        }
        return null;
    }
}
