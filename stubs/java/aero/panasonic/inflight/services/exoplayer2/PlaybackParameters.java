/*
 * Plain stand-in for ExoPlayer's PlaybackParameters (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

public final class PlaybackParameters {
}
