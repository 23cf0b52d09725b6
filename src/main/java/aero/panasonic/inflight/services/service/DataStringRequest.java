/*
 * Volley string request that turns each HTTP result into a message for IfeDataService through
 * ResponseRunnable, then tells the job's ServiceComponent, found in ComponentRegistry, that the
 * job finished. parseNetworkResponse turns the bytes into text and makes sure a cache entry
 * exists. deliverResponse and deliverError then attach the text, or a DataError code, to the
 * ServiceJob given by setJob. setJob has to be called before a result arrives; without a job,
 * deliverResponse passes the result only to the listener. Subclasses supply the request body from
 * the params map.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

class DataStringRequest extends StringRequest {
    private static String TAG = "e";
    /**
     * Captured from Volley's default key at construction, so getCacheKey keeps returning that same
     * value.
     */
    private String cacheKey;
    private boolean shouldCache = false;
    /**
     * Also captured once at construction and returned unchanged by getPriority.
     */
    private Priority priority;
    private ServiceJob request;
    private Response.Listener<String> listener;
    private boolean delivered = false;
    private boolean errorDelivered = false;
    private boolean canceled = false;
    /**
     * Starts as an empty map, so getParams returns null only if setParams was given null.
     */
    private Map<String, String> params;

    // Base64-decodes the body, then undoes the per-byte shift that alternates between even and odd positions.
    private static String deobfuscateBytes(byte[] responseData) {
        try {
            byte[] decodedBytes = Base64.decode(responseData, Base64.DEFAULT);
            if (decodedBytes.length > 0) {
                char[] decodedChars = new char[decodedBytes.length];
                for (Integer i = 0; i < decodedBytes.length; i++) {
                    char nextChar = (char) (decodedBytes[i] & 0xff);
                    if ((nextChar > 0) && (nextChar != 127)) {
                        if ((i % 2) == 0) {
                            nextChar = (char) (158 - nextChar);
                        } else {
                            nextChar = (char) ((nextChar + 128) & 0xff);
                        }
                    }
                    decodedChars[i] = nextChar;
                }
                return String.valueOf(decodedChars);
            } else {
                return null;
            }
        } catch (IllegalArgumentException | NullPointerException iae) {
            return null;
        }
    }

    DataStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.listener = listener;
        this.params = new HashMap();
        this.cacheKey = super.getCacheKey();
        this.priority = super.getPriority();
    }

    public final void setParams(Map<String, String> params) {
        this.params = params;
    }

    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry cacheEntry = null;
        String parsed;
        try {
            if ("application/vnd.panasonic.inflight.obf+json".equalsIgnoreCase(response.headers.get("Content-Type"))) {
                parsed = deobfuscateBytes(response.data);
            } else {
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }
            // When the headers give no cache entry (parseCacheHeaders returns null, for example on
            // no-cache), one is built anyway. It stores the raw undecoded bytes and expires
            // 1*60*60*1000 = 3,600,000 ms (one hour) from now, for both the soft and the hard TTL.
            cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
                cacheEntry.data = response.data;
                cacheEntry.softTtl = System.currentTimeMillis() + (1 * 60 * 60 * 1000);
                cacheEntry.ttl = cacheEntry.softTtl;
                cacheEntry.responseHeaders = response.headers;
            }
        } catch (UnsupportedEncodingException e) {
            {
                // Only an unknown charset reaches this point. The body is then decoded as UTF-8,
                // and no cache entry is attached because the exception is thrown before cacheEntry
                // is assigned.
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                    parsed = null;
                }
            }
        }
        return Response.success(parsed, cacheEntry);
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public String getCacheKey() {
        return this.cacheKey;
    }

    /**
     * The listener is called first, through super.deliverError. The error is then mapped to a
     * DataError and posted synchronously, and only after that is the component told the job
     * finished.
     */
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        this.errorDelivered = true;
        if (error != null) {
            Log.v(TAG, "Posting Error Response to DataResponseController: ");
            DataError errorCode;
            if (error.networkResponse != null) {
                Log.v(TAG, "Error code:  " + error.networkResponse.statusCode);
            }
            // Status codes are checked before error classes. For example, a ServerError carrying
            // 403 maps to DATA_ERROR_ACCESS_FORBIDDEN, not DATA_ERROR_SERVER_ERROR. Status 429 and
            // any unmatched error both map to DATA_ERROR_SERVICE_NOT_FOUND.
            if ((error.networkResponse != null) && (error.networkResponse.statusCode == 400)) {
                errorCode = DataError.DATA_ERROR_REQUIRED_FIELD_MISSING;
            } else if (error.networkResponse != null && (error.networkResponse.statusCode == 403 || error.networkResponse.statusCode == 405)) {
                errorCode = DataError.DATA_ERROR_ACCESS_FORBIDDEN;
            } else if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                errorCode = DataError.DATA_ERROR_MISSING_INVALID_TOKEN;
            } else if (error.networkResponse != null && error.networkResponse.statusCode == 429) {
                errorCode = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            } else if (error instanceof TimeoutError) {
                errorCode = DataError.DATA_ERROR_TIMEOUT;
            } else if (error instanceof NetworkError) {
                errorCode = DataError.DATA_ERROR_NETWORK_ERROR;
            } else if (error instanceof ServerError) {
                errorCode = DataError.DATA_ERROR_SERVER_ERROR;
            } else if (error instanceof NoConnectionError) {
                errorCode = DataError.DATA_ERROR_NO_CONNECTION_ERROR;
            } else {
                errorCode = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            }

            new DataStringRequest.DirectExecutor().execute(new ResponseRunnable(this.request, errorCode));
            ServiceComponent component = (ServiceComponent) ComponentRegistry.getInstance().getComponent(this.request.getServiceType());
            if (component != null) {
                component.onJobFinished(this.request);
            }
        }

    }

    public void cancel() {
        this.canceled = true;
        super.cancel();
    }

    public Priority getPriority() {
        return this.priority;
    }

    public final void setJob(ServiceJob request) {
        this.request = request;
    }

    /**
     * The listener always receives the original text. A result is posted to the service only when
     * a job is set and the text is non-null.
     */
    protected void deliverResponse(String response) {
        this.listener.onResponse(response);
        if (this.request != null && response != null) {
            Log.v(TAG, "Posting String Response to DataResponseController");
            // On a seatback device, for requests where Volley's shouldCache() is true, the posted
            // value is IfeFileProvider.parseKey of the job URL, as a string, instead of the body.
            if (ServiceUtil.isOnSeatback()) {
                if(shouldCache()) {
                    response = IfeFileProvider.parseKey(this.request.getRequestUrl()).toString();
                }
            }
            // The body is left out of the log for the payment-form request type.
            Log.v(TAG, "response: " + ((this.request.getRequestType() == RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM) ? "" : response));
            new DataStringRequest.DirectExecutor().execute(new ResponseRunnable(this.request, response));
            ServiceComponent component = (ServiceComponent) ComponentRegistry.getInstance().getComponent(this.request.getServiceType());
            if (component != null) {
                component.onJobFinished(this.request);
            }
        }

    }

    /**
     * Runs each command immediately on the calling thread. Because of that, the response message
     * is sent before onJobFinished runs.
     */
    static final class DirectExecutor implements Executor {
        private DirectExecutor() {
        }

        public final void execute(Runnable command) {
            command.run();
        }
    }
}
