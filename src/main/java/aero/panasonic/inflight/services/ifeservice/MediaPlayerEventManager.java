/*
 * Keeps a list of media player entries keyed by reference id, each holding a callback, a viewport
 * id, a player state and an extra state. Callers add an entry with addMediaPlayerListener, change
 * its states through updatePlayerState and updateBandwidthState, and drop it with
 * removeMediaPlayerListener. All of these methods and getActiveMediaTypes synchronize on the
 * manager itself. getActiveMediaTypes reads each entry's extra state and viewport id to build a
 * list of media type names, and it reports only entries whose extra state is 1.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;

class MediaPlayerEventManager {

    private static final String LOGTAG = "aero.panasonic.inflight.services.ifeservice.a";
    /**
     * Used by every method under the manager's lock. getListenerDetails returns this same list
     * object, so holders of it see later additions and removals.
     */
    private ArrayList<MediaPlayerEntry> listenerDetails;

    protected MediaPlayerEventManager(){
        listenerDetails = new ArrayList<>();
    }

    /**
     * Registering a refId that is already present does not replace its callback or viewport id. It
     * only sets that entry's extra state to 1 and stops the scan. Otherwise a new entry is
     * appended at the end of the list.
     */
    protected final void addMediaPlayerListener(int refId, final int viewportId,
                                                IMediaPlayerCallback callback){
        synchronized (this) {
            boolean isPresent = false;
            if (listenerDetails != null) {
                Log.v(LOGTAG, "Listener details size: " + listenerDetails.size());
                for (MediaPlayerEntry details : listenerDetails) {

                    if (details == null) {
                        Log.v(LOGTAG, "Create new entry");
                        MediaPlayerEntry entry1 = new MediaPlayerEntry(refId, callback, viewportId);
                        if (listenerDetails != null) {
                            listenerDetails.add(entry1);
                        }
                        isPresent = true;
                        continue;
                    }
                    if (details.getRefId() == refId) {
                        Log.v(LOGTAG, "MediaPlayer Already exists");
                        // Entry is already present, set bandwidth status
                        details.setExtraState(1);
                        isPresent = true;
                        break;
                    }
                }
                // Reached with isPresent false when no entry matched refId, which includes the
                // empty-list case.
                if (!isPresent) {
                    Log.v(LOGTAG, "Create new entry 1");
                    MediaPlayerEntry entry1 = new MediaPlayerEntry(refId, callback, viewportId);
                    if (listenerDetails != null) {
                        listenerDetails.add(entry1);
                    }
                }
                Log.v(LOGTAG, "Listener details size: " + listenerDetails.size());
            }
        }
    }

    /**
     * Only the first entry with this refId is removed. The index is found inside the loop and the
     * removal happens after it, so the list is not changed while it is being iterated. If nothing
     * matches, index stays -1 and the list is left alone.
     */
    protected final void removeMediaPlayerListener(int refId) {
        synchronized (this) {
            if (listenerDetails != null) {
                int index = -1;
                for (MediaPlayerEntry details : listenerDetails) {
                    if (details.getRefId() == refId) {
                        index = listenerDetails.indexOf(details);
                        Log.v(LOGTAG, "Remove mediaPlayer details");
                        break;
                    }
                }
                if (index >= 0) {
                    listenerDetails.remove(index);
                }
            }

        }
    }

    /**
     * Unlike removal, this scan does not stop at the first match, so every entry with this refId
     * gets the new state.
     */
    protected final void updatePlayerState(int refId, int state) {
        synchronized (this) {
            if (listenerDetails != null) {
                for (MediaPlayerEntry details : listenerDetails) {
                    if (details.getRefId() == refId) {
                        Log.v(LOGTAG, "Updating player state from: " + details.getPlayerState()
                                + "to: " + state);
                        details.setPlayerState(state);
                    }
                }
            }
        }
    }

    /**
     * Works like updatePlayerState: every entry with this refId gets the new extra state.
     * getActiveMediaTypes treats the value 1 as active.
     */
    protected final void updateBandwidthState(int refId, int status) {
        synchronized (this) {
            if (listenerDetails != null) {
                for (MediaPlayerEntry details : listenerDetails) {
                    if (details.getRefId() == refId) {
                        Log.v(LOGTAG, "Updating bandwidth state from: "
                                + details.getExtraState()
                                + "to: " + status);
                        details.setExtraState(status);
                    }
                }
            }
        }

    }

    /**
     * Returns the live list, not a copy, so the caller goes on using it without the lock once this
     * returns.
     */
    protected final synchronized ArrayList<MediaPlayerEntry> getListenerDetails() {
        return listenerDetails;
    }

    /**
     * Builds media type names from entries whose extra state is 1. Entries with other refIds count
     * whenever they are active; the caller's own refId counts only when includeFg is true.
     * Example: entries (refId 5, viewport 2, state 1) and (refId 7, viewport 1, state 1) give
     * ["aod"] for refId 5 with includeFg false, and ["vod", "aod"] with includeFg true.
     */
    protected final ArrayList<String> getActiveMediaTypes(final int refId, boolean includeFg) {
        synchronized (this) {
            ArrayList<String> mediaTypes = new ArrayList<>();

            if (listenerDetails != null) {
                for (MediaPlayerEntry details : listenerDetails) {
                    if (details == null) {
                        continue;
                    }
                    Log.v(LOGTAG, "mediaplayer.getRefId(): " + details.getRefId());
                    Log.v(LOGTAG, "refId: " + refId);
                    Log.v(LOGTAG, "WGC: mediaplayer.getBandwidthStatus() " + details.getExtraState());
                    // Viewport ids 1 to 4 map to names. Any other viewport id adds nothing,
                    // although the entry is still logged as added.
                    if (details.getRefId() == refId && includeFg && details.getExtraState() == 1) {

                        Log.v(LOGTAG, "Added: " + details.getViewportId());
                        if (details.getViewportId() == 1) {
                            mediaTypes.add("aod");
                        } else if (details.getViewportId() == 2) {
                            mediaTypes.add("vod");
                        } else if (details.getViewportId() == 3) {
                            mediaTypes.add("tv");
                        } else if (details.getViewportId() == 4) {
                            mediaTypes.add("radio");
                        }
                        continue;
                    }
                    // For the caller's own refId this test is false, so that entry is left out
                    // whenever the branch above did not take it.
                    if (details.getRefId() != refId) {

                        if (details.getExtraState() == 1) {
                            Log.v(LOGTAG, "Added: " + details.getViewportId());
                            if (details.getViewportId() == 1) {
                                mediaTypes.add("aod");
                            } else if (details.getViewportId() == 2) {
                                mediaTypes.add("vod");
                            } else if (details.getViewportId() == 3) {
                                mediaTypes.add("tv");
                            } else if (details.getViewportId() == 4) {
                                mediaTypes.add("radio");
                            }

                        }

                    }
                }

            }

            // An empty list comes back when no entry qualifies or when the list field is null.
            return mediaTypes;

        }
    }
}
