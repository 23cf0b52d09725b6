/*
 * Sends a request's parameters as URL-encoded key=value pairs joined by '&', built from the params
 * map. Response parsing, caching and delivery are inherited from DataStringRequest.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class FormEncodedRequest extends DataStringRequest {
    private static String TAG = "c";

    FormEncodedRequest(int method,
                       String url,
                       Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Each key is URL-encoded and joined to its URL-encoded value with '='; for example
     * {a=1, b=2} gives "a=1&b=2", in the map's iteration order. The substring removes the trailing
     * '&'. An empty map throws in substring and is logged, returning "".
     */
    private static String encodeParams(Map<String, String> params) {

        StringBuilder stringBuilder = new StringBuilder();
        String encodedString = "";
        try {

            Set<Map.Entry<String, String>> set = params.entrySet();
            Iterator<Map.Entry<String, String>> i = set.iterator();

            while (i.hasNext()) {
                Map.Entry<String, String> entry = i.next();
                // URLEncoder turns a space into '+' and reserved characters into %XX escapes. A
                // null key or value throws; the catch logs it and the method returns "".
                stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                stringBuilder.append("&");
            }
            encodedString = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.toString());
        }

        return encodedString;

    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // A null or empty map gives a null body, so encodeParams is only reached with at least one
        // entry and its substring cannot fail here. encodeParams runs twice, once for the log and
        // once for the returned bytes.
        if (params != null && params.size() > 0) {
            try {
                Log.v(TAG, "Post Params " + encodeParams(params));
                return encodeParams(params).toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                Log.e(TAG, "Error " + uee.getMessage());
            }
        }
        return null;
    }
}
