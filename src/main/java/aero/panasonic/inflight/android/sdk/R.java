package aero.panasonic.inflight.android.sdk;

/**
 * Wrapper class for all resources used by the SDK.
 */
public final class R {
    /**
     * Private constructor for the utility class.
     */
    private R() {

    }
}
