/*
 * Debounces PA state changes so the listener only hears a state once it has held for at least 100
 * ms and differs from the last reported one. setPaState stores the newest value as pendingState
 * and asks the background EventThread to check it 100 ms later. The check applies the pending
 * value if it is old enough, otherwise it waits again. For example, setPaState(1) at 0 ms and
 * setPaState(2) at 60 ms give a check at 100 ms that finds state 2 only 40 ms old and waits, then
 * reports 2 at 200 ms; state 1 is never reported.
 */
package aero.panasonic.inflight.services.data.iicore.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class PAEventManager {
    /**
     * Compared and hashed by state alone, so two readings taken at different times count as equal.
     */
    class PAState {
        long timestamp;
        int state;

        public PAState(int state) {
            this.timestamp = System.currentTimeMillis();
            this.state = state;
        }

        @Override
        public final int hashCode() {
            return this.state;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof PAState) {
                PAState emp = (PAState) obj;
                if (emp.state == this.state)
                    return true;
            }
            return false;
        }
    }
    class EventThread extends HandlerThread {
        private Handler handler;

        public EventThread(String name) {
            super(name);
        }

        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();

            final EventThread thread = this;
            this.handler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    // If the state went back to the last reported value before the delay ran out,
                    // nothing is reported and pendingState is left in place.
                    if (pendingState == null || pendingState.equals(lastState))
                        return;

                    long currtime = System.currentTimeMillis();
                    // Each later setPaState resets the timestamp, so a value that keeps changing
                    // keeps postponing the report.
                    if ((currtime - pendingState.timestamp) >= 100) {
                        applyPendingState();
                    } else {
                        thread.scheduleCheck();
                    }
                }
            };
            // Catches a setPaState made before the looper existed, when scheduleCheck could not
            // post because handler was still null.
            if (pendingState != null && handler != null) {
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }

        public final void scheduleCheck() {
            if (this.handler != null) {
                this.handler.sendEmptyMessageDelayed(0, 100);
            }
        }

        public final void onDestroy() {
            if (handler != null) {
                handler.removeMessages(0);
                handler = null;
            }
        }
    }

    private PAState lastState;
    private PAState pendingState;
    private EventThread eventThread;

    public interface OnPaStateChangListener {
        void onPaStateChanged(int status);
    }
    private OnPaStateChangListener listener;

    public PAEventManager(OnPaStateChangListener listener) {
        this.listener = listener;
        this.eventThread = new EventThread(PAEventManager.class.getSimpleName());
        this.eventThread.start();
    }

    public synchronized void setPaState(int state) {
        this.pendingState = new PAState(state);
        // Repeated calls may queue several checks; after the first one applies, pendingState is
        // null and the rest return early.
        if (!this.pendingState.equals(this.lastState)) {
            eventThread.scheduleCheck();
        }
    }

    /**
     * Runs on the event thread, so the listener callback arrives there rather than on the caller's
     * thread.
     */
    private synchronized void applyPendingState() {
        if (pendingState != null) {
            lastState = pendingState;
            pendingState = null;

            if (listener != null) {
                listener.onPaStateChanged(lastState.state);
            }
        }
    }

    /**
     * Drops queued checks and nulls the handler before quitting the looper.
     */
    public void onDestroy() {
        if (eventThread != null) {
            eventThread.onDestroy();
            eventThread.quit();
            eventThread = null;
        }
    }
}
