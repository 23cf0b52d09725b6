package aero.panasonic.inflight.services.utils;

import android.content.Context;

/**
 * Static access to the one ServerHostManager of the process.
 */
public final class HostNameManager {

    private HostNameManager() {
    }

    /**
     * Starts looking up the air server host ahead of the first request.
     */
    public static void prepare(Context context) {
        ServerHostManager.getInstance().onConnectionReset();
    }

    public static String getAirServerHostName() {
        return ServerHostManager.getInstance().getAirServerHostName();
    }

    public static String getGrndServerHostName() {
        return ServerHostManager.getInstance().getGrndServerHostName();
    }
}
