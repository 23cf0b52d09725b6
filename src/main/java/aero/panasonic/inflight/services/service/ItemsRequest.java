/*
 * Volley string request whose POST body wraps the JSON array text found under the "params" key of
 * getParams as {"params":{"items":[...]}}, encoded in UTF-8. encodeItems builds the body on each
 * getBody call, and any retry policy set through setRetryPolicy is replaced by one with no
 * retries.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ItemsRequest extends DataStringRequest {
    private static String TAG = "m";

    ItemsRequest(int i, String s, Response.Listener<String> listener, Response.ErrorListener paramsErrorListener) {
        super(i, s, listener, paramsErrorListener);
    }

    /**
     * The argument is ignored: the request gets a 60000 ms timeout, 0 retries and a backoff
     * multiplier of 1.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // send no retries
        return super.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1f));
    }

    /**
     * Example: {"params" -> "[1,2]"} yields {"params":{"items":[1,2]}}. Other map keys are not
     * used, and a value that is not JSON array text yields the empty string.
     */
    private static String encodeItems(Map<String, String> params) {
        String paramsEncoding = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject paramsjson = new JSONObject();
            paramsjson.put("items", new JSONArray(params.get("params")));
            json.put("params", paramsjson);
            paramsEncoding = json.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception " + e.toString());
        }
        return paramsEncoding;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map params = getParams();
        // An absent or empty map gives no body at all rather than an empty JSON object.
        if (params == null || params.size() <= 0) {
            return null;
        }
        try {
            byte[] body = encodeItems(params).toString().getBytes("UTF-8");
            Log.v(TAG, "Post Params " + body.toString());
            return (encodeItems(params).toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            Log.e(TAG, "Error " + unsupportedencodingexception.getMessage());
            return null;
        }
    }
}
