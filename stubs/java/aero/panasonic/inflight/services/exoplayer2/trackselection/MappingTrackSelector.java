/*
 * Plain stand-in for ExoPlayer's MappingTrackSelector (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroup;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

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
     * Each track group goes to the first renderer of its track type (a group no renderer takes
     * goes nowhere); the selections per renderer are then made from the groups it was given.
     */
    @Override
    public final TrackSelectionArray selectTracks(Renderer[] renderers, MediaSource.Media media) {
        List<List<TrackGroup>> mapped = new ArrayList<>();
        for (int r = 0; r < renderers.length; r++) {
            mapped.add(new ArrayList<TrackGroup>());
        }
        for (int g = 0; g < media.trackGroups.length; g++) {
            for (int r = 0; r < renderers.length; r++) {
                // Groups go by track type alone here; ExoPlayer instead asks each renderer how
                // well it supports the formats.
                if (renderers[r].getTrackType() == media.getTrackType(g)) {
                    mapped.get(r).add(media.trackGroups.get(g));
                    break;
                }
            }
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[renderers.length];
        for (int r = 0; r < renderers.length; r++) {
            rendererTrackGroups[r] = new TrackGroupArray(mapped.get(r).toArray(new TrackGroup[0]));
        }
        currentMappedTrackInfo = new MappedTrackInfo(rendererTrackGroups);
        return new TrackSelectionArray(selectTracks(renderers, rendererTrackGroups));
    }

    /**
     * One selection (or null) per renderer, from the track groups mapped to it.
     */
    protected abstract TrackSelection[] selectTracks(Renderer[] renderers, TrackGroupArray[] rendererTrackGroups);
}
