/*
 * Plain stand-in for ExoPlayer's DefaultHttpDataSourceFactory (the outside media engine library,
 * not part of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    /**
     * The user agent and listener are ignored, unlike ExoPlayer, which uses them for each source.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
    }
}
