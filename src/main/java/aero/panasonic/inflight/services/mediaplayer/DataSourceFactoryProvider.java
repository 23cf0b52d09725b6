/*
 * Builds ExoPlayer upstream data-source factories from a stored Context. An HTTP factory, with a
 * user agent built by Util.getUserAgent from "ExoPlayerWrapper", is wrapped in a
 * DefaultDataSourceFactory, and the shared bandwidth meter can be attached to both.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.upstream.DataSource;
import aero.panasonic.inflight.services.exoplayer2.upstream.DefaultBandwidthMeter;
import aero.panasonic.inflight.services.exoplayer2.upstream.DefaultDataSourceFactory;
import aero.panasonic.inflight.services.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import aero.panasonic.inflight.services.exoplayer2.upstream.HttpDataSource;
import aero.panasonic.inflight.services.exoplayer2.util.Util;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

class DataSourceFactoryProvider {

    private static final String TAG = "l";
    private Context mContext;

    DataSourceFactoryProvider(Context context){
        this.mContext = context;
    }

    //Creates the default upstream factory
    DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        Log.v(TAG, "useBandwidthMeter: "+useBandwidthMeter);
        // true takes the meter from BandwidthMeterHolder, creating it on first use; false passes
        // null, so no transfers are measured.
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter?
                BandwidthMeterHolder.getInstance().getBandwidthMeter() :null;
        return createUpstreamFactory(bandwidthMeter);
    }

    private DataSource.Factory createUpstreamFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(mContext, bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * The meter, or null, given here is the same one passed to the wrapping factory, so both
     * factories report to the same meter.
     */
    HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(mContext, "ExoPlayerWrapper"),
                bandwidthMeter);
    }
}
