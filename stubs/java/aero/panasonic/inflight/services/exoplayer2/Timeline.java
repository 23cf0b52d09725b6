/*
 * Plain stand-in for ExoPlayer's Timeline (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

/**
 * Concrete; ExoPlayer's Timeline is abstract.
 */
public class Timeline {

    private final int windowCount;
    private final int periodCount;

    public Timeline(int windowCount, int periodCount) {
        this.windowCount = windowCount;
        this.periodCount = periodCount;
    }

    public int getWindowCount() {
        return windowCount;
    }

    public int getPeriodCount() {
        return periodCount;
    }
}
