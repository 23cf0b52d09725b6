/*
 * Notifies that the playlist's current index or its contents have changed.
 */
package aero.panasonic.inflight.services.mediaplayer;

interface IPlayListEventListener {
    
    public void onPlayListIndexChange();
    public void onPlayListChange();

}
