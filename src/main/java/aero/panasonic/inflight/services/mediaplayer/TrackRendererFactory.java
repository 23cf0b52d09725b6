/*
 * Builds the library's default renderers with extension renderers turned off and remembers the
 * array from the latest createRenderers call. With that array it can attach a DRM session manager
 * after creation and find the index of the first renderer of a given track type. createRenderers
 * must run first, because before it the array is null and every other method throws
 * NullPointerException.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.DefaultRenderersFactory;
import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.audio.AudioRendererEventListener;
import aero.panasonic.inflight.services.exoplayer2.drm.DrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaCrypto;
import aero.panasonic.inflight.services.exoplayer2.mediacodec.MediaCodecRenderer;
import aero.panasonic.inflight.services.exoplayer2.metadata.MetadataOutput;
import aero.panasonic.inflight.services.exoplayer2.text.TextOutput;
import aero.panasonic.inflight.services.exoplayer2.video.VideoRendererEventListener;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;

class TrackRendererFactory extends DefaultRenderersFactory {

    private static final String TAG = "u";
    /**
     * Replaced on each createRenderers call, so all lookups refer to the latest call's renderers.
     */
    private Renderer[] renderers;
    int audioRendererIndex = -1;
    int textRendererIndex = -1;
    int videoRendererIndex = -1;

    TrackRendererFactory(Context context) {
        // No DRM session manager is passed here; setDrmSessionManager supplies one after the
        // renderers exist.
        super(context, null, EXTENSION_RENDERER_MODE_OFF);
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
                                      AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput,
                                      MetadataOutput metadataRendererOutput) {
        Log.v(TAG, "createRenderers: ");
        renderers = super.createRenderers(eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput);
        Log.v(TAG, "createRenderers: " + renderers);

        return renderers;
    }

    void setDrmSessionManager(DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        // Only MediaCodecRenderer instances accept a DRM session manager; all other renderers are
        // skipped.
        for (Renderer renderer : renderers) {
            if (renderer instanceof MediaCodecRenderer) {
                ((MediaCodecRenderer) renderer).setDrmSessionManager(drmSessionManager);
            }
        }
    }

    int getAudioRendererIndex() {
        Log.v(TAG, "Audio renderer length: " + renderers.length);
        for (int i = 0; i < renderers.length; i++) {
            Renderer renderer = renderers[i];
            Log.v(TAG, "renderer.getTrackType(): " + renderer.getTrackType());
            // The first renderer whose getTrackType() is 1 wins. For renderers with types [2, 1,
            // 3] this returns 1, while getVideoRendererIndex returns 0 and getTextRendererIndex
            // returns 2.
            if (renderer.getTrackType() == 1) {
                // The result is also kept in the field. When no renderer matches, the field is not
                // reset, so the previous call's index, or -1 initially, is returned.
                audioRendererIndex = i;
                break;
            }

        }
        Log.v(TAG, "getAudioRendererIndex : audioRendererIndex = " + audioRendererIndex);
        return audioRendererIndex;
    }

    int getVideoRendererIndex() {
        Log.v(TAG, "Video renderer length: " + renderers.length);
        for (int i = 0; i < renderers.length; i++) {
            Renderer renderer = renderers[i];
            Log.v(TAG, "renderer.getTrackType(): " + renderer.getTrackType());
            if (renderer.getTrackType() == 2) {
                videoRendererIndex = i;
                break;
            }
        }
        Log.v(TAG, "getVideoRendererIndex : videoRendererIndex = " + videoRendererIndex);
        return videoRendererIndex;
    }

    int getTextRendererIndex() {
        Log.v(TAG, "Text renderer length: " + renderers.length);
        for (int i = 0; i < renderers.length; i++) {
            Renderer renderer = renderers[i];
            Log.v(TAG, "renderer.getTrackType(): " + renderer.getTrackType());
            // Same search as the audio and video lookups, so the same rule holds: no match returns
            // the last stored value.
            if (renderer.getTrackType() == 3) {
                textRendererIndex = i;
                break;
            }
        }
        Log.v(TAG, "getTextRendererIndex : textRendererIndex = " + textRendererIndex);
        return textRendererIndex;
    }
}
