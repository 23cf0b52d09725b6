package aero.panasonic.inflight.services.mediaplayer.exoplayer;

import aero.panasonic.inflight.services.exoplayer2.SimpleExoPlayer;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelector;
import aero.panasonic.inflight.services.mediaplayer.ExoPlayerInternalStateChangedListener;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Views the ExoPlayer engine renders into.
 */
public class ExoPlayerCustomViews {

    /**
     * Holder for nested view classes only; the private constructor keeps it from being created.
     */
    private ExoPlayerCustomViews() {
    }

    /**
     * The video surface of one player. The listener is told when the surface is created (so that
     * playback held for a display change can go on) and when it is destroyed.
     */
    public static class ExoPlayerView extends SurfaceView implements SurfaceHolder.Callback {

        private static final String TAG = ExoPlayerView.class.getSimpleName();
        private final ExoPlayerInternalStateChangedListener listener;
        private SimpleExoPlayer player;

        /**
         * The holder callback is registered here, so surface events reach the listener even before
         * setPlayer is called.
         */
        public ExoPlayerView(Context context, ExoPlayerInternalStateChangedListener listener,
                TrackSelector trackSelector) {
            super(context);
            this.listener = listener;
            getHolder().addCallback(this);
        }

        /**
         * With null, only the field is cleared; no player's surface holder is changed.
         */
        public void setPlayer(SimpleExoPlayer player) {
            this.player = player;
            if (player != null) {
                player.setVideoSurfaceHolder(getHolder());
            }
        }

        /**
         * Uses View.setKeepScreenOn, so the screen stays on only while this view is shown.
         */
        public void setWakeMode(boolean screenOn) {
            setKeepScreenOn(screenOn);
        }

        /**
         * Detaches the surface from the player; the view reports nothing afterwards.
         */
        public void releaseSurface() {
            // A second call finds no player and only removes the callback again.
            getHolder().removeCallback(this);
            if (player != null) {
                player.setVideoSurfaceHolder(null);
                player = null;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.v(TAG, "surfaceCreated");
            // The listener may be null; surface events are then only logged.
            if (listener != null) {
                listener.onExoPlayerViewCreated();
            }
        }

        /**
         * Size and format changes need no action, since the player keeps the same holder.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.v(TAG, "surfaceDestroyed");
            if (listener != null) {
                listener.onExoPlayerViewDestroyed();
            }
        }
    }
}
