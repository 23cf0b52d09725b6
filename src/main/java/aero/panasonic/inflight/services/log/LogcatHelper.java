/*
 * Builds a logcat command that dumps the current log buffer once, in threadtime format, limited to
 * a single tag at or above a chosen priority. It runs the command through CommandExecutor and
 * returns the captured text. By default the filter is empty and the priority is V.
 */
package aero.panasonic.inflight.services.log;

import android.util.Log;

public class LogcatHelper {

    private static final String TAG = LogcatHelper.class.getSimpleName();

    /**
     * The constant names are passed unchanged as logcat priority letters.
     */
    public enum Priority {
        V, D, I, W, E
    }

    private String filter;
    private Priority priority;

    LogcatHelper() {
        this("", Priority.V);
    }

    private LogcatHelper(String filter, Priority priority) {
        this.filter = filter;
        this.priority = priority;
    }

    public void setFilter(String filter) {
        Log.v(TAG, "setFilter() filter: " + filter);
        this.filter = filter;
    }

    public void setPriority(Priority priority) {
        Log.v(TAG, "setPriority() priority: " + priority);
        this.priority = priority;
    }

    public String generateLog() {
        Log.v(TAG, "generateLog()");
        // For example, filter "Net" with priority W gives "logcat -d -v threadtime -s Net:W",
        // where -s silences every other tag.
        String logcatCommand = "logcat -d -v threadtime -s " + filter + ":" + priority.name();
        CommandExecutor commandExecutor = new CommandExecutor();
        commandExecutor.setCommandLine(logcatCommand);
        return commandExecutor.execute();
    }
}
