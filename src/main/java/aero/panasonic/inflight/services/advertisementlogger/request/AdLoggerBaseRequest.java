/*
 * Base for ad-logger HTTP requests built on the project's JsonRequest. An instance initializer
 * installs a JSON listener on every subclass instance. That listener sorts each parsed response
 * into success or error before handing it to the AdLoggedListener set through setAdLoggedListener.
 * Subclasses supply only the HTTP method and the request path.
 */
package aero.panasonic.inflight.services.advertisementlogger.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

public abstract class AdLoggerBaseRequest extends JsonRequest {

    private static final String TAG = AdLoggerBaseRequest.class.getSimpleName();
    private AdLoggedListener listener;
    private final JsonRequestListener jsonListener;

    public interface AdLoggedListener extends RequestListener {
        void onAdLogged(JSONObject response);
    }

    {
        // Instance initializer code runs in every constructor after JsonRequest's constructor, so
        // each subclass gets this listener before its own constructor body runs.
        jsonListener = new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle account, JSONObject response) {
                Log.v(TAG, "onDataReceived: " + response.toString());
                // With no listener set, responses and errors are dropped after logging.
                if (listener != null) {
                    if (response.has("error")) {
                        JSONObject error = response.optJSONObject("error");
                        // A body with an "error" key whose value is not an object makes
                        // optJSONObject return null, which takes the fallback code below.
                        if (error != null && error.has("code")) {
                            int errorCode = error.optInt("code");
                            // This calls the anonymous listener's own onError below, which
                            // forwards the code to the AdLoggedListener.
                            onError(errorCode);
                        } else {
                            // For example, {"error":{"text":"x"}} has no code, so the listener
                            // receives 4098.
                            onError(4098);
                        }
                    } else {
                        listener.onAdLogged(response);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // Pass the error to the listener
                if (listener != null) {
                    listener.onError(errorCode);
                }
            }
        };
        setListener(jsonListener);

    }
    public AdLoggerBaseRequest() {

    }

    /**
     * Returns this so the call can be chained; a later call replaces the earlier listener.
     */
    public AdLoggerBaseRequest setAdLoggedListener(final AdLoggedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public abstract int getMethod();

    @Override
    protected abstract String getRequestPath();
}
