/*
 * Filters log calls by comparing the enum ordinal of each call's level with a process-wide level,
 * then forwards the survivors to android.util.Log. The level and the portal version are volatile,
 * so a change made on one thread applies to the next call on any thread.
 */
package aero.panasonic.inflight.services.utils;

/**
 * The SDK's logger: passes messages to android.util.Log when their level is at or above the
 * current level.
 */
public final class Log {

    /**
     * Levels in ascending order; IDynamicLoggingService.getLogLevel() indexes values().
     */
    public enum LOG_LEVEL {
        /**
         * Filtering compares ordinals, so reordering these constants changes which calls pass.
         */
        VERBOSE, DEBUG, INFO, WARNING, ERROR
    }

    private static final String TAG = "InFlight";

    private static final LOG_LEVEL DEFAULT_LOG_LEVEL = LOG_LEVEL.INFO;

    /**
     * Must not be null, because isLoggable dereferences it on every call.
     */
    private static volatile LOG_LEVEL logLevel = DEFAULT_LOG_LEVEL;

    private static volatile String portalVersion = "";

    private Log() {
    }

    public static LOG_LEVEL getLogLevel() {
        return logLevel;
    }

    public static LOG_LEVEL getDefaultLogLevel() {
        return DEFAULT_LOG_LEVEL;
    }

    public static void setLogLevel(LOG_LEVEL level) {
        logLevel = level;
    }

    /**
     * Records the version the portal reports; it is added to logged exceptions.
     */
    public static void setPortalVersion(String version) {
        portalVersion = version;
    }

    private static boolean isLoggable(LOG_LEVEL level) {
        // For example, at level INFO (ordinal 2) a d() call (ordinal 1) is dropped and w()
        // (ordinal 3) passes. ERROR has the highest ordinal, so e() and exception() are never
        // filtered.
        return level.ordinal() >= logLevel.ordinal();
    }

    public static void v(String tag, String msg) {
        if (isLoggable(LOG_LEVEL.VERBOSE)) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable(LOG_LEVEL.DEBUG)) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(LOG_LEVEL.INFO)) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggable(LOG_LEVEL.WARNING)) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable(LOG_LEVEL.ERROR)) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void exception(Throwable throwable) {
        if (isLoggable(LOG_LEVEL.ERROR)) {
            // The caller's tag is ignored here: exceptions always go out under "InFlight". The
            // portal version stays "" until setPortalVersion is called.
            android.util.Log.e(TAG, "portal version: " + portalVersion, throwable);
        }
    }
}
