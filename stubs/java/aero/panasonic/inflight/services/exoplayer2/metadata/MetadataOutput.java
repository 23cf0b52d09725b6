/*
 * Plain stand-in for ExoPlayer's MetadataOutput (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.metadata;

public interface MetadataOutput {
}
