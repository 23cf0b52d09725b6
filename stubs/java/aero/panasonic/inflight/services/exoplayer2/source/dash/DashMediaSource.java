/*
 * Plain stand-in for ExoPlayer's DashMediaSource (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.source.dash;

import aero.panasonic.inflight.services.exoplayer2.source.AdaptiveMediaSourceEventListener;
import aero.panasonic.inflight.services.exoplayer2.source.ExtractorMediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;

import android.net.Uri;
import android.os.Handler;

/**
 * The manifest is not read: the duration follows the same URI rule as ExtractorMediaSource, and
 * the media has one video track.
 */
public final class DashMediaSource implements MediaSource {

    public static final class Factory {

        public Factory(DashChunkSource.Factory chunkSourceFactory,
                DataSource.Factory manifestDataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri manifestUri, Handler eventHandler,
                AdaptiveMediaSourceEventListener eventListener) {
            // Handler and listener are ignored: no manifest is loaded and no events are reported,
            // unlike ExoPlayer's.
            return new DashMediaSource(manifestUri);
        }
    }

    private final Uri manifestUri;

    private DashMediaSource(Uri manifestUri) {
        this.manifestUri = manifestUri;
    }

    @Override
    public Media read() {
        return Media.videoOnly(ExtractorMediaSource.durationFromQuery(manifestUri));
    }
}
