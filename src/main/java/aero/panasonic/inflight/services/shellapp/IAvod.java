/*
 * Declares the video player operations the portal can call: loading a MediaItem, then driving each
 * player by its player id through playback, playlist, viewport, volume, track and full-screen
 * calls. A handful of calls take no id and act on the service as a whole rather than on one
 * player. The interface sets no rule for what an unknown player id does.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;

import android.os.Handler;

/**
 * The "ifapi.avod.*" calls of the portal, on players keyed by player id.
 */
interface IAvod {
    void destroy();

    /**
     * Load returns nothing, so the Handler is the only channel this signature offers for passing a
     * result back.
     */
    void load(MediaItem mediaItem, Handler loadHandler);

    void play(String playerId);

    void pause(String playerId);

    void remove(String playerId);

    void hide(String playerId);

    void show(String playerId);

    void stop(String playerId);

    void pauseVODPlayer();

    boolean updateViewport(String playerId, int[] position, String viewportPosition, int flags);

    boolean configureGUI(String playerId, String skinFile);

    String[] playlistGetInfo(String playerId);

    int playlistGetCurrentItemIndex(String playerId);

    void playlistAddItemByMediaURI(String playerId, String[] mediaItems, int index);

    void playlistRemoveItemByMediaURI(String playerId, String mediaItem);

    void playlistRemoveItemByIndex(String playerId, int index);

    void playlistPlayItemByIndex(String playerId, int index);

    void playlistPlayItemByMediaURI(String playerId, String mediaItem);

    void playlistPlayPrevious(String playerId);

    void playlistPlayNext(String playerId);

    double getVolume(String playerId);

    boolean setVolume(String playerId, double volumeLevel);

    long getCurrentTime(String playerId);

    long getDuration(String playerId);

    void seek(String playerId, int seekTime);

    String getDisplayState(String playerId);

    boolean requestFullScreen(String playerId);

    boolean cancelFullScreen(String playerId);

    void showNativeControls(String playerId);

    void hideNativeControls(String playerId);

    String getSoundTrack(String playerId);

    void setSoundTrack(String playerId, String language);

    String getSubtitle(String playerId);

    void setSubtitle(String playerId, String subtitleCode);

    void playlistSetRepeatMode(String playerId, String mode);

    /**
     * Repeat mode is set as a String but read back as an int, so a value cannot be round-tripped
     * without a mapping kept elsewhere.
     */
    int playlistGetRepeatMode(String playerId);

    void playlistSetShuffleMode(String playerId, boolean shuffleMode);

    boolean playlistGetShuffleMode(String playerId);

    MediaPlayerV1.Bookmark getBookmark(String playerId);

    /**
     * Takes the same Bookmark type that getBookmark returns, so a bookmark taken from a player can
     * be handed back here.
     */
    void playlistPlayItemByBookmark(String playerId, MediaPlayerV1.Bookmark bookmark);

    void scaleMediaView(float scale);

    void reset();

    void orientationChange();

    /**
     * Unlike getVolume and setVolume, this takes no player id, so one maximum holds for the whole
     * service.
     */
    double getMaxVolume();

    void setVideoFullScreenMode(VideoFullScreenOrientationMode fullScreenMode);
}
