/*
 * Plain stand-in for PlaylistProxy of the outside DRM library com.quasaza.wasabi (a native library
 * that cannot be had), with only the members this project calls.
 */
package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

import java.io.File;
import java.util.EnumSet;

/**
 * Serves nothing: makeUrl hands back the source itself as a URL.
 */
public class PlaylistProxy {

    /** No flag is used by this project. */
    public enum Flags {
    }

    public enum MediaSourceType {
        HLS
    }

    public static class MediaSourceParams {
        public long durationSeconds;
        public int bitrateBitsPerSecond;
        public String language;
    }

    private final EnumSet<Flags> flags;
    private final PlaylistProxyListener listener;
    private final Object handler;
    private boolean started;

    public PlaylistProxy() throws ErrorCodeException {
        this(EnumSet.noneOf(Flags.class), null, null);
    }

    public PlaylistProxy(EnumSet<Flags> flags, PlaylistProxyListener listener, Object handler)
            throws ErrorCodeException {
        this.flags = flags;
        this.listener = listener;
        this.handler = handler;
    }

    public void start() throws ErrorCodeException {
        started = true;
    }

    public void stop() throws ErrorCodeException {
        started = false;
    }

    /**
     * A source that is already a URL comes back as it is; a file path comes back as a file: URL.
     */
    public String makeUrl(String source, MediaSourceType type, MediaSourceParams params)
            throws ErrorCodeException {
        return source.contains("://") ? source : "file://" + new File(source).getAbsolutePath();
    }
}
