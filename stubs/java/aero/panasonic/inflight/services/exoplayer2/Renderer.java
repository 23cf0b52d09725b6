/*
 * Plain stand-in for ExoPlayer's Renderer (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

public interface Renderer {

    /**
     * One of the C.TRACK_TYPE_* values: 1 audio, 2 video, 3 text.
     */
    int getTrackType();
}
