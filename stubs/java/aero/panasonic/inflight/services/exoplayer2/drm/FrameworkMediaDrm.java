/*
 * Plain stand-in for ExoPlayer's FrameworkMediaDrm (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.drm;

import java.util.UUID;

/**
 * No framework DRM session is opened.
 */
public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

    private FrameworkMediaDrm() {
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        // Never throws here, unlike ExoPlayer.
        return new FrameworkMediaDrm();
    }

    public void release() {
    }
}
