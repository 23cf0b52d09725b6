/*
 * Plain stand-in for ExoPlayer's ExtractorMediaSource (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.source;

import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;

import android.net.Uri;
import android.os.Handler;

/**
 * A progressive file. Its duration is the "duration" query parameter of its URI, in seconds
 * (for example ?duration=90.5); without one it is DEFAULT_DURATION_MS. It has one video track.
 */
public final class ExtractorMediaSource implements MediaSource {

    public static final long DEFAULT_DURATION_MS = 60000;

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri, Handler eventHandler,
                AdaptiveMediaSourceEventListener eventListener) {
            // Handler and listener are ignored: no load events, unlike ExoPlayer's source.
            return new ExtractorMediaSource(uri);
        }
    }

    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Media read() {
        return Media.videoOnly(durationFromQuery(uri));
    }

    /**
     * The rule of the class comment, shared with the DASH source.
     */
    public static long durationFromQuery(Uri uri) {
        String seconds = uri.getQueryParameter("duration");
        return seconds == null ? DEFAULT_DURATION_MS : (long) (Double.parseDouble(seconds) * 1000);
    }
}
