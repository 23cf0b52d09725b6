/*
 * Handles page lifecycle callbacks for a web view, tracking the current URL and the time of the
 * last load error. Each page start queues message 1 on a handler ten seconds ahead and each page
 * finish removes it, so the handler only logs when a load has not finished within that window.
 * clear cancels pending messages and drops the handler, after which the start and finish callbacks
 * skip the timer.
 */
package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Extension of WebviewClient to handle page called backs
 */
public class PacWebViewClient extends WebViewClient {
    private static String TAG = PacWebViewClient.class.getSimpleName();

    private long lastErrorTime = 0;
    private String currentUrl = "";

    private Context mContext;

    private LoadTimeoutHandler timeoutHandler = new LoadTimeoutHandler();

    public PacWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public void onPageStarted(WebView aWebView, final String aUrl, Bitmap favicon) {
        Log.i(TAG, "onPageStarted() :  " + aUrl);
        currentUrl = aUrl;
        if (timeoutHandler != null) {
            // 10000 ms; several starts before a finish queue several messages, and one finish
            // removes all of them, since removeMessages(1) drops every message with what 1.
            timeoutHandler.sendEmptyMessageDelayed(1, 10000);
        }
        super.onPageStarted(aWebView, aUrl, favicon);
    }

    @Override
    public void onPageFinished(WebView wv, final String url) {
        Log.i(TAG, "onPageFinished() :  " + url);
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
        }
        super.onPageFinished(wv, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);
        // Recorded after the default handling, in milliseconds since the epoch.
        lastErrorTime = System.currentTimeMillis();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView aWebview, String url) {
        // Every navigation is loaded in this same view; returning true stops the view's own
        // handling of the URL.
        aWebview.loadUrl(url);
        return true;
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        super.onScaleChanged(webView, oldScale, newScale);
    }

    private class LoadTimeoutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.i(TAG, "We did not received an error or finish within 10 seconds of page started, going to simulate an error");
                    break;
                default:
                    Log.w(TAG, "Warning received unrecognised message, " + msg.what);
                    break;
            }
        }
    }

    protected void clear(){
        try{
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while clearing WebviewClient. " + e.getMessage());
        }
    }
}
