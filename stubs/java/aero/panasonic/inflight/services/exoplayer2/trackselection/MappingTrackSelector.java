/*
 * Plain stand-in for ExoPlayer's MappingTrackSelector (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;

public abstract class MappingTrackSelector extends TrackSelector {

    public static final class MappedTrackInfo {

        private final TrackGroupArray[] trackGroups;

        MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }

    private volatile MappedTrackInfo currentMappedTrackInfo;

    /**
     * Null until the player has selected tracks for its media.
     */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /**
     * No format checks: every renderer is offered all groups, and no track is selected.
     */
    @Override
    public TrackSelectionArray selectTracks(Renderer[] renderers, TrackGroupArray trackGroups) {
        TrackGroupArray[] mapped = new TrackGroupArray[renderers.length];
        Arrays.fill(mapped, trackGroups);
        currentMappedTrackInfo = new MappedTrackInfo(mapped);
        return new TrackSelectionArray(new TrackSelection[renderers.length]);
    }
}
