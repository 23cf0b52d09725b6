/*
 * Follows the music stream's volume and forwards every change notification to a CustomSkinView.
 * The constructor records the starting level. Each onChange reads the current level, logs whether
 * it rose or fell against the stored level, and stores it when it changed. It then always passes
 * the current level to updateVolume. The Handler given to the constructor goes to ContentObserver,
 * which delivers onChange through it.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * to watch the volume data at the system volume.
 */
class VolumeObserver extends ContentObserver {

    private Context mContext;

    private CustomSkinView volumeListener;

    private static String TAG = "aa";

    private int lastVolume;

    /**
     * @param context
     *            to get the Audio manager service.
     * @param h
     *            to get the contentobserver handler.
     * @param vlistner
     *            to get the skin listener.
     */
    public VolumeObserver(Context context, Handler h, CustomSkinView vlistner) {
        super(h); // Handler object
        mContext = context;
        this.volumeListener = vlistner;
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A positive delta means the level fell: a stored 7 and a current 5 give 2, which is
        // logged as a decrease. A delta of 0 logs nothing, but the listener is still called.
        int delta = lastVolume - currentVolume;
        if(delta>0)
        {
            Log.v("VolumeObserver ",  "Volume Decreased " + currentVolume);
            lastVolume = currentVolume;
        }
        else if(delta<0)
        {
            Log.v("VolumeObserver ",  "Volume Increased " + currentVolume);
            lastVolume = currentVolume;
        }
     
        volumeListener.updateVolume(currentVolume);
    }
}
