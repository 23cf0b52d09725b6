/*
 * Handles the single ifapi.portal.notification request from the portal's JavaScript. It forwards
 * the message and value to a PortalNotificationHandler and then to the PortalWebView behind the
 * callbacks. As in the other bridges, call resolves the name through the enum, parses the JSON
 * arguments and dispatches to invoke. Every path returns null, so the JavaScript caller gets no
 * result value.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.jsbridgeinterface.IJsCallbacks;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

class PortalBridge extends BaseBridgeImplementor {
    private static final String TAG = "l";

    /**
     * Created in the constructor from the context; receives each notification before the web view
     * does.
     */
    private IPortal portal;
    /**
     * Must be a PortalWebView, since invoke casts it to call onPortalNotification.
     */
    private IJsCallbacks callbacks;

    private enum PortalMethod {
        NOTIFICATION("ifapi.portal.notification");

        PortalMethod(final String name) {
            mMethodName = name;
        }

        private String mMethodName;

        public String getMethodName() {
            return mMethodName;
        }
    }

    public PortalBridge(IJsCallbacks callbacks, Context context) {
        // Publishes the one method name through the inherited sMethods array.
        this.sMethods = new String[PortalMethod.values().length];
        for (int i = 0; i < PortalMethod.values().length; i++) {
            this.sMethods[i] = PortalMethod.values()[i].getMethodName();
        }
        this.portal = new PortalNotificationHandler(context);
        this.callbacks = callbacks;
    }

    /**
     * Returns null for any name other than the notification one, which call logs as an unknown
     * method.
     */
    private PortalMethod findMethod(final ShellAppRequest request) {
        PortalMethod calledMethod = null;

        for (final PortalMethod method : PortalMethod.values()) {
            if (request.getMethod().equals(method.getMethodName())) {
                calledMethod = method;
            }
        }

        return calledMethod;
    }

    @Override
    protected String call(final ShellAppRequest request, Handler handler) {
        try {
            final PortalMethod method = this.findMethod(request);

            if (method != null) {
                JSONObject argsJson = null;

                // An empty or absent argument string leaves args null, which invoke rejects with
                // an error log.
                if (request.getMethodArguments() != null
                        && !request.getMethodArguments().isEmpty()) {
                    argsJson = new JSONObject(request.getMethodArguments());
                }

                return this.invoke(method, argsJson);
            } else {
                Log.e(TAG, "Error: could not find method : " + request.getMethod());
            }
        } catch (Exception e) {
            // JSON parse failures and exceptions from the handler or web view end up here; the
            // caller still gets null.
            Log.exception(e);
        }

        return null;
    }

    private String invoke(final PortalMethod method, final JSONObject args) {
        switch (method) {

            case NOTIFICATION:
                Log.d(PortalBridge.TAG, "notification recieved");
                if (args != null && args.has("message")) {
                    String message = args.optString("message");
                    // message is required while value is optional and stays null when absent.
                    String value = args.optString("value", null);
                    // The handler runs first, then the web view callback, both with the same
                    // message and value.
                    this.portal.notification(message, value);
                    ((PortalWebView) this.callbacks).onPortalNotification(message, value);
                } else {
                    Log.e(TAG, "Error: notification called with illegal arguments - not executing");
                }
                break;

            default:
                Log.w(TAG, "Unhandled case: " + method);
        }

        return null;
    }

    protected void clear() {
        // Drops both references, so this bridge no longer holds the handler or the web view.
        this.portal = null;
        this.callbacks = null;
    }
}
