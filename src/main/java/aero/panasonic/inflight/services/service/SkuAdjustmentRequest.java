/*
 * Volley string request that posts a stock adjustment as
 * {"params":{"sku":...,"adjustment":...,"lang":...}} in UTF-8, built from getParams by
 * encodeSkuParams.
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

class SkuAdjustmentRequest extends DataStringRequest {
  private static String TAG = "q";

  SkuAdjustmentRequest(int i, String s, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(i, s, listener, errorListener);
  }

  /**
   * Keys are matched by prefix and renamed, so "sku2" becomes "sku". Keys with none of the three
   * prefixes are dropped, and when two keys share a prefix, the one iterated last wins. Example:
   * {"sku" -> "A1", "adjustment" -> "-2"} gives {"params":{"sku":"A1","adjustment":-2}}.
   */
  private static String encodeSkuParams(Map<String, String> params) {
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
        if (((String) entry.getKey()).startsWith("sku")) {
          json1.put("sku", entry.getValue());
        } else if (((String) entry.getKey()).startsWith("adjustment")) {
          // The adjustment is sent as a JSON number. A value that is not an integer throws
          // NumberFormatException, which the JSONException handler does not catch.
          json1.put("adjustment", Integer.parseInt(((String) entry.getValue())));
        } else if (((String) entry.getKey()).startsWith("lang")) {
          json1.put("lang", entry.getValue());
        }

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
    // An absent or empty map sends no body, so encodeSkuParams always receives at least one entry.
    if (params == null || params.size() <= 0) {
      return null;
    }
    try {
      Log.v(TAG, "Post Params " + encodeSkuParams((Map<String, String>) params).toString().getBytes("UTF-8"));
      return (encodeSkuParams((Map<String, String>) params).toString().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException unsupportedencodingexception) {
      Log.e(TAG, "Error " + unsupportedencodingexception.getMessage());
      return null;
    }
  }
}
