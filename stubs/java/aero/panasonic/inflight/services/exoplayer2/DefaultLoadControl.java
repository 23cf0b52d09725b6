/*
 * Plain stand-in for ExoPlayer's DefaultLoadControl (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Nothing is buffered by the stand-in player, so the hooks hold no state.
 */
public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }

    /**
     * These hooks do nothing here; the library's reset its buffers and size targets.
     */
    @Override
    public void onPrepared() {
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
            TrackSelectionArray trackSelections) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onReleased() {
    }
}
