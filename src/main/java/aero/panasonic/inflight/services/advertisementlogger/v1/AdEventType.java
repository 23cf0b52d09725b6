/*
 * Lists the playback events an advertisement item can carry; new items default to START.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

public enum AdEventType{
    START,
    STOP,
    PAUSE,
    RESUME,
    SKIP_POINT_REACHED,
    SKIPPED,
    END_OF_CONTENT;
}
