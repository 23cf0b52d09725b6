/*
 * Binder service whose one call reports the current log level as the ordinal of Log's level value,
 * with one shared instance serving every client.
 */
package aero.panasonic.inflight.services.dynamiclogging;

import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

/**
 * Answers IfeService's current log level to the clients that ask for the INTERNAL service.
 */
public class DynamicLoggingService extends IDynamicLoggingService.Stub {

    private static DynamicLoggingService INSTANCE = null;

    private DynamicLoggingService() {
    }

    /**
     * The context is not used; synchronized so that concurrent first calls still create a single
     * instance.
     */
    public static synchronized DynamicLoggingService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DynamicLoggingService();
        }
        return INSTANCE;
    }

    @Override
    public int getLogLevel() {
        return Log.getLogLevel().ordinal();
    }
}
