/*
 * Plain stand-in for ExoPlayer's TrackSelector (the outside media engine library, not part of this
 * build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.trackselection;

import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;

public abstract class TrackSelector {

    /**
     * Told when the selections may have changed (the selector's parameters did), so that the
     * player selects again.
     */
    public interface InvalidationListener {

        void onTrackSelectionsInvalidated();
    }

    private volatile InvalidationListener listener;

    /**
     * Called by the player that uses this selector.
     */
    public final void init(InvalidationListener listener) {
        this.listener = listener;
    }

    protected final void invalidate() {
        InvalidationListener listener = this.listener;
        if (listener != null) {
            listener.onTrackSelectionsInvalidated();
        }
    }

    /**
     * Called by the stand-in player, on its own thread, once the media's tracks are known and
     * again after invalidate(); returns one selection (or null) per renderer.
     */
    public abstract TrackSelectionArray selectTracks(Renderer[] renderers, MediaSource.Media media);
}
