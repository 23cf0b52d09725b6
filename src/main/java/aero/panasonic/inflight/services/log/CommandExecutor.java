/*
 * Runs one command line through Runtime.exec and returns everything the process writes to standard
 * output as a single string, with a newline after each line. The command is stored by
 * setCommandLine and read by execute, so setCommandLine has to come first. While an execute call
 * is in progress, the running flag makes any other call return an empty string at once.
 */
package aero.panasonic.inflight.services.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandExecutor {

    private static final String TAG = CommandExecutor.class.getSimpleName();

    private String commandLine;
    private boolean running;
    private BufferedReader reader = null;

    CommandExecutor() {
        this("");
    }

    private CommandExecutor(String commandLine) {
        this.commandLine = commandLine;
        this.running = false;
        reader = null;
    }

    public void setCommandLine(String commandLine) {
        Log.v(TAG, "setCommandLine() commandLine: " + commandLine);
        this.commandLine = commandLine;
    }

    public String execute() {
        Log.v(TAG, "execute()");
        // Stays empty when exec or reading throws, so callers cannot tell a failure from a command
        // that printed nothing.
        String result = "";
        if (running) {
            return result;
        }
        try {
            running = true;
            // Runtime.exec(String) splits the line on whitespace and starts the program directly,
            // without a shell, so pipes and quoting are not interpreted.
            Process process = Runtime.getRuntime().exec(commandLine);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (reader != null) {
                StringBuilder output = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append("\n");
                }
                result = output.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so that a failing exec cannot leave the flag set, which would
            // make every later call return an empty string.
            running = false;
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
