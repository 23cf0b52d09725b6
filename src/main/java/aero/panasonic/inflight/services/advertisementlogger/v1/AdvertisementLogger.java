package aero.panasonic.inflight.services.advertisementlogger.v1;

import android.content.Context;

/**
 * AdvertisementLogger is responsible to log the AdvertisementItem impression on server
 */

public class AdvertisementLogger {

    /**
     * Caller to implement this listener to get the status of API call to server
     */
    public interface Listener {
        void onError(Error error);

        void onSuccess();
    }

    /**
     * Process-wide instance; every later getInstance call reuses the controller from the first
     * context.
     */
    private static AdvertisementLogger instance;
    private AdLoggerController controller;

    /**
     * private constructor to Implement Singleton Pattern
     */
    private AdvertisementLogger(Context context) {
        controller = new AdLoggerController(context);
    }

    /*
     * Method to return the instance
     */
    public static synchronized AdvertisementLogger getInstance(Context context) {
        if(instance == null)
            instance = new AdvertisementLogger(context);
        return instance;
    }

    /*
    Method to log impression on server
    * */
    public void logImpression(AdvertisementItem mAdvertisement) {
        controller.logImpression(mAdvertisement);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        controller.onStop();
        controller = null;
        // Clearing the static field lets the next getInstance build a new controller.
        instance = null;
    }
}
