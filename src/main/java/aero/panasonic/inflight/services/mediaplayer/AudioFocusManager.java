/*
 * Keeps one process-wide instance that requests media audio focus and reacts when the system takes
 * it away. A loss pauses the attached MediaPlayerController2, a duckable loss mutes the music
 * stream after saving its volume, and a gain or a permanent loss puts that volume back.
 * requestFocus must come before playback, and a loss can only pause playback once
 * setPlaybackController has supplied a controller. pausedDueToFocusLoss records a pause caused
 * here and is cleared by each requestFocus.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

class AudioFocusManager {

    private static final String TAG = "h";
    private static AudioFocusManager instance;   //Singleton pattern
    private AudioManager mAudioManager;
    private boolean ducked;
    private int savedVolume;
    private boolean pausedDueToFocusLoss;
    private AudioFocusRequest focusRequest;
    private MediaPlayerController2 playbackController;
    private AudioAttributes audioAttributes;

    /**
     * Focus codes not listed in the switch are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.v(TAG, "onAudioFocusChange : "+focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    // No gain follows a permanent loss, so a ducked volume is put back here.
                    pausePlayback();
                    restorePlayback();
                    break;
                // Playback is paused on loss and not resumed here on regain.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pausePlayback();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    duckPlayback();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    restorePlayback();
                    break;
            }
        }
    };

    AudioFocusManager(Context context)
    {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The attributes exist only from API 21. On API 26 and up they go into an
        // AudioFocusRequest that accepts a delayed gain, which the platform later reports through
        // the listener as AUDIOFOCUS_GAIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();
    }

    /**
     * The context is used only on the first call; later calls return the instance built then.
     */
    static synchronized AudioFocusManager getInstance(Context context){
        if(instance ==null){
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    void setPlaybackController(MediaPlayerController2 playbackController)
    {
        this.playbackController = playbackController;
    }

    /**
     * Below API 21 no request is made and status stays -1, so false is returned. Only
     * AUDIOFOCUS_REQUEST_GRANTED counts, so a delayed grant on API 26 and up also returns false.
     */
    boolean requestFocus(){
        int status = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.v(TAG, "requestAudioFocus:  for SDK >= 26");
            status = mAudioManager.requestAudioFocus(focusRequest);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.v(TAG, "requestAudioFocus:  for SDK >= LOLLIPOP");
            status = mAudioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        boolean focusObtained = status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        Log.v(TAG, "requestAudioFocus: "+(status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED));

        pausedDueToFocusLoss = false;
        return focusObtained;
    }


    /**
     * Saves the current music volume, then sets it to 0 with no flags so no volume UI appears;
     * restorePlayback reads savedVolume back.
     */
    private synchronized  void duckPlayback() {
        Log.v(TAG, "duckPlayback: ");
        ducked = true;
        savedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    /**
     * Acts only after a duck, so a gain with no prior duck leaves the volume alone.
     */
    private synchronized void restorePlayback() {
        Log.v(TAG, "restorePlaybackIfNeeded: ");
        if (ducked){
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            ducked = false;
        }
    }

    private void pausePlayback(){
        Log.v(TAG, "pausePlayback: ");
        if (playbackController != null){
            try {
                // The flag is set before pause is called, so it reads true even when pause throws
                // and the exception is only logged.
                pausedDueToFocusLoss = true;
                playbackController.pause();
            }catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    boolean isPausedDueToFocusLoss(){
        Log.v(TAG, "isPlaybackPausedDueToFocusLost: "+pausedDueToFocusLoss);
        return pausedDueToFocusLoss;
    }
}
