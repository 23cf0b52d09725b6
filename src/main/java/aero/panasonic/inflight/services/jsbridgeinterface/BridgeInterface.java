/*
 * Routes JSON calls from a web page to registered native handlers. Each call is parsed into a
 * BridgeCall tied to the web view, and the first implementor that supports its method handles it
 * and returns the page's result. Implementors can be added or removed at runtime, and adding one
 * fails if another already claims any of its methods.
 */
package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

/**
 * The communication channel between the web page and the native android application
 */
@SuppressWarnings("unused")
public class BridgeInterface {

    private static final String TAG = BridgeInterface.class.getSimpleName();

    /**
     * Searched in registration order, so the earliest implementor that supports a method wins.
     */
    private ArrayList<BaseBridgeImplementor> implementors = new ArrayList<>();
    private final PacWebView webView;

    public BridgeInterface(PacWebView webview) {
        this.webView = webview;
    }

    @JavascriptInterface
    public String call(final String json) {
        Log.i(TAG, "bridge interface received call :" + json);
        try {
            // A new Handler is made for each call and handed to the chosen implementor.
            final Handler postHandler = new Handler();
            final BridgeCall call = BridgeCall.parse(json, webView);
            for (BaseBridgeImplementor implementor : implementors) {
                if (implementor.supportsMethod(call.getMethod())) {
                    return implementor.call(call, postHandler);
                }
            }
            Log.w(TAG, "bridge interface no match found for :" + call.getMethod());
        } catch (Exception e) {
            Log.exception(e);
        }
        // The page receives null when no implementor matches or when parsing or handling throws.
        return null;
    }

    public void addBridgeImplementor(BaseBridgeImplementor implementor) {
        if (implementor == null) {
            Log.e(TAG, "You attempted to add a null interface");
        } else {
            for (BaseBridgeImplementor check : implementors) {
                if (check.equals(implementor)) {
                    // An equal implementor is skipped here so that re-adding it reaches the
                    // duplicate warning below instead of throwing.
                    continue;
                }
                for (String method : implementor.getMethods()) {
                    if (check.supportsMethod(method)) {
                        // A clash aborts registration with the list unchanged, and the exception
                        // goes to the caller.
                        throw new IllegalStateException(
                                "Error: method " + method + " is already handled by another bridge implementor : " + check
                                        + "Not adding bridge implementor " + implementor);
                    }
                }
            }
            if (!implementors.contains(implementor)) {
                implementors.add(implementor);
            } else {
                Log.w(TAG, "listener " + implementor + " is already registered to handle bridge calls");
            }
        }
    }

    public void removeBridgeImplementor(BaseBridgeImplementor implementor) {
        if (implementor == null) {
            Log.e(TAG, "You attempted to remove a null interface");
        } else {
            if (implementors.contains(implementor)) {
                implementors.remove(implementor);
            } else {
                Log.w(TAG, "listener " + implementor + " is not registered to handle bridge calls");
            }
        }
    }
}
