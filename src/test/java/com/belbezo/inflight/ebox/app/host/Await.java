package com.belbezo.inflight.ebox.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Waits for work on other threads (the services' workers, the stand-in) while running what they
 * post to the paused main looper.
 */
public final class Await {

    public interface Condition {
        boolean holds() throws Exception;
    }

    private Await() {
    }

    public static void until(String what, long timeoutMillis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
