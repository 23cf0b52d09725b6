/*
 * Adds two setters to the default track selector that replace its parameters with a copy
 * preferring the given audio or text language.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.trackselection.DefaultTrackSelector;

class LanguageTrackSelector extends DefaultTrackSelector {

    void setPreferredAudioLanguage(String language) {
        setParameters(getParameters().withPreferredAudioLanguage(language));
    }

    void setPreferredTextLanguage(String language) {
        setParameters(getParameters().withPreferredTextLanguage(language));
    }
}
