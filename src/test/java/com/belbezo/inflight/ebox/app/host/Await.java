package com.belbezo.inflight.ebox.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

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

    /**
     * The looper is idled before each check, and the timeout is checked only after the condition.
     * Even with a timeout of 0 the condition is tried once, and a condition met at the deadline
     * still passes.
     */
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

    /**
     * Lets the playback time pass: moves the main looper's clock, which the player stand-in plays
     * by, on in steps of 0.5 s (faster than real time), giving the SurfaceViews under window (if
     * not null) their surfaces, until the condition holds. False if it does not within
     * timeoutMillis.
     */
    public static boolean playUntil(long timeoutMillis, View window, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            if (window != null) {
                // Surfaces are handed out before each check, so video views added by the last step
                // get theirs first.
                Surfaces.create(window);
            }
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // There is at most one step per 10 ms of wall time, so 20 s of waiting allows up to
            // 2000 steps, or 1000 s of playback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }
}
