/*
 * Plain stand-in for ExoPlayer's DefaultTrackSelector (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    public static final class Parameters {

        public final String preferredAudioLanguage;
        public final String preferredTextLanguage;

        private Parameters(String preferredAudioLanguage, String preferredTextLanguage) {
            this.preferredAudioLanguage = preferredAudioLanguage;
            this.preferredTextLanguage = preferredTextLanguage;
        }

        public Parameters withPreferredAudioLanguage(String preferredAudioLanguage) {
            return new Parameters(preferredAudioLanguage, preferredTextLanguage);
        }

        public Parameters withPreferredTextLanguage(String preferredTextLanguage) {
            return new Parameters(preferredAudioLanguage, preferredTextLanguage);
        }
    }

    private volatile Parameters parameters = new Parameters(null, null);

    public DefaultTrackSelector() {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }
}
