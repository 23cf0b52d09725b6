/*
 * Plain stand-in for ExoPlayer's HlsMediaSource (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.source.hls;

import aero.panasonic.inflight.services.exoplayer2.source.AdaptiveMediaSourceEventListener;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;

import android.net.Uri;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the duration from the playlist: the sum of its #EXTINF durations. A master playlist is
 * followed to its first variant.
 */
public final class HlsMediaSource implements MediaSource {

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri playlistUri, Handler eventHandler,
                AdaptiveMediaSourceEventListener eventListener) {
            return new HlsMediaSource(playlistUri);
        }
    }

    private final Uri playlistUri;

    private HlsMediaSource(Uri playlistUri) {
        this.playlistUri = playlistUri;
    }

    @Override
    public long readDurationMs() throws IOException {
        URL url = new URL(playlistUri.toString());
        List<String> lines = readLines(url);
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                // The variant's URI is the next line that is not a tag or a comment.
                for (int j = i + 1; j < lines.size(); j++) {
                    String line = lines.get(j);
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        url = new URL(url, line);
                        lines = readLines(url);
                        break;
                    }
                }
                break;
            }
        }
        double seconds = 0;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                seconds += Double.parseDouble(comma < 0 ? value : value.substring(0, comma));
            }
        }
        return (long) (seconds * 1000);
    }

    /**
     * An http or https URL is opened as an HttpURLConnection (HttpsURLConnection for https).
     */
    private static List<String> readLines(URL url) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(url.openConnection().getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } finally {
            reader.close();
        }
        return lines;
    }
}
