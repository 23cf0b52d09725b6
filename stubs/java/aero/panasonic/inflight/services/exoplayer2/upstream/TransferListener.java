/*
 * Plain stand-in for ExoPlayer's TransferListener (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.upstream;

public interface TransferListener<S> {
}
