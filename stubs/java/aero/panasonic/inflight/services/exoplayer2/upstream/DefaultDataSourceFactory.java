/*
 * Plain stand-in for ExoPlayer's DefaultDataSourceFactory (the outside media engine library, not
 * part of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * All arguments are ignored, unlike ExoPlayer's factory, which keeps them to build data
     * sources.
     */
    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
            DataSource.Factory baseDataSourceFactory) {
    }
}
