/*
 * Holds the error codes and string keys used by the shopping cart code. All are compile-time
 * constants, so classes that use them inline the values and must be recompiled when one changes.
 */
package aero.panasonic.inflight.services.globalcart;

public class Constants {

    // Error codes
    public static final int ERROR_CODE_NO_CONNECTION = 0xFFFF;
    /**
     * Cart errors sit in the 0x1000 range, apart from 0xFFFF (65535) for no connection.
     */
    public static final int ERROR_CODE_CART_NOT_EXISTS = 0x1001;
    public static final int ERROR_CODE_PARSING_JSON_ERROR = 0x1002;

    // Error types
    public static final String SHOPPING_CART_REQUEST_ERROR_NO_CONNECTION = "SERVICE_ERROR";

    // Shopping cart keys
    public static final String SHOPPING_CART_ID = "SHOPPING_CART_ID";
    public static final String SHOPPING_CART_IDS = "SHOPPING_CART_IDS";
    public static final String SHOPPING_CART_ITEMS = "SHOPPING_CART_ITEMS";

}
