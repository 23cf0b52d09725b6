/*
 * Checked exception for rejected service names that only code in this package can construct; Throw
 * logs its message as an error, then throws a plain Exception carrying that message.
 */
package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.utils.Log;

public class ServiceDiscoveryInvalidServiceNameException extends Exception {

    private static String TAG = ServiceDiscoveryInvalidServiceNameException.class.getSimpleName();
    private static final long serialVersionUID = 1L;

    ServiceDiscoveryInvalidServiceNameException(String message) {
        super(message);
    }

    protected static void Throw(String message) throws Exception {
        Log.e(TAG, message);
        throw new Exception(message);
    }
}
