package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One parsed JavaScript request, together with the page that sent it.
 */
class BridgeCall {

    private PacWebView webView;
    private String method;
    /* The method_arguments are present but not mandatory, it is possible to pass a null, undefined, empty string, 0, false */
    private String methodArguments;
    private String uid;
    /* TODO when JS responds with true, this parameter is set to true, how are we intending to use it? */
    private boolean webViewObject;

    /**
     * Returns null when json is not an object or has no "method" string. getString throws for a
     * missing key, and the exception is only logged.
     */
    public static BridgeCall parse(String json, PacWebView origin) {
        BridgeCall returnCall = new BridgeCall();
        returnCall.setWebView(origin);
        try {
            JSONObject obj = new JSONObject(json);
            returnCall.setMethod(obj.getString("method"));
            // A missing key gives an empty string. A non-string value arrives as its JSON text,
            // e.g. "null" for JSON null, so implementors parse it themselves.
            returnCall.setMethodArguments(obj.optString("method_arguments"));
            returnCall.setUid(obj.optString("uid"));
            // TODO how should these objects be handled?
            returnCall.setWebViewObject(obj.optBoolean("webview_object"));
            return returnCall;
        } catch (JSONException jsonException) {
            Log.exception(jsonException);
            return null;
        }
    }

    public PacWebView getWebView() {
        return webView;
    }

    public void setWebView(PacWebView webView) {
        this.webView = webView;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethodArguments() {
        return methodArguments;
    }

    public void setMethodArguments(String methodArguments) {
        this.methodArguments = methodArguments;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWebViewObject(boolean webViewObject) {
        this.webViewObject = webViewObject;
    }
}
