/*
 * Holds the content type string and the JSON keys the cart requests read from replies.
 */
package aero.panasonic.inflight.services.globalcart.request;

/**
 * Constants for request and response
 */
public final class RequestConstants {

    public static final String APPLICATION_JSON = "application/json";

    /**
     * Reply key for the payload, read as a cart object by most requests and as an array of carts
     * by GetAllItemRequest.
     */
    public static final String DATA = "data";

    public static final String CODE = "code";

    public static final String ERROR = "error";
}
