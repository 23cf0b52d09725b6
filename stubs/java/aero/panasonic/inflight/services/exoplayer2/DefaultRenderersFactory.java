/*
 * Plain stand-in for ExoPlayer's DefaultRenderersFactory (the outside media engine library, not
 * part of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

import aero.panasonic.inflight.services.exoplayer2.audio.AudioRendererEventListener;
import aero.panasonic.inflight.services.exoplayer2.drm.DrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaCrypto;
import aero.panasonic.inflight.services.exoplayer2.mediacodec.MediaCodecRenderer;
import aero.panasonic.inflight.services.exoplayer2.metadata.MetadataOutput;
import aero.panasonic.inflight.services.exoplayer2.text.TextOutput;
import aero.panasonic.inflight.services.exoplayer2.video.VideoRendererEventListener;

import android.content.Context;
import android.os.Handler;

public class DefaultRenderersFactory implements RenderersFactory {

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;

    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;

    public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            int extensionRendererMode) {
        this.drmSessionManager = drmSessionManager;
    }

    /**
     * Returns a video, an audio and a text renderer, in that order. They decode nothing, so the
     * listeners are never called.
     */
    @Override
    public Renderer[] createRenderers(Handler eventHandler,
            VideoRendererEventListener videoRendererEventListener,
            AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput,
            MetadataOutput metadataRendererOutput) {
        // The context and extension mode are ignored. Unlike the library's factory, this one
        // builds no metadata renderer.
        return new Renderer[] {
                new MediaCodecRenderer(C.TRACK_TYPE_VIDEO, drmSessionManager),
                new MediaCodecRenderer(C.TRACK_TYPE_AUDIO, drmSessionManager),
                new BaseRenderer(C.TRACK_TYPE_TEXT)
        };
    }
}
