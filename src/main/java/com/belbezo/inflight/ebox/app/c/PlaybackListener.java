/*
 * Callbacks that report playback state changes and player errors.
 */
package com.belbezo.inflight.ebox.app.c;

public interface PlaybackListener {
    public void onPlaylistEnd();

    public void onPlaying();

    public void onStopped();

    public void onError(int code);
}
