/*
 * Plain stand-in for ExoPlayer's HlsMediaSource (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.source.hls;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.source.AdaptiveMediaSourceEventListener;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroup;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;

import android.net.Uri;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the playlist. A media playlist is one video track, and the media's duration is the sum of
 * its #EXTINF durations. A master playlist's variants (#EXT-X-STREAM-INF) are the formats of its
 * video track, and the duration is that of its first variant's media playlist. Each audio or
 * subtitle rendition a master playlist declares (#EXT-X-MEDIA with TYPE=AUDIO or TYPE=SUBTITLES)
 * is an audio or text track of its own, whose language is the rendition's LANGUAGE. The tracks
 * come video first, then the audio renditions, then the subtitle renditions, each in the
 * playlist's order. Nothing else of the playlist is read, and no rendition or segment is loaded.
 */
public final class HlsMediaSource implements MediaSource {

    private static final String APPLICATION_M3U8 = "application/x-mpegURL";
    private static final String STREAM_INF = "#EXT-X-STREAM-INF:";
    private static final String MEDIA = "#EXT-X-MEDIA:";
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    public static final class Factory {

        /**
         * The data source factory is ignored, and playlists are fetched through URL.openConnection
         * instead; ExoPlayer's source loads them through the factory.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(Uri playlistUri, Handler eventHandler,
                AdaptiveMediaSourceEventListener eventListener) {
            // Handler and listener are ignored, so no load events are reported, unlike ExoPlayer's
            // source.
            return new HlsMediaSource(playlistUri);
        }
    }

    private final Uri playlistUri;

    private HlsMediaSource(Uri playlistUri) {
        this.playlistUri = playlistUri;
    }

    @Override
    public Media read() throws IOException {
        URL url = new URL(playlistUri.toString());
        List<String> lines = readLines(url);
        List<Format> variants = new ArrayList<>();
        List<Format> audio = new ArrayList<>();
        List<Format> text = new ArrayList<>();
        URL firstVariant = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.startsWith(STREAM_INF)) {
                Format variant = new Format();
                variant.id = Integer.toString(variants.size());
                variant.containerMimeType = APPLICATION_M3U8;
                variants.add(variant);
                // The variant's URI is the next line that is not a tag or a comment.
                for (int j = i + 1; j < lines.size() && firstVariant == null; j++) {
                    if (!lines.get(j).isEmpty() && !lines.get(j).startsWith("#")) {
                        firstVariant = new URL(url, lines.get(j));
                    }
                }
            } else if (line.startsWith(MEDIA)) {
                Map<String, String> attributes = attributes(line.substring(MEDIA.length()));
                String type = attributes.get("TYPE");
                if ("AUDIO".equals(type) || "SUBTITLES".equals(type)) {
                    Format rendition = new Format();
                    rendition.id = attributes.get("GROUP-ID") + ":" + attributes.get("NAME");
                    rendition.containerMimeType = APPLICATION_M3U8;
                    rendition.language = attributes.get("LANGUAGE");
                    ("AUDIO".equals(type) ? audio : text).add(rendition);
                }
            }
        }
        if (variants.isEmpty()) {
            Format video = new Format();
            video.id = "0";
            video.containerMimeType = APPLICATION_M3U8;
            variants.add(video);
        } else if (firstVariant != null) {
            lines = readLines(firstVariant);
        }

        double seconds = 0;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                seconds += Double.parseDouble(comma < 0 ? value : value.substring(0, comma));
            }
        }

        List<TrackGroup> groups = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        groups.add(new TrackGroup(variants.toArray(new Format[0])));
        types.add(C.TRACK_TYPE_VIDEO);
        for (Format rendition : audio) {
            groups.add(new TrackGroup(rendition));
            types.add(C.TRACK_TYPE_AUDIO);
        }
        for (Format rendition : text) {
            groups.add(new TrackGroup(rendition));
            types.add(C.TRACK_TYPE_TEXT);
        }
        int[] trackTypes = new int[types.size()];
        for (int i = 0; i < trackTypes.length; i++) {
            trackTypes[i] = types.get(i);
        }
        return new Media((long) (seconds * 1000), new TrackGroupArray(groups.toArray(new TrackGroup[0])),
                trackTypes);
    }

    /**
     * A tag's attribute list (NAME=value,...), quoted values without their quotes.
     */
    private static Map<String, String> attributes(String list) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(list);
        while (matcher.find()) {
            String value = matcher.group(2);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            attributes.put(matcher.group(1), value);
        }
        return attributes;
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
