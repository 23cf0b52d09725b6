/*
 * Plain stand-in for ExoPlayer's TrackSelector (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {

    /**
     * Called by the stand-in player once the media's track groups are known; returns one selection
     * per renderer.
     */
    public abstract TrackSelectionArray selectTracks(Renderer[] renderers, TrackGroupArray trackGroups);
}
