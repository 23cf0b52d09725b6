package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

/**
 * Multi MapListManager is initialized to manage multiple listeners of
 * Flight Map Image activation, deactivating a listener whose flight map
 * was already activated i.e. displayed.
 * 
 *
 * @hide
 */
public class MultiMapListManagerThread implements Runnable {

    final private static String LOGTAG = MultiMapListManagerThread.class.getName();

    private Handler handler = null;

    /** Handler for multiple listener Manager messages */
    private MultiMapListManagerHandler messageHandler = null;

    /** Multiple Flight Map Image listeners Manager */
    protected FlightMapImageEventManager mFlightMapImageEventManager = null;

    // Make this a singleton class
    private static MultiMapListManagerThread instance = null;

    /** Constructor */
    private MultiMapListManagerThread(Handler handler) {

        this.handler = handler;

        // Init FlightMapImageEventManager
        mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
        // This creates the shared FlightMapImageEventManager if it is not yet set up, so the
        // thread and that manager's other users work on one instance.
        if (mFlightMapImageEventManager == null) {
            FlightMapImageEventManager.initInstance();
            mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
        }
    }

    /**
     * Static Initializer
     */
    protected static synchronized void initInstance(Handler handler) {
        if (instance == null) {
            instance = new MultiMapListManagerThread(handler);
        }
    }

    /**
     * Get MultiMapList manager instance
     * 
     * @return MultiMapListManagerThread the MultiMapListManagerThread instance
     * 
     */
    public static synchronized MultiMapListManagerThread getInstance() {
        return instance;
    }

    /**
     * Delete instance
     */
    public static void deleteInstance() {
        // This is not synchronized and does not stop the looper, so stopLooper must be called
        // separately to end the thread.
        instance = null;
    }

    protected Looper getLooper() {
        // messageHandler is null until run() has started on its own thread, so calling this
        // earlier throws NullPointerException.
        return messageHandler.getLooper();
    }

    /**
     * This returns null until run() has created the handler. Callers must wait for the thread to
     * start before posting messages.
     */
    protected Handler getHandler() {
        Log.v(LOGTAG, "Getting MultiMapListManager Handler :" + String.valueOf(messageHandler));
        return messageHandler;
    }

    protected void stopLooper() {
        if (messageHandler != null && messageHandler.getLooper() != null) {
            messageHandler.getLooper().quit();
        }
    }

    public void run() {

        Log.v(LOGTAG, "MultiMapListManager Thread started");

        // Looper.prepare must run on this thread before the handler is built, so the handler is
        // tied to this thread's looper. Looper.loop blocks until stopLooper quits it.
        Looper.prepare();

        messageHandler = new MultiMapListManagerHandler(this);

        Log.v(LOGTAG, "MultiMapListManager Handler :" + String.valueOf(messageHandler));

        Looper.loop();
    }
}
