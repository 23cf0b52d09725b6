/*
 * Kinds of media player, each carrying a fixed integer code from 1 to 4 that getMediaPlayerType
 * exposes.
 */
package aero.panasonic.inflight.services.mediaplayer;

public enum MediaPlayerType {

    AOD(1),
    VOD(2),
    TV(3),
    RADIO(4);
    private int mMediaType;

    MediaPlayerType(int _mediaType) {
        mMediaType = _mediaType;
    }

    public int getMediaPlayerType() {
        return mMediaType;
    }

}
