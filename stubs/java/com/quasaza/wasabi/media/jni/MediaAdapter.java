/*
 * Plain stand-in for media.jni.MediaAdapter of the outside DRM library com.quasaza.wasabi (a native
 * library that cannot be had), with only the members this project calls.
 */
package com.quasaza.wasabi.media.jni;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.media.PlaylistProxy;

/**
 * The native entry points, as plain Java that fails: each returns ErrorCodeException.FAILURE.
 */
public final class MediaAdapter {

    private MediaAdapter() {}

    public static int open(com.quasaza.wasabi.media.MediaAdapter.Config config, long[] handle) {
        return ErrorCodeException.FAILURE;
    }

    public static int adapt(long handle, com.quasaza.wasabi.media.MediaAdapter.Params params,
            PlaylistProxy playlistProxy, Boolean[] drmSupported,
            com.quasaza.wasabi.media.MediaAdapter.PlaybackInfo[] playbackInfo) {
        return ErrorCodeException.FAILURE;
    }

    public static int close(long handle) {
        return ErrorCodeException.FAILURE;
    }
}
