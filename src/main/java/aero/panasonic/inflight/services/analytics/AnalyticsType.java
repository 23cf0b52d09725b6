package aero.panasonic.inflight.services.analytics;

/**
 * The type of analytics
 */
public enum AnalyticsType {
    /**
     * The type used to monitor screen change : login->, movies->movie_id, game selection->game_id
     */
    SCREEN_CHANGE("screen_change"),
    /**
     * The type used to monitor language change : browserLanguage->userLanguage
     */
    LANGUAGE_CHANGE("language_change"),
    /**
     * The type used to monitor application state change
     */
    APPLICATION_STATE("application_state"),
    /**
     * The type used to monitor game state change : game_id->state
     */
    GAME_STATE("game_state");

    /**
     * The analytics type
     */
    private String mAnalyticsType;

    /**
     * Constructor
     *
     * @param analyticsType The analyticsType
     */
    private AnalyticsType(String analyticsType) {
        mAnalyticsType = analyticsType;
    }

    /**
     * Returns the lower-case string given to the constant, e.g. "screen_change" for SCREEN_CHANGE.
     * This is the value to send or compare, not the enum name().
     */
    public final String getAnalyticsType() {
        return mAnalyticsType;
    }
}
