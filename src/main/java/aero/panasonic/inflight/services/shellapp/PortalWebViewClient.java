/*
 * Turns the life of a portal page in a WebView into broadcast events for loading started, complete
 * and error. Each page start queues a ten-second watchdog message, and a page finish cancels it;
 * if the watchdog fires first, it broadcasts a loading error for the current URL. An error stamps
 * its time so that a finish arriving within 300 ms is not reported as complete. Links on the
 * current page's host load in the view, while others go to an outside activity. After clear(),
 * later page starts queue no watchdog.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @hide
 */
class PortalWebViewClient extends WebViewClient {

    private static String TAG = "w";
    /**
     * Time in millis of the last onReceivedError. At 0, every finish passes the 300 ms test.
     */
    private long lastErrorTime = 0;
    private Context mContext;
    /**
     * Set on each page start and read both by the host comparison and by the watchdog's error
     * event.
     */
    private String currentUrl = "";
    private TimeoutHandler timeoutHandler = new TimeoutHandler();

    public PortalWebViewClient(Context context) {
        super();
        mContext = context;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i(TAG, "onPageStarted() :  " + url);
        currentUrl = url;
        if (timeoutHandler != null) {
            // Each start queues another message 1, so two starts without a finish leave two
            // pending until a finish removes them all.
            timeoutHandler.sendEmptyMessageDelayed(1, 10000);
        }
        Bundle data = new Bundle();
        data.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_URL.getKeyName(), url);
        EventBroadcaster.broadcast(ShellAppV1Events.PORTAL_LOADING_STARTED.name(), data, mContext);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Example: an error at t=1000 and a finish at 1200 gives 1000 < 900, which is false, so no
        // complete event is sent. A finish at 1400 gives 1000 < 1100, so it is reported.
        if (lastErrorTime < System.currentTimeMillis() - 300) {
            PortalWebView portalView = (PortalWebView) view;
            if (portalView != null) {
                Log.i(TAG , "Portal ACK.."+portalView.isPortalAckReceived());
                // No complete event is sent once the view reports isPortalAckReceived() as true.
                if(!portalView.isPortalAckReceived()) {
                    Log.i(TAG, "onPageFinished() :  " + url);
                    Bundle data = new Bundle();
                    data.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_URL.getKeyName(), url);
                    EventBroadcaster.broadcast(ShellAppV1Events.PORTAL_LOADING_COMPLETE.name(), data, mContext);
                }
            }
        }
        if (timeoutHandler != null) {
            // Runs even after an error, so a finish always disarms the watchdog.
            timeoutHandler.removeMessages(1);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // An error does not cancel the watchdog, so without a later finish a second error event
        // follows after ten seconds.
        lastErrorTime = System.currentTimeMillis();
        Bundle data = new Bundle();
        data.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_URL.getKeyName(), failingUrl);
        EventBroadcaster.broadcast(ShellAppV1Events.PORTAL_LOADING_ERROR.name(), data, mContext);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only pages of the portal's own host load here, beside the native bridge; any other page
        // opens outside the portal.
        Uri uri = Uri.parse(url);
        // A URL with no host fails this test and is sent to an outside activity.
        if (uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(currentUrl).getHost())) {
            view.loadUrl(url);
            return true;
        }
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app opens " + url);
        }
        // Both paths return true, so the WebView never loads the URL itself. The same-host branch
        // reloads it through loadUrl, which starts the watchdog again.
        return true;
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        Log.i(TAG, "Webview scale changed from " + oldScale + " to " + newScale);
        PortalWebView portalView = (PortalWebView) view;
        if (portalView != null) {
            portalView.scaleMediaView(newScale);
        }

        super.onScaleChanged(view, oldScale, newScale);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this client, so
     * timeouts run on that thread.
     */
    private class TimeoutHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.i(TAG, "We did not received an error or finish within 10 seconds of page started, going to simulate an error");
                    Bundle data = new Bundle();
                    data.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_URL.getKeyName(), currentUrl);
                    EventBroadcaster.broadcast(ShellAppV1Events.PORTAL_LOADING_ERROR.name(), data, mContext);
                    break;
                default:
                    Log.w(TAG, "Warning received unrecognised message, " + msg.what);
                    break;
            }
        }
    }
    protected void clear() {
        try {
            if (timeoutHandler != null) {
                // A null token removes every pending message and callback.
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Error while clearing WebviewClient. " + e.getMessage());
        }
    }

}
