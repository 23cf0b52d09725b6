/*
 * Drives an Android MediaPlayer behind the MediaPlayerBase operations, rendering video on a
 * SurfaceView that is added inside a caller-supplied anchor view, and reports events to an
 * IMediaPlayBackEventListener. Callers set a source with setDataSource and then call prepare. When
 * an anchor is set, preparation waits until the surface exists; onPrepared then sizes the surface,
 * applies any pending seek and starts playback. Two enum fields track the player's actual state
 * and the state the caller asked for, and the callbacks consult both. A Timer chain samples the
 * position about once a second and posts time updates to the main thread, where all view work also
 * runs through one main-looper Handler.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class XPlayerMediaPlayer extends MediaPlayerBase implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    private static final String TAG = "ao";

    /**
     * Static, so this one lock serialises prepare, stop, pause, setDataSource, createPlayer,
     * release and onPrepared across every instance, not just within one player.
     */
    private static volatile Object LOCK = new Object();

    String osRelease = Build.VERSION.RELEASE;

    private MediaPlayer mediaPlayer;

    private SurfaceView surfaceView;

    private IMediaPlayBackEventListener eventListener;
    /**
     * Posted on the main handler five seconds after a stop in the ERROR or STALLED state; prepare,
     * releasePlayer and release remove any pending run of it.
     */
    private final Runnable retryTask = new Runnable() {
        @Override public void run() {
            onRetryTimeout();
        }
    };

    /**
     * Anchor size in pixels, read in setDisplay and refreshed in surfaceChanged; Android reports 0
     * for both before the anchor has been laid out.
     */
    private int anchorHeight;

    private int anchorWidth;

    private Handler mHandler;

    private View mAnchorView;

    private String mMediaUri;

    private Boolean fullScreen = false;

    /**
     * Natural video size taken from the player; it stays 0 until onVideoSizeChanged or onPrepared
     * reports it, and while it is 0 the windowed layout falls back to the anchor size.
     */
    private int mVideoWidth = 0;

    private int mVideoHeight = 0;

    private boolean unusedFlag = false;

    /**
     * Cleared by MEDIA_INFO_NOT_SEEKABLE and set back to true whenever the player is released, so
     * it describes only the current source.
     */
    private boolean seekable = true;

    /**
     * Target in milliseconds, waiting for onPrepared; because onPrepared applies it only when it
     * is above 0, a pending seek to 0 simply means playback starts from the beginning.
     */
    private long pendingSeekMs = 0;

    private SurfaceHolder mSurfaceHolder;

    private boolean hasBuffered;

    private Context mContext;

    private boolean sourceChanged = false;

    private String soundTrack;

    private String mSubtitleCode;

    private enum PlaybackState {
        IDLE,
        ERROR,
        STALLED,
        PAUSED,
        RESUME,
        PLAYING,
        PREPARING,
        PREPARED,
        STOPPING,
        PLAYBACK_COMPLETED,
        STOPPED,
        INITIALIZED
    }

    /**
     * Actual player state: setDataSource moves it from IDLE to INITIALIZED, prepare to PREPARING
     * and onPrepared to PREPARED, while stop and release return it to IDLE through resetState.
     */
    private PlaybackState state = PlaybackState.IDLE;

    /**
     * What the caller last asked for: PREPARING marks a prepare deferred until surfaceCreated, and
     * BUFFERING_END restarts the player only when both this field and state are PLAYING.
     */
    private PlaybackState targetState = PlaybackState.IDLE;

    private DisplayMetrics displayMetrics;

    /**
     * True only between surfaceCreated and surfaceDestroyed; while it is false and an anchor is
     * set, prepare records PREPARING in targetState instead of preparing.
     */
    private boolean surfaceReady = false;

    /**
     * Replaced by a new Timer on every start call, because a Timer stopped by cancelTimers accepts
     * no further tasks.
     */
    private Timer positionTimer = null;

    /**
     * One-shot task that reschedules itself through onPositionTick, so the chain stops on its own
     * once the player is no longer playing.
     */
    private TimerTask positionTask = null;

    private int positionIntervalMs = 1000;

    /**
     * Written only inside the main-thread runnable of notifyTimeUpdate, so getCurrentPosition lags
     * the player by up to one tick and stays 0 while no listener is set.
     */
    private int currentPositionMs;

    private String previousUri;

    /**
     * Filled in onPrepared from getTrackInfo in the same order, so a list index is also the track
     * index that MediaPlayer.selectTrack expects.
     */
    private List<MediaPlayer.TrackInfo> trackInfos = new ArrayList<MediaPlayer.TrackInfo>();

    XPlayerMediaPlayer(Context context) {
        mContext = context;
        // Bound to the main looper so that surface creation, attachment, surface release and time
        // updates run on the UI thread, whatever thread builds this object.
        mHandler = new Handler(Looper.getMainLooper());

        displayMetrics = DeviceInfo.getDisplayMetrics(mContext);

        // The surface view is only queued here; surfaceView and mSurfaceHolder stay null until the
        // main thread runs the posted task, which may be after the constructor returns.
        synchronized (LOCK) {
            /*
            * Create video renderer
            */
            createSurfaceView();
        }
        createPlayer();
    }

    private void createSurfaceView() {
        Log.v(TAG, "XPlayer surface view instantiated");
        // Views are built on the UI thread, so creation is posted; registering this object as the
        // holder callback is what later delivers surfaceCreated, surfaceChanged and
        // surfaceDestroyed.
        mHandler.post(new Runnable() {
            @Override public void run() {
                surfaceView = new SurfaceView(mContext);
                mSurfaceHolder = surfaceView.getHolder();
                mSurfaceHolder.addCallback(XPlayerMediaPlayer.this);
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        });
    }

    private void onSurfaceAttached() {
    }

    /**
     * Routes every MediaPlayer callback to this object and puts both state fields back to IDLE, so
     * each freshly created player starts from IDLE whatever came before.
     */
    private void configurePlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        state = PlaybackState.IDLE;
        targetState = PlaybackState.IDLE;
    }

    /**
     * Create the MediaPlayer object for Android system
     *
     * @return If returns true, Player is created successfully.
     */

    private boolean createPlayer() {
        // Callers such as prepare and setDataSource already hold the lock; Java monitors are
        // reentrant, so taking it again here does not block.
        synchronized (LOCK) {
            Log.v(TAG, "XPlayer instantiated");
            mediaPlayer = new MediaPlayer();
            if (null == mediaPlayer) {
                return false;
            }
            configurePlayer();
            Log.v(TAG, "Initialize : MediaPlayer successfully initialized");
            return true;
        }
    }

    /**
     * Initiate playback
     *
     */
    @Override
    protected void prepare() {
        synchronized (LOCK) {
            // Any state other than INITIALIZED means the current player cannot be prepared, so it
            // is released, rebuilt and given mMediaUri again; setDataSource sets INITIALIZED only
            // when the player accepts the source.
            if (state != PlaybackState.INITIALIZED) {
                releasePlayer(true);
                createPlayer();
                setDataSource(mMediaUri);
            }
            // State stays INITIALIZED and only the target becomes PREPARING; surfaceCreated sees
            // that target and calls prepare again, and that second call skips the rebuild above.
            if (mAnchorView != null && !surfaceReady) {
                targetState = PlaybackState.PREPARING;
                Log.v(TAG, "prepare called before surface creation");
                return;
            }
            if (state == PlaybackState.STALLED) {
                mHandler.removeCallbacks(retryTask, null);
            }
            if (state == PlaybackState.PREPARING) {
                Log.d(TAG, "Prepare : Open in progress ..");
                // avoid resetting the player
                return;
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(retryTask, null);
            }
            if (sourceChanged) {
                sourceChanged = false;
            }

            String url = mMediaUri;
            int pt = mMediaUri.indexOf("://");

            if (pt >= 0) {
                final String scheme = mMediaUri;
                // Set before prepareAsync because onPrepared treats a callback that arrives in any
                // other state as stale.
                state = PlaybackState.PREPARING;
                try {
                    String schemeStr = new String(scheme.getBytes("UTF-8"), 0, pt, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.exception(e);
                }
                {
                    if (mediaPlayer == null) {
                        Log.v(TAG, "prepare : Initializing Player");
                        if (!createPlayer()) {
                            Log.v(TAG, "prepare : Releasing Player");
                            // Passing false keeps targetState unchanged while state drops to IDLE.
                            releasePlayer(false);
                            if (eventListener != null) {
                                eventListener.onInfo(XPlayerMediaPlayer.this, -1010, 0);
                            }
                            return;
                        }
                    }
                    try {
                        Log.v(TAG, "XPlayer prepareAsync() " + url);
                        // The display is bound on every prepare because a rebuilt player has no
                        // surface; the holder is whatever surfaceCreated or createSurfaceView last
                        // stored, or null after surfaceDestroyed.
                        mediaPlayer.setDisplay(mSurfaceHolder);
                        mediaPlayer.prepareAsync();
                        // Clearing the URI marks it as consumed: onPrepared rebuilds only when
                        // mMediaUri is non-empty again, and the next setDataSource always sees a
                        // different URI and replaces the player.
                        mMediaUri = "";
                    } catch (IllegalArgumentException | IllegalStateException ie) {
                        // prepareAsync rejected the call, so both states become ERROR and the
                        // listener gets onInfo with code 1 rather than an onError callback.
                        state = PlaybackState.ERROR;
                        targetState = PlaybackState.ERROR;

                        // Notify the event listener
                        if (eventListener != null) {
                            eventListener.onInfo(XPlayerMediaPlayer.this, 1, 0);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Stop the playback
     */

    @Override void stop() {
        Log.v(TAG, "Stop : Media Play Back stopped");
        if (mediaPlayer == null) {
            return;
        }
        // Timers are stopped before the lock is taken, so no further position ticks get scheduled
        // during the stop sequence.
        cancelTimers();
        synchronized (LOCK) {
            // State moves from PREPARING to PREPARED and then to STOPPING, so only ERROR and
            // STALLED survive to the retry check below.
            if (state == PlaybackState.PREPARING) {
                state = PlaybackState.PREPARED;
            }

            if (state != PlaybackState.STALLED && state != PlaybackState.ERROR) {
                state = PlaybackState.STOPPING;
            }

            if (mediaPlayer != null) {
                Log.v(TAG, "XPlayer stopped");
                mediaPlayer.stop();
            }
            mHandler.removeCallbacks(retryTask, null);

            if (state == PlaybackState.ERROR || state == PlaybackState.STALLED) {
                mHandler.postDelayed(retryTask, 5000);
            }
            // The listener gets the last cached position in seconds, read before resetState zeroes
            // it; resetState then leaves state IDLE, so the next prepare releases and rebuilds the
            // player.
            state = PlaybackState.STOPPED;
            if (eventListener != null) {
                eventListener.onInfo(XPlayerMediaPlayer.this, 20000,
                        currentPositionMs / 1000);
            }
            resetState();
        }
    }

    /**
     * Get content duration in seconds
     *
     * @return content duration in seconds
     */

    @Override int getDuration() {
        Log.v(TAG, "XPlayer getDuration()");
        // MediaPlayer reports milliseconds and integer division truncates, so 125999 ms gives 125;
        // outside a playback state the result is -1.
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration() / 1000;
        } else {
            return -1;
        }
    }

    /**
     * Get content playback position in seconds
     *
     * @return content playback position in seconds
     */

    @Override int getCurrentPosition() {
        // Returns the cached position instead of querying the player, so the value moves in steps
        // of the timer tick.
        if (isInPlaybackState()) {
            return currentPositionMs / 1000;
        } else {
            return 0;
        }
    }

    /**
     * Check whether playback is taking place
     *
     * @return returns true, when playback is taking place
     */

    @Override boolean isPlaying() {
        // The state check short-circuits before the player is touched, so a null or unprepared
        // player reads as not playing.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Pause the playback
     */

    @Override void pause() {
        Log.v(TAG, "pause()");
        synchronized (LOCK) {
            // Only a player that is actually playing is paused and has its position chain stopped;
            // the target and the 20002 notification apply even when nothing was playing, although
            // onPrepared later overwrites the target with PLAYING.
            if (isInPlaybackState()) {
                if (mediaPlayer.isPlaying()) {
                    Log.v(TAG, "XPlayer paused");
                    mediaPlayer.pause();
                    state = PlaybackState.PAUSED;
                    cancelPositionTask();
                }
            }
            targetState = PlaybackState.PAUSED;
            if (eventListener != null) {
                eventListener.onInfo(XPlayerMediaPlayer.this, 20002, 0);
            }
        }
    }

    /**
     * Start the playback
     */

    @Override void start() {
        if (mediaPlayer == null) {
            return;
        }
        positionTimer = new Timer();
        // Before preparation only the target is recorded, and the listener still gets 20001;
        // onPrepared calls start again once the state is PREPARED.
        if (isInPlaybackState()) {
            schedulePositionTask();
            mediaPlayer.start();
            state = PlaybackState.PLAYING;
        }
        targetState = PlaybackState.PLAYING;
        if (eventListener != null) {
            eventListener.onInfo(XPlayerMediaPlayer.this, 20001, 0);
            return;
        }
    }

    /**
     * Set the position of media playback
     *
     * @param msec The position to play from, in seconds.
     */
    @Override void seekTo(int msec) {
        // The argument is in seconds, so seekTo(90) asks the player for 90000 ms; arguments above
        // 2147483 overflow the int product.
        int val = msec * 1000;
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(val);
            pendingSeekMs = 0;
        } else {
            // Outside a playback state the target is stored in pendingSeekMs and applied once the
            // media is prepared.
            pendingSeekMs = val;
        }
    }

    /**
     * Set the URL up for playback
     *
     * @param mediaUri Asset to be loaded
     */
    @Override
    void setDataSource(String mediaUri) {
        // Null or empty sources are ignored, which also keeps the cleared mMediaUri that prepare
        // leaves behind from ever reaching the player.
        if (mediaUri == null || mediaUri.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            // The first source is recorded as both current and previous; each later call moves the
            // old current URI into previousUri before comparing.
            if (previousUri == null) {
                previousUri = mediaUri;
                mMediaUri = mediaUri;
            } else {
                previousUri = mMediaUri;
                // MediaPlayer accepts a data source only in its Idle state, so a different URI
                // needs a fresh player; with the same URI the existing player is reused, and any
                // exception it throws ends in the catch blocks below.
                if (mediaPlayer != null && !TextUtils.equals(mMediaUri, mediaUri)) {
                    releasePlayer(true);
                    createPlayer();
                }
                mMediaUri = mediaUri;
            }
            if (!previousUri.equals(mMediaUri)) {
                Log.v(TAG, "SetDataSource : Current Uri " + mMediaUri + " differs from Previous Uri " + previousUri);
                sourceChanged = true;
            }
            sourceChanged = true;
            // State moves to INITIALIZED only when the player accepts the source; after any caught
            // exception it keeps its previous value, so prepare will release and rebuild.
            if (mediaPlayer != null) {
                try {
                    Log.v(TAG, "XPlayer setDataSource");
                    mediaPlayer.setDataSource(mMediaUri);
                    state = PlaybackState.INITIALIZED;
                    targetState = PlaybackState.INITIALIZED;
                } catch (IllegalArgumentException ie) {
                    Log.e(TAG, "Error in setDataSource " + ie.getMessage());
                } catch (SecurityException e) {
                    Log.exception(e);
                } catch (IllegalStateException e) {
                    Log.exception(e);
                } catch (IOException e) {
                    Log.exception(e);
                }
            }
        }
    }

    @Override
    void setOption(String name, String value) {
    }

    /**
     * Set the view over which media rendering will take place
     *
     * @param anchorView View coordinates for the rendering view
     */

    @Override
    void setDisplay(View anchorView) {
        if (anchorView == null) {
            return;
        }
        mAnchorView = anchorView;

        // The surface is added only once a player exists; the anchor size read next may be 0 if
        // the anchor has not been laid out yet, in which case surfaceChanged supplies the real
        // size.
        if (mediaPlayer != null) {
            attachSurfaceView();
        }
        anchorHeight = anchorView.getHeight();
        anchorWidth = anchorView.getWidth();
        updateSurfaceLayout();
    }

    /**
     * Playback operations are allowed only once a player exists and has left IDLE, INITIALIZED,
     * PREPARING and ERROR.
     */
    private boolean isInPlaybackState() {
        // Hence PREPARED, PLAYING, PAUSED, RESUME, STALLED, STOPPING, STOPPED and
        // PLAYBACK_COMPLETED all count as playback states.
        return mediaPlayer != null
                && state != PlaybackState.ERROR
                && state != PlaybackState.IDLE
                && state != PlaybackState.INITIALIZED
                && state != PlaybackState.PREPARING;
    }

    private void attachSurfaceView() {
        if (surfaceView == null) {
            // Creation is still queued on the main thread, so the attach is queued behind it.
            mHandler.post(new Runnable() {
                @Override public void run() {
                    if (surfaceView != null) {
                        addSurfaceToAnchor();
                    }
                }
            });
            return;
        }
        // The view tree belongs to the main thread, so the surface is added directly when the call
        // is already on that thread and posted otherwise.
        boolean isUiThread = Thread.currentThread() == mHandler.getLooper().getThread();
        if (isUiThread) {
            addSurfaceToAnchor();
        } else {
            mHandler.post(new Runnable() {
                @Override public void run() {
                    addSurfaceToAnchor();
                }
            });
        }
    }

    private void addSurfaceToAnchor() {
        // FrameLayout parameters matter later: updateSurfaceLayout casts the surface's layout
        // parameters to MarginLayoutParams, which this type extends.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // A view can have only one parent, so any earlier attachment is removed before addView;
        // the anchor must be a ViewGroup for the cast below to work.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        Log.v(TAG, "XPlayer adding surfaceView to parentView");
        ((ViewGroup) mAnchorView).addView(surfaceView, params);
        onSurfaceAttached();
        surfaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Centres the surface in the anchor, or in the display when in full screen, and scales it to
     * the largest size that keeps the video's aspect ratio, filling the leftover space with
     * margins.
     */
    private void updateSurfaceLayout() {
        if (mAnchorView == null || surfaceView == null) {
            return;
        }

        int screenWidth;
        int screenHeight;

        int marginLeft;
        int marginTop;

        int videoWidth;
        int videoHeight;

        if (fullScreen) {
            DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(mContext);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            // For a 640x480 video on a 1920x1080 display the scale is min(3.0, 2.25) = 2.25,
            // giving 1440x1080 with marginLeft 240 and marginTop 0.
            float scale = Math.min((float) screenWidth / mVideoWidth, (float) screenHeight / mVideoHeight);
            int tempWidth = (int) (mVideoWidth * scale);
            int tempHeight = (int) (mVideoHeight * scale);

            marginTop = (screenHeight - tempHeight) / 2;
            marginLeft = (screenWidth - tempWidth) / 2;

            videoWidth = tempWidth;
            videoHeight = tempHeight;
        } else {
            screenHeight = anchorHeight;
            screenWidth = anchorWidth;
            // For a 1280x720 anchor and a 640x480 video the scale is min(2.0, 1.5) = 1.5, giving
            // 960x720 with marginLeft 160 and marginTop 0; a zero video dimension makes its float
            // ratio infinite, so the scale comes from the other axis.
            float scale = Math.min((float) screenWidth / mVideoWidth, (float) screenHeight / mVideoHeight);

            videoWidth = screenWidth;
            // With no video size known yet, the surface simply fills the anchor in that dimension.
            if (mVideoWidth == 0) {
                Log.v(TAG, "setting width to screenWidth");
                videoWidth = screenWidth;
            } else {
                videoWidth = (int) (mVideoWidth * scale);
            }
            videoHeight = screenHeight;
            if (mVideoHeight == 0) {
                Log.v(TAG, "setting height to screenHeight");
                videoHeight = screenHeight;
            } else {
                videoHeight = (int) (mVideoHeight * scale);
            }
            marginTop = (screenHeight - videoHeight) / 2;
            marginLeft = (screenWidth - videoWidth) / 2;
            Log.v(TAG, "TEST Scale factor " + scale);
        }

        // Set the sizes of the Surface
        Log.v(TAG, "CHANGE SCREEN MODE");
        Log.v(TAG, "mVideoWidth " + mVideoWidth);
        Log.v(TAG, "mVideoHeight " + mVideoHeight);
        Log.v(TAG, "screenWidth " + screenWidth);
        Log.v(TAG, "screenHeight " + screenHeight);
        Log.v(TAG, "Touch Event - Fit to Screen : " + marginLeft + " " + marginTop + " " + videoWidth + " " + videoHeight + " ");
        Log.v(TAG, "screen Width : " + screenWidth + "  screen Height : " + screenHeight);
        // Size and margins are written into the existing parameters, so the surface must already
        // have been added to the anchor with FrameLayout parameters.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        lp.height = videoHeight;
        lp.width = videoWidth;
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;

        surfaceView.setLayoutParams(lp);
    }

    /**
     * Set wake mode for the media player
     *
     * @param context Context for the media player
     * @param mode    Wake mode; unused, the screen is kept on
     */

    @Override void setWakeMode(Context context, int mode) {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(true);
        }
    }

    /**
     * Release the instance of media player
     */

    @Override void release() {
        // All teardown happens under the shared lock; the player is released here, while the
        // surface is detached on the main thread because it belongs to the view tree.
        synchronized (LOCK) {
            try {
                if (mediaPlayer != null) {
                    resetState();
                    mHandler.removeCallbacks(retryTask, null);
                    releasePlayer(true);
                    boolean isUiThread = Thread.currentThread() == mHandler.getLooper().getThread();
                    if (isUiThread) {
                        releaseSurface();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override public void run() {
                                releaseSurface();
                            }
                        });
                    }
                }
                // The handler reference is dropped last; a releaseSurface that is already posted
                // still runs, but after this only notifyTimeUpdate checks mHandler for null.
                mHandler = null;
            } catch (Exception e) {
                // catch any exception thrown while releasing.
                Log.e(TAG, " " + e.getMessage());
            }
        }
    }

    private void releaseSurface() {
        Log.v(TAG, "release : MediaPlayer RendererView released");
        if (surfaceView != null) {
            // Removing the holder callback stops surface events from reaching this object once it
            // is released, and the track selections are cleared with it.
            if (surfaceView.getParent() != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            surfaceView.getHolder().removeCallback(this);
            mSurfaceHolder = null;
            surfaceView = null;
        }
        mSubtitleCode = null;
        soundTrack = null;
    }

    private void releasePlayer(boolean ignore) {
        try {
            if (null != mediaPlayer) {
                mHandler.removeCallbacks(retryTask, null);
                // reset runs before release, and the fields are cleared afterwards; seekable goes
                // back to true for whatever source comes next.
                mediaPlayer.reset();
                mediaPlayer.release();
                state = PlaybackState.IDLE;
                mediaPlayer = null;
                seekable = true;
                // Only a true argument also clears the target; prepare passes false when player
                // creation fails, which keeps the caller's requested target.
                if (ignore) {
                    targetState = PlaybackState.IDLE;
                }
            }
        } catch (Exception e) {
            // catch any exception thrown while releasing.
            Log.e(TAG, "Error in release");
        }
    }

    /**
     * Switch media renderer mode to full screen
     */

    @Override boolean requestFullScreen() {
        // Returns true only when the mode actually changes, and re-lays out the surface against
        // the display size.
        if (!fullScreen) {
            fullScreen = true;
            updateSurfaceLayout();
            return true;
        }
        return false;
    }

    /**
     * Switch media renderer mode to normal screen
     */

    @Override boolean cancelFullScreen() {
        // Returns true only when leaving full screen, and re-lays out the surface against the last
        // anchor size.
        if (fullScreen) {
            fullScreen = false;
            updateSurfaceLayout();
            return true;
        }
        return false;
    }

    /**
     * Check whether renderer mode is full screen or not
     *
     * @return mode If true, full screen set
     */

    @Override boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Register for receiving callback events
     *
     * @param eventListener Interface for listening to callback events
     */

    @Override void setPlayBackEventListener(IMediaPlayBackEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private void resetState() {
        // soundTrack becomes empty here but null in releaseSurface, so getSoundTrack returns
        // either value depending on whether stop or release ran last.
        currentPositionMs = 0;
        soundTrack = "";
        state = PlaybackState.IDLE;
        targetState = PlaybackState.IDLE;
        clearCanvas();
    }

    /**
     * Handle timeout of retry task scheduled on error
     */

    protected void onRetryTimeout() {
        if (mediaPlayer == null) {
            return;
        }
    }

    private void clearCanvas() {
        mHandler.post(new Runnable() {
            @Override public void run() {
                if (surfaceView != null) {
                }
            }
        });
    }

    /**
     * Set the default Sound Track
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override void selectSoundTrack(String code) {
        if (mediaPlayer == null) {
            return;
        }
        // trackInfos is filled only in onPrepared, so nothing matches before preparation; the
        // first audio track whose language equals code is selected, and a null code matches
        // nothing.
        for (int i = 0; i < trackInfos.size(); i++) {
            MediaPlayer.TrackInfo trackInfo = trackInfos.get(i);
            if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
                    && trackInfo.getLanguage().equals(code)) {
                mediaPlayer.selectTrack(i);
                soundTrack = trackInfo.getLanguage();
                if (eventListener != null) {
                    eventListener.onSoundTrackChange(this);
                }
                break;
            }
        }
    }

    /**
     * Set the default subtitle to be rendered
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override void selectSubtitle(String code) {
        if (mediaPlayer == null) {
            return;
        }
        // Same scan as selectSoundTrack but over subtitle tracks; only the first track with a
        // matching language is selected and reported.
        for (int i = 0; i < trackInfos.size(); i++) {
            MediaPlayer.TrackInfo trackInfo = trackInfos.get(i);
            if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
                    && trackInfo.getLanguage().equals(code)) {
                mediaPlayer.selectTrack(i);
                mSubtitleCode = trackInfo.getLanguage();
                if (eventListener != null) {
                    eventListener.onSubtitleChange(this);
                }
                break;
            }
        }
    }

    @Override
    String getSoundTrack() {
        return soundTrack;
    }

    @Override
    String getSubtitle() {
        return mSubtitleCode;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    Map<String, String> getSubtitleList() {
        // LinkedHashMap keeps the player's track order, and tracks that share a language collapse
        // into one entry keyed and valued by that language.
        Map<String, String> tempMap = new LinkedHashMap<String, String>();
        for (MediaPlayer.TrackInfo trackInfo : trackInfos) {
            if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                tempMap.put(trackInfo.getLanguage(), trackInfo.getLanguage());
            }
        }
        if (tempMap.get(null) != null) {
            // set OFF for subtitle selection.
            tempMap.put(null, "OFF");
        }

        return tempMap;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    Map<String, String> getSoundTrackList() {
        // Audio tracks are collected the same way, so an audio language also appears only once.
        Map<String, String> tempMap = new LinkedHashMap<String, String>();
        for (MediaPlayer.TrackInfo trackInfo : trackInfos) {
            if (trackInfo.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                tempMap.put(trackInfo.getLanguage(), trackInfo.getLanguage());
            }
        }
        if (tempMap.get(null) != null) {
            // set OFF for sound track.
            tempMap.put(null, "OFF");
        }
        return tempMap;
    }

    /**
     * Indicates whether seek is supported
     *
     * @return true, if seekable
     */
    @Override boolean isSeekable() {
        return seekable;
    }

    @Override int getBufferSize() {
        return 0;
    }

    @Override long getBufferedTime() {
        return 0;
    }

    /**
     * called on video size change.
     *
     * @param mediaPlayer
     * @param width
     * @param height
     */
    @Override public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged: width " + width + "height " + height);
        // The layout is recomputed from the player's own size, so the surface follows resolution
        // changes in the middle of a stream.
        mVideoHeight = mediaPlayer.getVideoHeight();
        mVideoWidth = mediaPlayer.getVideoWidth();
        updateSurfaceLayout();
    }

    /**
     * Called on successful completion of seek task.
     *
     * @param mediaPlayer
     */

    @Override public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (eventListener != null) {
            eventListener.onSeekComplete(this);
        }
    }

    /**
     * Called when media is prepared for playback.
     *
     * @param mediaPlayer
     */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override public void onPrepared(MediaPlayer mediaPlayer) {
        synchronized (LOCK) {
            Log.v(TAG, "onPrepared()");
            // A prepared callback in any state other than PREPARING is treated as stale; if a
            // non-empty source has arrived since the last prepare, it is loaded into a fresh
            // player and prepared, and otherwise the callback is dropped.
            if (state != PlaybackState.PREPARING) {
                if (!TextUtils.isEmpty(mMediaUri)) {
                    releasePlayer(true);
                    createPlayer();
                    setDataSource(mMediaUri);
                    prepare();
                }
                return;
            }

            state = PlaybackState.PREPARED;
            // Prepared media starts straight away, so the target becomes PLAYING whatever was
            // requested earlier.
            targetState = PlaybackState.PLAYING;
            mVideoHeight = mediaPlayer.getVideoHeight();
            mVideoWidth = mediaPlayer.getVideoWidth();

            // A new list replaces the previous source's tracks, so selection indexes always refer
            // to this player.
            trackInfos = new ArrayList<MediaPlayer.TrackInfo>();
            if (mediaPlayer.getTrackInfo() != null && mediaPlayer.getTrackInfo().length > 0) {
                for (MediaPlayer.TrackInfo trackInfo : mediaPlayer.getTrackInfo()) {
                    trackInfos.add(trackInfo);
                    Log.v(TAG, describeTrack(trackInfo));
                }
            } else {
                Log.i(TAG, "no track info");
            }
            updateSurfaceLayout();
            // A seek stored by seekTo before preparation is applied before start, so playback
            // begins at that position.
            if (pendingSeekMs > 0) {
                mediaPlayer.seekTo((int) pendingSeekMs);
                pendingSeekMs = 0;
            }
            // start succeeds now because PREPARED counts as a playback state; the listener's
            // onPrepared is called afterwards, once playback is already under way.
            start();
            if (eventListener != null) {
                eventListener.onPrepared(this);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String describeTrack(MediaPlayer.TrackInfo trackInfo) {
        StringBuilder builder = new StringBuilder(128);
        builder.append(trackInfo.getClass().getName()).append('{');
        switch (trackInfo.getTrackType()) {
            case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                builder.append("VIDEO");
                break;
            case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                builder.append("AUDIO");
                break;
            case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                builder.append("TIMEDTEXT");
                break;
            case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                builder.append("SUBTITLE");
                break;
            default:
                builder.append("UNKNOWN");
                break;
        }
        builder.append(", " + trackInfo.getFormat());
        builder.append(", " + trackInfo.getLanguage());
        builder.append("}");
        return builder.toString();
    }

    /**
     * Called to indicate an info or a warning.
     *
     * @param mediaPlayer
     * @return
     */
    @Override public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "onInfo: (what " + what + " extra " + extra + ")");
        // Every code is forwarded to the listener before it is acted on, including the codes
        // handled below.
        if (eventListener != null) {
            eventListener.onInfo(XPlayerMediaPlayer.this, what, extra);
        }
        if (this.mediaPlayer != null) {
            // Buffering start pauses the player without touching state; buffering end restarts the
            // player and its position chain only when both state and target are PLAYING, because
            // the chain stops itself while the player is not playing.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                this.mediaPlayer.pause();

            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (state == PlaybackState.PLAYING && targetState == PlaybackState.PLAYING) {
                    this.mediaPlayer.start();
                    schedulePositionTask();
                }
            } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                seekable = false;
            }
        }
        return true;
    }

    /**
     * Called to indicate error during media playback.
     *
     * @param mp
     * @param what
     * @param extra An extra code, specific to the error
     * @return true if the method handled the error, false if it didn't.
     */

    @Override public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "Error: what " + what + " extra " + extra);
        // Both states move to ERROR and the timers stop; returning true tells MediaPlayer the
        // error was handled, so it does not go on to call onCompletion.
        state = PlaybackState.ERROR;
        targetState = PlaybackState.ERROR;
        cancelTimers();
        if (eventListener != null) {
            eventListener.onError(XPlayerMediaPlayer.this, what, String.valueOf(extra));
        }
        return true;
    }

    /**
     * Called when media is buffering.
     *
     * @param mp
     * @param percent
     */

    @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {
        hasBuffered = true;
        // Buffering updates are withheld from the listener while the state is STALLED.
        if (state == PlaybackState.STALLED) {
            return;
        }
        if (eventListener != null) {
            eventListener.onBufferingUpdate(this, percent);
        }

    }

    @Override public void onCompletion(MediaPlayer mediaPlayer) {
        Log.v(TAG, "onEndOfContent");
        state = PlaybackState.PLAYBACK_COMPLETED;
        targetState = PlaybackState.PLAYBACK_COMPLETED;
        // The final time update uses the full duration so the listener sees the end position; it
        // is posted to the main thread and can arrive after the direct onCompletion call below.
        notifyTimeUpdate(mediaPlayer.getDuration());
        if (eventListener != null) {
            eventListener.onCompletion(this);
        }
        cancelTimers();
        if (eventListener != null) {
            // Code 20000 is reported with the duration in seconds, the same code stop reports with
            // the last position.
            eventListener.onInfo(XPlayerMediaPlayer.this, 20000,
                    mediaPlayer.getDuration() / 1000);
        }
    }

    /**
     * Called each time the surface of the SurfaceView changed.
     *
     * @param surfaceHolder
     * @param format
     * @param width
     * @param height
     */
    @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.v(TAG, "surface changed ");
        // The anchor size is read again here because setDisplay may have captured 0 before layout;
        // mAnchorView is set by this point, since the surface is created only after being added to
        // it.
        anchorHeight = mAnchorView.getHeight();
        anchorWidth = mAnchorView.getWidth();
        updateSurfaceLayout();
    }

    /**
     * Called when the surface is created.
     *
     * @param surfaceHolder
     */

    @Override public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        mSurfaceHolder = surfaceHolder;
        Log.v(TAG, "XPlayer surface created");
        // Three cases: a paused player whose target is RESUME is rebound and restarted; a prepare
        // deferred for lack of a surface runs now and binds the display itself; otherwise the new
        // holder is bound and the layout refreshed.
        if (mediaPlayer != null && state == PlaybackState.PAUSED && targetState == PlaybackState.RESUME) {
            mediaPlayer.setDisplay(mSurfaceHolder);
            updateSurfaceLayout();
            start();
        } else if (mediaPlayer != null && targetState == PlaybackState.PREPARING) {
            prepare();
        } else {
            mediaPlayer.setDisplay(mSurfaceHolder);
            updateSurfaceLayout();
        }
    }

    /**
     * Called when the surface is destroyed.
     *
     * @param surfaceHolder
     */

    @Override public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.v(TAG, "Surface destroyed");
        // Clearing the flag makes any later prepare wait again for surfaceCreated when an anchor
        // is set.
        surfaceReady = false;
        mSurfaceHolder = null;
    }

    private void schedulePositionTask() {
        Log.v(TAG, "scheduling task " + positionTask);
        // cancelPositionTask always nulls the task, so a new TimerTask is built on each call; a
        // TimerTask cannot be scheduled twice.
        cancelPositionTask();
        if (positionTask == null) {
            positionTask = new TimerTask() {
                @Override public void run() {
                    onPositionTick();
                }
            };
        }
        if (positionTimer != null) {
            Log.v(TAG, "TEST schedule ");
            // A single delayed run rather than a periodic one: each tick schedules the next run
            // about 1000 ms later.
            positionTimer.schedule(positionTask, positionIntervalMs);
        }

    }

    /**
     * Runs on the Timer thread and keeps the chain going only while the player is playing.
     */
    private void onPositionTick() {
        if (mediaPlayer == null) {
            cancelPositionTask();
            return;
        }

        if (mediaPlayer.isPlaying()) {
            notifyTimeUpdate(mediaPlayer.getCurrentPosition());
            schedulePositionTask();
        } else {
            cancelPositionTask();
        }
    }

    private void notifyTimeUpdate(final int positionMs) {
        if (mHandler != null) {
            // Posted to the main thread so that caching the position and calling the listener both
            // happen there; without a listener the position is not cached at all, and 61500 ms is
            // reported as 61 seconds.
            mHandler.post(new Runnable() {
                @Override public void run() {
                    if (eventListener != null) {
                        Log.v(TAG, "post time update: " + positionMs);
                        currentPositionMs = positionMs;
                        eventListener.onTimeUpdate(XPlayerMediaPlayer.this, positionMs / 1000);
                    }
                }
            });
        }
    }

    private void cancelTimers() {
        cancelPositionTask();
        // A cancelled Timer ends its thread and rejects new tasks, which is why start creates
        // another one.
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer.purge();
        }
    }

    private void cancelPositionTask() {
        if (positionTask != null) {
            Log.v(TAG, " Cancel TimerTask");
            positionTask.cancel();
            positionTask = null;
        }
    }
}
