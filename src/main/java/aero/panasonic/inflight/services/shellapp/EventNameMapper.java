/*
 * Translates native media player and system event names into the names the web bridge expects. A
 * single static method walks a chain of case-insensitive comparisons. Media player events get the
 * MEDIA_PLAYER_ prefix, some with a suffix or a replacement word. Four system events and the
 * wakeup name map to fixed dotted names. Anything unmatched falls through to the prefixed form,
 * and no state is kept besides the static name strings.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/*
 * This class deals with Mapping the events to their event name strings / method name strings.
 */
class EventNameMapper {

    // Prefix of the event has to be used as the prefix for Media Player
    private static String prefixeventname = "MEDIA_PLAYER_";

    /**
     * These dotted names are returned as they stand for system events, and they match the five
     * names that InflightAppInterface.hasEventSupport accepts.
     */
    private static String paStateEvent = "inflight.app.pa_state";
    private static String decompressionEvent = "inflight.app.decompression";
    private static String weightOnWheelsEvent = "inflight.app.weight_on_wheels";
    private static String wakeupEvent = "inflight.app.wakeup";
    private static String networkConnectionEvent = "inflight.app.network_connection";

    /**
     * Converts an event name to the bridge event name, which uses UPPERCASE and underscores.
     * 
     * System events are returned without the prefix string.
     * 
     * @param eventName the event name to convert
     * @return the bridge event name
     */
    public static String toBridgeEventName(String eventName) {
        // The comparison ignores case, but the caller's own string is concatenated rather than the
        // constant's, so the output keeps the input's casing. A null eventName throws
        // NullPointerException here.
        if (eventName.equalsIgnoreCase(MediaPlayerV1Events.READY.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.LOAD_START.toString())) {
            // This adds a past-tense suffix: an input equal to the LOAD_START string becomes
            // MEDIA_PLAYER_ plus the input plus ED.
            eventName = eventName + "ED";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PLAY.toString())) {
            // The play event is replaced outright, so any casing of the input yields
            // MEDIA_PLAYER_SET_TO_PLAY.
            eventName = "SET_TO_PLAY";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PLAYING.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.STOP.toString())) {
            // PED is appended to the input, and the caller's text before the suffix is kept
            // unchanged.
            eventName = eventName + "PED";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PAUSE.toString())) {
            eventName = eventName + "D";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.SEEKING.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.SEEKED.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.SEEK_COMPLETE.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.STALLED.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.ERROR.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.DURATION_CHANGE.toString())) {
            eventName = eventName + "D";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.CAN_PLAY.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.WAITING.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.WARNING.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PLAYING.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.BUFFERING.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.EMPTIED.toString())) {
            // Emptied events get a BUFFER_ infix between the prefix and the input.
            return prefixeventname + "BUFFER_" + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.LOADED_META_DATA.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.LOADED_DATA.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.TIME_UPDATE.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.FULL_SCREEN_CHANGE.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PLAYLIST_CHANGE.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PLAYLIST_END.toString())) {
            eventName = eventName + "ED";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.REMOVE.toString())) {
            // Remove, volume change and the playlist mode and track change events all share the
            // single-letter D suffix.
            eventName = eventName + "D";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.VOLUME_CHANGE.toString())) {
            eventName = eventName + "D";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.STALLED.toString())) {
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.ENDED.toString())) {
            // Ended is replaced by a fixed word, giving MEDIA_PLAYER_END_OF_STREAM whatever the
            // input casing.
            eventName = "END_OF_STREAM";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
            eventName = eventName + "D";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.PLAYLIST_SHUFFLE_MODE_CHANGE.toString())) {
            eventName = eventName + "D";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.SOUNDTRACK_CHANGE.toString())) {
            eventName = eventName + "D";
            return prefixeventname + eventName;
        } else if (eventName.equalsIgnoreCase(MediaPlayerV1Events.SUBTITLE_CHANGE.toString())) {
            eventName = eventName + "D";
            return prefixeventname + eventName;
        }

        else if (eventName.equalsIgnoreCase(SystemV1Events.PA.toString())) {
            // System events drop the media player prefix and return the fixed dotted names
            // declared above.
            return paStateEvent;
        } else if (eventName.equalsIgnoreCase(SystemV1Events.DECOMPRESSION.toString())) {
            return decompressionEvent;
        } else if (eventName.equalsIgnoreCase(SystemV1Events.LOCAL_NETWORK_AVAILABILITY.toString())) {
            return networkConnectionEvent;
        } else if (eventName.equalsIgnoreCase(SystemV1Events.WEIGHT_ON_WHEELS.toString())) {
            return weightOnWheelsEvent;
        } else if (eventName.equalsIgnoreCase(wakeupEvent)) {
            // The wakeup name is matched against its own dotted form, so it passes through with
            // the caller's casing.
            return wakeupEvent;
        } else {
            // Unknown names still get the media player prefix, so an input X returns
            // MEDIA_PLAYER_X and the result is never null for non-null input.
            return prefixeventname + eventName;
        }
    }
}
