/*
 * Two display modes for the player, each holding the label that getScreenType returns;
 * FULL_SCREEN's label has no underscore.
 */
package aero.panasonic.inflight.services.mediaplayer;

public enum MediaPlayerFullScreenType {

    FULL_SCREEN("FULLSCREEN"),
    NORMAL("NORMAL");

    private String mScreenType;
    MediaPlayerFullScreenType(){

    }

    MediaPlayerFullScreenType(String screeenType){
        this.mScreenType = screeenType;
    }

    public String getScreenType(){
        return mScreenType;
    }
}
