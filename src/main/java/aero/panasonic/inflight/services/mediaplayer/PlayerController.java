/*
 * Drives one SimpleExoPlayer through media-player style calls. initializePlayer creates the
 * player; setDataSource builds the media source and, given a license URL, a DRM session manager
 * for the renderer factory. prepare then loads the source without playing, and start, pause,
 * seekTo and stop control playback. The renderer factory, language track selector and
 * PlayerEventListener are shared by the player, the media source, the load control and the
 * on-screen ExoPlayerView. View work, including wake mode, runs on the main looper through
 * handler: directly when already on that thread, otherwise posted to it. A wake mode set before
 * the view exists is stored and applied once the view is attached.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.ExoPlayerFactory;
import aero.panasonic.inflight.services.exoplayer2.SimpleExoPlayer;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.mediaplayer.exoplayer.ExoPlayerCustomViews.ExoPlayerView;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Main class for ExoPlayer Controller.
 */
class PlayerController {
    private static final String TAG = "p";
    private PlayerEventListener eventListener;
    private Context mContext;
    /**
     * -1 until a mode is stored; 1 means keep awake, and any other value turns it off.
     */
    private int pendingWakeMode = -1;
    /**
     * Set when a wake mode arrives before exoPlayerView exists; read when the view is attached.
     */
    private boolean hasPendingWakeMode;
    private View mAnchorView;
    private TrackRendererFactory rendererProvider;
    private Handler handler;
    private ExoPlayerView exoPlayerView;
    private MediaSource mediaSource;
    private RendererEventLogger playbackStats;
    private LanguageTrackSelector trackSelector;
    private SimpleExoPlayer player;


    PlayerController(Context context, PlayerEventListener eventListener) {
        this.mContext = context;
        // Bound to the main looper, so posted view work always runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        rendererProvider = new TrackRendererFactory(context);
        this.trackSelector = new LanguageTrackSelector();
        this.eventListener = eventListener;
        this.playbackStats = new RendererEventLogger();
    }

    boolean initializePlayer() {
        Log.v(TAG, "initialize Player: ");
        // Repeat calls reuse the existing player, so the listener is added only once.
        if (player == null) {
            // The load control reports to eventListener, whose onLoadControlPrepared tells the
            // client the player is prepared.
            CustomLoadControl customLoadControl = new CustomLoadControl(eventListener);
            player = ExoPlayerFactory.newSimpleInstance(rendererProvider, trackSelector, customLoadControl);
            if (eventListener != null) {
                player.addListener(eventListener);
            }
        }
        return player != null;
    }

    private void createExoPlayerView() {
        // The view gets the same listener and track selector as the player, and setPlayer binds it
        // to whatever player exists at this moment.
        exoPlayerView = new ExoPlayerView(mContext, eventListener, trackSelector);
        exoPlayerView.setPlayer(player);
    }

    /**
     * Set DataSource Uri with Headers
     * @param mediaItemUrl The Content URL
     * @param drmUrl The DRM License URL
     */
    void setDataSource(String mediaItemUrl, String drmUrl) {
        // A null or empty URL only logs; mediaSource keeps its earlier value, which prepare would
        // then use.
        if (mediaItemUrl == null || mediaItemUrl.isEmpty()) {
            Log.d(TAG, "media item is empty");
        } else {
            Log.v(TAG, "Set DataSource: " + mediaItemUrl + " , " + drmUrl);
            MediaSourceFactory mediaSourceFactory = new MediaSourceFactory(mContext, handler, eventListener);
            // The empty extension makes MediaSourceFactory infer the type from the URL itself.
            mediaSource = mediaSourceFactory.createMediaSource(mediaItemUrl, "");
            Log.v(TAG, "Set DataSource created Media source: " + mediaSource);
            // Without a license URL the renderer factory keeps whatever DRM manager it already
            // had, and with one it receives null when DRM setup failed.
            if (drmUrl != null && !drmUrl.isEmpty()) {
                DrmSessionProvider sessionProvider = new DrmSessionProvider(mContext, handler, drmUrl, eventListener);
                rendererProvider.setDrmSessionManager(sessionProvider.getDrmSessionManager());
            }
        }
    }

    void prepare() {
        Log.v(TAG, "prepare: " + mediaSource + ", player: " + player);
        if (player != null) {
            // Preparing with playWhenReady false keeps playback waiting for start().
            player.setPlayWhenReady(false);
            player.prepare(mediaSource);
        }
    }

    void setDisplay(View anchorView) {
        Log.v(TAG, "setDisplay: anchorView = " + anchorView);
        // A null view is ignored and the earlier anchor stays.
        if (anchorView == null) return;
        mAnchorView = anchorView;
        attachRendererViewSafely();
    }

    private void attachRendererViewSafely() {
        // Android views may only be changed on the thread that owns them, here the main thread.
        boolean attachViewImmediate = Thread.currentThread() == handler.getLooper().getThread();
        if (attachViewImmediate) {
            attachRendererView();
        } else {
            handler.post(new Runnable() {
                @Override public void run() {
                    attachRendererView();
                }
            });
        }
    }


    private void attachRendererView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        Log.v(TAG, "__addRendererView(): ExoPlayerView: " + exoPlayerView);
        if (exoPlayerView == null) {
            createExoPlayerView();
        }
        // addView throws IllegalStateException for a child that already has a parent, so the view
        // is first detached from any earlier anchor.
        if (exoPlayerView.getParent() != null) {
            ((ViewGroup) exoPlayerView.getParent()).removeView(exoPlayerView);
        }
        ((ViewGroup) mAnchorView).addView(exoPlayerView, lp);
        // Applies a wake mode stored by applyWakeMode while no view existed.
        if (hasPendingWakeMode) {
            exoPlayerView.setWakeMode(pendingWakeMode == 1);
        }
    }

    void setWakeMode(Context context, final int mWakeMode) {
        Log.v(TAG, "setWakeMode(): ");
        // Same thread check as attachRendererViewSafely, so exoPlayerView is only read and changed
        // on the main thread.
        boolean setWakeModeImmediate = Thread.currentThread() == handler.getLooper().getThread();
        if (setWakeModeImmediate) {
            applyWakeMode(mWakeMode);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyWakeMode(mWakeMode);
                }
            });
        }
    }

    private void applyWakeMode(int mWakeMode) {
        Log.v(TAG, "setWakeMode(): mExoPlayerView = " + exoPlayerView + ", mode= " + mWakeMode);
        if (exoPlayerView != null) {
            exoPlayerView.setWakeMode(mWakeMode == 1);
        } else {
            // Remembered until the view is attached
            pendingWakeMode = mWakeMode;
            hasPendingWakeMode = true;
        }
    }

    void start() {
        Log.v(TAG, "start(): ");
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    void stop() {
        Log.v(TAG, "stop(): ");
        if (player != null) {
            player.stop();
            // Seeking to 0 after stop makes the next prepare and start begin from the beginning;
            // reset relies on this too.
            player.seekTo(0);
        }
    }

    boolean cancelFullScreen() {

        return true;
    }

    boolean requestFullScreen() {

        return true;
    }

    int getDuration() {
        if (player != null) {
            return (int) player.getDuration();
        }
        return 0;
    }

    int getCurrentPosition() {
        if (player != null) {
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    void setVolume(float leftGain, float rightGain) {
        if (player != null) {
            player.setVolume(leftGain);
        }
    }

    void release() {
        if (exoPlayerView != null) {
            // The view's surface is released before the player drops its video surface and is
            // itself released.
            exoPlayerView.releaseSurface();
        }
        if (player != null) {
            this.player.clearVideoSurface();
            this.player.release();
        }
    }

    void reset() {
        stop();
    }

    void setAudioLanguage(String lang) {
        if (trackSelector != null) trackSelector.setPreferredAudioLanguage(lang);
    }

    void setTextLanguage(String lang) {
        if (trackSelector != null) trackSelector.setPreferredTextLanguage(lang);
    }

    long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    boolean isSeekable() {
        if (player != null) {
            return player.isCurrentWindowSeekable();
        }
        return false;
    }

    TrackGroupArray getTrackGroups(int rendererIndex) {
        // Stays null before the selector has mapped any tracks;
        // PlayerEventListener.onTracksChanged checks for this null.
        TrackGroupArray trackGroupArray = null;
        if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null) {
            trackGroupArray = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(rendererIndex);
        } else {
            Log.v(TAG, "mTrackSelector: " + trackSelector);
            Log.v(TAG, "mTrackSelector.getCurrentMappedTrackInfo(): " + trackSelector.getCurrentMappedTrackInfo());
        }
        return trackGroupArray;
    }

    /**
     * -1 once clearReferences has dropped the renderer factory; PlayerEventListener passes this
     * index to getTrackGroups unchanged.
     */
    int getAudioRendererIndex() {
        if (rendererProvider != null) {
            return rendererProvider.getAudioRendererIndex();
        }
        return -1;
    }

    int getVideoRendererIndex() {
        if (rendererProvider != null) {
            return rendererProvider.getVideoRendererIndex();
        }
        return -1;
    }

    int getTextRendererIndex() {
        if (rendererProvider != null) {
            return rendererProvider.getTextRendererIndex();
        }
        return -1;
    }

    @Override
    protected void finalize() throws Throwable {
        // When the object is garbage collected, its references are dropped and the shared
        // bandwidth meter is cleaned up.
        clearReferences();
        super.finalize();
    }

    private void clearReferences() {
        trackSelector = null;
        rendererProvider = null;
        exoPlayerView = null;
        mediaSource = null;
        // Resets the holder whose meter DrmSessionProvider also uses for license requests.
        BandwidthMeterHolder.cleanup();
        player = null;
    }
}
