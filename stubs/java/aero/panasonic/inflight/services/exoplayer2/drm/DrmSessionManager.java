/*
 * Plain stand-in for ExoPlayer's DrmSessionManager (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.drm;

public interface DrmSessionManager<T> {

    /**
     * The stand-in's own hook: opens the DRM session of the item being prepared, or throws the
     * error it failed with.
     */
    void acquireSession() throws Exception;
}
