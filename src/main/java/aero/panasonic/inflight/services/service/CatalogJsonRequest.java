/*
 * Builds POST bodies for catalog requests as JSON. Each key of the request's parameter map is
 * parsed as a JSON object and added to an array under params.catalogs, and the map's values are
 * ignored. Response parsing, caching and delivery are inherited unchanged from DataStringRequest.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogJsonRequest extends DataStringRequest {
    private static String TAG = "b";

    CatalogJsonRequest(int method,
                       String url,
                       Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Wraps the parsed keys as {"params":{"catalogs":[...]}}. For example, a single key {"id":1}
     * yields {"params":{"catalogs":[{"id":1}]}}. If any key is not valid JSON, the JSONException
     * is logged and "" is returned, because encodedJson is only assigned after the whole object is
     * built.
     */
    private static String encodeJsonPayload(Map<String, String> params) {
        Log.v(TAG, "getPayload() " + params);
        String encodedJson = "";
        try {
            JSONObject outerObject = new JSONObject();
            JSONObject jsonParams = new JSONObject();
            JSONArray catalogs = new JSONArray();
            for (String obj : params.keySet()) {
                Log.v(TAG, obj);
                catalogs.put(new JSONObject(obj));
            }
            jsonParams.put("catalogs", catalogs);
            outerObject.put("params", jsonParams);
            encodedJson = outerObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception " + e.toString());
        }
        return encodedJson;

    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // A null or empty map sends no body at all. If encoding the keys fails, the body is zero
        // bytes long rather than null.
        if (params != null && params.size() > 0) {
            try {
                Log.v(TAG, "Post Params " + encodeJsonPayload(params).toString().getBytes("UTF-8"));
                return encodeJsonPayload(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }
}
