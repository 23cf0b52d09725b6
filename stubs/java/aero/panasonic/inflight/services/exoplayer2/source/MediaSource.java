/*
 * Plain stand-in for ExoPlayer's MediaSource (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.source;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.Format;

import java.io.IOException;

public interface MediaSource {

    /**
     * The stand-in's own hook: reads the media's duration and tracks from the media. The player
     * calls it off the main thread.
     */
    Media read() throws IOException;

    /**
     * The stand-in's own type: what read() found, the duration in milliseconds and the track
     * groups, each with its C.TRACK_TYPE_*, which decides the renderer it is mapped to.
     */
    final class Media {

        public final long durationMs;
        public final TrackGroupArray trackGroups;
        private final int[] trackTypes;

        public Media(long durationMs, TrackGroupArray trackGroups, int[] trackTypes) {
            this.durationMs = durationMs;
            this.trackGroups = trackGroups;
            this.trackTypes = trackTypes;
        }

        /**
         * A media known only by its duration: one video track, nothing else about it known.
         */
        public static Media videoOnly(long durationMs) {
            return new Media(durationMs, new TrackGroupArray(new TrackGroup(new Format())),
                    new int[] {C.TRACK_TYPE_VIDEO});
        }

        public int getTrackType(int groupIndex) {
            return trackTypes[groupIndex];
        }
    }
}
