/*
 * Plain stand-in for PlaylistProxy of the outside DRM library com.quasaza.wasabi (a native library
 * that cannot be had), with only the members this project calls.
 */
package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

import java.util.EnumSet;

/**
 * Serves nothing: the device is not personalised, so makeUrl fails with an error code.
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

    public PlaylistProxy() throws ErrorCodeException {
    }

    public PlaylistProxy(EnumSet<Flags> flags, PlaylistProxyListener listener, Object handler)
            throws ErrorCodeException {
    }

    public void start() throws ErrorCodeException {
    }

    public void stop() throws ErrorCodeException {
    }

    /**
     * Protected media needs a personalised device, so no URL is made.
     */
    public String makeUrl(String source, MediaSourceType type, MediaSourceParams params)
            throws ErrorCodeException {
        throw new ErrorCodeException(ErrorCodeException.FAILURE);
    }
}
