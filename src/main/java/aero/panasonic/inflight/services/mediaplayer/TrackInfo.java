/*
 * Records which tracks a player has and which are selected. It keeps two string-to-string maps for
 * audio and text tracks, several indexes where -1 means none, and subtitle and soundtrack codes.
 * reset empties the maps in place and returns every index to -1.
 */
package aero.panasonic.inflight.services.mediaplayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TrackInfo {

    /**
     * ConcurrentHashMap rejects null keys and values, so putting either as null throws
     * NullPointerException.
     */
    Map<String, String> audioTracks = new ConcurrentHashMap<>();

    Map<String, String> textTracks = new ConcurrentHashMap<>();


    int audioTrackIndex;
    int subtitleTrackIndex;
    int soundtrackIndex;
    int videoTrackIndex;
    int textTrackIndex;
    int rendererIndex;
    String subtitleCode;
    String soundtrackCode;

    /**
     * Every index starts at -1, the same value reset restores.
     */
    TrackInfo() {
        audioTrackIndex = -1;
        subtitleTrackIndex = -1;
        soundtrackIndex = -1;
        videoTrackIndex = -1;
        textTrackIndex = -1;
        rendererIndex = -1;
    }

    /**
     * Clearing the maps rather than replacing them means anyone holding a reference sees them
     * empty. The null checks cover maps set to null through the setters. subtitleCode and
     * soundtrackCode are left as they are.
     */
    void reset() {
        if (audioTracks != null) {
            audioTracks.clear();
        }
        if (textTracks != null) {
            textTracks.clear();
        }

        audioTrackIndex = -1;
        subtitleTrackIndex = -1;
        soundtrackIndex = -1;
        videoTrackIndex = -1;
        textTrackIndex = -1;
        rendererIndex = -1;
    }

    Map<String, String> getAudioTracks() {
        return audioTracks;
    }

    void setAudioTracks(Map<String, String> audioTracks) {
        // Stores the caller's map itself, which need not be concurrent; a later reset clears that
        // same map.
        this.audioTracks = audioTracks;
    }

    Map<String, String> getTextTracks() {
        return textTracks;
    }

    void setTextTracks(Map<String, String> textTracks) {
        this.textTracks = textTracks;
    }

    int getAudioTrackIndex() {
        return audioTrackIndex;
    }

    void setAudioTrackIndex(int index) {
        this.audioTrackIndex = index;
    }

    int getSubtitleTrackIndex() {
        return subtitleTrackIndex;
    }

    void setSubtitleTrackIndex(int index) {
        this.subtitleTrackIndex = index;
    }

    int getSoundtrackIndex() {
        return soundtrackIndex;
    }

    void setSoundtrackIndex(int index) {
        this.soundtrackIndex = index;
    }

    int getVideoTrackIndex() {
        return videoTrackIndex;
    }

    void setVideoTrackIndex(int videoTrackIndex) {
        this.videoTrackIndex = videoTrackIndex;
    }

    int getTextTrackIndex() {
        return textTrackIndex;
    }

    void setTextTrackIndex(int textTrackIndex) {
        this.textTrackIndex = textTrackIndex;
    }

    int getRendererIndex() {
        return rendererIndex;
    }

    void setRendererIndex(int rendererIndex) {
        this.rendererIndex = rendererIndex;
    }

    String getSubtitleCode() {
        return subtitleCode; }

    void setSubtitleCode(String subtitle) {
        subtitleCode = subtitle;
    }

    String getSoundtrackCode() {
        return soundtrackCode;
    }

    void setSoundtrackCode(String soundtrack) {
        soundtrackCode = soundtrack;
    }

}
