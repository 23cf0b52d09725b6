package aero.panasonic.inflight.services.mediaplayer;

/**
 * This enum defines the <b>Intent Extras</b> used by an application to request Background Audio On Demand playback operations.
 */
public enum BackgroundAodIntentExtras {

    /**
     * Intents sent to Background Audio On Demand to request playback
     */
    REQUEST_PLAY("REQUEST_PLAY"),

    /**
     * Intents sent to Background Audio On Demand to request pause
     */
    REQUEST_PAUSE("REQUEST_PAUSE"),

    /**
     * Intents sent to Background Audio On Demand to request switching of the temporary playlist to the next playlist item.
     */
    REQUEST_PLAYLIST_PLAY_NEXT("REQUEST_PLAYLIST_PLAY_NEXT"),

    /**
     * Intents sent to Background Audio On Demand to request switching of the temporary playlist to the previous playlist item.
     */
    REQUEST_PLAYLIST_PLAY_PREVIOUS("REQUEST_PLAYLIST_PLAY_PREVIOUS"),

    /**
     * Intents sent to Background Audio On Demand to seek in the current media item.
     */
    REQUEST_SEEK("REQUEST_SEEK"),

    /**
     * Intents sent to Background Audio On Demand to stop playback for current media item.
     */
    REQUEST_STOP("REQUEST_STOP");

    /**
     * toString returns this name. Each constant passes its own identifier, so the string sent in
     * an Intent matches name().
     */
    private String mEventName;

    private BackgroundAodIntentExtras(String eventName) {
        this.mEventName = eventName;
    }

    /**
     * A constant declared without an argument would have a null name, and toString would return
     * null.
     */
    private BackgroundAodIntentExtras() {
    }

    @Override
    public String toString() {
        return this.mEventName;
    }

}
