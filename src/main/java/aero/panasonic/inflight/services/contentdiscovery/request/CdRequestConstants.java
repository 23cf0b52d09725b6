package aero.panasonic.inflight.services.contentdiscovery.request;

/**
 * Defines the delimiters used in Content Discovery Http GET queries
 */

public class CdRequestConstants {

    public static final String DATA = "data";

    /**
     * Joins key and value. PARAM_COMBINE separates parameters, and base URLs already contain
     * PARAM_DELIMITER.
     */
    protected static final String PARAM_SEAPRATOR = "=";
    protected static final String PARAM_COMBINE = "&";
    protected static final String PARAM_DELIMITER = "?";
    protected static final String PARAM_COMMA = ",";
}
