/*
 * Hosts a portal web page in a WebView and connects it to native helpers through a JavaScript
 * bridge. Construction enables JavaScript, appends SDK and app versions to the user agent,
 * installs the chrome and page clients, registers three helpers with one dispatcher exposed as
 * "BridgeInterface", and then sends a wakeup event to the page. Native code talks back to the page
 * by loading "javascript:" URLs built in onCallback and the two onDispatchEvent overloads, with
 * string arguments escaped by JSONObject.quote. A child view reports closing to its parent through
 * the id and parent set by setParentView. clearBridge destroys and nulls the helpers, after which
 * the null checks elsewhere make helper calls no-ops.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.jsbridgeinterface.IJsCallbacks;
import aero.panasonic.inflight.services.utils.Log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * @hide
 */

class PortalWebView extends WebView implements IJsCallbacks, GestureDetector.OnDoubleTapListener {
    final private static String TAG = "v";
    /**
     * Event name sent once at the end of initialisation and again on every onAppWakeUp call.
     */
    private static String wakeUpEvent = "inflight.app.wakeup";
    private Activity mActivity;

    private boolean handleBack;
    private boolean handleForward;
    private boolean waitForPortalAck;
    private String initialUrl = "";
    private String viewUId = null;
    private ShellAppChromeClient chromeClient;
    private PortalWebViewClient webViewClient;
    private BridgeDispatcher javascriptBridge;
    private IfApiBridge popupManager;
    private PortalWebView parentView;
    private PortalBridge mediaViewManager;
    private IfapiAvodBridge mediaManager;
    private IfeServiceBinder shellAppTimer;
    private boolean pendingLoad = false ;

    public PortalWebView(Context context) {
        super(context);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        initialise();
    }


    /**
     * All initilaisation steps for the class
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initialise() {


        getSettings().setJavaScriptEnabled(true);
        try {
            String packageName= mActivity.getPackageName();
            PackageInfo packageInfo= mActivity.getPackageManager().getPackageInfo(packageName, 0);
            String userAgent = getSettings().getUserAgentString();
            String versions = InFlight.getSDKVersion();
            // Everything up to and including the first dot of the SDK version is dropped, every
            // run of letters is removed, and the result is trimmed. If the version has no dot,
            // indexOf returns -1, the start index becomes 0, and the whole string is kept.
            getSettings().setUserAgentString(userAgent + " InFlight/" + versions.substring(versions.indexOf(".", 0) + 1).replaceAll("[a-zA-Z]*", "").trim()+ " ShellApp/"+packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }



        chromeClient = new ShellAppChromeClient();
        webViewClient = new PortalWebViewClient(getContext());
        setWebChromeClient(chromeClient);
        setWebViewClient(webViewClient);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        clearHistory();
        clearCache(true);
        // A scale of 0 leaves the initial zoom to the WebView's default behaviour, which works
        // together with the wide viewport and overview mode set above.
        setInitialScale(0);
        if (initialUrl != null && initialUrl.length() > 0) {
            loadUrl(initialUrl);
        }
        // Downloads are not saved by the view; each URL goes to whatever activity handles
        // ACTION_VIEW, and startActivity throws if no activity can handle it.
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        });
        // All implementors are added before the dispatcher is exposed to the page, so the bridge
        // is complete by the time scripts can reach it.
        javascriptBridge = new BridgeDispatcher(this);
        popupManager = IfApiBridge.getInstance(mActivity);
        javascriptBridge.addImplementor(popupManager);
        mediaViewManager = new PortalBridge(this, getContext());
        javascriptBridge.addImplementor(mediaViewManager);
        mediaManager = IfapiAvodBridge.getInstance(this, mActivity);
        javascriptBridge.addImplementor(mediaManager);
        addJavascriptInterface(javascriptBridge, "BridgeInterface");
        shellAppTimer = IfeServiceBinder.getInstance(mActivity);
        // Sent last, so the page is only told about wakeup after the bridge and helpers exist.
        onDispatchEvent(wakeUpEvent, new JSONObject());
    }

    /**
     * Unlike clearBridge, this keeps the helpers attached and only resets their state along with
     * history and cache.
     */
    public void reset(){
        clearHistory();
        clearCache(true);
        if (mediaManager!=null){
            mediaManager.reset();
        }
        if (popupManager!=null){
            popupManager.reset();
        }
    }

    @Override
    public void onCallback(String callbackid, String callbackResult) {
        Log.i(TAG, "onCallback received : " + callbackid + " : " + callbackResult);
        // String.valueOf turns a null id or result into the text "null", so the script always
        // receives two quoted string literals.
        String urlToLoad = "javascript:InFlight.SDK.V1.AppBridge.callback(" + JSONObject.quote(String.valueOf(callbackid)) + ", " + JSONObject.quote(String.valueOf(callbackResult)) + ");";
        loadUrl(urlToLoad);
    }


    @Override
    public void onDispatchEvent(String eventName, String id, JSONObject extra) {
        Log.i(TAG, "onDispatchEvent received : " + eventName + " : " + id + " : " + extra);
        String extraData = "{}";
        if (extra != null) {
            extraData = extra.toString();
        } else {
            Log.w(TAG, "warning extra data was null on dispatch event");
        }
        String bridgeEventName = EventNameMapper.toBridgeEventName(id);
        Log.v(TAG, "Event getting dispatched after mapping is :" + bridgeEventName);

        // extraData is inserted unquoted and must be valid JSON. For example, a mapped id "x" with
        // extra {"a":1} gives {"type":"x","data":{"a":1}}, and that whole payload is then quoted
        // and passed to the page as one string.
        String eventPayload = "{\"type\":" + JSONObject.quote(String.valueOf(bridgeEventName)) + ",\"data\":" + extraData + "}";
        // This overload passes the unmapped eventName as the first argument, while the payload's
        // type carries the mapped id.
        String urlToLoad = "javascript:window.InFlight.AVOD.dispatchEvent(" + JSONObject.quote(String.valueOf(eventName)) + ", " + JSONObject.quote(eventPayload) + ");";
        Log.i(TAG, "loadingUrl:" + urlToLoad);
        loadUrl(urlToLoad);

    }

    @Override
    public void onDispatchEvent(String eventName, JSONObject extra) {
        Log.i(TAG, "onDispatchEvent received : " + eventName + " : " + extra);
        String extraData = "{}";
        if (extra != null) {
            extraData = extra.toString();
        } else {
            Log.w(TAG, "warning extra data was null on dispatch event");
        }

        // Here the mapped name is used both as the first argument and as the payload type, and the
        // call goes to window.InFlight rather than the AVOD object.
        String bridgeEventName = EventNameMapper.toBridgeEventName(eventName);
        Log.v(TAG, "Event getting dispatched after mapping is :" + bridgeEventName);
        String eventPayload = "{\"type\":" + JSONObject.quote(String.valueOf(bridgeEventName)) + ",\"data\":" + extraData + "}";
        String urlToLoad = "javascript:window.InFlight.dispatchEvent(" + JSONObject.quote(String.valueOf(bridgeEventName)) + ", " + JSONObject.quote(eventPayload) + ");";
        Log.i(TAG, "loadingUrl:" + urlToLoad);
        if (urlToLoad != null && !urlToLoad.isEmpty()) {
            loadUrl(urlToLoad);
        }
    }

    /**
     * attacing media view manager
     * @param mediaContainer
     * @param PortalViewParentLayout
     */
    public void attachMediaView(ViewGroup mediaContainer , ViewGroup PortalViewParentLayout){
        // After clearBridge, mediaManager is null, so this call and the other media calls below do
        // nothing.
        if(mediaManager!= null){
            mediaManager.initViews(mediaContainer , this, PortalViewParentLayout);
        }
    }

    /**
     * attacing PopupView
     * @param popupViewGroup
     */
    public void setPopupViewGroup(ViewGroup popupViewGroup) {
        if (popupManager != null) {
            popupManager.setPopupViewGroup(popupViewGroup);
        }
    }

    /**
     * Scaling the Media Based on Portal Scaling factor
     * @param newScale
     */
    public void scaleMediaView(float newScale){
        Log.w(TAG , "Webview Scale changed. New scale facetor is :"+newScale);
        if(mediaManager!= null){
            mediaManager.scaleMediaView(newScale);
        }
    }

    /**
     * SetParentView of the current view
     * @param viewUId
     * @param parent
     */
    public void setParentView(String viewUId, PortalWebView parent) {
        // The id and the parent are stored together because close needs both to tell the parent
        // which child finished.
        this.viewUId = viewUId;
        this.parentView = parent;
    }

    public String getViewUId() {
        return viewUId;
    }

    /**
     * When orientation changed, we have to adjust layout
     */
    public void onOrientationChanged() {
        if(mediaManager!=null){
            mediaManager.orientationChange();
        }
    }

    /**
     * Closing the portal
     */
    public void close() {
        // We want to ensure we always run on the main/UI thread to avoid threading issues
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (parentView != null) {
                    parentView.onCallback(viewUId, "");
                }
            }
        };
        // post queues the runnable on this view's UI thread. The parent then loads its own
        // AppBridge.callback with this view's id and an empty result. Without a parent, nothing is
        // sent.
        post(runnable);
    }

    /**
     * Loads the given URL in this web view
     * @param portalUrl
     */
    @Override
    public void loadHyperlinkUrl(String portalUrl) {
        Log.v(TAG, "Webview loadHyperlinkUrl() called: " + portalUrl);
        // A null URL is ignored instead of being passed to loadUrl.
        if (portalUrl != null) {
            loadUrl(portalUrl);
        }
    }

    @Override
    public void onAppWakeUp() {
        onDispatchEvent(wakeUpEvent, new JSONObject());
    }

    protected boolean isPortalAckReceived(){
        Log.i(TAG , "Portal ACK.."+waitForPortalAck);
        // Returns the last value given to setWaitForPortalACK, which is false until that method is
        // called.
        return waitForPortalAck;
    }

    protected void setWaitForPortalACK(boolean isAckReceived){
        waitForPortalAck = isAckReceived;
    }

    /**
     * Setting fullscreen mode
     * @param mode
     */
    public void setVideoFullScreenMode(VideoFullScreenOrientationMode mode){
        if(mediaManager!= null){
            mediaManager.setVideoFullScreenMode(mode);
        }
    }

    protected void clearBridge() {
        // Helpers are destroyed before their references are nulled. If any destroy call throws,
        // the later steps and all the nulling are skipped and only an error is logged.
        try {
            if(mediaManager != null) mediaManager.destroy();
            if(popupManager != null) popupManager.destroy();
            if(webViewClient != null) webViewClient.clear();
            if(mediaViewManager != null) mediaViewManager.clear();
            if(shellAppTimer != null) shellAppTimer.onDestroy();

            chromeClient = null;
            webViewClient = null;
            javascriptBridge = null;
            mediaManager = null;
            popupManager = null;
            mediaViewManager = null;
            shellAppTimer = null;
        }
        catch(Exception e){
            Log.e(TAG, "Error while clearing bridge. " + e.getMessage());
        }
    }

    protected boolean goBackIfPossible()
    {
        // The boolean tells the caller whether the web history consumed the back action, so the
        // caller can fall back to its own handling when it did not.
        if(canGoBack()){
            goBack();
            return true;
        }
        return false;
    }

    protected boolean goForwardIfPossible()
    {
        if(canGoForward()){
            goForward();
            return true;
        }
        return false;
    }

    public void onPortalNotification(String messageKey, String messageValue) {
        // Keys are matched case-insensitively against the intent extra key names. A version
        // message is stored in Log so later log output can carry it.
        if(messageKey.equalsIgnoreCase(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_VERSION.getKeyName())) {
            Log.i("PORTAL", "PORTAL_VERSION: value: " + messageValue);
            Log.setPortalVersion(messageValue);
        }
        else if(messageKey.equalsIgnoreCase(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_EXIT.getKeyName())) {
            Log.i("PORTAL", "PORTAL_EXIT: value: " + messageValue);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    clearCache(true);
                    clearHistory();
                }
            };
            // Clearing cache and history is posted to the main looper, while clearBridge runs at
            // once on the calling thread, so the bridge is normally torn down before the clearing
            // happens.
            new Handler(Looper.getMainLooper()).post(r);
            clearBridge();
        }
    }

    protected void setWebViewShouldHandleBack(boolean canHandleBack)
    {
        this.handleBack = canHandleBack;
    }

    protected void setWebViewShouldHandleForward(boolean canHandleForward)
    {
        this.handleForward = canHandleForward;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returning false from all three tap callbacks leaves every tap and double-tap unconsumed,
        // so the default handling still applies.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
