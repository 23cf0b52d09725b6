/*
 * Holds the response keys used by ad-logger requests and the separators for building query
 * strings, such as path?a=1&b=x,y.
 */
package aero.panasonic.inflight.services.advertisementlogger.request;

public class AdLoggerRequestConstants {

    // Keys
    public static final String ERROR = "error";
    public static final String DATA = "data";

    protected static final String PARAM_COMBINE = "&";
    protected static final String PARAM_SEAPRATOR = "=";
    protected static final String PARAM_COMMA = ",";
    protected static final String PARAM_DELIMITER = "?";
}
