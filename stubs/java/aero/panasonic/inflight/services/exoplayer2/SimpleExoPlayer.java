/*
 * Plain stand-in for ExoPlayer's SimpleExoPlayer (the outside media engine library, not part of
 * this build), with only the members this project calls. It decodes and renders nothing: it keeps
 * play/pause, the position (advancing in real time while playing and ready), seeks and the
 * playback state, and reports them to its listeners on the looper it was created on. prepare()
 * reads the media's duration and tracks from the media (MediaSource.read) on a thread of its own;
 * the track selector then selects the tracks, and the item goes buffering, ready, and ended when
 * the position reaches the duration. While an item is loaded, a change of the selector's
 * parameters (TrackSelector.invalidate) makes it select again, and selections that differ from the
 * last ones are reported as a change of tracks. An item whose renderers carry a DRM session manager
 * fails instead, as the stand-in decrypts nothing.
 */
package aero.panasonic.inflight.services.exoplayer2;

import aero.panasonic.inflight.services.exoplayer2.mediacodec.MediaCodecRenderer;
import aero.panasonic.inflight.services.exoplayer2.source.MediaSource;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelection;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelector;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final Handler handler;
    private final Renderer[] renderers;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long durationMs = C.TIME_UNSET;
    /** The position at positionTime (SystemClock.elapsedRealtime()). */
    private long positionMs;
    private long positionTime;
    /** Counts prepare, stop and release calls, so that a stale duration read or seek is dropped. */
    private int loadId;
    /** The loaded item's duration and tracks, and the tracks selected; null while none is loaded. */
    private MediaSource.Media media;
    private TrackSelectionArray trackSelections;

    private final Runnable reselect = new Runnable() {
        @Override
        public void run() {
            if (media == null) {
                return;
            }
            TrackSelectionArray selections = trackSelector.selectTracks(renderers, media);
            if (sameSelections(selections, trackSelections)) {
                return;
            }
            trackSelections = selections;
            loadControl.onTracksSelected(renderers, media.trackGroups, selections);
            for (Player.EventListener listener : listeners) {
                listener.onTracksChanged(media.trackGroups, selections);
            }
        }
    };

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (isAdvancing() && getCurrentPosition() >= durationMs) {
                setState(STATE_ENDED);
            } else {
                scheduleEnd();
            }
        }
    };

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        // The renderers get no event listeners here; ExoPlayer's SimpleExoPlayer passes its own
        // listener for each output.
        this.renderers = renderersFactory.createRenderers(handler, null, null, null, null);
        trackSelector.init(new TrackSelector.InvalidationListener() {
            @Override
            public void onTrackSelectionsInvalidated() {
                handler.post(reselect);
            }
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            holdPosition();
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
            scheduleEnd();
        }
    }

    public void prepare(final MediaSource mediaSource) {
        final int id = ++loadId;
        media = null;
        durationMs = C.TIME_UNSET;
        positionMs = 0;
        positionTime = SystemClock.elapsedRealtime();
        loadControl.onPrepared();
        setState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaSource.Media media = null;
                Exception error = null;
                try {
                    media = mediaSource.read();
                } catch (Exception e) {
                    error = e;
                }
                final MediaSource.Media readMedia = media;
                final Exception readError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMediaRead(id, readMedia, readError);
                    }
                });
            }
        }, "SimpleExoPlayer:load").start();
    }

    /**
     * Runs on the player's looper once the media is read or could not be.
     */
    private void onMediaRead(int id, MediaSource.Media media, Exception error) {
        if (id != loadId) {
            return;
        }
        if (error != null) {
            fail(ExoPlaybackException.TYPE_SOURCE, error);
            return;
        }
        try {
            for (Renderer renderer : renderers) {
                if (renderer instanceof MediaCodecRenderer) {
                    ((MediaCodecRenderer) renderer).openDrmSession();
                }
            }
        } catch (Exception e) {
            fail(ExoPlaybackException.TYPE_RENDERER, e);
            return;
        }
        durationMs = media.durationMs;
        positionMs = Math.min(positionMs, durationMs);
        this.media = media;
        trackSelections = trackSelector.selectTracks(renderers, media);
        final Timeline timeline = new Timeline(1, 1);
        final TrackGroupArray trackGroups = media.trackGroups;
        final TrackSelectionArray trackSelections = this.trackSelections;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onTimelineChanged(timeline, null);
                }
            }
        });
        loadControl.onTracksSelected(renderers, trackGroups, trackSelections);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onTracksChanged(trackGroups, trackSelections);
                }
            }
        });
        // Ready once the listeners have taken the timeline and the tracks, and what they posted
        // in turn: a real player is ready only after it has buffered.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id == loadId) {
                    setState(STATE_READY);
                }
            }
        });
    }

    /**
     * Reports the error to the listeners and goes to idle.
     */
    private void fail(int type, Exception cause) {
        final ExoPlaybackException exception = new ExoPlaybackException(type, cause);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerError(exception);
                }
            }
        });
        loadControl.onStopped();
        setState(STATE_IDLE);
    }

    /**
     * Goes to idle; the position is kept.
     */
    public void stop() {
        loadId++;
        media = null;
        loadControl.onStopped();
        setState(STATE_IDLE);
    }

    /**
     * Reports the position discontinuity and the processed seek; a ready or ended item passes
     * through buffering back to ready once the listeners have taken the seek, as a real player is
     * ready again only after it has buffered, unless it is prepared again or stopped meanwhile.
     */
    public void seekTo(long positionMs) {
        this.positionMs = durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs);
        this.positionMs = Math.max(this.positionMs, 0);
        positionTime = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
                }
            }
        });
        boolean wasLoaded = playbackState == STATE_READY || playbackState == STATE_ENDED;
        if (wasLoaded) {
            setState(STATE_BUFFERING);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        });
        if (wasLoaded) {
            final int id = loadId;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (id == loadId) {
                        setState(STATE_READY);
                    }
                }
            });
        }
    }

    /**
     * C.TIME_UNSET until the media's duration has been read.
     */
    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (isAdvancing()) {
            return Math.min(positionMs + SystemClock.elapsedRealtime() - positionTime, durationMs);
        }
        return positionMs;
    }

    /**
     * Nothing is loaded, so once the duration is known the whole item counts as buffered.
     */
    public long getBufferedPosition() {
        return durationMs == C.TIME_UNSET ? getCurrentPosition() : durationMs;
    }

    public boolean isCurrentWindowSeekable() {
        return durationMs != C.TIME_UNSET;
    }

    /**
     * Nothing is rendered, so the volume is not used.
     */
    public void setVolume(float volume) {
    }

    /**
     * Nothing is rendered, so the surface is not used.
     */
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    /**
     * Nothing is rendered, so there is no surface to clear.
     */
    public void clearVideoSurface() {
    }

    /**
     * Stops everything; no listener is called afterwards.
     */
    public void release() {
        loadId++;
        media = null;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        holdPosition();
        playbackState = STATE_IDLE;
        loadControl.onReleased();
    }

    /**
     * Whether each renderer has the same track selected in both, or none in both.
     */
    private boolean sameSelections(TrackSelectionArray a, TrackSelectionArray b) {
        for (int i = 0; i < renderers.length; i++) {
            TrackSelection x = a.get(i);
            TrackSelection y = b.get(i);
            if (x == null || y == null) {
                if (x != y) {
                    return false;
                }
            } else if (x.getTrackGroup() != y.getTrackGroup() || x.getSelectedFormat() != y.getSelectedFormat()) {
                return false;
            }
        }
        return true;
    }

    private boolean isAdvancing() {
        return playWhenReady && playbackState == STATE_READY;
    }

    /** Fixes the position reached so far, before the state or playWhenReady changes. */
    private void holdPosition() {
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        if (playbackState != state) {
            holdPosition();
            playbackState = state;
            notifyStateChanged();
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (isAdvancing()) {
            handler.postDelayed(endCheck, Math.max(durationMs - getCurrentPosition(), 0));
        }
    }

    private void notifyStateChanged() {
        final boolean playWhenReady = this.playWhenReady;
        final int playbackState = this.playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
        });
    }
}
