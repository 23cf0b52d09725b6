package aero.panasonic.inflight.services.shellapp;

import android.os.Handler;

/**
 * Base of the bridge implementors; BridgeDispatcher hands each call to the implementor whose
 * sMethods list holds the called method.
 */
abstract class BaseBridgeImplementor {

    /**
     * Left null by an implementor that supports no method; supportsMethod then answers false.
     */
    protected String[] sMethods;

    protected String[] getMethods() {
        return sMethods;
    }

    /**
     * The method argument must not be null, since equals is called on it.
     */
    protected boolean supportsMethod(String method) {
        if (sMethods != null) {
            for (String check : sMethods) {
                if (method.equals(check)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract String call(ShellAppRequest request, Handler handler);
}
