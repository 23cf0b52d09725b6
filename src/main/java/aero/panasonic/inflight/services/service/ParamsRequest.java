/*
 * Volley string request that posts getParams as a nested {"params":{...}} JSON object encoded in
 * UTF-8.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

class ParamsRequest extends DataStringRequest {
    private static String TAG = "j";

    ParamsRequest(int i, String s, Response.Listener<String> listener, Response.ErrorListener paramsErrorListener) {
        super(i, s, listener, paramsErrorListener);
    }

    private static String encodeParams(Map<String, String> params) {
        // The do-while loop copies each entry into json1, then nests json1 under "params" and
        // exits once the iterator is exhausted. For example, {"lang" -> "en"} becomes
        // {"params":{"lang":"en"}}. A JSONException gives the empty string.
        String paramsEncoding = "";
        try {
            JSONObject json = new JSONObject();
            JSONObject json1 = new JSONObject();
            Iterator iterator = params.entrySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    json.put("params", json1);
                    break;
                }
                Entry entry = (Entry) iterator.next();
                json1.put((String) entry.getKey(), entry.getValue());
            } while (true);
            paramsEncoding = json.toString();
        } catch (JSONException jsonexception) {
            Log.e(TAG, "Exception " + jsonexception.toString());
        }
        return paramsEncoding;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map params = getParams();
        // An absent or empty map sends no body, so encodeParams always sees at least one entry.
        if (params == null || params.size() <= 0) {
            return null;
        }
        try {
            // This array is built only for the log line; the returned bytes are encoded again from
            // the same params.
            byte[] body = encodeParams(params).getBytes("UTF-8");
            Log.v(TAG, "Post Params " + body.toString());
            return (encodeParams(params).toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            Log.e(TAG, "Error " + unsupportedencodingexception.getMessage());
            return null;
        }
    }
}
