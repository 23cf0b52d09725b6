/*
 * Plain stand-in for ErrorCodeException of the outside DRM library com.quasaza.wasabi (a native
 * library that cannot be had), with only the members this project calls.
 */
package com.quasaza.wasabi;

public class ErrorCodeException extends Exception {

    public static final int SUCCESS = 0;
    /** The result of every call that would need the native library. */
    public static final int FAILURE = -1;

    public ErrorCodeException(int errorCode) {
        super("error code " + errorCode);
    }

    public static void checkResult(int result) throws ErrorCodeException {
        if (result != SUCCESS) {
            throw new ErrorCodeException(result);
        }
    }
}
