/*
 * Base callback that every request listener uses to report a failure through an integer error
 * code.
 */
package aero.panasonic.inflight.services.data.fs.volley;

public interface RequestListener {

    void onError(int errorCode);


}
