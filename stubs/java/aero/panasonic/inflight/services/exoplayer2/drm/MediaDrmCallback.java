/*
 * Plain stand-in for ExoPlayer's MediaDrmCallback (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.drm;

public interface MediaDrmCallback {
}
