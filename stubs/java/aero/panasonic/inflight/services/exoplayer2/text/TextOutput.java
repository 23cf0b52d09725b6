/*
 * Plain stand-in for ExoPlayer's TextOutput (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.text;

public interface TextOutput {
}
