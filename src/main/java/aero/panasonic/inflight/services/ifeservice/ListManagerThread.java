/*
 * Keeps one shared instance that owns a MediaPlayerEventManager and a LooperHandler; when run on a
 * thread, it prepares an Android Looper, creates a MediaPlayerHandler there and loops.
 * workerHandler stays null until run has reached that point, so getWorkerHandler and stopLooper
 * need the thread started first.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Looper;

/**
 * This class represents the Engine that manages the Multi Player List threads.
 */
class ListManagerThread implements Runnable {
	private static final String LOGTAG = "aero.panasonic.inflight.services.ifeservice.h";

    private static ListManagerThread instance;

    protected MediaPlayerEventManager cache = null;

    private LooperHandler handler = null;

    private MediaPlayerHandler workerHandler = null;

    private ListManagerThread(LooperHandler handler) {
        this.handler = handler;
        cache = new MediaPlayerEventManager();
    }

    /**
     * Creates the shared instance if none exists yet.
     */
    protected static void initialize(LooperHandler handler) {
        // Only the first call creates the instance; later handlers are ignored until
        // deleteInstance clears it.
        if (instance == null) {
            instance = new ListManagerThread(handler);
        }
    }

    public static ListManagerThread getInstance() {
        return instance;
    }

    public static void deleteInstance() {
    	instance = null;
    }

    protected final MediaPlayerHandler getWorkerHandler() {
        return workerHandler;
    }

    protected final void stopLooper() {
        workerHandler.getLooper().quit();
    }

    @Override
    public void run() {
        Log.v(LOGTAG, "MultiPlayerListManager Thread started");
        Looper.prepare();
        workerHandler = new MediaPlayerHandler(this);
        // Blocks this thread until stopLooper quits the looper.
        Looper.loop();
    }
}
