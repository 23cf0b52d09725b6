package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

class OsPauseState
{
    private static final String TAG = OsPauseState.class.getSimpleName();

    // A synchronizing lock.
    private volatile static Object stateLock = new Object();

    // The current pause state.
    private boolean pausedByOs;

    /**
     * Returns the paused by OS state.
     *
     * @return true if playback is paused by the OS.
     */
    public boolean isPausedByOS()
    {
        // The lock is static, so every OsPauseState instance shares one monitor even though each
        // has its own flag.
        synchronized (stateLock)
        {
            return pausedByOs;
        }
    }

    /**
     * Update the pauseByOS property.
     */
    public void setPausedByOs(boolean val)
    {
        synchronized (stateLock)
        {
        	// The old value is logged before the assignment, giving both sides of the change in
        	// one line.
        	Log.d(TAG, "Setting pause by OS state from: " + pausedByOs + " to :" + val);
        	pausedByOs = val;
        }
    }


    /**
     * Ctor - initialize the state to not paused.
     */
    protected OsPauseState()
    {
        // Same static lock as the accessors, so construction is serialized against reads and
        // writes on any instance.
        synchronized (stateLock)
        {
            pausedByOs = false;
        }
    }

}
