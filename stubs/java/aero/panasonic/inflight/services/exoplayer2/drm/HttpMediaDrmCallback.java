/*
 * Plain stand-in for ExoPlayer's HttpMediaDrmCallback (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.drm;

import aero.panasonic.inflight.services.exoplayer2.upstream.HttpDataSource;

/**
 * The stand-in's session manager makes no key request, so nothing is sent from here.
 */
public final class HttpMediaDrmCallback implements MediaDrmCallback {

    public HttpMediaDrmCallback(String defaultLicenseUrl, boolean forceDefaultLicenseUrl,
            HttpDataSource.Factory dataSourceFactory) {
    }

    /**
     * Ignored; ExoPlayer's adds this request header.
     */
    public void setKeyRequestProperty(String name, String value) {
    }
}
