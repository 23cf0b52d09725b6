/*
 * Plain stand-in for ExoPlayer's DefaultBandwidthMeter (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.upstream;

import android.os.Handler;

/**
 * The stand-in player transfers no media data, so no sample is reported.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
    }
}
