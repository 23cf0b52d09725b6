/*
 * Lazily creates one DefaultBandwidthMeter behind a process-wide holder, and that meter logs each
 * bandwidth sample on the main thread. cleanup drops both the holder and the meter, so the next
 * getInstance call builds fresh ones.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.upstream.BandwidthMeter;
import aero.panasonic.inflight.services.exoplayer2.upstream.DefaultBandwidthMeter;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

//Singleton class holding default bandwidth meter
class BandwidthMeterHolder {

    private static final String TAG = "k";
    private static BandwidthMeterHolder instance;
    private Handler mainHandler;
    private static DefaultBandwidthMeter bandwidthMeter;

    private BandwidthMeterHolder(){
        mainHandler = new Handler(Looper.getMainLooper());
        // Events are delivered through a Handler on the main looper. The logged bitrate estimate
        // is divided by 1000 before formatting, so 2500000 is passed as 2500.0 with one decimal
        // requested.
        bandwidthMeter = new DefaultBandwidthMeter(mainHandler, new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                Log.v(TAG, "onBandwidthSample: ElapsedTimeMs: " + elapsedMs + ", BytesTransferred: "
                        + bytes + ", BitrateEstimate: "
                        + FormatDescriptor.formatDecimal(bitrate/Math.pow(10, 3), 1));
            }
        });

    }

    public static synchronized BandwidthMeterHolder getInstance(){
        if(instance == null){
            instance = new BandwidthMeterHolder();
        }
        return instance;
    }

    DefaultBandwidthMeter getBandwidthMeter(){
        return bandwidthMeter;
    }

    /**
     * Because bandwidthMeter is static, a holder obtained before this call returns null from
     * getBandwidthMeter until getInstance builds a new one.
     */
    public static void cleanup() {
        instance = null;
        bandwidthMeter = null;
    }
}
