package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.utils.Log;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * WebView class handles interface communication with the Java and HTML
 */

@SuppressWarnings("unused")
public class PacWebView extends WebView implements IJsCallbacks, GestureDetector.OnDoubleTapListener {

    private static final String TAG = PacWebView.class.getSimpleName();

    private String initialUrl = "";

    /* Technical details to identify each webview instance */
    private String viewUid = null;
    private PacWebView parentWebView;

    protected PacWebViewClient mWebViewClient;
    protected BridgeInterface mBridgeInterface;
    protected CustomChromeClient mChromeClient;
    private Activity mActivity;

    /**
     * context must be an Activity; the cast throws otherwise.
     */
    public PacWebView(Context context) {
        super(context);
        mActivity = (Activity) context;
        initialise();
    }

    public PacWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        initialise();
    }

    public PacWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        initialise();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PacWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mActivity = (Activity) context;
        initialise();
    }

    @Deprecated
    public PacWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initialise();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initialise() {
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings();

        try {
            // Drops everything up to the first dot and strips letters, e.g. "2.10.3b" becomes
            // "10.3". With no dot, the whole version is used.
            String version = InFlight.getSDKVersion()
                    .substring(InFlight.getSDKVersion().indexOf(".", 0) + 1)
                    .replaceAll("[a-zA-Z]*","")
                    .trim();
            // Appends " InFlight/<version> ShellApp/<app versionName>" to the default agent. If
            // any lookup throws, the agent is left unchanged.
            this.getSettings().setUserAgentString(getSettings().getUserAgentString()
                    + " InFlight/" + version
                    + " ShellApp/"
                    + mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mChromeClient = new CustomChromeClient();
        mWebViewClient = new PacWebViewClient(getContext());

        this.setWebChromeClient(mChromeClient);
        this.setWebViewClient(mWebViewClient);

        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setLoadWithOverviewMode(true);

        // Avoids caching on new pages
        this.clearHistory();
        // The resource cache is shared by the application, so this clears it for every WebView,
        // not only this one.
        this.clearCache(true);

        // Enable remote Javascript debugging if SDK is on KitKat+
        // To attach DDMS enter following command at shell prompt $ adb shell cat /proc/net/unix | grep webview_devtools_remote
        // Read the last entry. The second part e.g. 3705 indicates the port to listen to it. So in DDMS, attach to 3705
        // Open Chrome and enter chrome://inspect in the address bar to debug
        setWebContentDebugging(false); // Turn OFF for production releases

        // Set the scale to minimum, we rely on metas to correctly set the viewport and zoom on the browser
        this.setInitialScale(0);

        if(initialUrl != null && initialUrl.length() > 0){
            loadUrl(initialUrl);
        }

        // Pages reach this object as window.BridgeInterface, so renaming it breaks them. The
        // interface becomes visible to page scripts from the next page load.
        mBridgeInterface = new BridgeInterface(this);
        addJavascriptInterface(mBridgeInterface, "BridgeInterface");
    }

    @SuppressLint("NewApi")
    private void setWebContentDebugging(boolean newState) {
        // The call exists only from API 19. It is static and applies to every WebView in the
        // process.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(newState);
        }
    }

    public void reset() {
        clearHistory();
        clearCache(true);
    }

    /* Implementation of IJsCallbacks */
    @Override
    public void onAppWakeUp() {

    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    protected void close() {
    }

    @Override
    public void onCallback(String callbackId, String data) {
        Log.i(TAG, "onCallback received : " + callbackId + " : " + data);
    }

    @Override
    public void onDispatchEvent(String eventId, String event, JSONObject data) {
        Log.i(TAG, "onDispatchEvent received : " + eventId + " : " + event + " : " + data);

    }

    @Override
    public void onDispatchEvent(String event, JSONObject data) {
        Log.i(TAG, "onDispatchEvent received : " + event + " : " + data);

    }

    @Override
    public void loadHyperlinkUrl(String url) {

    }

    /**
     * Links a popup view to the view that opened it. Both stay null for a top-level view.
     */
    protected void setUIdandParent(String uid, PacWebView parent) {
        viewUid = uid;
        parentWebView = parent;
    }

    protected String getViewUId() {
        return viewUid;
    }

    protected PacWebView getWebViewParent() {
        return parentWebView;
    }

    //TODO REvisit whether we can get rid of this
    protected void clearBridge() {
        // Cancels the pending load timeout before the client reference is dropped. The WebView
        // still holds the clients it was given.
        try {
            if(mWebViewClient != null){
                mWebViewClient.clear();
            }
        mChromeClient = null;
        mWebViewClient = null;
        mBridgeInterface = null;
        } catch (Exception e) {
            Log.e(TAG, "Error while clearing bridge. " + e.getMessage());
        }
    }
}
