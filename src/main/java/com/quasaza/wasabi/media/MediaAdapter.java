/*
 * Wraps a native media adapter handle opened through com.quasaza.wasabi.media.jni.MediaAdapter.
 * The constructor opens the handle from a Config. adapt starts a PlaylistProxy, asks the native
 * side to adapt the media source, and keeps the proxy in the returned PlaybackInfo only when the
 * native side reports DRM support. close releases the handle. Each native call returns a result
 * code passed to ErrorCodeException.checkResult, and outputs come back through one-element arrays.
 */
package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

import java.util.EnumSet;

public class MediaAdapter {

    public static enum DrmType {
        PREFER_NATIVE_DRM,
        ONLY_NATIVE_DRM,
        ONLY_MARLIN_DRM
    }

    public static enum LicenseType {
        STREAMING_LICENSE,
        PERSISTENT_LICENSE
    }

    public static class Config {
        public DrmType drmType;
        public LicenseType licenseType;
    }

    public static class Params {
        public String tokenUrl;
        public String mediaSource;
        public EnumSet<PlaylistProxy.Flags> flags;
        public PlaylistProxyListener listener;
        public PlaylistProxy.MediaSourceType mediaSourceType;
        public PlaylistProxy.MediaSourceParams mediaSourceParams;
        public Object handler;
    }

    public static class PlaybackInfo {
        public String contentUrl;
        public String tokenUrl;
        public PlaylistProxy playlistProxy;
    }

    public MediaAdapter(Config config) throws ErrorCodeException {
        // Acts as an out-parameter that the native open fills with the handle value.
        long nativeHandle[] = new long[1];
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.open(config, nativeHandle));
        this.nativeHandle = nativeHandle[0];
        this.playlistProxy = null;
    }

    /**
     * Synchronized with close so the native handle is not used by two threads at once.
     */
    public synchronized PlaybackInfo adapt(Params params) throws ErrorCodeException, NullPointerException {
        PlaylistProxy playlistProxy = new PlaylistProxy(params.flags, params.listener, params.handler);
        playlistProxy.start();
        Boolean drmSupported[] = new Boolean[1];
        PlaybackInfo playbackInfo[] = new PlaybackInfo[1];
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.adapt(nativeHandle, params, playlistProxy, drmSupported, playbackInfo));
        PlaybackInfo out = playbackInfo[0];
        // drmSupported is unboxed here; when it is false the just-started proxy is stopped and the
        // caller gets a PlaybackInfo with no proxy.
        if (drmSupported[0]) {
            out.playlistProxy = playlistProxy;
        } else {
            playlistProxy.stop();
            out.playlistProxy = null;
        }
        return out;
    }

    public synchronized void close() throws ErrorCodeException {
        if (playlistProxy != null) {
            playlistProxy.stop();
            playlistProxy = null;
        }
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.close(nativeHandle));
        // The handle is zeroed only after checkResult accepts the close result; when it throws,
        // the old value is kept.
        nativeHandle = 0;
    }

    private long nativeHandle;
    private PlaylistProxy playlistProxy;
}
