/*
 * Callback pair for an HTTP request that completes, carrying an android.R.string value, or fails.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.R;

interface IHTTPEventListener {

    void OnHTTPReqComplete(R.string err);	
    void OnHTTPReqError();
}
