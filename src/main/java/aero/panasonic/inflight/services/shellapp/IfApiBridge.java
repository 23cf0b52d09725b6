/*
 * Routes JavaScript requests named by one of four ifapi method strings to an IIfApi object and
 * returns the result to the caller as a string. A request enters through call, which matches the
 * method name against the enum and parses the optional argument string as JSON. It then hands both
 * to invoke, which reads the named arguments and calls the matching IIfApi operation. The IIfApi
 * object is created only by setPopupViewGroup, so that method must run before any request takes
 * effect; until then invoke logs and returns null. One shared instance is kept in a static field
 * until destroy clears it.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.json.JSONObject;

class IfApiBridge extends BaseBridgeImplementor {

    /**
     * Null until setPopupViewGroup runs; each call of that method replaces it with a new
     * InflightAppInterface.
     */
    private IIfApi ifApi;
    /**
     * Shared instance handed out by getInstance; destroy sets it back to null so the next
     * getInstance builds a new one.
     */
    private static IfApiBridge instance;
    private Context mContext;
    private static final String TAG = "k";

    /**
     * Maps each supported request name to a constant; call resolves names through this table and
     * the constructor copies the names into sMethods.
     */
    private enum IfApiMethod {
        EVENT_SUPPORT("ifapi.hasEventSupport"),
        FEATURE_SUPPORT("ifapi.hasFeatureSupport"),
        OPEN_POPUP("ifapi.openPopup"),
        CLOSE_POPUP("ifapi.closePopup");

        IfApiMethod(String name) {
            mMethodName = name;
        }

        private String mMethodName;

        public String getMethodName() {
            return mMethodName;
        }
    }

    private IfApiBridge(Context context) {
        // Fills the inherited sMethods array with the enum's method names, in declaration order.
        sMethods = new String[IfApiMethod.values().length];

        for (int i = 0; i < IfApiMethod.values().length; i++) {
            sMethods[i] = IfApiMethod.values()[i].getMethodName();
        }

        mContext = context;
    }

    /**
     * The context is used only when the instance is first built; later calls return that instance
     * and ignore their argument until destroy clears it.
     */
    public static IfApiBridge getInstance(Context context) {
        if (instance == null) {
            instance = new IfApiBridge(context);
        }
        return instance;
    }

    /**
     * Linear scan over the enum; returns null when no name equals the request's method, which call
     * logs as an unknown method.
     */
    private IfApiMethod findMethod(ShellAppRequest request) {
        IfApiMethod calledMethod = null;

        for (IfApiMethod method : IfApiMethod.values()) {
            if (request.getMethod().equals(method.getMethodName())) {
                calledMethod = method;
            }
        }
        return calledMethod;
    }

    @Override
    protected String call(final ShellAppRequest request, Handler handler) {
        try {
            final IfApiMethod method = findMethod(request);

            if (method != null) {
                JSONObject argsJson = null;

                // An absent or empty argument string leaves argsJson null, which invoke treats as
                // missing arguments for every method except closePopup, which takes none.
                if (request.getMethodArguments() != null
                        && !request.getMethodArguments().isEmpty()) {
                    argsJson = new JSONObject(request.getMethodArguments());
                }

                return this.invoke(method, argsJson, request.getUid(), request.getWebView());
            } else {
                Log.e(TAG, "Error: could not find method : " + request.getMethod());
            }
        } catch (Exception e) {
            // Malformed JSON or any exception from invoke is logged here, and the request yields
            // null, the same as an unknown method.
            Log.exception(e);
        }

        return null;
    }

    private String invoke(IfApiMethod method, JSONObject args, String uid, PortalWebView view) {
        String methodReturnValue = null;

        if (ifApi == null) {
            Log.e(TAG, "Error: You must initialise the popupViewGroup before you can use the " +
                    "IfApi, " + method + " not executed");
            return null;
        }

        switch (method) {

            case CLOSE_POPUP:
                // closePopup sets no return value, so call returns null for it.
                ifApi.closePopup(view);
                break;

            case EVENT_SUPPORT:
                if (args != null && args.has("event")) {
                    String eventString = args.optString("event");

                    boolean eventSupported = ifApi.hasEventSupport(eventString);
                    // The boolean reaches the caller as the text "true" or "false".
                    methodReturnValue = String.valueOf(eventSupported);
                } else {
                    Log.e(TAG,"Error: hasEventSupport called with illegal arguments - not executing");
                }
                break;

            case FEATURE_SUPPORT:
                if (args != null && args.has("name")) {
                    String featureString = args.optString("name", "");

                    boolean featureSupported = ifApi.hasFeatureSupport(featureString);
                    methodReturnValue = String.valueOf(featureSupported);
                } else {
                    Log.e(TAG,"Error: hasFeatureSupport called with illegal arguments - not executing");
                }
                break;

            case OPEN_POPUP:
                if (args != null && args.has("url")) {
                    final String url = args.optString("url");
                    // Position defaults to 0,0 and size to MATCH_PARENT, so arguments holding only
                    // a url open a full-size popup at the origin.
                    final int x_pos = args.optInt("x", 0);
                    final int y_pos = args.optInt("y", 0);
                    final int width = args.optInt("width", WindowManager.LayoutParams.MATCH_PARENT);
                    final int height = args.optInt("height", WindowManager.LayoutParams.MATCH_PARENT);
                    // openPopup takes size before position, not in the order the values are read
                    // above; its returned string becomes the result of call.
                    methodReturnValue = ifApi.openPopup(url, width, height, x_pos, y_pos, uid, view);

                } else {
                    Log.e(TAG, "Error: OpenPupup called with illegal arguments - not executing");
                }
                break;

            default:
                break;
        }

        return methodReturnValue;
    }

    public void setPopupViewGroup(ViewGroup popupViewGroup) {
        // Uses the context saved when the shared instance was built.
        this.ifApi = new InflightAppInterface(popupViewGroup, this.mContext);
    }

    public void reset() {
        if (ifApi != null) {
            ifApi.reset();
        }
    }

    public void destroy() {
        // Only the static reference is cleared, so the next getInstance call builds a fresh bridge
        // that has no IIfApi until setPopupViewGroup is called again.
        instance = null;
    }
}
