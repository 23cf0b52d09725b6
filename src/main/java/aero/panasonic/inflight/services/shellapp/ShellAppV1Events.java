/*
 * Names the shell app's portal and media events; each constant stores its own name, which toString
 * returns.
 */
package aero.panasonic.inflight.services.shellapp;

/**
 * ShellApp v1 events
 */
public enum ShellAppV1Events {

    PORTAL_LOADING_STARTED("PORTAL_LOADING_STARTED"),

    PORTAL_LOADING_COMPLETE("PORTAL_LOADING_COMPLETE"),

    PORTAL_LOADING_ERROR("PORTAL_LOADING_ERROR"),

    PORTAL_NOTIFICATION("PORTAL_NOTIFICATION"),

    PORTAL_EXIT("PORTAL_EXIT"),

    PORTAL_VERSION("PORTAL_VERSION"),

    MEDIA_DISPLAY_STATE_CHANGE("MEDIA_DISPLAY_STATE_CHANGE")
    ;

    private String mEventName;

    /**
     * Would leave the name null; no constant uses it.
     */
    ShellAppV1Events(){}

    ShellAppV1Events(String mEventName){
        this.mEventName = mEventName;
    }

    @Override
    public String toString(){
        return this.mEventName;
    }
}
