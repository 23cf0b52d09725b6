/*
 * Turns a media URL into an ExoPlayer MediaSource, choosing DASH, HLS or progressive extraction
 * from a content type inferred from an explicit extension or, failing that, from the URI itself.
 * One DataSource.Factory is built in the constructor and reused by every source created. Each
 * source reports load events to the given listener on the given handler.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.source.ExtractorMediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.dash.DashMediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.dash.DefaultDashChunkSource;
import aero.panasonic.inflight.services.exoplayer2.source.hls.HlsMediaSource;
import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;
import aero.panasonic.inflight.services.exoplayer2.util.Util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Factory class for creating a MediaSource from a media URL.
 */
class MediaSourceFactory {
    private Context mContext;
    private Handler handler;
    private PlayerEventListener eventListener;
    private DataSource.Factory dataSourceFactory;

    MediaSourceFactory(Context context, Handler handler, PlayerEventListener eventListener) {
        this.mContext = context;
        this.handler = handler;
        this.eventListener = eventListener;
        DataSourceFactoryProvider dataSourceFactoryProvider = new DataSourceFactoryProvider(context);
        // Built once per instance; PlayerController makes a new instance for each setDataSource
        // call.
        dataSourceFactory = dataSourceFactoryProvider.createDataSourceFactory(true);
    }

    MediaSource createMediaSource(String mMediaItem, String extension) {
        @C.ContentType int type;
        Uri uri = Uri.parse(mMediaItem);
        // With an extension, a dot is prefixed so it reads as a file name suffix: "m3u8" becomes
        // ".m3u8" and is inferred as TYPE_HLS whatever the URI looks like.
        if ( TextUtils.isEmpty(extension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + extension);
        }

        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH:
                // The manifest and the media chunks are both fetched through the same data source
                // factory.
                DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory);
                mediaSource = dashFactory.createMediaSource(uri, handler, eventListener);
                break;

            case C.TYPE_HLS:
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
                mediaSource = hlsFactory.createMediaSource(uri, handler, eventListener);
                break;

            // Plain media files fall here and are parsed by the extractor-based source.
            case C.TYPE_OTHER:
                ExtractorMediaSource.Factory extractorFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
                mediaSource = extractorFactory.createMediaSource(uri, handler, eventListener);
                break;

            default:
                // Any other inferred type, such as Smooth Streaming, is thrown to the caller;
                // PlayerController.setDataSource does not catch it.
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return mediaSource;

    }
}
