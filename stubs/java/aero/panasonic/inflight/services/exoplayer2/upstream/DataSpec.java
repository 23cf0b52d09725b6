/*
 * Plain stand-in for ExoPlayer's DataSpec (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.upstream;

public final class DataSpec {
}
