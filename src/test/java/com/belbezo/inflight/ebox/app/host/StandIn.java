package com.belbezo.inflight.ebox.app.host;

import standin.EventServer;

/**
 * The on-board server stand-in's parts, each started once per test JVM on the ports the code
 * uses.
 */
public final class StandIn {

    private static EventServer events;

    private StandIn() {
    }

    public static synchronized EventServer events() throws java.io.IOException {
        if (events == null) {
            events = new EventServer(50710, 3000);
        }
        return events;
    }
}
