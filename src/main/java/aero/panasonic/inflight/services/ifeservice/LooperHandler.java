package aero.panasonic.inflight.services.ifeservice;

import android.os.Handler;
import android.os.Looper;

final class LooperHandler extends Handler {
    private Looper looper = null;

    /**
     * The looper is only stored; the implicit super() binds this handler to the calling thread's
     * looper, not the one passed in.
     */
    LooperHandler(Looper looper) {
        this.looper = looper;
    }
};
