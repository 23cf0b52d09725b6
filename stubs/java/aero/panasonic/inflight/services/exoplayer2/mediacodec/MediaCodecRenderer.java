/*
 * Plain stand-in for ExoPlayer's MediaCodecRenderer (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.mediacodec;

import aero.panasonic.inflight.services.exoplayer2.BaseRenderer;
import aero.panasonic.inflight.services.exoplayer2.drm.DrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaCrypto;

/**
 * Nothing is decoded; with a DRM session manager, an item needs its DRM session to play.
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

    /**
     * The stand-in's own hook, called by the player before an item is ready: with a DRM session
     * manager the item's session is opened, or its error thrown.
     */
    public void openDrmSession() throws Exception {
        if (drmSessionManager != null) {
            drmSessionManager.acquireSession();
        }
    }
}
