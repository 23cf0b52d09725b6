/*
 * Builds the media player for the current device: on a seatback, as reported by ServiceUtil, it
 * returns an XPlayerMediaPlayer, and elsewhere an ExoWrapper, each given the caller's context. The
 * method is static and synchronized, so concurrent calls run one at a time while they update the
 * shared static context field.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.Context;

class PlayerFactory
{
    private static final String TAG = PlayerFactory.class.getSimpleName();
    private static Context mContext;

    private static int priorityLow = 2;
    private static int priorityHigh = 3;

    static synchronized MediaPlayerBase createPlayer (Context mContext,
                                                       int priority,
                                                       String playbackCapability)
    {
        // Each call replaces the stored context with the latest caller's one.
        PlayerFactory.mContext = mContext;
        Log.v(TAG, "createPlayer():" + playbackCapability);

        if(ServiceUtil.isOnSeatback())
        {
            Log.v(TAG, "running on seatback");
            return new XPlayerMediaPlayer(PlayerFactory.mContext);
        }
        else
        {
            Log.v(TAG, "not running on seatback. Capability? " + playbackCapability);
            return new ExoWrapper(mContext);
        }
    }
}
