/*
 * Plain stand-in for ExoPlayer's TrackSelection (the outside media engine library, not part of
 * this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroup;

public interface TrackSelection {

    TrackGroup getTrackGroup();

    Format getSelectedFormat();

    int indexOf(int indexInTrackGroup);
}
