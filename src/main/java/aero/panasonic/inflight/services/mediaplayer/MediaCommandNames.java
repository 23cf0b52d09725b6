/*
 * Maps a numeric media command id to its command name string through one static switch lookup. Ids
 * without a case get an empty string.
 */
package aero.panasonic.inflight.services.mediaplayer;

class MediaCommandNames {

    /**
     * Takes an id from 0 through 11 and returns the matching name. Each case assigns once and
     * breaks, so no case falls through to the next.
     */
    protected static String commandName(final int commandId) {
        // Stays empty for any id without a case, such as -1 or 12, so callers get an empty string
        // rather than null.
        String commandName = "";
        switch (commandId) {
            case 0:
                commandName = "initialize";
                break;
            case 1:
                commandName = "loadMedia";
                break;
            case 2:
                commandName = "play";
                break;
            case 3:
                commandName = "pause";
                break;
            case 4:
                commandName = "seek";
                break;
            case 5:
                commandName = "stop";
                break;
            case 6:
                commandName = "playlistAddItem";
                break;
            case 7:
                commandName = "playlistRemoveItem";
                break;
            case 8:
                commandName = "playlistSetMode";
                break;
            case 9:
                commandName = "playListGetMode";
                break;
            case 10:
                commandName = "remove";
                break;
            case 11:
                commandName = "playlistPlay";
                break;
        }
        return commandName;
    }
}
