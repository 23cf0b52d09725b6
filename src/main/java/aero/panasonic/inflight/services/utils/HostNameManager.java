package aero.panasonic.inflight.services.utils;

import android.content.Context;

/**
 * Static access to the one ServerHostManager of the process.
 */
public final class HostNameManager {

    private HostNameManager() {
    }

    /**
     * Called on the seatback, where the air server host is fixed: there is nothing to look up.
     */
    public static void prepare(Context context) {
    }

    /**
     * Each call asks the shared ServerHostManager; nothing is cached here.
     */
    public static String getAirServerHostName() {
        return ServerHostManager.getInstance().getAirServerHostName();
    }

    public static String getGrndServerHostName() {
        return ServerHostManager.getInstance().getGrndServerHostName();
    }
}
