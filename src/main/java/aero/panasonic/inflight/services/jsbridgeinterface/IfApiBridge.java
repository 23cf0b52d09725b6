/*
 * Routes bridge calls named in its method table to a popup API that closes the calling web view.
 * getInstance builds one shared instance whose sMethods holds every enum method name, so the base
 * class's supportsMethod can match incoming calls. call looks up the enum entry, parses the
 * arguments and hands off to executeMethod. setPopupViewGroup must run first, since it creates the
 * ViewGroupPopupApi that executeMethod, reset and destroy rely on.
 */
package aero.panasonic.inflight.services.jsbridgeinterface;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Utilities for manipulating the calling view popup within the screen. The API
 * class provides the implementation that performs these actions.
 */
@SuppressWarnings("unused")
public class IfApiBridge extends BaseBridgeImplementor {

    private static final String TAG = IfApiBridge.class.getSimpleName();

    /* All supported methods in the popup API are enumerated in this enum class */
    // @formatter:off
    private enum IfApiMethod {
        CLOSE_POPUP ("ifapi.closePopup");

        private String mMethodName;

        IfApiMethod(String methodName) {
            this.mMethodName = methodName;
        }

        public String getMethodName() {
            return mMethodName;
        }
    }
    // @formatter:on

    private static IfApiBridge instance;

    /* The class that implements the interface */
    private IIfApi popupApi = null;

    private IfApiBridge(Context context) {
        // Copies each enum name into sMethods in declaration order; with only CLOSE_POPUP this
        // yields {"ifapi.closePopup"}.
        sMethods = new String[IfApiMethod.values().length];
        for (int i = 0; i < IfApiMethod.values().length; i++) {
            sMethods[i] = IfApiMethod.values()[i].getMethodName();
        }
    }

    public static IfApiBridge getInstance(Context context) {
        // Created on first use; later calls return the existing instance whatever context they
        // pass, until destroy clears it.
        if (instance == null) {
            instance = new IfApiBridge(context);
        }
        return instance;
    }

    private IfApiMethod findMethod(BridgeCall aCall) {
        IfApiMethod result = null;
        for (IfApiMethod method : IfApiMethod.values()) {
            // Exact, case-sensitive match; a call whose method is not in the enum leaves result
            // null.
            if (aCall.getMethod().equals(method.getMethodName())) {
                result = method;
                break;
            }
        }
        return result;
    }

    @Override
    protected String call(BridgeCall aCall, Handler handler) {
        try {
            IfApiMethod foundMethod = findMethod(aCall);

            if (foundMethod != null) {
                // Missing, empty or literal "null" arguments become a null JSONObject; any other
                // text must parse as a JSON object, or the exception is logged and null is
                // returned.
                JSONObject args = (aCall.getMethodArguments() == null || aCall.getMethodArguments().isEmpty()
                        || aCall.getMethodArguments().equalsIgnoreCase("null")) ? null : new JSONObject(aCall.getMethodArguments());
                return executeMethod(foundMethod, args, aCall.getUid(), aCall.getWebView());
            } else {
                Log.e(TAG, "Error: could not find method : " + aCall.getMethod());
            }
        } catch (Exception e) {
            Log.exception(e);
        }
        return null;
    }

    private String executeMethod(IfApiMethod method, JSONObject data, String uid, PacWebView webView) {
        // Without setPopupViewGroup there is no API, so the call is logged and dropped.
        if (popupApi == null) {
            Log.e(TAG, "Error: You must initialise the popupViewGroup before you can use the IfApi, " + method + " not executed");
            return null;
        }

        switch (method) {
            case CLOSE_POPUP:
                popupApi.closePopup(webView);
                break;
            default:
                break;
        }
        return null;
    }

    public void setPopupViewGroup(ViewGroup popupViewGroup) {
        popupApi = new ViewGroupPopupApi(popupViewGroup);
    }

    public void reset() {
        if (popupApi != null) {
            popupApi.reset();
        }
    }

    public void destroy() {
        // Clearing the instance makes the next getInstance build a fresh bridge with no popup API.
        instance = null;
        if (popupApi != null) {
            popupApi.cleanup();
            popupApi = null;
        }
    }
}
