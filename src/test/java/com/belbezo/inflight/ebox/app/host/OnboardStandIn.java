package com.belbezo.inflight.ebox.app.host;

import standin.OnboardServer;

import java.io.File;

/**
 * The on-board server stand-in's HTTP(S) part, started once per test JVM on the ports the code
 * uses (80 and 443), serving the data files under stubs/server/data.
 */
public final class OnboardStandIn {

    private static OnboardServer server;

    private OnboardStandIn() {
    }

    public static synchronized OnboardServer start() throws Exception {
        if (server == null) {
            server = new OnboardServer(new File("stubs/server/data"), 80, 443,
                    new File("target/standin.jks"), "changeit");
        }
        return server;
    }
}
