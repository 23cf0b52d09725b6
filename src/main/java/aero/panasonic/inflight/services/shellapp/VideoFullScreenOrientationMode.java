package aero.panasonic.inflight.services.shellapp;

/**
 * Enum for full screen orientation type
 */
public enum VideoFullScreenOrientationMode {

    /**
     * Full screen landscape mode
     */
    FULL_SCREEN_LANDSCAPE("LANDSCAPE"),

    /**
     * Full screen portrait mode
     */
    FULL_SCREEN_PORTRAIT("PORTRAIT"),

    /**
     * No further constants follow this separator.
     */
    ;

    private String mOrientationType;

    /**
     * Instantiate the enum
     */
    VideoFullScreenOrientationMode(){}

    /**
     * Instance enum with type
     * @param mOrientationType - Orientation type
     */
    VideoFullScreenOrientationMode(String mOrientationType){
        this.mOrientationType = mOrientationType;
    }

    public String getScreenType(){
        return mOrientationType;
    }
}
