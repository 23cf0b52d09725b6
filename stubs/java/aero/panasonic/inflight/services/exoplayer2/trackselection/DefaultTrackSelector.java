/*
 * Plain stand-in for ExoPlayer's DefaultTrackSelector (the outside media engine library, not part
 * of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    /**
     * The stand-in selects no track (MappingTrackSelector), so the preferred languages are not
     * kept.
     */
    public static final class Parameters {

        private Parameters() {
        }

        public Parameters withPreferredAudioLanguage(String preferredAudioLanguage) {
            return this;
        }

        public Parameters withPreferredTextLanguage(String preferredTextLanguage) {
            return this;
        }
    }

    private volatile Parameters parameters = new Parameters();

    public DefaultTrackSelector() {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }
}
