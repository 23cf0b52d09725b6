/*
 * Custom error codes that are passed to RequestListener.onError alongside the network codes.
 */
package aero.panasonic.inflight.services.data.fs.volley;

public class Constants {

    // Custom Error code.
    public static final int ERROR_CODE_VOLLEY_RESPONSE_INVALID_JSON_FORMAT = 0xFF01;

}
