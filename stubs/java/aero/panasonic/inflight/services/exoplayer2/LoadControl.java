/*
 * Plain stand-in for ExoPlayer's LoadControl (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2;

import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;

public interface LoadControl {

    void onPrepared();

    void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups,
            TrackSelectionArray trackSelections);

    void onStopped();

    void onReleased();
}
