package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.utils.Log;

/**
 * The SystemServiceInvalidServiceCodeException class is thrown when a method throws an error or
 * exception.
 */
public class SystemServiceInvalidServiceCodeException extends Exception {

    private static String TAG = SystemServiceInvalidServiceCodeException.class
        .getSimpleName();
    SystemServiceInvalidServiceCodeException(String message) {
        super(message);
    }

    /**
     * Prints a message to the log and throws an exception.
     *
     * The message passed in as the argument is logged at error level. An exception with this message is thrown.
     *
     * @param aMessage The message printed to the log and included with the thrown exception.
     */
    protected static void Throw(String aMessage) throws Exception {
        // The exception thrown is a plain Exception carrying the message, not an instance of this
        // class.
        Log.e(TAG,aMessage);
        throw new Exception(aMessage);
    }
}
