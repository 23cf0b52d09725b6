/*
 * Lays out the portal web view, with a media layer inside it and a popup layer above it, and keeps
 * the portal loaded. A local broadcast receiver, registered only while the view is attached to a
 * window, schedules a reload five seconds after a portal loading error and cancels it when loading
 * completes. Back and forward presses go first to open popups and then to the web view's history,
 * if the matching flag allows. clear tears everything down, after which the methods that need the
 * web view do nothing.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class PortalView extends RelativeLayout{

    private static String LOGTAG = "r";

    private PortalWebView webView;
    private RelativeLayout popupView;
    private RelativeLayout mediaView;
    /**
     * Checked here in onBackPressed and also pushed to the web view by its setter.
     */
    private boolean webViewShouldHandleBack = false;
    private String portalUrl;
    private PortalReloadHandler reloadHandler;
    private BroadcastReceiver eventReceiver;
    private boolean webViewShouldHandleForward;

    /*Handler to reload the portal webview.*/
    private class PortalReloadHandler extends Handler {

        /**
         * Message 1 triggers a reload; any other message is only logged. The reload is skipped
         * unless the web view exists and is shown. The cache is cleared and the view reset first,
         * so cached resources are not reused.
         */
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            // message 1 requests a portal reload
            if (1 == msg.what) {
                Log.i(LOGTAG, "Attempting to reload the portal...");

                if (webView != null && webView.isShown()) {
                    webView.clearCache(true);
                    webView.reset();

                    //Perform the reload.
                    webView.reload();
                }
            } else {
                Log.w(LOGTAG, "Warning received unrecognised message, " + msg.what);
            }
        }
    }

    public PortalView(final Context context){
        super(context);

        initialise();
    }

    private void initialise(){
        try
        {
            // Without a parent activity nothing is built. The web view, the layers, the handler
            // and the receiver all stay null, so no reload logic runs and attaching registers no
            // receiver.
            if(ShellAppV1.getParentActivity()!=null)
            {

                LayoutParams rlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                Log.i(LOGTAG, "Initializing PortalView ");
                setLayoutParams(rlParams);

                if (webView == null)
                {
                    Log.v(LOGTAG, "Creating ShellAppWebView ");
                    webView = new PortalWebView(ShellAppV1.getParentActivity());
                }

                webView.setLayoutParams(rlParams);
                mediaView = new RelativeLayout(ShellAppV1.getParentActivity());
                LayoutParams mvlp = new LayoutParams(20000, 20000);
                mediaView.setLayoutParams(mvlp);
                mediaView.setId(99996);
                mediaView.setBackgroundColor(Color.TRANSPARENT);

                popupView = new RelativeLayout(ShellAppV1.getParentActivity());
                popupView.setId(99995);
                popupView.setBackgroundColor(Color.TRANSPARENT);

                // A view can have only one parent, so each child is detached from any earlier
                // parent before being added; otherwise addView would throw IllegalStateException.
                if (webView.getParent() != null)
                {
                    ((ViewGroup)webView.getParent()).removeView(webView);
                }

                // The add order sets the stacking: the web view first, then the popup layer, so
                // popups draw above the portal. The media layer lives inside the web view.
                this.addView(webView);

                if (mediaView.getParent() != null)
                {
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }

                Log.v(LOGTAG, "Creating MediaView ");
                webView.addView(mediaView);

                if (popupView.getParent() != null)
                {
                    ((ViewGroup)popupView.getParent()).removeView(popupView);
                }
                Log.v(LOGTAG, "Creating PopupView ");
                this.addView(popupView);

                // Hands both layers to the web view, which places media and popup content into
                // them.
                webView.attachMediaView(this, mediaView);
                webView.setPopupViewGroup(popupView);

                if(portalUrl != null)
                {
                    webView.loadUrl(portalUrl);
                }

                // Created on the constructing thread and uses that thread's Looper, so delayed
                // reloads run on that thread.
                reloadHandler = new PortalReloadHandler();

                eventReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(final Context context, final Intent intent)
                    {
                        final String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());

                        // Once clear has set reloadHandler to null, loading events are ignored.
                        if (reloadHandler != null) {
                            // Each loading error queues another delayed message, and a single
                            // loading-complete event removes all pending ones. Example: an error
                            // at t=0 schedules a reload at t=5 s. Completion at t=3 s cancels it,
                            // while completion at t=6 s comes after the reload has already run.
                            if (eventName.equals(ShellAppV1Events.PORTAL_LOADING_ERROR.toString())) {
                                //Schedule a portal reload after 5 seconds.
                                Log.i(LOGTAG, "Received Portal Error, will reload in " + 5 + " seconds");
                                reloadHandler.sendEmptyMessageDelayed(1, 5000L);
                            }

                            if (eventName.equals(ShellAppV1Events.PORTAL_LOADING_COMPLETE.name())) {
                                //No longer requires a reload, remove pending messages.
                                Log.i(LOGTAG, "Received Portal loading complete");
                                reloadHandler.removeMessages(1);
                            }
                        }
                    }
                };
            }
        }
        catch (Exception e) {
            Log.e(LOGTAG, "Error while initializing PortalView. " + e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //Register the broadcast receiver when attached to the window.
        if (eventReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(InFlightIntentActions.ACTION_SHELLAPP_EVENT.getIntentAction());
            // Registering on attach and unregistering on detach keep the receiver and its handler
            // from getting events while the view is off-screen.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(eventReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //Unregister the broadcast receiver when detached from the window.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(eventReceiver);
    }

    public String getPortalUrl() {
        return portalUrl;
    }

    public void setPortalUrl(final String portalUrl)
    {
        // The URL is kept even when no web view exists yet, and reset reloads it later.
        this.portalUrl = portalUrl;

        if (webView != null) {
            webView.loadUrl(this.portalUrl);
        }
    }

    /**
     * Returns true when the press was used. An open popup has priority: the web view is told
     * through onCallback, with the topmost popup's view id and an empty result, and then that
     * popup is removed. Children of the popup layer must be PortalWebView instances for the cast
     * to work. Only when no popup is open and the back flag is set does the portal's own history
     * get the press.
     */
    public boolean onBackPressed()
    {
        boolean result = false;

        if (webView != null)
        {
            if (popupView != null && popupView.getChildCount() > 0) {
                //Remove the top most child from the hierarchy.
                webView.onCallback(((PortalWebView) popupView.getChildAt(popupView.getChildCount() - 1)).getViewUId(), "");
                popupView.removeViewAt(popupView.getChildCount() - 1);
                result = true;
            }
            else if(webViewShouldHandleBack)
            {
                result = webView.goBackIfPossible(); //delegating back functionality to portal
            }
        }

        return result;
    }

    /**
     * handle the forward event on the web view, if able
     *
     * @return True if the forward event was handled, false o.w.
     */
    public boolean onForwardPressed() {
        PortalWebView wView = webView;
        boolean result = false;
        
        if (wView != null && webViewShouldHandleForward) {
            result = wView.goForwardIfPossible();
            // A successful forward move makes the open popups stale, so all of them are removed;
            // nothing is removed if the move failed.
            if (result && popupView != null && popupView.getChildCount() > 0) {
                Log.v(LOGTAG, "mPopupViewGroup remove all children");
                popupView.removeAllViews();
            }
        }
        
        return result;
    }

    public void reloadPage()
    {
        if(webView!=null) webView.reload();
    }

    /**
     * set this for the webview to handle the back event
     *
     * @param pHandleBack
     * 		whether or not this webview should handle the back event
     */
    public void setWebViewShouldHandleBack(final boolean pHandleBack) {
        // Stored here for onBackPressed and forwarded to the web view, which may already hold a
        // loaded page.
        webViewShouldHandleBack = pHandleBack;
    
        //
        // propagate this in case we've already received this load request
        //
        if (webView != null) {
            webView.setWebViewShouldHandleBack(webViewShouldHandleBack);
        }
    }
    
    /**
     * set this for the webview to handle the forward event
     *
     * @param pHandleForward
     * 		whether or not this webview should handle the forward event
     */
    public void setWebViewShouldHandleForward(final boolean pHandleForward) {
        this.webViewShouldHandleForward = pHandleForward;
    
        //
        // propagate this in case we've already received this load request
        //
        if (webView != null) {
            webView.setWebViewShouldHandleForward(webViewShouldHandleForward);
        }
    }

    /**
     * Puts the web view back to its initial state and reloads the portal URL if one was set;
     * without a URL the view stays empty.
     */
    protected void reset()
    {
        if(webView!= null)
        {
            webView.reset();
            if(portalUrl != null)
                webView.loadUrl(portalUrl);
        }
    }

    /**
     * Teardown runs in order: clear the web view's cache, history and bridge, cancel all pending
     * reloads, detach the media and popup layers, then detach and destroy the web view. Nulling
     * each reference makes later calls to the other methods no-ops. Any exception is logged rather
     * than thrown.
     */
    protected void clear()
    {
        try
        {
            if(webView != null)
            {
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearBridge();

                if (reloadHandler != null) {
                    // Passing null removes every callback and message, including a queued reload.
                    reloadHandler.removeCallbacksAndMessages(null);
                    reloadHandler = null;
                }

                if(mediaView != null)
                {
                    if (mediaView.getParent() != null)
                    {
                        ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                    }
                    mediaView = null;
                }

                if(popupView != null)
                {
                    if (popupView.getParent() != null)
                    {
                        ((ViewGroup)popupView.getParent()).removeView(popupView);
                    }
                    popupView = null;
                }

                if(webView != null)
                {
                    if(webView.getParent() != null)
                    {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }

                    webView.destroy();
                }
                webView = null;
            }
        }
        catch(Exception e){
            Log.e(LOGTAG, "Error While clearing webview." + e.getMessage());
        }
    }

    /**
     * Resuming notifies the web view through onAppWakeUp.
     */
    public void onResume() {
        if(webView != null) webView.onAppWakeUp();
    }

    public void onPause() {
        // Pausing is forwarded to the web view's onOrientationChanged.
        if(webView != null) webView.onOrientationChanged();
    }

    /**
     * No-op when the web view has been cleared or was never created.
     */
    protected void setWaitForPortalACK(boolean isWaitingOnAck) {
        // if needed, record the waiting-on-ack state of the webview
        if (webView!=null) webView.setWaitForPortalACK(isWaitingOnAck);
    }

    /**
     * The mode is applied only when a web view exists; it is not stored for a web view created
     * later.
     */
    public void setVideoFullScreenMode(VideoFullScreenOrientationMode mode) {
        if(webView != null) {
            Log.v(LOGTAG,"setVideoPlaybackOrientationMode..."+mode);
            webView.setVideoFullScreenMode(mode);
        }
    }
}
