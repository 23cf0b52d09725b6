package aero.panasonic.inflight.services.data.fs.volley;

import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the JSON requests of the data services. A subclass gives its path, and its method, body
 * and headers where they differ from a plain GET; getRequest builds the Volley request to the air
 * server (or the ground server in ground mode), and the reply reaches the listener as a JSON
 * object, or as an error code: the HTTP status, or
 * {@link Constants#ERROR_CODE_VOLLEY_RESPONSE_INVALID_JSON_FORMAT} for a body that is not JSON.
 */
public abstract class JsonRequest {

    private static final String TAG = JsonRequest.class.getSimpleName();

    protected boolean mGroundMode;
    private boolean shouldCache;
    private JsonRequestListener listener;

    public JsonRequest() {
    }

    public JsonRequest setListener(JsonRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public void setGroundMode(boolean groundMode) {
        this.mGroundMode = groundMode;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    protected abstract String getRequestPath();

    public int getMethod() {
        return Request.Method.GET;
    }

    public byte[] getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        // A fresh map on each call, so a subclass can add to super's result without changing
        // shared state.
        return new HashMap<>();
    }

    /**
     * The host is chosen when the request is built, so a ground mode set by a subclass constructor
     * applies.
     */
    public StringRequest getRequest() {
        String host = mGroundMode ? HostNameManager.getGrndServerHostName() : HostNameManager.getAirServerHostName();
        // The path is appended straight after the host, so it must start with "/" and carry its
        // own query.
        StringRequest request = new StringRequest(getMethod(), "https://" + host + getRequestPath(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        deliverResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // -1 when no HTTP status came back (timeout, no connection)
                        int status = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                        Log.w(TAG, "onErrorResponse: " + status);
                        if (listener != null) {
                            listener.onError(status);
                        }
                    }
                }) {
            @Override
            public byte[] getBody() {
                // Volley asks for body and headers when it sends, so this request's values at that
                // time are used.
                return JsonRequest.this.getBody();
            }

            @Override
            public String getBodyContentType() {
                // The type is always JSON, even for a GET without a body.
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                return JsonRequest.this.getHeaders();
            }
        };
        // Off unless setShouldCache(true) was called.
        request.setShouldCache(shouldCache);
        return request;
    }

    /**
     * Hands a response body to the listener.
     */
    public void deliverResponse(String response) {
        // With no listener the response is dropped without parsing.
        if (listener == null) {
            return;
        }
        JSONObject json;
        try {
            // A body that is a JSON array, not an object, also fails here.
            json = new JSONObject(response);
        } catch (JSONException e) {
            Log.w(TAG, "response is not JSON: " + e.getMessage());
            listener.onError(Constants.ERROR_CODE_VOLLEY_RESPONSE_INVALID_JSON_FORMAT);
            return;
        }
        // The Bundle is always empty.
        listener.onDataReceived(new Bundle(), json);
    }

    public static void printRequest(Request<?> request) {
        Log.v(TAG, "request " + request.getMethod() + " " + request.getUrl() + " tag " + request.getTag());
    }
}
