package aero.panasonic.inflight.services.jsbridgeinterface;

import android.os.Handler;

/**
 * Subclasses fill sMethods with the exact method names they handle. BridgeInterface routes a call
 * to the first registered implementor whose supportsMethod matches.
 */
public abstract class BaseBridgeImplementor {

    /* Each Implementor must provide a list of methods that it will be implementing. the Bridge Interface uses this list when
       delivering javascript calls to the correct implementor. The implementor itself should also double-check the method name
       received in the JSON object and return error if not matching (likely if two implementor handle the same 'method' name.
     */
    protected String[] sMethods;

    BaseBridgeImplementor() {
    }

    /* If an Implementor overrides this method then it should override the method below as well, supportsMethod  */
    protected String[] getMethods() {
        return sMethods;
    }

    /**
     * The match is exact and case-sensitive. method must be non-null, and a null sMethods matches
     * nothing.
     */
    protected boolean supportsMethod(String method) {
        if(sMethods != null) {
            for (String check : sMethods) {
                if (method.equals(check)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract String call(BridgeCall call, Handler handler);
}
