/*
 * Plain stand-in for ExoPlayer's DataSource (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
