/*
 * Listener for player-level notifications: errors with a code and message, state and time updates,
 * seek start and completion, seekability, display, duration and track changes, and buffering
 * reported as a MediaPlayerV1Events value.
 */
package aero.panasonic.inflight.services.mediaplayer;

interface IMediaPlayerEventListener {

    public void onMPError(int errorCode, String errorMessage);

    public void onMPStateUpdate(int state);

    public void onTimeUpdate(int time);

    public void onSeekStart();

    public void onSeekComplete();

    public void onCanSeek();

    public void onDisplayStateChange();

    public void onDurationChange();

    public void onSubtitleChange();

    public void onSoundTrackChange();

    public void onBufferingUpdate(MediaPlayerV1Events mediaPlayerV1Events);

}
