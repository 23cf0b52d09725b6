/*
 * Once registered as a content observer, each onChange reads the music stream volume from
 * AudioManager and pushes it to the NativeSkinView. lastVolume keeps the previous reading so the
 * direction of the change can be logged. getVolume, getMaxVolume and setVolume read and set that
 * same stream for the skin's volume controls.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Watches the system music volume and passes each change to the skin view; also reads and sets
 * that volume for the skin's volume controls.
 */
class VolumeObserver extends ContentObserver {

    private static String TAG = "VolumeObserver";

    private Context mContext;

    private NativeSkinView volumeListener;

    private int lastVolume;

    public VolumeObserver(Context context, Handler h, NativeSkinView vlistener) {
        // The handler decides which thread onChange runs on.
        super(h);
        mContext = context;
        this.volumeListener = vlistener;
        // Seeds lastVolume so the first change is compared with the volume at construction, not
        // with 0.
        lastVolume = getVolume();
    }

    int getVolume() {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    int getMaxVolume() {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    void setVolume(int volume) {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0: no system volume panel or sound is shown for this change.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        int currentVolume = getVolume();
        // A positive delta means the volume went down.
        int delta = lastVolume - currentVolume;
        // For example, lastVolume 8 and a new reading of 5 give delta 3, which is logged as a
        // decrease, and 5 becomes lastVolume.
        if (delta > 0) {
            Log.v(TAG, "Volume Decreased " + currentVolume);
            lastVolume = currentVolume;
        } else if (delta < 0) {
            Log.v(TAG, "Volume Increased " + currentVolume);
            lastVolume = currentVolume;
        }
        // Called on every notification, even when delta is 0, so the skin always receives the
        // current level.
        volumeListener.setVolumeLevel(currentVolume);
    }
}
