/*
 * Volley string request that sends getParams as a JSON object whose values are JSON arrays,
 * encoded in UTF-8 and labelled application/json.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonArrayParamsRequest extends DataStringRequest {
  private static String TAG = "p";

  JsonArrayParamsRequest(int i, String s, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(i, s, listener, errorListener);
  }

  /**
   * For using POST request to get Params jsonobject.
   */
  private static String encodeArrays(Map<String, String> params) {
    // Each value must be JSON array text and becomes an array under its own key: {"ids" ->
    // "[3,4]"} gives {"ids":[3,4]}. One bad value makes the whole result the empty string, because
    // the catch surrounds the entire loop.
    String json = "";
    try {
      JSONObject jsonObject = new JSONObject();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        jsonObject.put(entry.getKey(), new JSONArray(entry.getValue()));
      }
      json = jsonObject.toString();
    } catch (Exception e) {
      Log.e(TAG, "Exception " + e.toString());
    }
    return json;
  }

  @Override
  public byte[] getBody() throws AuthFailureError {
    Map params = getParams();
    // An absent or empty map sends no body, so the server never receives an empty object.
    if (params == null || params.size() <= 0) {
      return null;
    }

    try {
      Log.v(TAG, "Post Params " + encodeArrays((Map<String, String>) params));
      return (encodeArrays((Map<String, String>) params).toString().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException unsupportedencodingexception) {
      Log.e(TAG, "Error " + unsupportedencodingexception.getMessage());
      return null;
    }
  }

  /**
   * To modify the Header Content type for post Request.
   */
  @Override
  public String getBodyContentType() {
    return "application/json";
  }


}
