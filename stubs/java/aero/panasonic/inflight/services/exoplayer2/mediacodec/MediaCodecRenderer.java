/*
 * Plain stand-in for ExoPlayer's MediaCodecRenderer (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.mediacodec;

import aero.panasonic.inflight.services.exoplayer2.BaseRenderer;
import aero.panasonic.inflight.services.exoplayer2.drm.DrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaCrypto;

/**
 * Holds the DRM session manager it is given; nothing is decoded.
 */
public class MediaCodecRenderer extends BaseRenderer {

    private DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;

    public MediaCodecRenderer(int trackType, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        super(trackType);
        this.drmSessionManager = drmSessionManager;
    }

    public void setDrmSessionManager(DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        this.drmSessionManager = drmSessionManager;
    }
}
