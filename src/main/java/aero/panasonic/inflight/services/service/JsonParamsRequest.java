/*
 * Volley string request that posts getParams as {"params":{...}} JSON in UTF-8 with an
 * application/json content type.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

class JsonParamsRequest extends DataStringRequest {
  private static String TAG = "n";
  JsonParamsRequest(int i, String s, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(i, s, listener, errorListener);
  }

  /**
   * For using POST request to get Params jsonobject.
   */
  private static String encodeJson(Map<String, String> params) {
    // Values are copied as JSON strings, not parsed, so {"id" -> "5"} gives {"params":{"id":"5"}}.
    // Any exception makes the result the empty string.
    String json = "";
    try {
      JSONObject jsonObject = new JSONObject();
      JSONObject paramsObj = new JSONObject();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        paramsObj.put(entry.getKey(), entry.getValue());
      }
      jsonObject.put("params", paramsObj);
      json = jsonObject.toString();
    } catch (Exception e) {
      Log.e(TAG, "Exception " + e.toString());
    }
    return json;
  }

  @Override
  public byte[] getBody() throws AuthFailureError {
    Map params = getParams();
    // An absent or empty map sends no body, so the nested params object is never empty.
    if (params == null || params.size() <= 0) {
      return null;
    }

    try {
      Log.v(TAG, "Post Params " + encodeJson((Map<String, String>) params));

      return (encodeJson((Map<String, String>) params).toString().getBytes("UTF-8"));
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
    // Overrides the content type so the server reads the body as JSON.
    return "application/json";
  }
}
