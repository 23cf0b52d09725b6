package aero.panasonic.inflight.services.ifeservice;

import android.os.Handler;
import android.os.Looper;

final class LooperHandler extends Handler {
    private Looper looper = null;

    /**
     * The looper is stored and passed to super(), which binds this handler to the looper
     * passed in.
     */
    LooperHandler(Looper looper) {
        super(looper);
        this.looper = looper;
    }
};
