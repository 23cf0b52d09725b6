/*
 * Wraps a MediaPlayerBase made by PlayerFactory, builds the on-screen views it draws into, and
 * turns player callbacks into events for an IMediaPlayerEventListener. addPlayerViews builds the
 * view tree: a LinearLayout group is added to the parent view, a MediaPlayerCustomView sized from
 * the view port goes inside it, and a FrameLayout anchor goes inside that; full screen instead
 * adds a LinearLayout overlay to the anchor's root view. playItem validates and initializes the
 * player, then prepareMedia sets the data source and prepares it, and onPrepared starts, stops,
 * seeks or replays a deferred item depending on flags. commandState and the
 * pendingPlay/pendingStop flags hold back requests that arrive while a prepare is in flight.
 * deactivate stops the player and finishDeactivation releases it, keeping the position for a later
 * seek. View changes are made on the main looper, directly when already on it and otherwise posted
 * through mHandler.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.advertisementlogger.v1.AdEventType;
import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementLogger;
import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * 
 * Layer for invoking common low level player frameworks with unblocking playback
 */
class MediaPlayerController2 implements IMediaPlayBackEventListener {

    /**
     * Log tag for every message except the two TEMP lines in the touch listener.
     */
    private static final String TAG = "aj";
    
    /**
     * Set in initialize; while it is null, initializePlayer returns -1 and no player is set up
     * there.
     */
    private Context mContext = null;

    // Media type VOD(Video On Demand) or AOD(Audio on Demand)
    private int mediaType;

    // Layout to keep the view group with playerViewGroup
    private ViewGroup playerViewGroup;

    // Custom view to keep the MediaPlayerCustomView
    private MediaPlayerCustomView customView;

    // Control widgets view which plays as controller
    private BaseMediaPlayerControlWidgets controlWidgets;

    // Custom control widgets view which plays as controller for custom skins
    private View customControlView;

    // Parent view which has anchor View
    private View parentView;

    // Anchor view to embed all media player views
    private View anchorView;

    // Full screen view
    private View fullScreenView;

    // Index of the current item when deactivated, -1 if none
    private int currentItemIndex = -1;

    /**
     * Position for the seek after reactivation. finishDeactivation stores the offset reported with
     * the stopped event. onPrepared seeks only when this is 0 or more and activation is still in
     * progress, so -1 means prepare without a seek.
     */
    private long playBackStartOffset = -1;
    
    //Holds Playeritem info
    private MediaItem currentItem;
    /**
     * The entry last handed to prepareMedia: the cursor's current entry for play(), or the next
     * one for playNextItem. isAdvertisement, and through it every ad-logging decision, looks at
     * this field rather than at currentItem.
     */
    private MediaItem activeItem;

    // EventListener used by MediaPlayerController
    private IMediaPlayerEventListener eventListener;

    // Underlying media player instance
    private MediaPlayerBase mediaPlayer;

    // view port coordinates
    private Rect viewPort = new Rect(0, 0, 0, 0);

    // Buffering states
    private boolean buffering = false;
    /**
     * The "reached" flags mark a threshold crossed in the current update and are cleared once
     * reported. The "notified" flags record that WAITING or CAN_PLAY was already sent; both are
     * cleared by a 100 percent update.
     */
    private boolean maxBufferReached = false;
    private boolean minBufferReached = false;
    private boolean maxBufferNotified = false;
    private boolean minBufferNotified = false;

    /**
     * Raised by prepareMedia for each entry and lowered by onTimeUpdate once onCanSeek has been
     * sent, so that event fires at most once per prepared entry.
     */
    private boolean canSeekPending = true;

    // Media Player isPlayerInitialized or not
    protected boolean playerInitialized;

    // Hidden status indicates whether the views have been made invisible
    private boolean hidden = false;

    // Deactivation finished
    protected boolean deactivated;
    // Activate done or not
    protected boolean activated = true;
    // Deactivation in progress
    private boolean deactivating;
    // Activation in progress
    private boolean activating;

    // New MID command has come to start play request
    private boolean pendingPlay;
    // Stop request has come at any point of time
    private boolean pendingStop;

    /**
     * playItem shifts these on every call: mMediaUri takes the new item's URI and lastMediaUri
     * keeps the previous one, so comparing the two shows whether the requested media changed.
     */
    private String lastMediaUri;
    private String mMediaUri;
    /**
     * Location resolved by prepareMedia and given to the player as its data source.
     */
    private String mUri;

    /**
     * Set when setDisplay attaches output to a view. While it is false, playItem runs
     * toggleFullScreen before preparing. Deactivation, finishDeactivation and a 1x1 view port
     * clear it.
     */
    private boolean displaySet;

    // Play Item request 
    private MediaItem pendingPlayItem;
    
    /**
     * Raised by requestFullScreen and lowered at the end of enterFullScreen or by onError. While
     * it is set, setDisplay attaches output without a real view port, and onPrepared repeats the
     * request if the player is still not full screen.
     */
    private boolean fullScreenRequested;
    /**
     * True from exitFullScreen until cancelFullScreen has finished.
     */
    private boolean exitingFullScreen;
    /**
     * Set by stop(). When the stopped info event arrives, it keeps onInfo from moving to the next
     * sub-item, and onInfo clears it there.
     */
    private boolean userStopped;
    
    /**
     * Bound to the main looper in initialize. isMainThread compares against this handler's looper
     * thread, so nothing that checks the thread may run before initialize.
     */
    private Handler mHandler;

    /**
     * Set by releaseViews and cleared when addPlayerViews rebuilds the tree. While it is set,
     * requestFullScreen goes ahead even if the player already reports full screen, so the overlay
     * is built again.
     */
    private boolean viewsRemoved = false;

    /**
     * Device time recorded by playItem after initialization; isPlayTooSoon measures from it.
     */
    private long startTime;

    /**
     * Tracks whether the touch listener last showed the standard widgets. It is combined with the
     * widget's own isShowing when deciding whether to hide them.
     */
    private boolean controlsShowing = false;

    /**
     * Tracks the init and prepare cycle. prepareMedia moves to PREPARE_CMD_START only from
     * INIT_CMD_END, PREPARE_CMD_END, STARTED or STOPPED. While the state is PREPARE_CMD_START,
     * playItem defers new items. During INIT_CMD_START, INIT_CMD_END or PREPARE_CMD_START, stop()
     * also records pendingStop.
     */
    private enum CommandState { UNKNOWN, INIT_CMD_START, INIT_CMD_END, PREPARE_CMD_START, PREPARE_CMD_END, STARTED, STOPPED}
    private CommandState commandState = CommandState.UNKNOWN;
    
        /**
     * touchListener for media player
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener () {
        
        // On ACTION_DOWN it re-attaches the controls and toggles them. It hides them only when
        // both the local flag and the widget report them showing; otherwise it calls show(0).
        @Override
        public boolean onTouch (View v, MotionEvent event) {
            
            Log.v("TEMP", "Came to touchlistener");
            if (event.getAction () == MotionEvent.ACTION_DOWN) {
                
                Log.v("TEMP", "Came to ACTION_DOWN");
                if (controlWidgets == null) {
                    
                    // Without standard widgets the touch is not consumed, and a custom control
                    // view is not toggled here.
                    return false;
                }
                else if (controlWidgets != null) {
                    
                    Log.v (TAG, "onTouch: setControlWidgetsView called");
                    setControlWidgetsView ();

                    
                    Log.v (TAG, "1. " + "touchListener with media type: " + mediaType);
                    Log.v (TAG, "1. " + "showMediaControlWidget called with -1");
                    if ((controlsShowing) && (controlWidgets.isShowing())){
                        controlsShowing = false;
                        controlWidgets.hide();
                    } else {
                        controlsShowing = true;
                        controlWidgets.show (0);
                    }
                    
                }
            }
            // The touch is consumed only while there is no player or the player is full screen. In
            // windowed mode false is returned, so the event carries on to other handlers.
            return mediaPlayer == null || mediaPlayer.isFullScreen ();
        }
    };

    /**
     * Cleared after checkPlayerIsValid first succeeds in playItem, so later calls skip validation.
     * A failure leaves it set, so the next playItem tries again.
     */
    private boolean playerCheckNeeded = true;

     /**
      * Instance of OsPauseState
      */  
    private OsPauseState playerCallbacks;
    
    /**
     * Static, so every controller instance synchronizes on this one object. playItem, stop,
     * deactivate, releasePlayer, updateViewPort and the pendingPlay reset in onPrepared all take
     * it.
     */
    private static volatile Object[] lock = new Object[]{};

    /**
     * Only stores the pause-state callbacks, which are passed to each player created later.
     * initialize must run before methods that touch views, the handler or audio focus.
     */
    public MediaPlayerController2(OsPauseState osPauseState) {

        playerCallbacks = osPauseState;

    }

     /**
      * Set the control view, either standard control widgets or a custom view.
      */
    void setControlView (View controlView) {
        
        // A null view keeps whatever controls are already set.
        if (null == controlView) {
            return;
        } else {
            Log.v (TAG, "initialize called");
            // Only one kind of control is kept. Adopting standard widgets detaches and drops any
            // custom view, and adopting a custom view tears down and drops any standard widgets.
            // Nothing is attached here; setControlWidgetsView does that later.
            if (controlView instanceof BaseMediaPlayerControlWidgets) {

                Log.v (TAG, "instanceof BaseMediaPlayerControlWidgets");
                
                // The previous widgets are removed from their old place before the new ones take
                // the field, so two widget sets are not left attached.
                if (controlWidgets != null) {
                    controlWidgets.removeMediaControlWidget ();
                    removeFromParent (controlWidgets);
                }
                
                controlWidgets = (BaseMediaPlayerControlWidgets) controlView;
                if (customControlView != null) {
                    removeFromParent (customControlView);
                    customControlView = null;
                }
            } else if (controlView instanceof View) {
                Log.v (TAG, "instanceof View");
                if (customControlView != null) {
                    Log.v (TAG, "Removing mControlViewWidgets");
                    removeFromParent (customControlView);
                }

                customControlView = controlView;
                Log.v (TAG, "New mControlViewWidgets" + customControlView);

                if (controlWidgets != null) {
                    Log.v (TAG, "Removing mControlWidgets");
                    controlWidgets.removeMediaControlWidget ();
                    removeFromParent (controlWidgets);
                    controlWidgets = null;

                }
            }
        }
    }
    
    /**
     * Initialise the particular player instance according to media item type
     */
    private int checkPlayerIsValid (MediaItem mediaitem) {
        
        // Creates the player on demand from the media type and the item's capability, and passes
        // the pause-state callbacks to it. The result is the player's own validation code, or -1
        // when no player could be created; playItem treats any negative value as failure.
        if (mediaPlayer == null) {
            
            mediaPlayer = PlayerFactory.createPlayer (mContext, mediaType, mediaitem.getCapability ());
            if (mediaPlayer != null) {
                mediaPlayer.setOsPauseStateCallbacks (playerCallbacks);
            }
        }
        
        if (null == mediaPlayer) {
            
            Log.e (TAG, "MediaPlayer initialization failed");
            return -1;
        }
        return mediaPlayer.validatePlayer ();
    }

    /**
     * Toggle full screen
     */
    private void toggleFullScreen () {
        
        if (mediaPlayer != null) {
            
            if (!mediaPlayer.isFullScreen ()) {
                exitFullScreen ();
            } else {
                requestFullScreen ();
            }
        }
    }
    
    /**
     * Set Audio Video output to view
     * 
     * @param v
     */
    private void setDisplay (View v) {

        if (null == v) {
            return;
        }
        // Only video and TV attach output. Audio never sets displaySet, so for audio each playItem
        // runs toggleFullScreen again.
        if (mediaType == MediaPlayerType.VOD.getMediaPlayerType () || mediaType == MediaPlayerType.TV.getMediaPlayerType ()) {

            // Only attach the output once a full screen is requested or a real view port is known
            if (fullScreenRequested || viewPort.right != 0 && viewPort.bottom != 0) {
                Log.v (TAG, "Set display set to true");
                displaySet = true;
                if (mediaPlayer != null) {

                    Log.v (TAG, "setDisplay() calling setDisplay");
                    mediaPlayer.setDisplay (v);
                }
            }
            if (viewPort.right == 1 && viewPort.bottom == 1) {
                Log.v (TAG, "Set display set to false");
                displaySet = false;
            }
        }

    }

    
    /**
     * Initialise or get particular player instance according to media item type
     * 
     * @param mediaitem
     * @return
     */

    private int initializePlayer (MediaItem mediaitem) {
        
        // Creates the player if checkPlayerIsValid did not, registers this controller for its
        // callbacks and clears the hidden flag. Returns -1 without a context or player and 0
        // otherwise; the wake-mode step is only posted by then.
        Log.v (TAG, "initializePlayer()");

        if (null == mContext) {
            Log.v (TAG, "mContext is null");
            return -1;
        }

        if (null == mediaPlayer) {
            Log.v (TAG, "initialize media player");
            mediaPlayer = PlayerFactory.createPlayer (mContext, mediaType, mediaitem.getCapability ());
            mediaPlayer.setOsPauseStateCallbacks (playerCallbacks);
        }

        if (null == mediaPlayer) {

            Log.e (TAG, "MediaPlayer initialization failed");
            return -1;
        }
        // This registration routes onPrepared, onInfo, onError and the other callbacks back into
        // this controller, so it must happen before prepareMedia.
        mediaPlayer.setPlayBackEventListener (this);
        hidden = false;

         // Posted to the main thread. The wake mode is set only if the anchor exists when the
         // runnable runs. PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off.
         mHandler.post (new Runnable () {

             @Override
             public void run () {

                 if (mediaPlayer != null && anchorView != null) {
                     Log.v (TAG, "initializePlayer(): " + mediaPlayer);
                     mediaPlayer.setWakeMode (mContext, PowerManager.PARTIAL_WAKE_LOCK);
                 }
             }
         });

        return 0;
    }

    /**
     * Initialise player handlers and anchor views
     */
    void initialize (Context context, Rect viewPort, int mediaPlayerType, View v) {

        // Stores the context and media type, binds the handler to the main looper and registers
        // with the AudioFocusManager singleton. playItem, prepareMedia and resume check that
        // singleton before playing.
        this.mContext = context;
        mediaType = mediaPlayerType;

        mHandler = new Handler (Looper.getMainLooper ());

        deviceStateMonitor = AudioFocusManager.getInstance (mContext);
        deviceStateMonitor.setPlaybackController (this);

        if (mHandler == null) {
            return;
        }
        // Copied field by field, so later edits to the caller's Rect do not move the player views.
        // A null Rect keeps the default 0,0,0,0, which addPlayerViews turns into 1x1.
        if (viewPort != null) {
            this.viewPort.bottom = viewPort.bottom;
            this.viewPort.right = viewPort.right;
            this.viewPort.left = viewPort.left;
            this.viewPort.top = viewPort.top;
        }

        // addPlayerViews casts this to ViewGroup and adds to it. It must therefore be a ViewGroup,
        // and it must be set before the views are built.
        if (v != null) {

            parentView = v;

        }

        // true makes addPlayerViews call toggleFullScreen once the tree is built.
        initializePlayerViews (true);
    }

    /**
     * Initialise media player views like view group and media player custom view
     */
    private void initializePlayerViews (final boolean toggleFullScreen) {

        // View changes must happen on the main thread. Off it the work is posted, so a caller
        // cannot count on the views existing when this returns.
        Log.v (TAG, "initializePlayerViews() called");

        // Checking the thread which need to initialized.
        if (isMainThread ()) {
            Log.d (TAG, "initializePlayerViews : Received command in main UI thread");
            addPlayerViews (toggleFullScreen);
        } else {

            mHandler.post (new Runnable () {

                @Override
                public void run () {

                    addPlayerViews (toggleFullScreen);

                }
            });
        }
    }

    /**
     * Add media player views like view group and media player custom view
     * 
     * @param toggleFullScreen
     */

    private void addPlayerViews (boolean toggleFullScreen) {
        // Existing views are reused, and each is detached from its old parent before being added
        // again. Calling this again after setAnchorView therefore moves the same views under the
        // new parent instead of duplicating them.
        if (null == playerViewGroup) {

            playerViewGroup = new LinearLayout (mContext);
        }

        // This method runs on the main thread, so removeFromParent detaches at once, before the
        // addView that follows. addView throws if the child still has a parent.
        removeFromParent (playerViewGroup);

        Log.v (TAG, "Adding MediaPlayerViewGroup to Parent View");
        ((ViewGroup) parentView).addView (playerViewGroup);

        if (null == customView) {
            customView = new MediaPlayerCustomView (mContext);

            if (customView == null) {
                Log.e (TAG, "Memory Alloc failure");
            }

        }

        removeFromParent (customView);

        if (null == viewPort) {
            Log.e (TAG, "MediaPlayer ViewPort not initialised yet");
            return;
        }
        int left = viewPort.left;
        int top = viewPort.top;
        int right = viewPort.right;
        int bottom = viewPort.bottom;

        // A zero width or height is replaced by 1x1, which keeps the view in the layout.
        // setDisplay treats this 1x1 as "no display".
        if (right == 0 || bottom == 0) {

            viewPort.right = 1;
            viewPort.bottom = 1;
            right = 1;
            bottom = 1;

        }

        // right and bottom are used as width and height, and left and top become margins. Example:
        // port (100, 50, 640, 360) gives a 640x360 view 100 pixels from the left and 50 from the
        // top.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (right, bottom);

        // For video and TV, a negative left or top resets both margins. Example: (-20, 30) becomes
        // (0, 0). Other media types keep negative margins.
        if (mediaType == MediaPlayerType.VOD.getMediaPlayerType() || mediaType == MediaPlayerType.TV.getMediaPlayerType()) {
            if (left < 0 || top < 0) {
                left = 0;
                top = 0;

            }
        }
        lp.leftMargin = left;
        lp.topMargin = top;

        Log.v (TAG, "leftMargin: " + left + " topMargin: " + top + " rightMargin: " + right + " bottomMargin: " + bottom);
        customView.setLayoutParams (lp);

        Log.v (TAG, "Adding MediaPlayerCustomView to MediaPlayerViewGroup");
        playerViewGroup.addView (customView);

        // hidden is cleared by initializePlayer and show. It is set by hide, and for audio by
        // updateViewPort. GONE takes the views out of layout, not just out of sight.
        if (!hidden) {

            if (mediaType == MediaPlayerType.VOD.getMediaPlayerType() || mediaType == MediaPlayerType.TV.getMediaPlayerType ()) {
                Log.d (TAG, "Painting Custom View BLACK");
                customView.setBackgroundColor (Color.BLACK);

            }

            Log.v (TAG, "Making Custom View visible");
            customView.setVisibility (View.VISIBLE);
            playerViewGroup.setVisibility (View.VISIBLE);

        } else {

            Log.d (TAG, "Making Custom View invisible");
            customView.setVisibility (View.GONE);
            playerViewGroup.setVisibility (View.GONE);
        }

        customView.requestFocus ();

        // The anchor is created once and kept across rebuilds. Output goes to it when not in full
        // screen, and the controls are attached to it.
        if (null == anchorView) {

            anchorView = createPlayerAnchorView ();
        } else {
            removeFromParent (anchorView);
        }
        customView.addView (anchorView);

        anchorView.setFocusable (true);
        anchorView.setFocusableInTouchMode (true);
        anchorView.requestFocus ();

        // Switches display state before the controls are attached. It does nothing while there is
        // no player yet.
        if (toggleFullScreen) {

            toggleFullScreen ();

        }

        Log.v (TAG, "__initializePlayerViews: setControlWidgetsView called");
        setControlWidgetsView ();
        // Audio gets no touch listener and calls show(); video and TV install the toggle listener
        // and call show(0). Any other media type gets neither.
        if (controlWidgets != null) {
            if (mediaType == MediaPlayerType.AOD.getMediaPlayerType ()) {
                Log.v (TAG, "1. setTouch listener with null");
                anchorView.setOnTouchListener (null);
                Log.v (TAG, "2. showMediaControlWidget called  for AOD");
                controlWidgets.show ();
            } else if (mediaType == MediaPlayerType.VOD.getMediaPlayerType() || mediaType == MediaPlayerType.TV.getMediaPlayerType()) {
                Log.v (TAG, "2. setTouch listener");
                anchorView.setOnTouchListener (touchListener);
                Log.v (TAG, "2. showMediaControlWidget called with 0 for VOD");
                controlWidgets.show (0);
            }

        }

        viewsRemoved = false;

    }
    /**
     * Audio focus gate set in initialize. When its requestFocus fails, playItem, prepareMedia and
     * resume return without playing.
     */
    private AudioFocusManager deviceStateMonitor;

	 /**
     * Checking for the correct player thread or not.
     */
    private boolean isMainThread () {

        // Uses mHandler's looper, so calling it before initialize has set the handler throws a
        // NullPointerException.
        return Thread.currentThread () == mHandler.getLooper ().getThread ();
    }
    /**
     * Replaces the parent and rebuilds the tree under it with a full screen toggle. A null view is
     * ignored and the old parent stays.
     */
    protected void setAnchorView (View v) {
        if (null != v) {

            parentView = v;
            Log.v (TAG, "addToParentView() called");
            initializePlayerViews (true);

        }
    }
    /**
     * Update View port parameters and variables controlling media player state and update viewport
     *
     * @param viewPortParam
     */
   private void updateViewPort (final Rect viewPortParam) {
        // A view port change always marks audio hidden and video or TV visible. The new bounds are
        // applied later on the main thread.
        if (mediaType == MediaPlayerType.AOD.getMediaPlayerType ()) {
            hidden = true;
        } else {
            hidden = false;
        }

        synchronized (lock) {
            mHandler.post (new Runnable () {

                @Override
                public void run () {
                    // right and bottom are capped at the screen's pixel size; left and top are
                    // copied unchanged. Example: right 2000 on a 1280-pixel-wide display becomes
                    // 1280. Without metrics the values pass through uncapped.
                    DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(mContext);
                    viewPort.top = viewPortParam.top;
                    viewPort.left = viewPortParam.left;
                    if (metrics != null) {
                        viewPort.right = Math.min (viewPortParam.right, metrics.widthPixels);
                        viewPort.bottom = Math.min (viewPortParam.bottom, metrics.heightPixels);
                    } else {

                        viewPort.right = viewPortParam.right;
                        viewPort.bottom = viewPortParam.bottom;
                    }

                    if (null != mediaPlayer) {
                        mediaPlayer.isFullScreen ();
                    }

                    // The field itself is passed, so a 1x1 rewrite in applyViewGroupLayout becomes
                    // the stored view port.
                    updateViewGroup (viewPort);

                }
            });
        }

    }

    /**
     * Create anchor view for player should be either FrameLayout, LinerLayout, ViewGroup or other Layout (any other View type not allowed)
     *
     * @return
     */
    private View createPlayerAnchorView () {

        // Black is set only for video or TV, and only if a player already exists. An anchor
        // created before the first playItem keeps the default background, though the custom view
        // behind it is already painted black.
        FrameLayout anchor = new FrameLayout (mContext);
        anchor.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (mediaPlayer != null) {
            
            Log.v(TAG, "createPlayerAnchorView: " + mediaPlayer);
            if (mediaType == MediaPlayerType.VOD.getMediaPlayerType ()
                    || mediaType == MediaPlayerType.TV.getMediaPlayerType ()) {

                anchor.setBackgroundColor (Color.BLACK);
            }
        }

        return anchor;
    }

    /**
     * Set controlWidgets/customControlView
     */
    protected void setControlWidgetsView () {
        
        // Nothing happens until the anchor exists. Otherwise the attachment runs on the main
        // thread, either right away or posted.
        Log.v (TAG, "SetControlWidgets View called: " + anchorView);

        if (anchorView == null) {
            return;
        }
        
        if (isMainThread ()) {
            applyControlWidgets ();
        } else {
            mHandler.post (new Runnable () {
                @Override
                public void run () {
                    applyControlWidgets ();
                }
            });
        }
    }

    /**
     * Apply controls on particular MediaPlayer view
     */
    private void applyControlWidgets () {
        // In full screen the controls go onto the root view of the overlay, above the video;
        // otherwise they go onto the anchor. Standard widgets are re-anchored with setAnchorView,
        // while a custom view is detached and added directly. If the player reports full screen
        // but no overlay exists, nothing is attached.
        if (isFullScreen ()) {
            
            if (fullScreenView != null) {
            	
                Log.d (TAG, "PlayerAnchor View in setControlWidgetsView() going to fullscreen. " + "Fullscreen view width: " + fullScreenView.getRootView ().getWidth () + " Fullscreen view height: "
                        + fullScreenView.getRootView ().getHeight ());
                if (null != controlWidgets) {

                    controlWidgets.setAnchorView (fullScreenView.getRootView ());
                    controlWidgets.setVisibility (View.VISIBLE);
                } else if (customControlView != null) {

                    // Detaching first lets one custom view move between the anchor and the root
                    // view without addView failing. This runs on the main thread, so the detach is
                    // immediate.
                    removeFromParent (customControlView);
                    ((ViewGroup) fullScreenView.getRootView ()).addView (customControlView);
                    Log.v (TAG, "Adding custom View Widget");
                    customControlView.setVisibility (View.VISIBLE);

                }
            }
        } else if (anchorView != null) {
            if (controlWidgets != null) {
                Log.v (TAG, "SetControlWidgets View called: " + controlWidgets);

                controlWidgets.setAnchorView (anchorView);
                controlWidgets.setVisibility (View.VISIBLE);
            } else if (customControlView != null) {

                Log.v (TAG, "SetControlWidgets View called for custom skin: " + customControlView);
                removeFromParent (customControlView);
                ((ViewGroup) anchorView).addView (customControlView);
                Log.v (TAG, "Adding view" + customControlView);
                Log.v (TAG, "mControlWidgets " + controlWidgets);

                customControlView.setVisibility (View.VISIBLE);

            }
        }
    }

    /**
     * Get the Current SoundTrack
     * 
     * @return soundTrackName
     */
    protected String getSoundTrack () {

        // The track getters return null when there is no player, for example after deactivation
        // has released it.
        if (mediaPlayer == null) {

            return null;
        }
        return mediaPlayer.getSoundTrack ();
    }

    /**
     * Set the current SoundTrack from this language
     * 
     * @param language
     */

    protected void setSoundTrack (String language) {
        if (mediaPlayer == null) {

            return;
        }

        // Changes are ignored while deactivating or inactive. A null or empty language is also
        // dropped here, while setSubtitle passes its argument through unchecked.
        if (deactivating || !activated) {
            return;
        }

        if (language != null && !language.isEmpty ()) {

            Log.v (TAG, "SoundTrack code " + language);
            mediaPlayer.selectSoundTrack (language);
        }

    }

    /**
     * Get Current sound track information
     * 
     * @return Map of sound track information
     */
    protected Map <String, String> getSoundTrackInfo () {
        // Null without a player; otherwise the player's own map.
        if (mediaPlayer == null) {

            return null;
        }
        return mediaPlayer.getSoundTrackList ();
    }

    /**
     * Get the current SubTitle
     * 
     * @return SubTitle
     */

    protected String getSubtitle () {
        

        if (mediaPlayer == null) {

            return null;
        }
        return mediaPlayer.getSubtitle ();
    }

    /**
     * Set SubTitle for current track
     * 
     * @param language
     */
    protected void setSubtitle (String language) {
        if (mediaPlayer == null) {

            return;
        }

        // The same activity gate as setSoundTrack, but with no check on the language value.
        if (deactivating || !activated) {
            return;
        }

        Log.v (TAG, "Subtitle code " + language);
        mediaPlayer.selectSubtitle (language);

    }

    /**
     * Get Current subtitles information
     * 
     * @return Map of subtitles information
     */

    protected Map <String, String> getSubtitleInfo () {
        if (mediaPlayer == null) {

            return null;
        }
        return mediaPlayer.getSubtitleList ();
    }
    
    private boolean isPlayTooSoon () {

        // Difference between the device time now and startTime. A negative value counts as too
        // soon; otherwise anything under 50 does. Example: startTime 1000 and now 1030 gives 30,
        // too soon; now 1060 gives 60, not too soon.
        int delta = (int) (DeviceInfo.getDeviceTime () - startTime);

        if (delta < 0) {
            return true;
        }

        return delta < 50;
    }
    
    private MediaItem getCurrentMediaItem () {
        // currentItem acts as a list of sub-items with a cursor. This reads the entry at the
        // cursor without moving it, and gives null when no item is held.
        if (currentItem == null) {
       
            return null;
        }
        
        Log.v (TAG, "CurrentItemIndex in MPC is: " + currentItem.getCurrentIndex());
        
        return currentItem.getCurrentItem ();
    }

   private MediaItem getPlayableItem () {
        // Moves the cursor forward when a next entry exists and returns that entry. At the last
        // entry it returns the same entry again without moving.
        if (currentItem == null) {
       
            return null;
        }
        
       if (currentItem.hasNext ()) {
           return currentItem.moveToNext ();
       } else {
           return currentItem.getCurrentItem ();
       }
    }

   /**
    * Play new item
    * 
    * @param item
    * @return
    */
   int playItem (MediaItem item) {

       // Returns 0 whenever preparation does not start: lost focus, inactive state, null item or
       // deferral. Only a failed player check returns a negative value.
       if (!deviceStateMonitor.requestFocus ()) {
           return 0;
       }

       synchronized (lock) {

           // The check runs under the static lock, so a concurrent stop or deactivate cannot use a
           // half-created player.
           if (playerCheckNeeded) {
               int retval = checkPlayerIsValid (item);
               Log.v (TAG, "play() checkPlayerIsValid : ret " + retval);
               if (retval < 0) {
                   playerCheckNeeded = true;
                   return retval;
               }
               playerCheckNeeded = false;
           }

           // The state stays at INIT_CMD_END until prepareMedia moves it on. A stop() that arrives
           // in between is also recorded as pendingStop.
           if (!playerInitialized) {
               Log.d (TAG, "play() Initializing MediaPlayer");
               commandState = CommandState.INIT_CMD_START;
               initializePlayer (item);
               playerInitialized = true;
               commandState = CommandState.INIT_CMD_END;
           }

           startTime = DeviceInfo.getDeviceTime();

           // Checked after initialization, so a call while inactive still creates and initializes
           // the player but does not prepare anything.
           if (deactivating || !activated) {
               return 0;
           }

           if (item == null) {
               Log.d (TAG, "play() MediaItem is null");
               return 0;
           }

           // The first call sets both URIs to the item's; later calls shift mMediaUri into
           // lastMediaUri. Example: playing A and then B leaves last = A and current = B, so the
           // comparison below sees a change.
           if (null == lastMediaUri) {
               lastMediaUri = item.getMediaUri ();
               mMediaUri = lastMediaUri;
           } else {
               lastMediaUri = mMediaUri;
               mMediaUri = item.getMediaUri ();
           }

           // No held item means a fresh start. If activation is in progress, the saved offset is
           // dropped and activation ends, so onPrepared will not seek. Deferred play and stop
           // requests are cleared as well.
           if (null == currentItem) {
               Log.d (TAG, "play() Either Media Playback is stopped or a fresh play request");
               currentItem = item;
               if (activating) {
                   playBackStartOffset = -1;
                   activating = false;
               }
               pendingStop = false;
               pendingPlay = false;
           } else {

               // Different media cancels the resume: the saved offset is dropped and activation
               // ends.
               if (!lastMediaUri.equals (mMediaUri)) {
                   Log.d (TAG, "MID CHANGED  " + mMediaUri + " " + lastMediaUri);
                   playBackStartOffset = -1;
                   activating = false;
               }

               // During activation with unchanged media the request goes straight through and
               // clears deferred requests. onPrepared can then do the resume seek.
               if (activating) {
                   Log.d (TAG, "play() in activation sequence");
                   pendingStop = false;
                   pendingPlay = false;
               } else {
                   Log.d (TAG, "play() not in activation sequence");

                   // While a prepare is in flight, the same media again within the too-soon window
                   // is dropped. Anything else is parked in pendingPlayItem for onPrepared or
                   // onError to replay, and currentItem is not replaced yet.
                   if (commandState == CommandState.PREPARE_CMD_START) {

                       if (lastMediaUri.equals (mMediaUri) && isPlayTooSoon()) {
                           Log.d (TAG, "Skip play. Too soon for a play with the same MID");
                           return 0;
                       }

                       Log.d (TAG, "MediaItem not yet prepared");
                       pendingPlay = true;
                       pendingStop = false;
                       pendingPlayItem = item;
                       return 0;
                   }
               }
               
               currentItem = item;
           }
           show ();

           // Until output has been attached to a view, toggleFullScreen is tried before every
           // prepare.
           if (!displaySet) {
               toggleFullScreen ();
           }

           play ();
       }
       return 0;
   }

    /**
     * MediaPlayer plays the fresh MediaItem or the one next to it
     */
    private void play () {

        // Prepares the cursor's current entry. It does nothing until playItem has initialized the
        // player.
        if (mediaPlayer == null || !playerInitialized) {
            return;
        }
        activeItem = getCurrentMediaItem();
        prepareMedia ();
    }

    /**
     * MediaPlayer plays the fresh MediaItem or the one next to it
     */
    private void playNextItem () {

        // Used when an entry has stopped or an ad is skipped. It advances the cursor and prepares
        // the entry found there.
        if (mediaPlayer == null || !playerInitialized) {
            return;
        }
        activeItem = getPlayableItem ();
        prepareMedia ();
    }

    private void prepareMedia () {
        
     if (activeItem == null) {
     
         return;
     }
     
        // START is logged before the focus check, so it is logged even when focus is refused and
        // nothing is prepared.
        if (isAdvertisement ()) {
            // log advertisement start event
            logAdEvent (AdEventType.START);
        }

        if (!deviceStateMonitor.requestFocus ()) {
            return;
        }
        
        // Re-arms the one-time onCanSeek notification for the entry about to be prepared.
        canSeekPending = true;
        mUri = activeItem.resolveMediaLocation ();

        if (null != mUri && !mUri.isEmpty ()) {

            // UNKNOWN and INIT_CMD_START are left as they are. From any later state the prepare
            // sets PREPARE_CMD_START, which onPrepared, onError or info code 100 move to
            // PREPARE_CMD_END.
            if (commandState == CommandState.INIT_CMD_END || commandState == CommandState.PREPARE_CMD_END || commandState == CommandState.STARTED || commandState == CommandState.STOPPED) {
                commandState = CommandState.PREPARE_CMD_START;
            }

            // If the player's setDataSource throws UnsupportedOperationException,
            // setDataSourceWithExtra is tried instead, with the entry's extra info.
            try {
                mediaPlayer.setDataSource (mUri);

            } catch (UnsupportedOperationException ex) {

                mediaPlayer.setDataSourceWithExtra (mUri, activeItem.getExtraInfo ());
            }

            // The controller picks up again in onPrepared or onError, which it receives as the
            // registered listener.
            mediaPlayer.prepare ();

        } else {
            Log.d (TAG, "mUri is null");
        }

    }
    

    /**
     * Stop playing If MediaPlayer is prepared or started it will stop after prepared
     */
    void stop () {

        synchronized (lock) {
            // During init or an in-flight prepare the stop is also recorded, so onPrepared stops
            // the player instead of starting it.
            if (commandState == CommandState.INIT_CMD_START || commandState == CommandState.INIT_CMD_END || commandState == CommandState.PREPARE_CMD_START) {
                pendingStop = true;
            }

            // Without a player, the listener gets 4011 directly. This is the same code onInfo
            // sends when playback ends after a stop.
            if (null == mediaPlayer) {
                
                if (eventListener != null) {
                eventListener.onMPStateUpdate (4011);
                }
                return;
            }
            mediaPlayer.stop ();

                    userStopped = true;
        }

    }

    /**
     * Pause Media PlayBack
     */
    void pause () {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.pause ();
    }

    /*
     * Restart the Media PlayBack which may have been paused earlier
     */
    void resume () {
        Log.v (TAG, "resume():  called." + mediaPlayer + ", " + activated + ", " + currentItem);
        
        // RESUME is logged before the focus check, so it is logged even when focus is refused.
        if (mediaPlayer != null && isAdvertisement ()) {
            logAdEvent (AdEventType.RESUME);
        }
     
        if (!deviceStateMonitor.requestFocus ()) {
            return;
        }
        
        // A player released by deactivation cannot simply be started. If the controller is active
        // again and still holds an item, the whole playItem path creates, prepares and plays it.
        if (mediaPlayer == null) {

            if (activated && currentItem != null) {
                Log.v (TAG, "Resume invoked after deactivation.");
                playItem (currentItem);
                return;
            }
        }
        
        if (mediaPlayer == null) {

            return;
        }
        mediaPlayer.start ();
    }

    /**
     * Returns playing position of Current Media Item
     * 
     * @return currTimein MilliSeconds
     */
    long getCurrentTime () {

        // The position, buffered-time and duration getters return 0 without a player, so canSeek
        // sees 0 and an ad event logged then records 0 elapsed.
        return (mediaPlayer == null) ? 0 : mediaPlayer.getCurrentPosition ();
    }

    /**
     * Get the buffered Postion of the current Item
     * 
     * @return
     */
    long getBufferedPosition () {

        return (mediaPlayer == null) ? 0 : mediaPlayer.getBufferedTime ();

    }
    

    /**
     * Return Total length of spectified Media Item
     * 
     * @return
     */
    long getDuration () {

        return (mediaPlayer == null) ? 0: mediaPlayer.getDuration ();
    }

    /*
     * Initiate a Seek request to the underlying player for the given position
     */

    void seek (int Position) {
        // Ignored while inactive, without a player, or before canSeek allows it. onSeekStart is
        // sent only when the seek is actually issued.
        if (deactivating || !activated) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        if (canSeek ()) {
            if (null != eventListener) {
                eventListener.onSeekStart ();
            }
            Log.d (TAG, "seek() called inside MediaPlayerController:" + Position);
            mediaPlayer.seekTo (Position);
        }
    }
    /**
     * Release the media player
     */
    private void releasePlayer () {
        // Takes the lock so the release does not overlap playItem or stop using the same player.
        synchronized (lock) {
            if (mediaPlayer != null) {
                mediaPlayer.release ();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Completely cleans The MediaPlayer
     */
    void remove () {
        
        Log.v(TAG, "In REMOVE " + deactivated + " bActivated " + activated);
        // If deactivation already finished, finishDeactivation has released the player and nulled
        // the field.
        if (!deactivated){
            releasePlayer();
                }

        if (isMainThread ()) {
            Log.v (TAG, "remove : Received command in main UI thread");
            removeControls ();
        } else {

            // Off the main thread, the control references are copied into finals before the fields
            // are nulled below, so the posted cleanup can still reach them.
            final BaseMediaPlayerControlWidgets widgets = controlWidgets;
            final View customControl = customControlView;
            final View anchor = anchorView;
            mHandler.post (new Runnable () {

                @Override
                public void run () {

                    if (widgets != null) {
                        widgets.removeMediaControlWidget ();
                    } else if (customControl != null) {
                        removeFromParent (customControl);
                    }
                    if (anchor != null) {
                        touchListener = null;
                        anchor.setOnTouchListener (null);
                    }

                }
            });
        }

        // These detaches may be posted. Each posted runnable keeps its own reference to the view,
        // so nulling the fields right after is harmless.
        removeFromParent (anchorView);
        removeFromParent (customView);
        removeFromParent (playerViewGroup);

        removeFromParent (fullScreenView);

        if (mediaPlayer != null) {
            mediaPlayer.setPlayBackEventListener (null);
        }
        playerViewGroup = null;
        customView = null;
        anchorView = null;

        mediaPlayer = null;

        fullScreenView = null;
        customControlView = null;
        controlWidgets = null;
        parentView = null;

    }

     /**
     * Removes all control views and listeners.
     */
    private void removeControls () {

        Log.v (TAG, "mControlWidgets " + controlWidgets);
        // Standard widgets take priority; a custom view is removed only when there are none.
        // setControlView keeps just one kind anyway.
        if (controlWidgets != null) {
            controlWidgets.removeMediaControlWidget ();
            controlWidgets = null;
        } else if (customControlView != null) {

            removeFromParent (customControlView);
            customControlView = null;
        }
        if (anchorView != null) {
            touchListener = null;
            Log.v (TAG, "3. setTouch listener with null");
            anchorView.setOnTouchListener (null);
        }

    }

    /**
     * Is PlayBack paused
     * 
     * @return
     */

    boolean paused () {
        // True without a player, so a released player counts as paused.
        return (mediaPlayer != null) ? !mediaPlayer.isPlaying () : true;
    }

    /**
     * Makes all VideoOutput View and Views underneath visible
     */
    void show () {

        // hidden is cleared at once, so a rebuild in addPlayerViews takes the visible branch even
        // while this visibility change is still posted.
        hidden = false;
        if (isMainThread ()) {
            Log.v (TAG, "show : Received command in main UI thread");
            showViews ();

        } else {

            mHandler.post (new Runnable () {
                @Override
                public void run () {

                    showViews ();
                }
            });
        }
    }
    /**
     * Makes all the Views Visible
     */
    private void showViews () {
        Log.v (TAG, "show called");

        if (customView != null) {
            customView.setVisibility (View.VISIBLE);
        }
        
        if (playerViewGroup != null) {
            playerViewGroup.setVisibility (View.VISIBLE);
        }

        if (anchorView != null) {
            anchorView.setVisibility (View.VISIBLE);
        }

    }

    /**
     * Hide all the video output views and some times underneath also If anchorView is used for vodControlWidget, this can hide it also
     */
    void hide () {

        hidden = true;
        // Full screen is left first because the overlay sits on the root view, and hiding the
        // windowed views would not cover it.
        if (mediaPlayer != null && mediaPlayer.isFullScreen ()) {

            exitFullScreen ();
        }
        if (isMainThread ()) {
            Log.v (TAG, "hide : Received command in main UI thread");
            hideViews ();

        } else {

            mHandler.post (new Runnable () {

                @Override
                public void run () {

                    hideViews ();
                }
            });
        }
    }
    /**
     * Hide ViewGroup And CustomView of MediaPlayBack
     */
    private void hideViews () {

        if (customView != null) {
            customView.setVisibility (View.GONE);
        }
        if (playerViewGroup != null) {
            playerViewGroup.setVisibility (View.GONE);
        }

        if (anchorView != null) {
            anchorView.setVisibility (View.GONE);
        }
    }

    /**
     * Exit the Full screen of the Player Current PlayBack is continued as same in old position
     */
    protected void exitFullScreen () {

        // The flag is raised even when the early return below skips everything.
        // onDisplayStateChange is sent only after cancelFullScreen has run on the main thread.
        exitingFullScreen = true;

        if (mediaPlayer == null || anchorView == null) {
            Log.d (TAG, "Media Player is not in full screen");
            return;
        }
        if (isMainThread ()) {
            Log.v (TAG, "Received command in UI thread");
            cancelFullScreen ();
            if (eventListener != null) {
                eventListener.onDisplayStateChange ();
            }
        } else {
            mHandler.post (new Runnable () {

                @Override
                public void run () {

                    cancelFullScreen ();
                    if (eventListener != null) {
                        eventListener.onDisplayStateChange ();
                    }

                }
            });
        }
    }

    /**
     * Exit full screen
     */
    private void cancelFullScreen () {
        // Called only on the main thread from exitFullScreen. The overlay gets its system UI flags
        // reset, is emptied and detached, and any controls placed over it are hidden and removed.
        if (fullScreenView != null) {

            fullScreenView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_VISIBLE);
            ((ViewGroup) fullScreenView).removeAllViews ();
            removeFromParent (fullScreenView);
            fullScreenView.setOnTouchListener (null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                fullScreenView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_VISIBLE);

            }

            if (controlWidgets != null) {

                if (controlWidgets.getVisibility () == View.VISIBLE) {
                    controlWidgets.setVisibility (View.INVISIBLE);
                }

                Log.v (TAG, "TEST Removing MCW");
                ((ViewGroup) fullScreenView.getRootView ()).removeView (controlWidgets);

            } else if (customControlView != null) {

                if (customControlView.getVisibility () == View.VISIBLE) {
                    customControlView.setVisibility (View.INVISIBLE);
                }

                Log.v (TAG, "Removing Custom MCW ");
                ((ViewGroup) fullScreenView.getRootView ()).removeView (customControlView);

            }

            fullScreenView.getRootView ().invalidate ();
            fullScreenView.getRootView ().requestLayout ();

        }

        // Output goes back to the anchor view. Its children are cleared first so the controls can
        // be re-added by setControlWidgetsView.
        if (null != mediaPlayer && null != anchorView) {
            ((ViewGroup) anchorView).removeAllViews ();

            Log.d (TAG, "Canceling full screen mode");
            setDisplay (anchorView);
        }

        // The player's full screen state is cleared after output moves back. isFullScreen then
        // reports false in the setControlWidgetsView call below, so the controls return to the
        // anchor.
        if (mediaPlayer != null) {
            mediaPlayer.cancelFullScreen ();
        }

        Log.v (TAG, "__cancelFullScreen: setControlWidgetsView called");
        setControlWidgetsView ();
        exitingFullScreen = false;

    }

    /**
     * Check if it is in Full screen
     * 
     * @return
     */
    protected boolean isFullScreen () {
        // The player, not this controller, holds the full screen state; without a player the
        // answer is false.
        if (mediaPlayer == null) {

            return false;
        }
        return mediaPlayer.isFullScreen ();
    }

    /**
     * Request for full screen of the player
     * 
     */
    protected void requestFullScreen () {
        Log.v (TAG, " TEST RequestFull screen");
        // Ignored when the player already reports full screen, unless releaseViews ran, in which
        // case the overlay is rebuilt.
        if (!viewsRemoved && mediaPlayer != null && mediaPlayer.isFullScreen ()) {
            Log.v (TAG, "Player is already in fullscreen, ignore this request");
            return;
        }
        // Raised before the possibly posted enterFullScreen, so setDisplay and onPrepared see the
        // request in the meantime.
        fullScreenRequested = true;
        if (isMainThread ()) {
            Log.v (TAG, "Received command in UI thread");
            enterFullScreen ();
            if (eventListener != null) {

                eventListener.onDisplayStateChange ();
            }
        } else {
            Log.v (TAG, "Post message in UI thread");
            mHandler.post (new Runnable () {

                @Override
                public void run () {

                    enterFullScreen ();
                    if (eventListener != null) {

                        eventListener.onDisplayStateChange ();
                    }

                }
            });
        }
    }

    /**
     * Enter full screen
     */
    private void enterFullScreen () {

        // Requires a player. Without one, fullScreenRequested stays set and onPrepared tries the
        // request again after the next prepare.
        if (mediaPlayer != null) {

            // A reused overlay is detached and emptied first, so it can be added again without
            // addView failing on an existing parent.
            if (fullScreenView == null) {

                fullScreenView = new LinearLayout (mContext);
                fullScreenView.setLayoutParams (new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                removeFromParent (fullScreenView);
                ((ViewGroup) fullScreenView).removeAllViews ();
            }

            // Added to the anchor's root view so it covers the whole window. Without an anchor the
            // overlay is set up but never attached.
            if (null != anchorView) {
            ((ViewGroup) anchorView.getRootView ()).addView (fullScreenView);
            }

            // Level 16 and up hides the status and navigation bars with sticky immersive mode.
            // Levels 14 and 15 only get low-profile dimming.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fullScreenView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                fullScreenView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }

            fullScreenView.setBackgroundColor (Color.BLACK);
            fullScreenView.setFocusable (true);
            fullScreenView.setFocusableInTouchMode (true);
            fullScreenView.requestFocus ();
            fullScreenView.setVisibility (View.VISIBLE);
            // setDisplay attaches output here because fullScreenRequested is still set; the flag
            // is cleared only at the end of this method.
            setDisplay (fullScreenView);

            Log.v (TAG, "5. " + "setTouch listener");
            fullScreenView.setOnTouchListener (touchListener);

            // The player's flag is set before the controls are applied, so applyControlWidgets
            // takes the full screen branch.
            if (mediaPlayer != null) {
                mediaPlayer.requestFullScreen ();
            }
            Log.v (TAG, "__requestFullScreen: setControlWidgetsView called");
            setControlWidgetsView ();

            fullScreenRequested = false;
        }
    }

    /**
     * set the view port for the player 
     * 
     * @param rect
     */
    protected void setViewPort (Rect rect) {

        // The new bounds are applied later on the main thread through updateViewPort, not when
        // this call returns.
        updateViewPort (rect);

    }

    /**
     * Activate player.
     */
    protected int activate () {

        activatePlayer ();

        if (currentItem == null) {

            return 0;
        }
        return 0;

    }
    /**
     * Activate player
     */
    private void activatePlayer () {
        // activating opens the window in which the next playItem of the same media resumes at the
        // saved offset. The window ends in onPrepared's posted seek, or when playItem sees a fresh
        // or changed item. The listener gets 4016, logged as ACTIVATED.
        activating = true;
        activated = true;
        deactivating = false;
        deactivated = false;
        
        Log.d (TAG, "__activateMediaPlayer(): sending ACTIVATED");
        if (eventListener != null) {
            eventListener.onMPStateUpdate (4016);
        }

    }

    /**
     * deactivate player immediately
     */
    protected void deactivate () {

        synchronized (lock) {

            // From here on, setSoundTrack, setSubtitle, seek and playItem do nothing. displaySet
            // is cleared so the next playback attaches its display again.
            deactivating = true;
            deactivated = false;
            activated = false;
            activating = false;
            displaySet = false;
            Log.d (TAG, "Requesting for deactivate");

            // Stopping the player makes its stopped info event run finishDeactivation, which
            // releases it. Without a player there is nothing to wait for, so 4017 is sent at once
            // and deactivating stays set.
            if (mediaPlayer != null) {

                mediaPlayer.stop ();

            } else {
                if (eventListener != null) {
                    eventListener.onMPStateUpdate (4017);
                }
            }
}

    }
    
    
    /**
     * Set Event Listener for the player for the updates
     * 
     * @param listener
     */

    void setEventListener (IMediaPlayerEventListener listener) {
        // Every callback checks this for null, so setting null silences all events.
        eventListener = listener;
    }

    /**
     * Called while the playback is buffering with the buffered percentage. WAITING is sent to the listener once
     * when buffering drops below 100 and CAN_PLAY once when it reaches 100.
     */

    @Override
    public void onBufferingUpdate (MediaPlayerBase mp, int percent) {
        Log.v (TAG, "Buffering update " + percent);
        // Example with fresh flags: updates 40, 60, 100 send WAITING at 40, nothing at 60 and
        // CAN_PLAY at 100. A later 50 sends WAITING again, because the 100 update cleared the
        // WAITING flag.
        if (percent == 100) {

            if (!maxBufferNotified) {
                buffering = true;

            } else {
                buffering = false;
            }

            maxBufferNotified = false;
            minBufferNotified = false;

        } else if (percent >= 0) {

            if (!minBufferNotified) {
                buffering = true;

            }
        }

        if (buffering) {

            if (percent >= 100) {
                Log.d (TAG, "Max Buffer rate reached");
                if (maxBufferNotified) {
                    maxBufferReached = false;
                } else {
                    maxBufferReached = true;
                }

            }

            if (percent >= 0 && percent < 100) {
                if (minBufferNotified) {
                    minBufferReached = false;
                } else {

                    minBufferReached = true;
                }
                Log.d (TAG, "Min Buffer Rate reached");
            }

            if (eventListener != null) {
                if (minBufferReached) {
                    eventListener.onBufferingUpdate (MediaPlayerV1Events.WAITING);
                    minBufferNotified = true;
                    minBufferReached = false;
                }
                if (maxBufferReached) {
                    eventListener.onBufferingUpdate (MediaPlayerV1Events.CAN_PLAY);
                    maxBufferNotified = true;
                    maxBufferReached = false;
                }
            }
        }
    }
    


   /**
     * This method is called when MediaPlayer is ready to play or MPC has to call play.
     */

    @Override
    public void onPrepared (MediaPlayerBase mp) {

        Log.v (TAG, "onPrepared() " + fullScreenRequested + "bActivate " + activating + "mPlayBackStartOffset " + playBackStartOffset);
        // The prepare is marked done first, so playItem stops deferring new items once this runs.
        commandState = CommandState.PREPARE_CMD_END;

        // The branches exclude each other, in this order: the resume seek during activation, then
        // a deferred play, then a deferred stop, then an ordinary start.
        if (activating && playBackStartOffset >= 0) {

            if (playBackStartOffset >= 0) {

                Log.d (TAG, "Resume from " + playBackStartOffset);
                
                // The seek and the end of activation run on the main thread, so activating stays
                // true until this runnable has run.
                mHandler.post(new Runnable () {

                    @Override
                    public void run () {
                    	
                    	if (null != mediaPlayer) {
                    		
                        mediaPlayer.seekTo ((int) playBackStartOffset);
                    	}
                        activating = false;
                        activated = true;
                        
                    }

                });

            }

        } else if (pendingPlay) {

            // Cleared before replaying, so the replayed item is not deferred again. commandState
            // is already PREPARE_CMD_END, so playItem takes the parked item.
            synchronized (lock) {
                pendingPlay = false;
            }

            if (null != pendingPlayItem) {

                playItem (pendingPlayItem);
                Log.d (TAG, "stop() bStartPlay true");
            }
        } else {
            // A stop recorded during the prepare wins over starting; the player is stopped on the
            // main thread and the flag cleared.
            if (pendingStop) {

                mHandler.post (new Runnable () {
                    @Override
                    public void run () {

                        Log.d (TAG, "Stopping MediaPlayBack");
                        if (mediaPlayer != null) {
                            mediaPlayer.stop ();            
                        }
                        pendingStop = false;
                    }
                });

            } else {

                mHandler.post (new Runnable () {
                    @Override
                    public void run () {

                        Log.d (TAG, "Starting MediaPlayBack");
                        if (mediaPlayer != null) {

                            mediaPlayer.start ();
                        }
                    }
                });
            }
        }

        // 4006 goes out in every branch, before the posted start or stop has run.
        if (eventListener != null) {
            eventListener.onMPStateUpdate (4006);
        }
        // A full screen request that could not finish earlier, for example while there was no
        // player, is retried now that a prepare has ended.
        if (fullScreenRequested && !mediaPlayer.isFullScreen ()) {

            Log.v (TAG, "Regular -> Fullscreen");
            requestFullScreen ();
        }

    }

    @Override
    public void onMetadataUpdate (MediaPlayerBase mp) {

        Log.v (TAG, "onMetadataUpdate() ");
        if (eventListener != null) {
            // Forwards metadata changes as code 4025.
            eventListener.onMPStateUpdate (4025);

        }
    }

    /**
     * Get seek delay of the current item, -1 if there is none
     * 
     * @return
     */
    protected long getSeekDelay () {
        // The seek delay is stored in the entry's group index. canSeek never allows seeking for an
        // entry whose value is -1.
        MediaItem activeItem = getCurrentMediaItem ();
        if (activeItem != null) {
            return activeItem.getGroupIndex ();
        }
        return -1;
    }
    /**
     * Check seekable
     * 
     * @return
     */
    protected boolean isMediaSeekable () {
        return ((mediaPlayer != null) && (mediaPlayer.isSeekable ()));
    }

    boolean isAdvertisement () {
        // Decided by activeItem, the entry last handed to prepareMedia, not by the cursor of
        // currentItem.
        return (activeItem != null && activeItem.isAdvertisement());
    }
    
    /**
     * Skip content timeline. Play the next item or seek to end of current item
     */
    boolean skipAdvertisement () {
        // Works only while an ad entry is active, and returns true in that case even if nothing
        // could move.
        if (activeItem != null && activeItem.isAdvertisement()) {

            if (isAdvertisement ()) {
                // log advertisement skipped event
                logAdEvent (AdEventType.SKIPPED);
            }
            // With a following entry, that entry is prepared. Otherwise the seek to the end goes
            // through seek's checks and is dropped if canSeek is false.
            if (currentItem != null && currentItem.hasNext ()) {
                playNextItem ();
            } else if (mediaPlayer != null) {
                seek (mediaPlayer.getDuration());
            }

            return true;
        }

        return false;
    }
    
  
   /**
    * Runnable posted to the main thread that hands one AdvertisementItem to the
    * AdvertisementLogger singleton as an impression.
    */
   private class AdLogger implements Runnable {
       AdvertisementItem adItem;

       AdLogger (AdvertisementItem item) {
           adItem = item;
       }

       @Override
       public void run () {

           Log.v (TAG, "log ad impression: " + adItem);

           AdvertisementLogger.getInstance(mContext).logImpression (adItem);
       }
   }

    private void logAdEvent (AdEventType eventType) {
        // The ad data comes from the cursor's entry of currentItem, and the player supplies
        // position and sound track, so both must exist when this is called. The stamps are set
        // before posting, so they reflect the moment of the event rather than when the logger
        // runs.
        AdvertisementItem adItem = currentItem.getCurrentItem ().getAdvertisementItem ();
        adItem.setElapsedDuration (getCurrentTime ());
        adItem.setEventType (eventType);

        adItem.setLanguage (mediaPlayer.getSoundTrack ());
        mHandler.post (new AdLogger(adItem));
    }

    /**
     * Is called when the PlayBack ends only when looping is disabled
     */
    @Override
    public void onCompletion (MediaPlayerBase mp) {

        // When the entry at the cursor is an ad, END_OF_CONTENT is logged.
        if (currentItem != null && currentItem.getCurrentItem () != null) {
            

            // Log advertisement complete
            Log.v (TAG, "isAdvertisement(): " + currentItem.getCurrentItem ().isAdvertisement () + ", is finished playing: " + (getCurrentTime () == getDuration ()));
            if (isAdvertisement ()) {
            	
                logAdEvent (AdEventType.END_OF_CONTENT);
            }
        }

        // At the last entry the media location is released and 4009 is sent. Otherwise only the
        // resume offset is cleared; the move to the next entry happens in onInfo's stopped branch.
        if (currentItem != null && !currentItem.hasNext ()) {
            currentItem.releaseMediaLocation ();

            if (eventListener != null) {

                eventListener.onMPStateUpdate (4009);
            }
            return;
        }
        playBackStartOffset = -1;
    }
    /**
     * Is called When Seek is completed
     */
    @Override
    public void onSeekComplete (MediaPlayerBase mp) {
        if (eventListener != null) {
            eventListener.onSeekComplete();
        }
    }

    private void finishDeactivation (int seekOffset) {
        // Runs on the main thread after the stopped event during deactivation. The player is
        // dropped and playerInitialized cleared, so the next playItem builds a new player through
        // initializePlayer.
        Log.d (TAG, "MEDIA_INFO_STOPPED : Finishing Deactivation " + seekOffset);
        if (mediaPlayer != null) {
            mediaPlayer.release ();
        }
        // The reported position becomes the seek target for onPrepared once reactivated.
        playBackStartOffset = seekOffset;
        if (currentItem != null) {
            currentItemIndex = currentItem.getCurrentIndex ();
        }

        mediaPlayer = null;
        playerInitialized = false;
        displaySet = false;
        deactivating = false;
        deactivated = true;
        
        Log.d (TAG, "onInfo(): STOPPED Sending deactivated");
        if (eventListener != null) {
            eventListener.onMPStateUpdate (4017);
        }
    }
    
   /**
    * Called to indicate an information condition
    * 
    *  @param mp  the MediaPlayer the info pertains to
    *  @param what the type of info or warning
    *  @param seekOffset the playback position when the player stopped
    */

    @Override
    public boolean onInfo (MediaPlayerBase mp, int what, final int seekOffset) {

        Log.v (TAG, "isAdvertisement(): " + isAdvertisement () + ", is finished playing: " + (getCurrentTime () == getDuration ()));
        switch (what) {
        // The stopped event finishes a deactivation, moves to the next entry when one exists and
        // stop() was not called, or ends playback. Example: stop() during the first of two entries
        // sets userStopped, so playback ends instead of going on to the second.
        case 20000: // stopped
            
            if (currentItem != null && currentItem.getCurrentItem () != null) {

                Log.d (TAG, "MEDIA_INFO_STOPPED : Removing MediaUrl");

            }
            // Deactivation is finished on the main thread, using the position reported with this
            // event.
            if (deactivating) {
                mHandler.post (new Runnable () {
                    @Override
                    public void run () {
                        finishDeactivation (seekOffset);
                    }
                });

            } else {
                if (currentItem != null && currentItem.hasNext () && !userStopped) {
                    Log.v (TAG, "MEDIA_INFO_STOPPED :  playing Next SubItem");
                    playNextItem ();
                } else {
                    if (isAdvertisement ()) {
                        // log advertisement stop event
                        logAdEvent (AdEventType.STOP);
                    }
                    Log.v (TAG, "MEDIA_INFO_STOPPED : Sending STOPPED ");
                    // Clearing the held item makes the next playItem take the fresh-start path.
                    currentItem = null;
                    activeItem = null;
                    currentItemIndex = -1;
                    userStopped = false;

                    if (eventListener != null) {

                        eventListener.onMPStateUpdate (4011);
                    }
                }
            }
            break;

        // The player's report ends the prepare state, like onPrepared does, so deferred requests
        // are no longer parked.
        case 100: // preparation finished on the player side
            if (eventListener != null) {
                eventListener.onMPStateUpdate (4015);
            }
            if (commandState == CommandState.PREPARE_CMD_START) {
                commandState = CommandState.PREPARE_CMD_END;
            }
            break;

        // A pause during an ad is logged before the listener gets 4010.
        case 20002: // paused
            if (isAdvertisement ()) {
                // log advertisement pause
                logAdEvent (AdEventType.PAUSE);
            }

            if (eventListener != null) {

                eventListener.onMPStateUpdate (4010);
            }
            break;

        // Only the step from PREPARE_CMD_END to STARTED is recorded; other states are left as they
        // are.
        case 20001: // started
            if (eventListener != null) {

                eventListener.onMPStateUpdate (4007);
            }
            if (commandState == CommandState.PREPARE_CMD_END) {
                commandState = CommandState.STARTED;
            }

            break;
        }

        return true;
    }

    /**
     * Called to indicate an error.
     * 
     * @param mp the MediaPlayer the error pertains to
     * @param what the type of error that has occurred
     * @param extra extra information about the error
     * @return false
     */
    @Override
    public boolean onError (MediaPlayerBase mp, int what, String extra) {

        Log.d (TAG, "Error in MediaPlayback");
        fullScreenRequested = false;
        // Ending the prepare state lets a parked request through, so an error in one prepare does
        // not lose a play requested during it.
        if (commandState == CommandState.PREPARE_CMD_START) {
            commandState = CommandState.PREPARE_CMD_END;
        }
        if (eventListener != null) {

            // Player error codes map to controller codes: -110 to 3002, -1010 to 1005 and anything
            // else to 3001. The descriptions come from MediaPlayerV1ErrorCodes.
            if (what == -110) {
                eventListener.onMPError (3002, MediaPlayerV1ErrorCodes.getDescription (3002));
            } else if (what == -1010) {

            	eventListener.onMPError (1005, MediaPlayerV1ErrorCodes.getDescription (1005));
            } else {
                eventListener.onMPError (3001, MediaPlayerV1ErrorCodes.getDescription (3001));
            }
        }
        // The parked item is replayed only if the deferral is still pending. Both flags are
        // cleared first, so the replay goes straight to preparation.
        if (pendingPlayItem != null && pendingPlay) {

            pendingPlay = false;
            pendingStop = false;

            playItem (pendingPlayItem);
            Log.d (TAG, "onError() bStartPlay true");

        }
        return false;
    }
    /**
     * Updates player status
     */
    @Override
    public boolean onTimeUpdate (MediaPlayerBase mp, int currentTime) {

        if (eventListener != null ) {
            eventListener.onTimeUpdate (currentTime);
        }

        // Until onCanSeek fires for the current entry, every tick also checks canSeek. Example:
        // with a seek delay of 5000, positions 4900 and 5100 fire at 5100 only, and for an ad
        // SKIP_POINT_REACHED is logged first.
        if (canSeekPending) {
            Log.v (TAG, "Current time is: " + currentTime);

            if (canSeek ()) {

                if (isAdvertisement ()) {
                    // log advertisement event
                    logAdEvent (AdEventType.SKIP_POINT_REACHED);
                }

                if (eventListener != null) {

                    eventListener.onCanSeek ();
                }
                canSeekPending = false;
            }
        }
        return true;
    }

    /**
     * checks to see the play time is passed the seek delay
     * 
     * @return
     */
    private boolean canSeek () {
        // Uses the player's position rather than the tick value, together with the cursor's entry.
        long currTime = getCurrentTime ();
        MediaItem activeItem = getCurrentMediaItem ();

        if (activeItem != null) {

            Log.v (TAG, "Seek delay is: " + activeItem.getGroupIndex () + ", current time is: " + currTime);

            if (isMediaSeekable ()) {

                // Seeking opens once the player is seekable and its position has reached the
                // entry's delay. Example: delay 0 allows seeking from the start, and -1 blocks it.
                if (activeItem.getGroupIndex () != -1 && currTime >= activeItem.getGroupIndex ()) {

                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onSoundTrackChange (MediaPlayerBase mp) {
        // The sound-track and subtitle change callbacks only forward to the listener and report
        // true.
        if (eventListener != null) {
            eventListener.onSoundTrackChange ();
        }
        return true;
    }

    @Override
    public boolean onSubtitleChange (MediaPlayerBase mp) {
        if (eventListener != null) {
            eventListener.onSubtitleChange ();
        }
        return true;
    }

    /**
     * Releases Player Views
     */
    void releaseViews () {
        // Detaches the windowed views and controls but keeps the player and the control objects. A
        // later setAnchorView then builds a new group, custom view and anchor and re-attaches the
        // same controls. viewsRemoved lets requestFullScreen run again.
        if (anchorView != null) {
            Log.v (TAG, "7. " + "setTouch listener with null");
            anchorView.setOnTouchListener (null);
        }
        removeFromParent (anchorView);
        removeFromParent (customView);
        removeFromParent (playerViewGroup);
        if (controlWidgets != null) {
            removeFromParent (controlWidgets);
        } else if (customControlView != null) {

            removeFromParent (customControlView);
        }

        playerViewGroup = null;
        customView = null;
        anchorView = null;
        viewsRemoved = true;

    }

    /**
     * Remove view from its parent
     */
    private void removeFromParent (final View view) {
        // Null is ignored. On the main thread the view is detached at once; otherwise the detach
        // is posted.
        if (view == null) {

            return;
        }

        if (isMainThread ()) {
            if (view.getParent () != null) {

                ((ViewGroup) view.getParent ()).removeView (view);
            }
        } else {

            // The parent is looked up when the runnable runs, so a view moved in the meantime is
            // removed from its new parent.
            mHandler.post (new Runnable () {

                @Override
                public void run () {

                    if (view.getParent () != null) {
                        ((ViewGroup) view.getParent ()).removeView (view);
                    }
                }
            });
        }

    }

    
    /**
     * Updates media player view group
     */
    private void updateViewGroup (final Rect viewPortParam) {

        Log.v (TAG, "updateMediaPlayerViewGroup() called");

        // updateViewPort calls this from its posted runnable, so on that path it is already on the
        // main thread.
        if (isMainThread ()) {
            Log.d (TAG, "updateMediaPlayerViewGroup : Received command in main UI thread");
            applyViewGroupLayout (viewPortParam);
        } else {
            mHandler.post (new Runnable () {
                @Override
                public void run () {
                    applyViewGroupLayout (viewPortParam);
                }
            });
        }
    }

    /**
     * Apply layout for media player view group
     */
    private void applyViewGroupLayout (Rect viewPortParam) {

        int left, top, right, bottom;
        left = viewPortParam.left;
        top = viewPortParam.top;
        right = viewPortParam.right;
        bottom = viewPortParam.bottom;
        if (right == 0 || bottom == 0) {

            viewPortParam.right = 1;
            viewPortParam.bottom = 1;
            right = 1;
            bottom = 1;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (right, bottom);

        if (mediaType == MediaPlayerType.VOD.getMediaPlayerType() || mediaType == MediaPlayerType.TV.getMediaPlayerType ()) {

            if (left < 0 || top < 0) {
                left = 0;
                top = 0;
            }
        }
        lp.leftMargin = left;
        lp.topMargin = top;

        Log.v (TAG, "leftMargin: " + left + " topMargin: " + top + " rightMargin: " + right + " bottomMargin: " + bottom);

        if (customView == null) {

            customView = new MediaPlayerCustomView (mContext);
            if (customView == null) {
                Log.e (TAG, "Memory Alloc failure");
            }
        }

        customView.setLayoutParams (lp);

        // Only margins still negative after the video and TV reset can lead to hide() here;
        // otherwise the view is made visible.
        if (!hidden) {
            if (top < 0 || left < 0) {
                hide ();
            } else {

                Log.v (TAG, "CustomView Visible ");
                customView.setVisibility (View.VISIBLE);
            }
        }

        // The view is detached and added to the current group again. If releaseViews has dropped
        // the group, the custom view is left without a parent.
        removeFromParent (customView);

        if (null != playerViewGroup) {
            playerViewGroup.addView (customView);
        }

    }

}
