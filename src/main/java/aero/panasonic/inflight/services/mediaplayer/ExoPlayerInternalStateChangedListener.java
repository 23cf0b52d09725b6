/*
 * Declares callbacks that report internal player events to the app; CustomLoadControl calls the
 * four load-control methods after its parent class has handled each event, and only when it was
 * built with a non-null listener.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;

/**
 * This Exoplayer Listener abstracts the internal state changes in exoplayer to app
 */
public interface ExoPlayerInternalStateChangedListener {
    public void onDrmKeysRemoved();
    public void onDrmKeysRestored();
    public void onDrmKeysLoaded();
    public void onDrmSessionManagerError(Exception e);
    public void onLoadControlPrepared();
    /**
     * Receives the same renderer, track group and selection arrays that CustomLoadControl has just
     * passed to its parent's onTracksSelected.
     */
    public void onLoadControlTracksSelected(Renderer[] renderers,
            TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
    public void onLoadControlStopped();
    public void onLoadControlReleased();
    public void onExoPlayerViewCreated();
    public void onExoPlayerViewDestroyed();
}
