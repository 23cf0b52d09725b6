package aero.panasonic.inflight.services.mediaplayer;

import android.view.View;

/**
 * Hands out view ids for the rendered skin views.
 */
class SequenceGenerator {

    static int getSequenceNumber() {
        // Needs API 17 or later; the returned ids never clash with aapt-generated resource ids.
        return View.generateViewId();
    }
}
