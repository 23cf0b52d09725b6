/*
 * Shared base for crew cart requests. It installs a JSON listener that sorts each response into
 * success or error and forwards it to the crew cart listener, which is set later through a chained
 * setter. Subclasses supply the method and path and may use the comma join helper.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

/**
 * Base class for CrewCart Requests
 */
public abstract class CrewCartBaseRequest extends JsonRequest {
    private static final String TAG = CrewCartBaseRequest.class.getSimpleName();

    /**
     * Read only when a response arrives, so it must be set before the request is submitted; while
     * null, responses are dropped.
     */
    private CrewCartReceivedListener crewCartListener;

    public CrewCartBaseRequest() {
        super();
        JsonRequestListener jsonListener = new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle cookie, JSONObject data) {
                Log.v(TAG, "onDataReceived: " + data.toString());
                if (crewCartListener != null) {
                    // Any response holding an "error" key counts as a failure, even if it also
                    // carries data.
                    if (data.has(CrewCartRequestConstants.ERROR)) {
                        JSONObject error = data.optJSONObject(CrewCartRequestConstants.ERROR);
                        if (error != null && error.has("code")) {
                            // This calls the onError of the same anonymous listener, which
                            // forwards to crewCartListener. If "error" is not an object or has no
                            // "code", the fallback is used instead.
                            onError(error.optInt("code"));
                        } else {
                            // generic crewcart error code
                            onError(4098);
                        }
                        return;
                    }
                    // Only responses without an "error" key reach this success path, and they
                    // receive the full object.
                    crewCartListener.onCrewCartsReceived(data);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (crewCartListener != null) {
                    crewCartListener.onError(errorCode);
                }
            }
        };
        setListener(jsonListener);
    }

    /**
     * Each item gets a trailing comma and the last comma is cut off: ["a","b"] builds "a,b," and
     * returns "a,b". An empty list returns "" before the substring.
     */
    protected String getCommaSeparatedList(List<String> items) {
        StringBuilder strBuilder = new StringBuilder();
        for (String item : items) {
            strBuilder.append(item).append(CrewCartRequestConstants.PARAM_COMMA);
        }
        if (strBuilder.length() == 0) {
            return "";
        }
        return strBuilder.substring(0, strBuilder.length() - 1);
    }

    @Override
    public abstract int getMethod();

    @Override
    protected abstract String getRequestPath();

    public CrewCartBaseRequest setCrewCartReceivedListener(CrewCartReceivedListener listener) {
        this.crewCartListener = listener;
        // Returns this so the call can be chained, as the service does before getRequest.
        return this;
    }

    public static interface CrewCartReceivedListener extends RequestListener {
        void onCrewCartsReceived(JSONObject data);
    }
}
