package aero.panasonic.inflight.services.ifeservice;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
    private SystemEventProxy proxy;

    HeartbeatTask(SystemEventProxy proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread, not the caller's. heartbeatCheck only flags the lost heartbeat
        // and wakes the selector, whose thread then disconnects.
        proxy.heartbeatCheck();
    }

}
