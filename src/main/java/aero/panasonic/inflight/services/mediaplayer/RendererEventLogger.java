/*
 * Receives audio and video renderer events from the player library and only writes each one to the
 * verbose log under tag "m". It keeps no state and returns nothing to the player. Implementing
 * both listener interfaces lets one instance serve both renderers.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.audio.AudioRendererEventListener;
import aero.panasonic.inflight.services.exoplayer2.decoder.DecoderCounters;
import aero.panasonic.inflight.services.exoplayer2.video.VideoRendererEventListener;
import aero.panasonic.inflight.services.utils.Log;

import android.view.Surface;

class RendererEventLogger implements AudioRendererEventListener, VideoRendererEventListener {

    private static final String TAG = "m";

    // AudioRendererEventListener
    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        Log.v(TAG, "onAudioEnabled: "+counters);
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        // The session id is only logged, not stored, so nothing here can attach audio effects to
        // the session.
        Log.v(TAG, "onAudioSessionId: "+audioSessionId);
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // The timestamp and the initialization duration are logged as raw millisecond numbers.
        Log.v(TAG, "onAudioDecoderInitialized: "+decoderName+", "+initializedTimestampMs
                +", "+initializationDurationMs);
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        Log.v(TAG, "onAudioInputFormatChanged: "+format);
    }

    @Override
    public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // Arguments are logged in signature order: buffer size, its duration in milliseconds, and
        // milliseconds since the sink was last fed.
        Log.v(TAG, "onAudioSinkUnderrun: "+bufferSize+", "+bufferSizeMs+", "+elapsedSinceLastFeedMs);
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        Log.v(TAG, "onAudioDisabled: "+counters);
    }


    // VideoRendererEventListener
    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        Log.v(TAG, "onVideoEnabled: "+counters);
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        Log.v(TAG, "onVideoDecoderInitialized: "+decoderName+", "+initializedTimestampMs
                +", "+initializationDurationMs);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        Log.v(TAG, "onVideoInputFormatChanged: "+format);
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        // count is the number of frames dropped over the elapsedMs span that the renderer reports.
        Log.v(TAG, "onDroppedFrames: "+count+", "+elapsedMs);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Logs width, height, the rotation the renderer did not apply, and the pixel aspect ratio,
        // in that order.
        Log.v(TAG, "onVideoSizeChanged: " + width + " , " + height+", "
                +unappliedRotationDegrees+", "+pixelWidthHeightRatio);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        Log.v(TAG, "onRenderedFirstFrame: "+surface);
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        Log.v(TAG, "onVideoDisabled: "+counters);
    }
}
