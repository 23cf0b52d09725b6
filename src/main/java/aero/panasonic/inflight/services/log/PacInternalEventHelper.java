/*
 * Changes the shared log level in Log, either from a JSON request or directly, and can reset it to
 * the default after a delay. handleLoggingSet reads data.level and data.timeout (in minutes), maps
 * the level name to a LOG_LEVEL, applies it, and schedules the reset on a static Timer.
 * setCurrentLogLevel applies a given level and reschedules the reset using the timeout that
 * handleLoggingSet stored last. Both methods cancel any pending reset before they schedule a new
 * one, so the latest call decides when the level is reset.
 */
package aero.panasonic.inflight.services.log;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PacInternalEventHelper {
    private static final String TAG = PacInternalEventHelper.class.getSimpleName();
    /**
     * Read from Log when the class loads and updated only by handleLoggingSet. Neither
     * setCurrentLogLevel nor the timed reset changes it, so it can differ from the level Log
     * actually uses.
     */
    private static Log.LOG_LEVEL currentLogLevel = Log.getLogLevel();
    private static Timer timer;
    /**
     * Milliseconds until the reset; zero or less means no reset. It keeps its value between calls.
     */
    private static long timeout = 0;

    public static void handleLoggingSet(String str) {
        Log.v(TAG, "PacInternalEventHelper.handleLoggingSet() " + str.toString());
        final Handler handler = new Handler(Looper.getMainLooper());

        try {
            // getJSONObject throws when "data" is missing or is not an object; the catch below
            // then handles it before any level or timer is changed.
            JSONObject data = new JSONObject(str).getJSONObject("data");
            final String logLevel = data.optString("level", Log.getDefaultLogLevel().name());
            // Converts minutes to milliseconds: a timeout of 5 gives 300000 ms. A missing or zero
            // value gives 0, which disables the reset.
            timeout = data.optLong("timeout", 0) * 60 * 1000;
            // "critical" keeps the level currently set in Log
            Log.LOG_LEVEL newLogLevel = Log.getLogLevel();
            // Names are compared case-insensitively: error maps to ERROR, warn to WARNING, info to
            // INFO, debug to DEBUG and trace to VERBOSE. Any other name maps to the default level.
            if (!"critical".equalsIgnoreCase(logLevel)) {
                if ("error".equalsIgnoreCase(logLevel)) {
                    //normal log level
                    newLogLevel = Log.LOG_LEVEL.ERROR;
                } else if ("warn".equalsIgnoreCase(logLevel)) {
                    newLogLevel = Log.LOG_LEVEL.WARNING;
                } else if ("info".equalsIgnoreCase(logLevel)) {
                    newLogLevel = Log.LOG_LEVEL.INFO;
                } else if ("debug".equalsIgnoreCase(logLevel)) {
                    newLogLevel = Log.LOG_LEVEL.DEBUG;
                } else if ("trace".equalsIgnoreCase(logLevel)) {
                    newLogLevel = Log.LOG_LEVEL.VERBOSE;
                } else {
                    newLogLevel = Log.getDefaultLogLevel();
                }
            }
            final Log.LOG_LEVEL finalNewLogLevel = newLogLevel;
            currentLogLevel = finalNewLogLevel;
            Log.setLogLevel(finalNewLogLevel);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finalNewLogLevel == Log.LOG_LEVEL.VERBOSE) {
                    } else if (finalNewLogLevel == Log.LOG_LEVEL.DEBUG) {
                    }
                }
            });

            // Cancelled before the zero-timeout return so that an earlier pending reset cannot
            // later overwrite the level just set.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (timeout <= 0) {
                return;
            }

            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Resets only Log itself; currentLogLevel keeps the requested level.
                    Log.setLogLevel(Log.getDefaultLogLevel());
                    timer = null;
                }
            };
            timer.schedule(task, timeout);
        } catch (JSONException e) {
            Log.exception(e);
        }
    }

    public static Log.LOG_LEVEL getCurrentLogLevel() {
        return currentLogLevel;
    }

    public static void setCurrentLogLevel(Log.LOG_LEVEL logLevel) {
        Log.v(TAG, "PacInternalEventHelper.setCurrentLogLevel() " + logLevel.name());
        final Handler handler = new Handler(Looper.getMainLooper());

        try {
            Log.setLogLevel(logLevel);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (logLevel == Log.LOG_LEVEL.VERBOSE) {
                    } else if (logLevel == Log.LOG_LEVEL.DEBUG) {
                    }
                }
            });

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            // If handleLoggingSet has never run, or its last timeout was zero, no reset is
            // scheduled here.
            if (timeout <= 0) {
                return;
            }

            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Log.setLogLevel(Log.getDefaultLogLevel());
                    timer = null;
                }
            };
            timer.schedule(task, timeout);
        } catch (Exception e) {
            Log.exception(e);
        }
    }
}
