/*
 * Plain stand-in for ExoPlayer's DefaultDashChunkSource (the outside media engine library, not
 * part of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.source.dash;

import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource implements DashChunkSource {

    public static final class Factory implements DashChunkSource.Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
