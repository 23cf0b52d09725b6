/*
 * Passes volume reads and writes straight to the VolumeObserver and redraws the sound indicator on
 * request. setVolume alone does not redraw it, so a redraw needs a separate setSoundIndicatorAsset
 * call.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.content.Context;

/**
 * The skin's volume controls: reads and sets the volume through the VolumeObserver and refreshes
 * the sound indicator, once the skin has one.
 */
class VolumeController {

    private VolumeObserver volumeObserver;

    /**
     * Null until the skin provides one through setSoundIndicatorView.
     */
    private SoundIndicatorView soundIndicatorView;

    public VolumeController(Context context, VolumeObserver volumeObserver) {
        this.volumeObserver = volumeObserver;
    }

    void setSoundIndicatorView(SoundIndicatorView soundIndicatorView) {
        this.soundIndicatorView = soundIndicatorView;
    }

    int getVolume() {
        return volumeObserver.getVolume();
    }

    int getMaxVolume() {
        return volumeObserver.getMaxVolume();
    }

    /**
     * Only sets the level; the indicator keeps its old asset until setSoundIndicatorAsset runs.
     */
    void setVolume(int volume) {
        volumeObserver.setVolume(volume);
    }

    /**
     * Shows the sound indicator's asset for the current volume; without a sound indicator in the
     * skin there is nothing to refresh.
     */
    void setSoundIndicatorAsset() {
        if (soundIndicatorView != null) {
            soundIndicatorView.setSoundIndicatorAsset();
        }
    }
}
