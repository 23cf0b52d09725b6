/*
 * Holds the mutable status of one player together with a TrackInfo for its track tables. That
 * status covers media URI, duration, position, buffer length, seekability, selected language
 * codes, the full-screen flag and the flow state. Two derived checks classify the flow state, and
 * reset returns the playback-related fields to their starting values.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.view.View;

class PlayerStatus {

    private static final String TAG = "s";

    private String mSubtitleCode;
    private View mAnchorView;

    private long bufferDuration;
    private String soundtrackCode;



    private boolean seekable;
    private long elapsedDuration;
    private String audioCode;
    private int selectedTrack;
    private boolean seeking;
    private TrackInfo trackInfo;
    private String mMediaUri;
    private String licenceUrl;
    private boolean playing;
    private long duration;
    /**
     * Boxed, so isFullscreen returns a Boolean; setFullscreen(null) would store null and make any
     * caller that unboxes the result throw NullPointerException.
     */
    private Boolean fullscreen = false;
    private long currentPosition;
    /**
     * Starts as IDLE, which both isInPlaybackState and isActiveState report as false.
     */
    private ExoWrapper.PLAYER_FLOW_STATE state = ExoWrapper.PLAYER_FLOW_STATE.IDLE;

    PlayerStatus() {
        // Created once; getTrackInfo hands out this same object, and reset below does not clear
        // it.
        trackInfo = new TrackInfo();
    }

    TrackInfo getTrackInfo() {
        return trackInfo;
    }

    long getCurrentPosition() {
        return currentPosition;
    }

    void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    String getAudioCode() {
        Log.v(TAG, "Current Audio Code: " + audioCode);
        return audioCode;
    }

    void setAudioCode(String currentAudioTrack) {
        this.audioCode = currentAudioTrack;
    }

    String getSubtitleCode() {
        Log.v(TAG, "Current Subtitle Code: " + mSubtitleCode);
        return mSubtitleCode;
    }

    void setSubtitleCode(String currentSubtitleTrack) {
        this.mSubtitleCode = currentSubtitleTrack;
    }

    void setLicenceUrl(String licenceUrl) {
        this.licenceUrl = licenceUrl;
    }

    View getAnchorView() {
        return mAnchorView;
    }

    void setAnchorView(View anchor) {
        this.mAnchorView = anchor;
    }

    int getSelectedTrack() {
        return selectedTrack;
    }

    void setSelectedTrack(int selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    Boolean isFullscreen() {
        Log.v(TAG, "Returning isFullscreen: " + fullscreen);
        return fullscreen;
    }

    void setFullscreen(Boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    long getDuration() {
        Log.v(TAG, "Returning duration: " + duration);
        return duration;
    }

    void setDuration(long duration) {
        Log.v(TAG, "Set duration to: " + duration);
        this.duration = duration;
    }

    protected long getElapsedDuration() {
        return elapsedDuration;
    }

    protected void setElapsedDuration(long elapsedDuration) {
        this.elapsedDuration = elapsedDuration;
    }

    protected boolean isPlaying() {
        Log.v(TAG, "is Playing: " + playing);
        return playing;
    }

    protected void setPlaying(boolean playing) {
        this.playing = playing;
    }

    protected String getMediaUri() {
        Log.v(TAG, "Get mediaUri: " + mMediaUri);
        return mMediaUri;
    }

    void setMediaUri(String mediaUri) {
        mMediaUri = mediaUri;
        Log.v(TAG, "SEt mediaUri: " + mediaUri);
    }

    ExoWrapper.PLAYER_FLOW_STATE getState() {
        return state;
    }

    /**
     * Stores any value without checking the transition, so the order of states is left to callers.
     */
    void setState(ExoWrapper.PLAYER_FLOW_STATE state) {
        this.state = state;
    }

    /**
     * Works by exclusion: every state except ERROR, IDLE and PREPARING counts, so a state added to
     * PLAYER_FLOW_STATE is treated as in playback unless it is listed here.
     */
    boolean isInPlaybackState() {
        return (state != ExoWrapper.PLAYER_FLOW_STATE.ERROR && state != ExoWrapper.PLAYER_FLOW_STATE.IDLE && state != ExoWrapper.PLAYER_FLOW_STATE.PREPARING);
    }

    boolean isSeekable() {
        return seekable;
    }

    void setSeekable(boolean seekable) {
        Log.v(TAG, "Seeting seekability to: " + seekable);
        this.seekable = seekable;
    }

    long getBufferDuration() {
        return bufferDuration;
    }

    void setBufferDuration(long bufferDuration) {
        this.bufferDuration = bufferDuration;
    }

    public void setSoundtrackCode(String currentSoundTrack) {
        this.soundtrackCode = currentSoundTrack;
    }

    /**
     * Works by inclusion instead: only the six listed states count. For example, PREPARING and
     * ERROR give false here, as does any state not named.
     */
    boolean isActiveState() {
        return (state == ExoWrapper.PLAYER_FLOW_STATE.PLAYING ||
                state == ExoWrapper.PLAYER_FLOW_STATE.PREPARED ||
                state == ExoWrapper.PLAYER_FLOW_STATE.STOPPED ||
                state == ExoWrapper.PLAYER_FLOW_STATE.PLAYBACK_COMPLETED ||
                state == ExoWrapper.PLAYER_FLOW_STATE.RESUME ||
                state == ExoWrapper.PLAYER_FLOW_STATE.STALLED);
    }

    /**
     * Only the fields below change. The audio, subtitle and soundtrack codes, selected track,
     * current position, seekability, licence URL, anchor view and TrackInfo keep their values.
     */
    void reset() {
        fullscreen = false;
        duration = 0;
        elapsedDuration = 0;
        seeking = false;
        playing = false;
        mMediaUri = null;
        bufferDuration = 0;
        state = ExoWrapper.PLAYER_FLOW_STATE.IDLE;
    }
}
