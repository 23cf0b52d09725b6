package aero.panasonic.inflight.services.mediaplayer;

/**
 * Posted when playback stalls; if the stall lasts until it runs, the controller gives its
 * bandwidth back to the media manager.
 */
class BandwidthDeallocRunnable implements Runnable {

    private final MediaPlayerController controller;

    BandwidthDeallocRunnable(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // This keeps the controller reachable for as long as the runnable itself is held.
        controller.requestDeallocation();
    }
}
