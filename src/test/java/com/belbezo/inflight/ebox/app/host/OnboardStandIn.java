package com.belbezo.inflight.ebox.app.host;

import standin.EventServer;
import standin.OnboardServer;

import java.io.File;
import java.io.IOException;

/**
 * The on-board server stand-in's parts, each started once per test JVM on the ports the code
 * uses: HTTP(S) on 80 and 443, serving the data files under stubs/server/data, and the event
 * server on 50710.
 */
public final class OnboardStandIn {

    private static OnboardServer server;
    private static EventServer events;

    private OnboardStandIn() {
    }

    /**
     * Created on first call and never stopped by this class; later calls return the same server
     * for the rest of the JVM.
     */
    public static synchronized OnboardServer start() throws Exception {
        if (server == null) {
            // These paths are relative to the working directory, so the JVM must run from the
            // project root.
            server = new OnboardServer(new File("stubs/server/data"), 80, 443,
                    new File("target/standin.jks"), "changeit");
        }
        return server;
    }

    public static synchronized EventServer events() throws IOException {
        if (events == null) {
            events = new EventServer(50710, 3000);
        }
        return events;
    }
}
