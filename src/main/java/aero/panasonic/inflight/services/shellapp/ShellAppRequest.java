/*
 * Parses a JSON request from the portal web view into a method name, an argument string, a uid and
 * a webview-object flag, bound to the web view that sent it.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ShellAppRequest
{
    private PortalWebView webView;
    private String method;
    private String methodArguments;
    private String uid;
    private boolean webviewObject;


    /**
     * Returns null when the JSON is malformed or lacks "method", because getString throws for a
     * missing key. The other keys are optional: a missing uid or method_arguments becomes an empty
     * string, and a missing webview_object becomes false. An arguments object is kept as its JSON
     * text, so {"method":"m","method_arguments":{"a":1}} gives the argument string {"a":1}.
     */
    public static ShellAppRequest fromJson(final String requestJson, PortalWebView webView)
    {
        
        final ShellAppRequest request = new ShellAppRequest();
        request.setWebView(webView);

        try
        {
            //
            // Parse out the query:
            // method - String
            // method_arguments - Object
            // uid - String
            //

            JSONObject rootObj = new JSONObject(requestJson);
            request.setMethod(rootObj.getString("method"));
            request.setMethodArguments(rootObj.optString("method_arguments"));
            request.setUid(rootObj.optString("uid"));
            request.setWebviewObject(rootObj.optBoolean("webview_object"));
            
            return request;
        }
        catch (JSONException e)
        {
            Log.exception(e);
        }

        return null;
    }

    public PortalWebView getWebView()
    {
        return webView;
    }
    
    public void setWebView(final PortalWebView webView)
    {
        this.webView = webView;
    }
    
    public String getMethod()
    {
        return method;
    }

    public void setMethod(String method)
    {
        this.method = method;
    }

    public String getMethodArguments()
    {
        return methodArguments;
    }
    
    public void setMethodArguments(String methodArguments)
    {
        this.methodArguments = methodArguments;
    }
    
    public String getUid()
    {
        return uid;
    }
    
    public void setUid(String uid)
    {
        this.uid = uid;
    }
    
    public void setWebviewObject(final boolean webviewObject)
    {
        this.webviewObject = webviewObject;
    }

}
