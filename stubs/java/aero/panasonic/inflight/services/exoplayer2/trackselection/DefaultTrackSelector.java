/*
 * Plain stand-in for ExoPlayer's DefaultTrackSelector (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.Format;
import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroup;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;

/**
 * Selects one track per renderer: the video renderer's first track; the audio renderer's track in
 * the preferred audio language, else its first track; the text renderer's track in the preferred
 * text language, else none. Languages match as ISO 639-2 codes, so "fr" and "fra" are the same.
 */
public class DefaultTrackSelector extends MappingTrackSelector {

    /**
     * Immutable: each with-method returns a copy with that one preference changed.
     */
    public static final class Parameters {

        private final String preferredAudioLanguage;
        private final String preferredTextLanguage;

        private Parameters(String preferredAudioLanguage, String preferredTextLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            this.preferredTextLanguage = preferredTextLanguage;
        }

        public Parameters withPreferredAudioLanguage(String preferredAudioLanguage) {
            return new Parameters(normalizeLanguageCode(preferredAudioLanguage), preferredTextLanguage);
        }

        public Parameters withPreferredTextLanguage(String preferredTextLanguage) {
            return new Parameters(preferredAudioLanguage, normalizeLanguageCode(preferredTextLanguage));
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Parameters)) {
                return false;
            }
            Parameters parameters = (Parameters) other;
            return Objects.equals(preferredAudioLanguage, parameters.preferredAudioLanguage)
                    && Objects.equals(preferredTextLanguage, parameters.preferredTextLanguage);
        }

        @Override
        public int hashCode() {
            return Objects.hash(preferredAudioLanguage, preferredTextLanguage);
        }
    }

    private volatile Parameters parameters = new Parameters(null, null);

    public DefaultTrackSelector() {
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Parameters that differ from the current ones invalidate the selections, so that the player
     * selects again.
     */
    public void setParameters(Parameters parameters) {
        if (!this.parameters.equals(parameters)) {
            this.parameters = parameters;
            invalidate();
        }
    }

    @Override
    protected TrackSelection[] selectTracks(Renderer[] renderers, TrackGroupArray[] rendererTrackGroups) {
        Parameters parameters = this.parameters;
        TrackSelection[] selections = new TrackSelection[renderers.length];
        for (int r = 0; r < renderers.length; r++) {
            TrackGroupArray groups = rendererTrackGroups[r];
            switch (renderers[r].getTrackType()) {
                case C.TRACK_TYPE_VIDEO:
                    // Video takes the first track of the first non-empty group here, unlike
                    // ExoPlayer, which weighs size and bitrate limits and may choose adaptively.
                    selections[r] = firstTrack(groups);
                    break;
                case C.TRACK_TYPE_AUDIO:
                    selections[r] = trackInLanguage(groups, parameters.preferredAudioLanguage);
                    if (selections[r] == null) {
                        selections[r] = firstTrack(groups);
                    }
                    break;
                case C.TRACK_TYPE_TEXT:
                    selections[r] = trackInLanguage(groups, parameters.preferredTextLanguage);
                    break;
                default:
                    break;
            }
        }
        return selections;
    }

    private static TrackSelection firstTrack(TrackGroupArray groups) {
        for (int g = 0; g < groups.length; g++) {
            if (groups.get(g).length > 0) {
                return new FixedTrackSelection(groups.get(g), 0);
            }
        }
        return null;
    }

    private static TrackSelection trackInLanguage(TrackGroupArray groups, String language) {
        if (language == null) {
            return null;
        }
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                if (language.equals(normalizeLanguageCode(group.getFormat(t).language))) {
                    return new FixedTrackSelection(group, t);
                }
            }
        }
        return null;
    }

    /**
     * The ISO 639-2 code of a language code ("fr" gives "fra"), or the code in lower case when it
     * is not one Locale knows; null stays null.
     */
    private static String normalizeLanguageCode(String language) {
        if (language == null) {
            return null;
        }
        try {
            return new Locale(language).getISO3Language();
        } catch (MissingResourceException e) {
            return language.toLowerCase(Locale.US);
        }
    }

    /**
     * One track of one group.
     */
    private static final class FixedTrackSelection implements TrackSelection {

        private final TrackGroup group;
        private final int track;

        FixedTrackSelection(TrackGroup group, int track) {
            this.group = group;
            this.track = track;
        }

        @Override
        public TrackGroup getTrackGroup() {
            return group;
        }

        @Override
        public Format getSelectedFormat() {
            return group.getFormat(track);
        }

        @Override
        public int indexOf(int indexInTrackGroup) {
            return indexInTrackGroup == track ? 0 : -1;
        }
    }
}
