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
        // Runs on the Timer thread, not the caller's, so heartbeatCheck must tolerate being called
        // from there.
        proxy.heartbeatCheck();
    }

}
