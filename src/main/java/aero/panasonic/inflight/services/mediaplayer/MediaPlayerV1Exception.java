/*
 * Checked exception for player errors, together with a static helper that logs a message and then
 * throws.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

public class MediaPlayerV1Exception extends Exception {

    private static String TAG = "MediaPlayerV1Exception";

    MediaPlayerV1Exception(String message) {
        super(message);
    }

    /**
     * Throws a plain Exception rather than MediaPlayerV1Exception, so callers must catch
     * Exception.
     */
    protected static void Throw(String message) throws Exception {
        Log.e(TAG, message);
        throw new Exception(message);
    }
}
