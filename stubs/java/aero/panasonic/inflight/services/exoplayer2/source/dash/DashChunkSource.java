/*
 * Plain stand-in for ExoPlayer's DashChunkSource (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.source.dash;

public interface DashChunkSource {

    interface Factory {
    }
}
