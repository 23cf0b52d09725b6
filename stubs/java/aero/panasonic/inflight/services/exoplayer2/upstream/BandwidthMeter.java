/*
 * Plain stand-in for ExoPlayer's BandwidthMeter (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.upstream;

public interface BandwidthMeter {

    interface EventListener {

        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }
}
