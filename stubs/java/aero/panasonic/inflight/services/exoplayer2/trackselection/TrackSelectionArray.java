/*
 * Plain stand-in for ExoPlayer's TrackSelectionArray (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
    }

    /**
     * Returns the selection for the renderer at index, or null when it has none.
     */
    public TrackSelection get(int index) {
        return trackSelections[index];
    }
}
