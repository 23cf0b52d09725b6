package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

/**
 * This class handles bridge calls coming in from the web widgets. The appropriate handler object
 * will be retrieved based on the invoked method.
 * 
 */
class BridgeDispatcher {
    private final PortalWebView webView;
    /**
     * Searched in registration order. addImplementor rejects overlapping methods, so at most one
     * implementor matches any method.
     */
    private ArrayList<BaseBridgeImplementor> implementors = new ArrayList<BaseBridgeImplementor>();

    private static final String TAG = BridgeDispatcher.class.getSimpleName();

    /**
     * Creates a dispatcher for the given web view.
     * 
     * @param webView
     *            The web view whose bridge calls are dispatched.
     */
    public BridgeDispatcher(PortalWebView webView) {
        this.webView = webView;
    }

    /***************************************************************************************************
     * Bridge interface callbacks
     **************************************************************************************************/

    /**
     * @param command String data which comes in from shell app container
     * @return String value
     */
    @JavascriptInterface
    public String call(final String command) {
        Log.i(TAG, "bridge interface received call :" + command);
        try {
            // A new Handler is made per call, on the thread that invoked the bridge, and handed to
            // the implementor.
            final Handler handler = new Handler();
            final ShellAppRequest request = ShellAppRequest.fromJson(command, webView);
            for (BaseBridgeImplementor implementor : implementors) {
                if (implementor.supportsMethod(request.getMethod())) {
                    return implementor.call(request, handler);
                }
            }
            Log.w(TAG, "bridge interface no match found for :" + request.getMethod());
        } catch ( Exception e ) {
            Log.exception(e);
        }
        // Returns null when no implementor matches or when parsing or dispatch throws. Exceptions
        // are logged and never reach the page.
        return null;
    }    
    
    /**
     * @param implementor Will be added to this list of handlers, unless one of its methods is
     *        already handled by another implementor.
     */
    public void addImplementor ( BaseBridgeImplementor implementor ) {
        // A null implementor is logged and skipped, not thrown.
        if ( implementor == null ) {
            Log.e(TAG, "You attempted to add a null interface");
            return;
        }
        // Does the bridge already have a handler for the method?
        for ( BaseBridgeImplementor impl : implementors ) {
            // If any single method overlaps an existing implementor, IllegalStateException is
            // thrown and nothing is added.
            for (String method : implementor.getMethods()) {
                if (impl.supportsMethod(method)) {
                    throw new IllegalStateException("Error: method " + method
                            + " is already handled by another bridge implementor : " + impl 
                            + "Not adding bridge implementor " + implementor);
                }                
            }
        }        
        // Final check that a handler has not already been added first before adding to the list.
        if ( !implementors.contains(implementor)) {
            implementors.add( implementor  );
        } else {
            Log.w( TAG, "listener " + implementor + " is already registered to handle bridge calls");            
        }
    }
}
