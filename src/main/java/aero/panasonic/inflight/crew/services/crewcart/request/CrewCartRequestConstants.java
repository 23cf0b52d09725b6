/*
 * Holds the separators used to build request query strings and the response key that the base
 * request checks for errors.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

/**
 * Crewcart request constants
 *
 */

public class CrewCartRequestConstants {
    protected static final String PARAM_DELIMITER = "?";
    protected static final String PARAM_COMBINE = "&";
    protected static final String PARAM_SEAPRATOR = "=";
    protected static final String PARAM_COMMA = ",";
    public static final String ERROR = "error";
    public static final String DATA = "data";
}
