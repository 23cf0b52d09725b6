/*
 * Plain stand-in for ExoPlayer's FrameworkMediaDrm (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.drm;

import java.util.UUID;

/**
 * Holds the scheme it was made for; no framework DRM session is opened.
 */
public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

    private final UUID uuid;
    private boolean released;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        return new FrameworkMediaDrm(uuid);
    }

    public void release() {
        released = true;
    }
}
