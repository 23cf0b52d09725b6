/*
 * Drives one in-flight media player instance. It binds to the IFE service and subscribes to
 * decompression, PA and network system events. It asks a media manager to load, look up,
 * reallocate or deallocate media bandwidth, hands playable items to the engine
 * (MediaPlayerController2), and turns the engine's numeric state codes into named player events.
 * Events pass through notifyListeners to the listener list, which includes this object, and
 * onMediaPlayerEventUpdate rebroadcasts each one as a local broadcast tagged with the service
 * instance id. Calls are expected in the order initialize, load, play: load waits for the service
 * binding, play needs allocated bandwidth and an active player, and remove defers its final
 * cleanup to the deallocation callback.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifeservice.FlightDataDecompressionEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataPAEventDetail;
import aero.panasonic.inflight.services.ifeservice.NetworkConnectivityEventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Controls a media player instance: loading, playback, playlist handling, bandwidth allocation
 * and system events (PA, decompression, network), and broadcasts the resulting player events.
 */
class MediaPlayerController implements IMediaManagerEventListener, IMediaPlayerEventListener,
        IMediaPlayerSDKListener, IPlayListEventListener, SkinManager.SkinListener{
    /**
     * Log tag shared by every message from this class and its inner callbacks.
     */
    private static final String TAG = "ac";
    /**
     * One lock object shared by all controller instances, because it is static. remove, playMedia
     * and continuePlayMedia all synchronize on it, so a remove on one player also serialises
     * playback starts on every other player.
     */
    private static volatile Object mLock = new Object();

    /**
     * Created once here and handed to the engine in initialize, so the engine and this controller
     * read the same OS-pause flag; pause, the PA and network handlers and the 4007 handler consult
     * it.
     */
    protected OsPauseState mOsPauseTracker = null;

    /**
     * Holds the current and previous player state, the activation state and the bandwidth state.
     * Teardown in OnDeallocationComplete and OnMediaManagerError sets it to null, which is why
     * most methods test it before use.
     */
    protected PlayerState mStateMachine = null;
    protected PlaylistManager mPlaylist = null;
    /**
     * Created lazily by the first initialize call and discarded by teardown; most public calls
     * silently do nothing while it is null.
     */
    protected MediaPlayerController2 mEngine = null;
    protected MediaManagerRequester mMediaManager = null;
    /**
     * Posted 90 seconds after a stall (and after a reallocation that finds the player stalled) and
     * cancelled when playback resumes or the player is removed.
     */
    protected BandwidthDeallocRunnable mDeallocRunnable = null;

    protected Context mAppContext = null;
    protected String mPlayerTypeName = null;
    /**
     * Numeric player type passed to the service when registering; getMediaPlayerType maps it back
     * with the values 1 to 4.
     */
    protected int mPlayerType = 0;

    /**
     * Set to hashCode() during initialize and used as this player's id with the media manager and
     * every IFE service call; it stays 0 until then.
     */
    protected int mInstanceId = 0;
    protected boolean mInitialized = false;
    protected Rect mViewRect = null;
    /**
     * When true, media manager requests are replaced by dispatchLookupResult, which fabricates the
     * responses locally and calls the completion callbacks synchronously.
     */
    private boolean mIsSeatback = false;
    private ArrayList<IMediaPlayerSDKListener> mListeners = null;
    /**
     * Receives the item list of the most recent media manager warning.
     */
    private ArrayList<String> mWarningUris = null;
    private long mCurrentTime = 0;
    private long mDuration = 0;
    private MediaItem mCurrentMedia = null;
    private IIfeServiceApi mIfeService = null;
    /**
     * Set when the engine reports 4009; handleStopState reads it to tell a natural end from other
     * stops and then advances to the next track.
     */
    private boolean mPlaybackCompleted = false;
    /**
     * Set by stop() so that the following 4011 report emits PAUSE and STOP instead of advancing
     * the playlist.
     */
    private boolean mStopRequested = false;
    /**
     * Set only for pauses not caused by the OS; handlePausedState uses it to decide whether to
     * emit PAUSE and to mark that the next play should resume.
     */
    private boolean mPauseRequested = false;
    /**
     * Set only by the deactivatePlayer callback; once true, activatePlayerDone reactivates the
     * engine instead of starting playMedia.
     */
    private boolean mDeactivating = false;
    /**
     * Ensures LOADED_DATA is sent once per item, before the first CAN_PLAY; continuePlayMedia
     * clears it before each new playItem.
     */
    private boolean mCanPlayNotified = false;
    /**
     * When true, the next start resumes the current position rather than restarting the item; load
     * clears it and user pauses and unlock handlers set it.
     */
    private boolean mResumeNeeded = false;
    /**
     * Set while a PA announcement is on; decompression-off and network-on handlers do not unlock
     * the state while it is set.
     */
    private boolean mPaActive = false;
    /**
     * Set while decompression is on; PA-off and network-on handlers do not unlock the state while
     * it is set.
     */
    private boolean mDecompressionActive = false;
    /**
     * Set when the network drops; handlePausedState then adds a WAITING event and the network-on
     * handler only unlocks when it was set.
     */
    private boolean mNetworkUnavailable;
    protected Handler mHandler;
    protected ArrayList<Integer> mUnusedList;
    private SkinManager mSkinManager;
    private NativeSkinView mNativeSkinView;
    /**
     * Index of the item that was current when a removal was requested; handleStopState removes
     * this index once the engine has stopped.
     */
    private int mRemovedItemIndex;
    /**
     * Marks that removal of the current item waits for the engine's stop report.
     */
    private boolean mPendingItemRemoval;
    /**
     * Replaced wholesale by the loadMedia overloads that take attributes; supplies autoplay,
     * token, subtitle, soundtrack, bookmark and the system-event handling switch.
     */
    private MediaPlayerV1CustomAttrib mAttrib = null;
    /**
     * Shared connection used as the fallback source of the pay-per-view token when the caller
     * supplies none.
     */
    private IfeAodServiceConnection mAodServiceConnection = null;
    /**
     * Set true on initialize; OnMediaManagerError emits PLAYLIST_CHANGE only when it is false.
     */
    private boolean mFirstLoad = true;
    /**
     * Filled during initialize; its ordinals are the ids used to subscribe and unsubscribe system
     * events.
     */
    private ArrayList<SystemV1Events> mSystemEvents= new ArrayList<>();
    /**
     * Set under mLock by remove; while true playMedia and continuePlayMedia return early, and the
     * deallocation or error callback runs the final cleanup and clears it.
     */
    private boolean mRemoveCalled;
    /**
     * Volatile because it is set in the service connection callback and read by load calls that
     * decide whether to load now or wait for binding.
     */
    private volatile boolean mServiceBound = false;
    /**
     * Set when load is called before the service binds; onServiceConnected then replays the load.
     */
    private boolean mLoadPending = false;
    /**
     * URI list saved for that replay; onServiceConnected checks it before mPendingMediaItems.
     */
    private ArrayList<String> mPendingUris;

    // 0 = non-playlist API, 1 = playlist API
    private int mPlayMode = 0;
    /**
     * Created on the thread that calls load; autoplay, pending-load replay, post-PA play and
     * post-reallocation playMedia are posted to it, so they run on that thread after the current
     * callback returns.
     */
    private Handler mCallbackHandler = null;
    /**
     * Cleared when autoplay had to be postponed because the player was locked (4012); the PA-off
     * handler sets it back and starts play when the state is 4005.
     */
    private boolean mAutoPlayPending = true;
    /**
     * When it has a positive elapsed time, playback starts at the item's first content index and
     * the first 4007 report seeks to the elapsed time, then clears it.
     */
    private MediaPlayerV1.Bookmark mBookmark;
    /**
     * Items kept for a load that waits for binding; onServiceConnected replays them when no
     * pending URIs exist.
     */
    private List<MediaItemBase> mPendingMediaItems;

    /**
     * Play modes waiting for an ad lookup; playMedia adds one per request and
     * onMediaAdLoadLookUpComplete polls one, so replies pair with requests in first-in first-out
     * order.
     */
    private ConcurrentLinkedQueue<Integer> mAdLookupQueue;
    /**
     * One-shot hint read and reset to -1 by isResumeNeeded, letting a caller supply the state to
     * judge resumption by when the current state has already changed.
     */
    private int mPendingState = -1;

    /**
     * Instantiate a new instance of MediaPlayerController.
     *
     * @param argAppContext Application context used for service binding operations
     *
     */
    protected MediaPlayerController(Context argAppContext, String argInstanceId){
        // The application context is kept so that binding and broadcasts do not hold a
        // shorter-lived context; the service instance id tags every broadcast and skin request
        // from this player.
        mAppContext = argAppContext.getApplicationContext();
        mServiceInstanceId = argInstanceId;
        mIsSeatback = ServiceUtil.isOnSeatback();
        mListeners = new ArrayList<>();
        mWarningUris = new ArrayList<>();
        mUnusedList = new ArrayList<>();
        mStateMachine = new PlayerState();
        mOsPauseTracker = new OsPauseState();
        mPlaylist = new PlaylistManager();
        mAttrib = new MediaPlayerV1CustomAttrib();
        Log.v(TAG, "Setting mIsRemoveCalled to false");
        mRemoveCalled = false;
        DeviceInfo.setAppPrivatePath(mAppContext);
        IfeAodServiceConnection.initialize(mAppContext);
        mAodServiceConnection = IfeAodServiceConnection.getInstance();
        mAdLookupQueue = new ConcurrentLinkedQueue<Integer>();
    }

    /**
     * A new ServiceUtil is created for each bind; the result arrives in
     * mServiceConnection.onServiceConnected, which subscribes system events and sets state 4002.
     */
    private void bindIfeService(){
        final ServiceUtil ifeManager = new ServiceUtil(mAppContext);
        ifeManager.bindToIfeService(mServiceConnection, 73);
    }

    /**
     * Must be called before initializeWithSkin or configureSkin, which pass skin requests to this
     * manager.
     */
    void setSkinManager(SkinManager argSkinManager){
        mSkinManager = argSkinManager;
    }

    /**
     * Sets up the controller with a ready-made skin view. A repeat call after the service has
     * connected only reconfigures the view and engine; a first call wires the listeners and
     * instance id, registers the system events, names the player type and starts binding to the
     * IFE service.
     */
    protected void initializeWithView(final int type, final Rect viewRect, final View skin, View viewContainer) throws Exception{
        Log.v(TAG, "PlayerType is:" +type);
        if (viewContainer != null) {
            Log.d(TAG, "viewContainer is:" + viewContainer.toString());
        }
        Log.v(TAG, "skin is:" + skin);
        Log.v(TAG, "MediaController is:" + mInstanceId);
        if(mStateMachine == null){
            return;
        }
        // State 4002 and above means onServiceConnected has run, so only the view, control skin
        // and engine viewport are refreshed.
        if (mStateMachine.getCurrentState() >= 4002) {
            Log.d(TAG, "Initialize: MediaController already initialized");
            if(mEngine != null){
                configureGUI(skin);
                mEngine.initialize(mAppContext,viewRect,type,viewContainer);
            }
            return;
        }
        if(mEngine == null){
            mEngine = new MediaPlayerController2(mOsPauseTracker);
        }
        // Wiring block: this object becomes a listener of itself, the playlist, the engine and the
        // media manager, and state 4001 marks initialization in progress.
        if (mStateMachine.getCurrentState() != 4002) {
            mPlayerType = type;
            mViewRect = viewRect;
            addListener(this);
            // The instance id is fixed here, before MediaManagerRequester receives it; every later
            // service call relies on the same value.
            mInstanceId = hashCode();
            mMediaManager = new MediaManagerRequester(mAppContext, mInstanceId);
            mDeallocRunnable = new BandwidthDeallocRunnable(this);
            // new Handler() binds to the calling thread's looper, so initialize has to run on a
            // thread that has one; stall deallocation and bandwidth reports are posted here.
            mHandler = new Handler();
            mFirstLoad = true;
            if(mPlaylist != null) {
                mPlaylist.addListener(this);
            }
            if(mEngine != null) {
                mEngine.setEventListener(this);
            }
            if(mMediaManager != null) {
                mMediaManager.addListener(this);
            }
            mStateMachine.setCurrentState(4001);

        }
        // The three event kinds handled in onSystemEvent; their enum ordinals become the
        // subscription ids.
        mSystemEvents.add(SystemV1Events.DECOMPRESSION);
        mSystemEvents.add(SystemV1Events.PA);
        mSystemEvents.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY);
        mSystemEventIds = new ArrayList<Integer>();

        for(int i=0; i<mSystemEvents.size(); i++){
            mSystemEventIds.add(mSystemEvents.get(i).ordinal());
        }

        if (mStateMachine != null){
            // Function 0 is the initialize permission of the state machine; when refused the call
            // ends silently, and the exception branch is reached only without a state machine.
            if (mStateMachine.isFunctionAllowed(0)) {
                Log.v(TAG, "Initialize called");
                mInitialized = true;
                mFirstLoad = true;
                // A type matching none of the four leaves mPlayerTypeName null, and that null is
                // what the media manager calls receive.
                if (type == MediaPlayerType.AOD.getMediaPlayerType()) {
                    mPlayerTypeName = "aod";
                } else if (type == MediaPlayerType.VOD.getMediaPlayerType()) {
                    mPlayerTypeName = "vod";
                } else if (type == MediaPlayerType.TV.getMediaPlayerType()) {
                    mPlayerTypeName = "tv";
                } else if (type == MediaPlayerType.RADIO.getMediaPlayerType()){
                    mPlayerTypeName = "radio";
                }

                if (mStateMachine != null) {
                    mStateMachine.initialize();
                }
                if (mPlaylist != null) {
                    mPlaylist.initialize();

                }
                // Binding is asynchronous; subscription to system events and the move to state
                // 4002 happen in onServiceConnected.
                bindIfeService();
                if(mEngine != null) {
                    mEngine.setControlView(skin);
                }
                if (mAppContext != null) {
                    // The engine is created above when absent, so it is non-null here.
                    mEngine.initialize(mAppContext, mViewRect, mPlayerType, viewContainer);
                }
            }
        }
        else{
            MediaPlayerV1Exception.Throw("IllegalStateException");
        }
    }

    /**
     * Same setup as initializeWithView but the skin is named by a string: SkinManager loads it and
     * onSkinReady later builds the NativeSkinView and attaches it through configureGUI.
     */
    protected void initializeWithSkin(final int type, final Rect viewRect, String skin, View viewContainer) throws Exception{
        Log.v(TAG, "PlayerType is:" +type);
        if (viewContainer != null) {
            Log.d(TAG, "viewContainer is:" + viewContainer.toString());
        }
        Log.v(TAG, "skin is:" + skin);
        Log.v(TAG, "MediaController is:" + mInstanceId);

        if(mStateMachine == null)
        {
            return;
        }

        // Runs before the already-initialized check, so every call, including a repeat one,
        // requests the skin again; mSkinManager must have been set through setSkinManager.
        mSkinManager.setSkin( mServiceInstanceId, skin, this, 1 );

        // Repeat call after the service connected: only the engine's view is re-initialized.
        if (mStateMachine.getCurrentState() >= 4002) {
            Log.d(TAG, "Initialize: MediaController already initialized");
            if (mEngine != null) {
                mEngine.initialize(mAppContext, viewRect, type, viewContainer);
            }
            return;
        }

        if (mEngine == null) {
            mEngine = new MediaPlayerController2(mOsPauseTracker);
        }

        // Wires listeners, instance id, media manager and handler exactly as in initializeWithView
        // and marks state 4001.
        if (mStateMachine.getCurrentState() != 4002) {
            mPlayerType = type;
            mViewRect = viewRect;
            addListener(this);
            mInstanceId = hashCode();
            mMediaManager = new MediaManagerRequester(mAppContext, mInstanceId);
            mDeallocRunnable = new BandwidthDeallocRunnable(this);
            mHandler = new Handler();
            mFirstLoad = true;
            if (mPlaylist != null) {
                mPlaylist.addListener(this);
            }
            if(mEngine != null) {
                mEngine.setEventListener(this);
            }
            if(mMediaManager != null) {
                mMediaManager.addListener(this);
            }
            mStateMachine.setCurrentState(4001);
        }

        // Registers the three system events whose ordinals form the subscription id list.
        mSystemEvents.add(SystemV1Events.DECOMPRESSION);
        mSystemEvents.add(SystemV1Events.PA);
        mSystemEvents.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY);
        mSystemEventIds = new ArrayList<Integer>();

        for(int i=0; i<mSystemEvents.size(); i++){
            mSystemEventIds.add(mSystemEvents.get(i).ordinal());
        }

        if (mStateMachine != null){
            // Function 0 must be allowed; the player type name chosen here is what load and lookup
            // calls send to the media manager.
            if (mStateMachine.isFunctionAllowed(0)) {
                Log.v(TAG, "Initialize called");
                mInitialized = true;
                mFirstLoad = true;
                if (type == MediaPlayerType.AOD.getMediaPlayerType()) {
                    mPlayerTypeName = "aod";
                } else if (type == MediaPlayerType.VOD.getMediaPlayerType()) {
                    mPlayerTypeName = "vod";
                } else if (type == MediaPlayerType.TV.getMediaPlayerType()) {
                    mPlayerTypeName = "tv";
                } else if (type == MediaPlayerType.RADIO.getMediaPlayerType()) {
                    mPlayerTypeName = "radio";
                }

                if (mStateMachine != null) {
                    mStateMachine.initialize();
                }
                if (mPlaylist != null) {
                    mPlaylist.initialize();

                }
                // Subscription and state 4002 follow in onServiceConnected once binding completes.
                bindIfeService();
                if (mAppContext != null) {
                    mEngine.initialize(mAppContext, mViewRect, mPlayerType, viewContainer);
                }
            }
        } else {
            MediaPlayerV1Exception.Throw("IllegalStateException");
        }
    }

    /**
     * Tears down the player. Under mLock it sets mRemoveCalled, which stops playMedia and
     * continuePlayMedia from starting playback. Most of the final cleanup is deferred to
     * OnDeallocationComplete, or to OnMediaManagerError if deallocation fails.
     */
    protected void remove() throws Exception{
        synchronized (mLock) {
            if (mStateMachine != null) {
                if (mStateMachine.isFunctionAllowed(10)) {
                    Log.v(TAG, "Calling MediaPlayerController remove");
                    if (mEngine != null){
                        // The engine and native skin are released first so no further playback or
                        // view work happens during deallocation.
                        mEngine.remove();
                    }
                    if (mNativeSkinView != null) {
                        mNativeSkinView.release();
                    }

                    Log.v(TAG, "Setting mIsRemoveCalled to true: " + this );
                    // From this point playMedia and continuePlayMedia return without starting
                    // playback until cleanup clears the flag.
                    mRemoveCalled = true;
                    if (!mIsSeatback) {
                        Log.v(TAG, "MediaManager deallocate: " + this);
                        // States above 4003 may hold bandwidth, so deallocation runs first and
                        // cleanup waits for its callback. In state 4002 only the system event
                        // subscription is held: it is dropped, REMOVE is broadcast, the
                        // listeners go and the service is unbound. Field cleanup does not run in
                        // that branch.
                        if (mMediaManager != null && mStateMachine.getCurrentState() > 4003) {
                            requestDeallocation();
                        } else if (mMediaManager != null && mStateMachine.getCurrentState() >= 4002) {
                            try {
                                if (mIfeService != null) {
                                    mIfeService.unsubscribe(mSystemEventIds, mInstanceId, mSystemEventCallback);
                                }
                            } catch (RemoteException e) {
                                Log.exception(e);
                            }
                            if (mListeners != null) {
                                Log.v(TAG, "Broadcasting Remove event:");
                                notifyListeners(MediaPlayerV1Events.REMOVE, null);

                                mListeners.clear();
                            }
                            if (mServiceBound) {
                                mAppContext.unbindService(mServiceConnection);
                                mServiceBound = false;
                            }
                            mRemoveCalled = false;
                        }
                    }
                    else {
                        // Seatback has no media manager, so deallocation is simulated;
                        // OnDeallocationComplete runs at once, still under mLock, and performs the
                        // full cleanup.
                        dispatchLookupResult(null, 2);
                    }
                } else {
                    // Function 10 is the remove permission; a refused remove raises
                    // IllegalStateException.
                    MediaPlayerV1Exception.Throw("IllegalStateException");
                }
            }
        }
    }

    /**
     * Loads a URI list through the media manager. Loading is allowed when function 1 is permitted
     * or when the player is locked in 4012, in which case autoplay is postponed. Empty strings are
     * dropped; the state moves to 4003 and then to 4004 once the request is sent, and
     * OnLoadComplete follows.
     */
    private void handleLoadUris(ArrayList<String> argMediaURIList) throws Exception{
        ArrayList<String> modifiedList = new ArrayList<String>();
        boolean isItemsValid = false;
        Log.v(TAG, "In handleLoadAPI");
        Log.v(TAG, "The URI List is:");
        for (String URI: argMediaURIList) {
            Log.v(TAG, URI);
        }
        try {
            // When the attributes say system events are not handled, the subscription is dropped;
            // the service's onUnsubscribeDone reply then unlocks a 4012 state.
            if (mIfeService != null && !mAttrib.handleSystemEvents) {
                Log.v(TAG, "Unsubscribing systemV1 Events");
                mIfeService.unsubscribe(mSystemEventIds, mInstanceId, mSystemEventCallback);
            }
        }catch(RemoteException e){
            Log.exception(e);
        }
        if (mStateMachine != null){
            if(!mStateMachine.isFunctionAllowed(1) &&  mStateMachine.getCurrentState() != 4012)
                MediaPlayerV1Exception.Throw("IllegalStateException");
            else{
                Log.v(TAG, "Loading...");
                mResumeNeeded = false;
                if (mStateMachine.getCurrentState() == 4012 && mAttrib.mAutoPlay){
                    //PA is ON: auto play is postponed until PA is over
                    Log.v(TAG, "Setting autoplay honored to false as PA is ON");
                    mAutoPlayPending = false;
                }
                // Example: ["a", "", "b"] loads ["a", "b"]. A list holding only empty strings
                // leaves the state unchanged and sends nothing; an empty list resets the state to
                // 4002.
                if (argMediaURIList.isEmpty() == false) {
                    Log.v(TAG, "mediaURIList size:" +argMediaURIList.size() );
                    for (int ii=0; ii<argMediaURIList.size(); ++ii) {
                        Log.v(TAG, "Length of the string: " +argMediaURIList.get(ii).length() );
                        if (argMediaURIList.get(ii).length() != 0) {
                            modifiedList.add(argMediaURIList.get(ii));
                            isItemsValid = true;
                        }
                    }
                    if (isItemsValid == true) {
                        Log.v(TAG, "Set state to Loading");
                        if (mStateMachine != null) {
                            // 4003 marks loading; OnLoadComplete only sends READY when the state
                            // is above 4003, so the 4004 set after the request matters.
                            mStateMachine.setCurrentState(4003);
                        }
                        if (mIsSeatback) {
                            // The seatback path builds items locally and calls OnLoadComplete
                            // synchronously before returning.
                            dispatchLookupResult(modifiedList, 0);
                        } else {
                            Log.v(TAG, "Calling MediaManager Load");
                            if (mMediaManager != null) {
                                Log.v(TAG, "PPVToken: " + mAttrib.param1);
                                // Token and soundtrack are set on the requester before loadUris so
                                // that the request carries them.
                                mMediaManager.setPpvToken(mAttrib.param1);
                                mMediaManager.setSoundtrackCode(mAttrib.mSoundTrack);
                                mMediaManager.loadUris(modifiedList, mPlayerTypeName);
                                if (mStateMachine != null) {
                                    mStateMachine.setCurrentState(4004);
                                }
                            }
                        }
                    }
                }
                else {
                    Log.w(TAG, "MediaURI list empty. Setting back to init");
                    if (mStateMachine != null) {
                        mStateMachine.setCurrentState(4002);
                    }
                }
            }
        }
    }

    /**
     * Item-based load. It follows handleLoadUris, but the whole item list is passed on without
     * filtering; it is sent when at least one item has a non-empty URI, and the state moves 4003
     * then 4004.
     */
    private void handleLoadMediaItems(List<MediaItemBase> argMediaItemError) throws Exception {
        boolean isItemsValid = false;
        Log.v(TAG, "In handleLoadAPI with MediaItemBase");
        Log.v(TAG, "The URI List is:");
        for (MediaItemBase item : argMediaItemError) {
            Log.v(TAG, item.getMediaUri());
        }
        try {
            // Drops the system-event subscription when the attributes do not handle system events,
            // as in the URI load.
            if (mIfeService != null && !mAttrib.handleSystemEvents) {
                Log.v(TAG, "Unsubscribing systemV1 Events");
                mIfeService.unsubscribe(mSystemEventIds, mInstanceId, mSystemEventCallback);
            }
        } catch (RemoteException e) {
            Log.exception(e);
        }

        if (mStateMachine != null) {
            // Allowed when function 1 is permitted or the player is locked in 4012; otherwise
            // IllegalStateException.
            if (!mStateMachine.isFunctionAllowed(1) && mStateMachine.getCurrentState() != 4012)
                MediaPlayerV1Exception.Throw("IllegalStateException");
            else {
                Log.v(TAG, "Loading...");
                mResumeNeeded = false;
                if (mStateMachine.getCurrentState() == 4012 && mAttrib.mAutoPlay) {
                    //PA is ON: auto play is postponed until PA is over
                    Log.v(TAG, "Setting autoplay honored to false as PA is ON");
                    mAutoPlayPending = false;
                }
                if (argMediaItemError.isEmpty() == false) {
                    Log.v(TAG, "mMediaItemBaseList size:" + argMediaItemError.size());
                    for (int ii = 0; ii < argMediaItemError.size(); ++ii) {
                        Log.v(TAG, "Length of the string: " + argMediaItemError.get(ii).getMediaUri().length());
                        // One non-empty URI is enough: ["", "x"] is sent in full, including the
                        // empty entry.
                        if (argMediaItemError.get(ii).getMediaUri().length() != 0) {
                            isItemsValid = true;
                        }
                    }
                    if (isItemsValid == true) {
                        Log.v(TAG, "Set state to Loading");
                        if (mStateMachine != null) {
                            mStateMachine.setCurrentState(4003);
                        }
                        if (!mIsSeatback) {
                            Log.v(TAG, "Calling MediaManager Load");
                            if (mMediaManager != null) {
                                Log.v(TAG, "PPVToken: " + mAttrib.param1);
                                // Token and soundtrack reach the requester before loadItems sends
                                // the request.
                                mMediaManager.setPpvToken(mAttrib.param1);
                                mMediaManager.setSoundtrackCode(mAttrib.mSoundTrack);
                                mMediaManager.loadItems(argMediaItemError, mPlayerTypeName);
                                if (mStateMachine != null) {
                                    mStateMachine.setCurrentState(4004);
                                }
                            }
                        }
                    }
                } else {
                    Log.w(TAG, "MediaURI list empty. Setting back to init");
                    if (mStateMachine != null) {
                        mStateMachine.setCurrentState(4002);
                    }
                }
            }
        }
    }

    private String buildMediaUrl( String argMediaId ) {
        return "pac_rtsp://" + "mid" + ":" + argMediaId;
    }

    private void dispatchLookupResult( ArrayList<String> argModifiedURILlist, int argApiName ) {

        ArrayList<MediaItem> mediaInfo = new ArrayList<MediaItem>();

        if( argModifiedURILlist != null) {
            int tmp = 0;
            for (String s : argModifiedURILlist) {
                Log.v(TAG,("mid: " + s));
                Log.v(TAG,("url: " + buildMediaUrl(s)));
                MediaItem mi = new MediaItem(s, buildMediaUrl(s), "", "", mAttrib.mSoundTrack, "");
                ArrayList<MediaItem> children = new ArrayList<>();
                children.add(mi);
                children.add(mi);
                children.add(mi);
                mi.setChildren( children );
                // Inserting at the running counter appends, so the items keep the order of the
                // input ids; two ids give a two-item list in the same order.
                mediaInfo.add(tmp, mi);
                tmp++;
            }
        }

        Log.v(TAG, "MediaInfo list is:");
        for( MediaItem m : mediaInfo )
        {
            Log.v(TAG, "Media URI is: " + m.getMediaUri());
        }

        // Seatback: simulate the media manager responses locally
        // (0 = load, 1 = add, 2 = deallocate, 3 = reallocate)
        if( argApiName == 0 ) {
            // The state is set to 4004 first so that OnLoadComplete, which needs a state above
            // 4003, sends READY.
            mStateMachine.setCurrentState( 4004 );
            Log.v(TAG, "Dummy: Calling onLoadComplete");
            OnLoadComplete(mediaInfo);
        } else if( argApiName == 1 ) {
            Log.v(TAG, "Dummy: Calling OnLookUpComplete");
            OnLookUpComplete(mediaInfo);
        } else if( argApiName == 2 ) {
            Log.v(TAG, "Dummy: Calling onDeallocationComplete");
            OnDeallocationComplete();
        } else if(argApiName == 3) {
            Log.v(TAG, "Dummy: Calling onReallocationComplete");
            OnReallocationComplete();
        }
    }

    /**
     * Stores autoplay and token in the current attributes. When the service is not yet bound, the
     * load is replayed by onServiceConnected through loadMedia(list, mAttrib), so the attribute
     * overload then also fills an empty token from the AOD connection.
     */
    protected void loadMediaUris(ArrayList<String> argMediaURIList, Boolean isAutoplay, String ppvToken ) throws Exception{
        mAttrib.mAutoPlay = isAutoplay;
        mAttrib.param1 = ppvToken;
        // The handler binds to the caller's thread; autoplay after load is posted there.
        mCallbackHandler = new Handler();
        if(mIfeService != null && mServiceBound) {
             handleLoadUris(argMediaURIList);
        } else {
            Log.d(TAG, "Load happened before service has bound ");
            mLoadPending = true;
            mPendingUris = argMediaURIList;
            bindIfeService();
        }
    }

    /**
     * Loads with the attributes already held; it waits for binding exactly as loadMediaUris does.
     */
    protected void loadMedia(ArrayList<String> argMediaURIList) throws Exception{
        mCallbackHandler = new Handler();
        if (mIfeService != null && mServiceBound) {
            handleLoadUris(argMediaURIList);
        } else {
            Log.d(TAG, "Load happened before service has bound ");
            mLoadPending = true;
            mPendingUris = argMediaURIList;
            bindIfeService();
        }
    }
    /**
     * Replaces the attribute object wholesale, so settings from earlier loads are not kept, and
     * takes the bookmark from it.
     */
    protected void loadMedia(ArrayList<String> argMediaURIList, MediaPlayerV1CustomAttrib attrib) throws Exception{
        mAttrib = attrib;
        mBookmark = mAttrib.mBookmark;
        mCallbackHandler = new Handler();
        if (mAodServiceConnection != null) {
            Log.v(TAG, "In loadMedia(): " + mAodServiceConnection.getPpvToken());
            // A null or empty token, for example "", is replaced with the token held by the AOD
            // service connection.
            if (attrib.param1 == null || attrib.param1.isEmpty()) {
                mAttrib.param1 = mAodServiceConnection.getPpvToken();
            }
        }
        if (mIfeService != null && mServiceBound) {
            handleLoadUris(argMediaURIList);
        } else {
            Log.d(TAG, "Load happened before service has bound ");
            mLoadPending = true;
            mPendingUris = argMediaURIList;
            bindIfeService();
        }
    }

    /**
     * Item-based load with attributes. The items are stored before the bound check; when the
     * service is not bound, onServiceConnected replays them, but only if no pending URI list is
     * non-empty, because that list is checked first.
     */
    protected void loadMedia(List<MediaItemBase> argMediaItemError,  MediaPlayerV1CustomAttrib attrib) throws Exception{
        mAttrib = attrib;
        mBookmark = mAttrib.mBookmark;
        mPendingMediaItems = argMediaItemError;
        mCallbackHandler = new Handler();
        if (mAodServiceConnection != null) {
            if (attrib.param1 == null || attrib.param1.isEmpty()) {
                mAttrib.param1 = mAodServiceConnection.getPpvToken();
            }
        }
        if (mIfeService != null && mServiceBound) {
            handleLoadMediaItems(mPendingMediaItems);
        } else {
            Log.d(TAG, "Load happened before service has bound ");
            mLoadPending = true;
            bindIfeService();
        }
    }

    /**
     * Returns the playlist's current item, not the mCurrentMedia cached by playMedia; null once
     * teardown has cleared the playlist.
     */
    public MediaItem getCurrentMedia() {
        if (mPlaylist != null){
            return mPlaylist.getCurrentItem();
        }
        return null;
    }

    /**
     * Starts or resumes in non-playlist mode. With bandwidth deallocated it only requests
     * reallocation, and OnReallocationComplete continues. With bandwidth allocated it either asks
     * the service to activate a deactivated player (4017), whose activatePlayerDone then calls
     * playMedia, or calls playMedia directly when active (4016). With bandwidth in neither state,
     * for example 4022 after a request, only the PLAY event is sent.
     */
    protected void play() throws Exception{
        if (mStateMachine != null){
            if(mStateMachine.isFunctionAllowed(2)){
                Log.v(TAG, "Valid Play API");
                notifyListeners(MediaPlayerV1Events.PLAY, null);
                mPlayMode = 0;
                // From 4010 the next continuePlayMedia resumes rather than restarting the item.
                if (mStateMachine != null && mStateMachine.getCurrentState() == 4010) {
                    mResumeNeeded = true;
                }
                if(isBandwidthDeallocated()){
                    requestBandwidth();
                }
                else if(isBandwidthAllocated()){
                    mPlaybackCompleted = false;
                    if(mStateMachine.getActivationState() == 4017){
                        Log.d(TAG,"Activate Player: " + mInstanceId );
                        // 4019 is set before the service call so repeated play calls do not
                        // request activation again.
                        mStateMachine.setActivationState(4019);
                        if(mIfeService != null) {
                            mIfeService.activatePlayer(mInstanceId);
                        }
                    }
                    else if(mStateMachine.getActivationState() == 4016){
                        Log.d(TAG," Player active calling playMedia: " + mInstanceId );
                        playMedia(mPlayMode);
                    }
                }
            } else {
                MediaPlayerV1Exception.Throw("IllegalStateException");
            }
        }
    }

    /**
     * Pauses without a state check; an OS-initiated pause leaves mPauseRequested unset so
     * handlePausedState does not treat it as a user pause.
     */
    protected void pause() throws Exception{
        if(!mOsPauseTracker.isPausedByOS()) {
            mPauseRequested = true;
        }
        Log.v(TAG, "Calling mediaPlayerController pause");
        if(mEngine != null) {
            mEngine.pause();
        }
    }

    /**
     * No state check; the flag makes the engine's following 4011 report emit PAUSE and STOP
     * instead of advancing to the next track.
     */
    protected void stop() throws Exception{
        mStopRequested = true;
        Log.v(TAG, "Valid stop API");
        if(mEngine != null) {
            mEngine.stop();
        }
    }

    /**
     * Function 4 is the seek permission; an allowed seek is dropped without error unless the
     * player is active (4016).
     */
    protected void seek(int time) throws Exception{
        if (mStateMachine != null){
            if(mStateMachine.isFunctionAllowed(4)){
                Log.v(TAG, "Calling mediaPlayerController stop");
                if(mEngine != null && mStateMachine.getActivationState() == 4016) {
                    mEngine.seek(time);
                }
            } else {
                MediaPlayerV1Exception.Throw("IllegalStateException");
            }
        }
    }

    /**
     * Returns 0 unless the engine exists and the player is active.
     */
    protected long getDuration() {
        long duration = 0;
        if(mEngine != null && mStateMachine.getActivationState() == 4016) {
            duration = mEngine.getDuration();
        }
        Log.v(TAG, "Duration is:" +duration);
        return duration;
    }

    /**
     * Returns 0 unless the engine exists and the player is active.
     */
    protected long getCurrentTime() {
        long currentTime = 0;
        if(mEngine != null && mStateMachine.getActivationState() == 4016) {
            currentTime = mEngine.getCurrentTime();
        }
        Log.v(TAG, "currentTime is:" +currentTime);
        return currentTime;
    }

    /**
     * Returns -1 when there is no playlist, for example after teardown.
     */
    protected int playlistGetCurrentItemIndex() {
        int index = -1;
        if(mPlaylist != null) {
            index = mPlaylist.playlistGetCurrentItemIndex();
        }
        Log.v(TAG, "current item index is:" +index);
        return index;
    }

    /**
     * Returns the mediaURI field of every playlist item, or null without a playlist.
     */
    protected ArrayList<String> playlistGetInfo() {
        Log.v(TAG, "Get info from the playlist");
        if(mPlaylist != null) {
            return mPlaylist.getMediaField("mediaURI");
        }
        return null;
    }

    /**
     * Function 12 gates show; a refused call is silently ignored.
     */
    protected void show(){
        Log.v(TAG, "Mediaplayer controller show");
        if (mStateMachine.isFunctionAllowed(12)) {
            mEngine.show();
        }
    }
    /**
     * Only vod and tv players hide the engine, compared case-insensitively; aod and radio players
     * do nothing.
     */
    protected void hide() {
        Log.v(TAG, "Pause and hide the Mediaplayer: "+mPlayerTypeName);
        if(mPlayerTypeName.equalsIgnoreCase("VOD") || mPlayerTypeName.equalsIgnoreCase("TV")) {
            if (mEngine != null) {
                mEngine.hide();
            }
        }
    }

    /**
     * Reports paused when no engine exists.
     */
    protected boolean paused(){
        boolean isPaused = true;
        if(mEngine != null) {
            isPaused = mEngine.paused();
        }
        Log.v(TAG, "Paused: "+isPaused );
        return isPaused;
    }

    /**
     * Only records the end; the engine's following 4011 report makes handleStopState advance the
     * playlist.
     */
    private void onPlaybackCompleted() {
        Log.v(TAG, "Playback completed");
        mPlaybackCompleted = true;
    }

    /**
     * Handles the engine's paused report. In a locked state (4012) PAUSE is always sent, plus
     * WAITING when the network is down. Otherwise PAUSE is sent for audio-focus loss or a user
     * request; a user pause also marks the next start as a resume, and a bandwidth status report
     * is scheduled 90 seconds later.
     */
    private void handlePausedState() {
        // Set state appropriately (could be lock)
        if (mStateMachine != null) {
            mStateMachine.setState(4010, mPauseRequested);
        }
        if (mStateMachine != null && mStateMachine.getCurrentState() == 4012) {
            notifyListeners(MediaPlayerV1Events.PAUSE, null);
            if(mNetworkUnavailable){
                notifyListeners(MediaPlayerV1Events.WAITING,null);
            }
        } else {
            // Check audio focus
            if (AudioFocusManager.getInstance(mAppContext).isPausedDueToFocusLoss()) {
                notifyListeners(MediaPlayerV1Events.PAUSE, null);
            }
          else {
                if (mPauseRequested == true) {
                    notifyListeners(MediaPlayerV1Events.PAUSE, null);
                    mPauseRequested = false;

                    if(mResumeNeeded == false) {
                        mResumeNeeded = true;
                    }
                }

                scheduleBandwidthUpdate();
            }
        }
    }

    private void handlePreparedState() {
        // ------------------ Prepare to set data to playlist item and to metadata ------------------
        Map<String, String> tempSubtitleInfo = mEngine.getSubtitleInfo();
        Map<String, String> tempSoundTrackInfo = mEngine.getSoundTrackInfo();

        setSubtitle(mPlaylist.getSubtitle(tempSubtitleInfo));
        setSoundTrack(mPlaylist.getSoundTrack(tempSoundTrackInfo));

        SortedMediaMetaData sm = new SortedMediaMetaData(tempSubtitleInfo, tempSoundTrackInfo);

        Bundle data = new Bundle();
        // The metadata travels as a parcelable under key "internal1".
        data.putParcelable("internal1",sm);
        notifyListeners(MediaPlayerV1Events.LOADED_META_DATA,data);
        // ------------------ Prepare to set data to playlist item and to metadata ---END-----------

        data = new Bundle();
        data.putLong("duration", mEngine.getDuration());
        notifyListeners(MediaPlayerV1Events.DURATION_CHANGE, data);

        data = new Bundle();
        // The same bundle, keyed "seek_range_info", is sent for both SEEK_RANGE_CHANGE and
        // SEEK_DELAY_CHANGE.
        data.putLong("seek_range_info",mEngine.getSeekDelay());
        notifyListeners(MediaPlayerV1Events.SEEK_RANGE_CHANGE,data);

        notifyListeners(MediaPlayerV1Events.SEEK_DELAY_CHANGE,data);
    }

    private void handlePlayingState() {
        // Coming out of a stall (4015) cancels the 90-second deallocation posted by
        // handleStalledState.
        if (mStateMachine != null && mStateMachine.getPreviousState() == 4015) {
            mHandler.removeCallbacks(mDeallocRunnable);
        }
        notifyListeners(MediaPlayerV1Events.PLAYING, null);
    }

    /**
     * A 4011 report is user stop, natural end or the stop behind a deferred item removal. A user
     * stop emits PAUSE and STOP and clears resume; otherwise a natural end advances the playlist,
     * and a pending removal then removes the saved index. An exception from advancing is rethrown
     * as IllegalStateException, which onMPStateUpdate logs.
     */
    private void handleStopState() throws Exception{
        // Note that stop can come for many reasons: media finished or we stopped it
        // for example playlist replace or remove. Hence, a flag.
        if (mStopRequested == true) {
            notifyListeners(MediaPlayerV1Events.PAUSE, null);
            notifyListeners(MediaPlayerV1Events.STOP, null);

            Log.d(TAG, "Deallocate bandwidth");
            mStopRequested = false;
            mResumeNeeded = false;
        }
        else {
            if( mPlaybackCompleted == true ) {
                // Once stopped, we handle the next target track to move to
                notifyListeners(MediaPlayerV1Events.PAUSE, null);

                try {
                    Log.d(TAG, "Playback completed. Play next track");
                    // true is passed as the playlist's fromPlaylistAPI flag for both advancing and
                    // setting the index.
                    playNextTrack(true);
                } catch (Exception e) {
                    MediaPlayerV1Exception.Throw("IllegalStateException");
                }
            }
            // Completes a removal deferred by playlistRemoveItemByIndex now that the engine has
            // stopped.
            if(mPendingItemRemoval)
            {
                mPendingItemRemoval = false;
                Log.d(TAG, "Remove item from the list");
                if(mPlaylist != null)
                    mPlaylist.playlistRemoveItemByIndex(mRemovedItemIndex);
            }
        }
    }

    /**
     * Emits STALLED and, except on seatback, schedules bandwidth deallocation in 90 seconds unless
     * handlePlayingState cancels it.
     */
    private void handleStalledState() {
        notifyListeners(MediaPlayerV1Events.STALLED, null);
        if (!mIsSeatback) {
            mHandler.postDelayed(mDeallocRunnable, 90000);
        }
    }

    /**
     * Advances to the next index and plays it. hasNext is read before advancing, so ENDED is sent
     * only for a natural completion that still has a following item. At the end of a list without
     * a next item, no ENDED is sent here; if the playlist then refuses the index while stopped,
     * playPlaylistIndex sends PLAYLIST_END and ENDED.
     */
    private void playNextTrack( boolean argSetNewIndex )
            throws Exception
    {
        boolean hasNext = mPlaylist.playlistHasNext();
        int index = mPlaylist.advanceCurrentItemIndex(argSetNewIndex);
        Log.v(TAG, "Calling playlist Play with index: "+index);
        if (mPlaybackCompleted) {
            mPlaybackCompleted = false;
            if (hasNext) {
                notifyListeners(MediaPlayerV1Events.ENDED, null);
            }
        }
        playPlaylistIndex(index,argSetNewIndex);
    }

    /**
     * Starts playback of the current item under the shared lock, after an ad lookup when one is
     * needed. Removal in progress ends the call. An ad lookup queues the play mode and asks the
     * media manager; its reply calls continuePlayMedia with the queued mode, otherwise
     * continuePlayMedia runs now. Java monitors are reentrant, so the nested lock in
     * continuePlayMedia does not block.
     */
    private void playMedia(int playMode){
        Log.v(TAG, "In playMedia");
        synchronized (mLock) {
            if (mRemoveCalled) {
                return;
            }
            if (mPlaylist != null) {
                int ind = mPlaylist.playlistGetCurrentItemIndex();
                Log.v(TAG, "Current media index: " + ind);
                mCurrentMedia = mPlaylist.getItemAt(ind);
            }
            // When an ad lookup is needed but there is no current media, nothing is started or
            // queued.
            if(shouldLookupAd()){
                if(mCurrentMedia != null ) {
                    // lookup ad load
                    mAdLookupQueue.add(playMode);
                    Log.v(TAG, "Calling MediaManager lookup for ad load");
                    if (mMediaManager != null) {
                        mMediaManager.lookupAdLoad(mCurrentMedia, mPlayerTypeName);
                    }
                }
            } else {
                Log.v(TAG, "No need to call MediaManager lookup for ad load");
                continuePlayMedia(playMode);
            }
        }
    }

    /**
     * Decides between resuming and starting the current item. Mode 0 resumes when paused (4010) or
     * when resume is marked, otherwise starts fresh. Mode 1 starts fresh unless resume is marked
     * and the index is unchanged. Example for mode 1: resume marked, previous and current index
     * both 2, resumes; previous 2 and current 3, starts item 3.
     */
    private void continuePlayMedia(int playMode) {
        Log.v(TAG, "In continuePlayMedia");
        synchronized (mLock) {
            if (mRemoveCalled) {
                return;
            }
            int currentIndex = -1, lastIndex2 = -1;
            if (mPlaylist != null) {
                currentIndex = mPlaylist.playlistGetCurrentItemIndex();
                lastIndex2 = mPlaylist.getPreviousItemIndex();
                mCurrentMedia = mPlaylist.getCurrentItem();
            }
            if (playMode == 0) {
                Log.v(TAG, "Not playlist API"
                        + ": isResumeNeeded: " + mResumeNeeded
                        + ", is new item ? " + ((lastIndex2 == currentIndex) ? false : true)
                        + ", CurrentState: " + (mStateMachine.getCurrentState()));
                if (mCurrentMedia != null && mStateMachine != null) {
                    if (mStateMachine.getCurrentState() == 4010 || mResumeNeeded){
                        Log.d(TAG,"Calling MediaPlayer resume with media url " + mCurrentMedia.getSourceUrl());
                        if(mEngine != null) {
                            mEngine.resume();
                        }
                    } else {
                        notifyListeners(MediaPlayerV1Events.LOAD_START, null);
                        Log.d(TAG,"Calling MediaPlayerplay with media url " + mCurrentMedia.getSourceUrl());
                        if(mEngine != null) {
                            mCanPlayNotified = false;
                            Log.i(TAG, "playMedia()");

                            // With a bookmark, playback starts at the item's first content index
                            // and the 4007 handler later seeks to the bookmarked time; without one
                            // it starts at child index 0.
                            if (mBookmark != null && mBookmark.getElapsedTime() > 0) {

                                Log.i(TAG, mBookmark.toString());
                                int i = mCurrentMedia.indexOfFirstContent();
                                mCurrentMedia.setCurrentIndex(i);
                            } else {
                                mCurrentMedia.setCurrentIndex(0);
                            }
                            // A negative result from the engine is reported as ERROR with code
                            // 1005.
                            int retVal = mEngine.playItem(mCurrentMedia);
                            if( retVal < 0 ) {
                                Bundle errorData = new Bundle();
                                errorData.putInt("code", 1005);
                                notifyListeners(MediaPlayerV1Events.ERROR, errorData);
                            }
                        }
                    }

                }
            } else {
                Log.v(TAG, "Playlist API"
                        + ": isResumeNeeded: " + mResumeNeeded
                        + ", is new item ? " + ((lastIndex2 == currentIndex) ? false : true)
                        + ", CurrentState: " + (mStateMachine.getCurrentState()));
                if ( mCurrentMedia != null && mStateMachine != null) {
                    // A fresh start when resume is not marked or the playlist index has moved
                    // since the previous item.
                    if (!mResumeNeeded || lastIndex2 != currentIndex) {
                        notifyListeners(MediaPlayerV1Events.LOAD_START, null);
                        Log.d(TAG,"Calling MediaPlayerplay with media url " + mCurrentMedia.getSourceUrl());
                        if(mEngine != null) {
                            mCanPlayNotified = false;
                            if (mBookmark != null && mBookmark.getElapsedTime() > 0 ) {
                                int i = mCurrentMedia.indexOfFirstContent();
                                mCurrentMedia.setCurrentIndex(i);
                            } else {
                                mCurrentMedia.setCurrentIndex(0);
                            }
                            // A negative result from the engine is reported as ERROR with code
                            // 1005.
                            int retVal = mEngine.playItem(mCurrentMedia);
                            if( retVal < 0 ) {
                                Bundle errorData = new Bundle();
                                errorData.putInt("code", 1005);
                                notifyListeners(MediaPlayerV1Events.ERROR, errorData);
                            }
                        }
                    } else {
                        Log.d(TAG,"Calling MediaPlayer resume with media url " + mCurrentMedia.getSourceUrl());
                        if(mEngine != null) {
                            mEngine.resume();
                        }
                    }
                }
            }
        }
    }

    /**
     * Results come back through OnLookUpComplete, which appends them to the playlist; on seatback
     * the lookup is simulated synchronously.
     */
    protected void playlistAddItemByMediaURI(ArrayList<String> argMediaURIList) {
        if( mIsSeatback ) {
            dispatchLookupResult(argMediaURIList, 1);
        } else {
            Log.v(TAG, "Calling MediaManager lookup");
            if (mMediaManager != null) {
                mMediaManager.lookupUris(argMediaURIList, mPlayerTypeName);
            }
        }
    }

    /**
     * The insert position is set before the lookup so that OnLookUpComplete's addItems places the
     * results there; the next parameter is not read.
     */
    protected void setPlaylistIndexAndLookup(final ArrayList<String> argMediaURIList, int index, String next)
    {
        if (mPlaylist != null) {
            Log.v(TAG, "Calling playlistAddItemByMediaURI setIndexPosition: "+index);
            mPlaylist.setInsertPosition(index);
        }
        if( mIsSeatback ) {
            dispatchLookupResult(argMediaURIList, 1);
        } else {
            Log.v(TAG, "Calling MediaManager lookup");
            if (mMediaManager != null) {
                mMediaManager.lookupUris(argMediaURIList, mPlayerTypeName);
            }
        }
    }

    /**
     * Only an index above 0 changes the insert position, so 0 or a negative index leaves the
     * playlist's default placement. On seatback no lookup is sent.
     */
    protected void playlistAddItem( final List<MediaItemBase> argMediaItem, PlaylistAddItemCustomAttrib argAttrib )
    {
        if (mPlaylist != null) {
            // Set index for insertion if needed
            if( argAttrib != null )
            {
                if( argAttrib.getIndex() > 0 ) {
                    Log.v(TAG, "Calling playlistAddItem: MediaItemBase: "
                            + argMediaItem + ", " + argAttrib );
                    mPlaylist.setInsertPosition(argAttrib.getIndex());
                }
            }
        }
        if( !mIsSeatback ) {
            Log.v(TAG, "Calling MediaManager lookup");
            if (mMediaManager != null) {
                mMediaManager.lookupItems(argMediaItem, mPlayerTypeName);
            }
        }
    }

    /**
     * Removes an item, deferring removal of the item currently playing. While the state is 4007,
     * 4008 or 4010, removing the current index stops the engine and returns true at once;
     * handleStopState removes it on the 4011 report. Example: item 3 playing, removing 3 is
     * deferred, removing 1 happens immediately. Returns false without a state machine or playlist.
     */
    protected boolean playlistRemoveItemByIndex(int argIndex) {

        if(mPlaylist != null)
            mRemovedItemIndex = mPlaylist.playlistGetCurrentItemIndex();

        Log.v(TAG, "Current item index that is playing: " +mRemovedItemIndex);

        if(mStateMachine != null ) {

            if( mStateMachine.getCurrentState() != 4007
                && mStateMachine.getCurrentState() != 4008
                && mStateMachine.getCurrentState() != 4010) {
                Log.d(TAG, "Calling playlist Manager remove");
                if(mPlaylist != null)
                    return mPlaylist.playlistRemoveItemByIndex(argIndex);
            } else if(mRemovedItemIndex == argIndex ) {

                // The current item is removed once the player reports STOPPED
                mPendingItemRemoval = true;
                Log.d(TAG, "Stop required. Remove the item when the STOPPED event comes");

                if(mEngine != null) {
                    mEngine.stop();
                }
                return true;

            } else {
                Log.d(TAG, "Calling playlist Manager remove");
                if (mPlaylist != null)
                    return mPlaylist.playlistRemoveItemByIndex(argIndex);
            }
        }
        return false;
    }

    /**
     * An unknown URI gives index -1, which is passed on unchanged and decides the result through
     * playlistRemoveItemByIndex.
     */
    protected boolean playlistRemoveItemByMediaURI(String mediaItem) {
        if (mediaItem != null) {
            int index = -1;
            Log.v(TAG, "Media URI to be removed: "+mediaItem);
            if (mPlaylist != null) {
                index = mPlaylist.indexOfMediaUri(mediaItem);
            }
            Log.v(TAG, "Index to be removed: "+index);
            return playlistRemoveItemByIndex(index);
        }
        return false;
    }

    /**
     * Plays the item with the given URI in playlist mode, following play()'s bandwidth and
     * activation steps. Returns false when the URI is not found or the playlist refuses the index;
     * function 11 must be allowed or IllegalStateException is thrown.
     */
    protected boolean playlistPlayItemByMediaURI(String mediaItem) throws Exception{
        boolean retVal = true;
        if(mStateMachine != null){
            if(mStateMachine.isFunctionAllowed(11)){
                notifyListeners(MediaPlayerV1Events.PLAY, null);
                Log.v(TAG, "Play by MediaURI: " +mediaItem);
                mPlayMode = 1;
                // Stays 0 when there is no playlist, so the first item is requested.
                int index = 0;
                if (mPlaylist != null){
                    index = mPlaylist.indexOfMediaUri(mediaItem);
                }
                Log.v(TAG, "Index to play: "+index);
                if (index != -1){
                    if (mPlaylist != null) {
                        if( mPlaylist.setCurrentIndex(index, false) ) {
                            if(isBandwidthDeallocated()){
                                requestBandwidth();
                            }
                            else if(isBandwidthAllocated()){
                                if(mStateMachine.getActivationState() == 4017){
                                    Log.d(TAG,"Activate Player: " + mInstanceId );
                                    mStateMachine.setActivationState(4019);
                                    if(mIfeService != null) {
                                        mIfeService.activatePlayer(mInstanceId);
                                    }
                                }
                                else if(mStateMachine.getActivationState() == 4016){
                                    Log.d(TAG," Player active calling playMedia: " + mInstanceId );
                                    playMedia(mPlayMode);
                                }
                            }
                        } else {
                            Log.e(TAG, "Invalid index");
                            retVal = false;
                        }
                    }
                } else {
                    Log.e(TAG, "Invalid index");
                    retVal = false;
                }
            } else {
                MediaPlayerV1Exception.Throw("IllegalStateException");
            }
        }
        return retVal;
    }

    /**
     * Plays the item at an index in playlist mode. Unlike play(), any activation state other than
     * 4017 calls playMedia directly. -1 or an index the playlist refuses returns false.
     */
    protected boolean playlistPlayItemByIndex(int argIndex) throws Exception{
        boolean retVal = true;
        if (mStateMachine != null){
            if(mStateMachine.isFunctionAllowed(11)){
                notifyListeners(MediaPlayerV1Events.PLAY, null);
                mPlayMode = 1;
                Log.v(TAG, "Play by index: " +argIndex);
                if (argIndex != -1){
                    if (mPlaylist != null) {
                        if( mPlaylist.setCurrentIndex(argIndex, false) ) {
                            if(isBandwidthDeallocated()){
                                requestBandwidth();
                            }
                            else if(isBandwidthAllocated()){
                                Log.v(TAG,"Play media");
                                if(mStateMachine.getActivationState() == 4017){
                                    Log.d(TAG,"Activate Player playlistPlayItemByIndex: " + mInstanceId );
                                    mStateMachine.setActivationState(4019);
                                    if(mIfeService != null) {
                                        mIfeService.activatePlayer(mInstanceId);
                                    }
                                }
                                else {
                                    playMedia(mPlayMode);
                                }
                            }
                        } else {
                            Log.e(TAG, "Invalid index");
                            retVal = false;
                        }
                    }
                } else {
                    Log.e(TAG, "Invalid index");
                    retVal = false;
                }
            } else {
                MediaPlayerV1Exception.Throw("IllegalStateException");
            }
        }
        return retVal;
    }

    /**
     * Plays from a bookmark. The bookmark is kept for continuePlayMedia and the 4007 handler; when
     * its URI is not in the playlist the current index is used, so a bookmark for an unknown item
     * replays the current item from its time.
     */
    protected boolean playlistPlayItemByBookmark(final MediaPlayerV1.Bookmark bookmark) throws Exception{
        boolean retVal = true;
        if (mStateMachine != null){
            if(mStateMachine.isFunctionAllowed(11)){
                    notifyListeners(MediaPlayerV1Events.PLAY, null);
                    mBookmark=bookmark;
                    int index= mPlaylist.indexOfMediaUri(bookmark.getMediaUri());
                    if(index==-1){
                      index =playlistGetCurrentItemIndex();
                    }
                    mPlayMode = 1;
                    Log.v(TAG, "Play by index: " +index);
                    if (index != -1){
                        if (mPlaylist != null) {
                            if( mPlaylist.setCurrentIndex(index, false) ) {
                                if(isBandwidthDeallocated()){
                                    requestBandwidth();
                                }
                                else if(isBandwidthAllocated()){
                                    Log.v(TAG,"Play media");
                                    if(mStateMachine.getActivationState() == 4017){
                                        Log.d(TAG,"Activate Player playlistPlayItemByIndex: " + mInstanceId );
                                        mStateMachine.setActivationState(4019);
                                        if(mIfeService != null) {
                                            mIfeService.activatePlayer(mInstanceId);
                                        }
                                    }
                                    else {
                                        playMedia(mPlayMode);
                                    }
                                }
                            } else {
                                Log.e(TAG, "Invalid index");
                                retVal = false;
                            }
                        }
                    } else {
                        Log.e(TAG, "Invalid index");
                        retVal = false;
                    }
            } else {
                MediaPlayerV1Exception.Throw("IllegalStateException");
            }

        }
        return retVal;
    }

    /**
     * Sets and plays a playlist index. When the playlist accepts it, PLAY is sent and the usual
     * bandwidth and activation steps follow. When it refuses while stopped (4011), the list has
     * ended: PLAYLIST_END and ENDED are sent and, with repeat mode 0, bandwidth is released, the
     * engine hidden and the player deactivated through its own callback stub.
     */
    private void playPlaylistIndex(int argIndex, boolean argFromPlaylistAPI)
            throws Exception {
        if (mStateMachine != null){
            if(mStateMachine.isFunctionAllowed(11)){
                if (mPlaylist != null) {
                    if( mPlaylist.setCurrentIndex(argIndex, argFromPlaylistAPI) ) {

                        notifyListeners( MediaPlayerV1Events.PLAY, null );
                        mPlayMode = 1;

                        if( mStateMachine != null ) {
                            if(isBandwidthDeallocated()){
                                requestBandwidth();
                            }
                            else if(isBandwidthAllocated()){
                                if(mStateMachine.getActivationState() == 4017){
                                    Log.d(TAG,"Activate Player: " + mInstanceId );
                                    mStateMachine.setActivationState(4019);
                                    if(mIfeService != null) {
                                        mIfeService.activatePlayer(mInstanceId);
                                    }
                                }
                                else if(mStateMachine.getActivationState() == 4016){
                                    Log.d(TAG," Player active calling playMedia: " + mInstanceId );
                                    playMedia(mPlayMode);
                                }
                            }
                        }
                    } else if (mStateMachine.getCurrentState() == 4011) {
                        notifyListeners(MediaPlayerV1Events.PLAYLIST_END, null);
                        notifyListeners(MediaPlayerV1Events.ENDED, null);
                        if (!mIsSeatback) {


                            if (mPlaylist.playlistGetRepeatMode() == 0) {
                                Log.d(TAG, "Deallocate bandwidth");
                                requestDeallocation();
                                mEngine.hide();
                                // Calls the local callback object directly, so activation becomes
                                // 4018 and the engine deactivates without a service round trip.
                                mPlayerCallback.deactivatePlayer();
                            }
                        } else {
                            if (mPlaylist.playlistGetRepeatMode() == 0) {
                                Log.d(TAG, "dummy Deallocate bandwidth");
                                // Seatback: simulated deallocation runs OnDeallocationComplete
                                // synchronously.
                                dispatchLookupResult(null, 2);
                            }
                        }
                    }
                }
            } else {
                MediaPlayerV1Exception.Throw("IllegalStateException");
            }
        }
    }

    /**
     * Marks bandwidth as requested (4022) and the player as deactivated (4017), then asks the
     * media manager to reallocate the whole playlist with the current soundtrack.
     * OnReallocationComplete sees the 4017 and asks the service to activate the player. On
     * seatback the reallocation reply is simulated synchronously.
     */
    private void requestBandwidth() {
        mStateMachine.setBwState(4022);
        if(!mIsSeatback){
            if(mStateMachine != null) {
                mStateMachine.setActivationState(4017);
            }
            Log.v(TAG, "Bandwidth deallcoated. Reallocate BW");
            if(mMediaManager != null && mPlaylist != null) {
                mMediaManager.setSoundtrackCode(getSoundTrack());
                mMediaManager.reallocate(mPlaylist.getMediaList(), mPlayerTypeName);
            }
        } else {
            mPlaybackCompleted = false;
            dispatchLookupResult( null, 3 );
        }
    }

    /**
     * false is passed as the playlist's fromPlaylistAPI flag, unlike the automatic advance after
     * completion.
     */
    protected void playlistPlayNext() throws Exception{
        Log.v(TAG, "Playlist play next");
        playNextTrack(false);
    }

    protected void playlistPlayPrevious() throws Exception{
        Log.v(TAG, "Playlist play prev");
        // With no playlist index 0 is requested.
        playPlaylistIndex(mPlaylist != null ? mPlaylist.decreaseCurrentItemIndex() : 0, false);
    }

    /**
     * Duplicates are not filtered: a listener added twice receives every event twice.
     */
    protected void addListener(IMediaPlayerSDKListener argListener) {
        if (mListeners != null) {
            Log.v(TAG, "Adding a listener");
            mListeners.add(argListener);
        }
    }

    /**
     * Delivery is synchronous on the calling thread and in insertion order; this object is itself
     * a listener, so every event also becomes a broadcast.
     */
    private void notifyListeners(MediaPlayerV1Events argEvent, Bundle argData) {
        if (mListeners != null) {
            Iterator<IMediaPlayerSDKListener> itr = mListeners.iterator();
            while(itr.hasNext()) {
                IMediaPlayerSDKListener nextListener = itr.next();
                Log.v(TAG, "sending MediaPlayerEventUpdate ");
                nextListener.onMediaPlayerEventUpdate(argEvent.toString(), argData);
            }
            Log.d(TAG, "MediaPlayerEventUpdatae sent: ");

        }
    }

    /**
     * Returns true whenever an engine exists, even when the player is not active and nothing
     * changes.
     */
    protected boolean cancelFullScreen(){
        if (mEngine != null){
            if (mStateMachine.getActivationState() == 4016){
                mEngine.exitFullScreen();
            }
            return true;
        }
        return false;
    }

    protected String getDisplayState() {
        return isFullScreen() ? MediaPlayerFullScreenType.FULL_SCREEN.getScreenType() : MediaPlayerFullScreenType.NORMAL.getScreenType();
    }

    protected int playlistGetRepeatMode() {
        return mPlaylist != null ? mPlaylist.playlistGetRepeatMode() : 0;
    }

    /**
     * The change event is sent even when there is no playlist to store the mode.
     */
    protected void playlistSetRepeatMode(int argRepeatMode) {

        if( mPlaylist != null ) {
            mPlaylist.playlistSetRepeatMode(argRepeatMode);
        }

        Bundle b = new Bundle();
        b.putInt(InFlightIntentExtras.REPEAT_MODE.getKeyName(), argRepeatMode);

        notifyListeners(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE, b);
    }

    protected boolean playlistGetShuffleMode() {
        return mPlaylist != null ? mPlaylist.playlistGetShuffleMode() : false;
    }

    /**
     * The change event is sent even when there is no playlist to store the mode.
     */
    protected void playlistSetShuffleMode(boolean argShuffleMode) {
        if( mPlaylist != null ) {
            mPlaylist.setShuffleMode(argShuffleMode);
        }

        Bundle b = new Bundle();
        b.putBoolean(InFlightIntentExtras.SHUFFLE_MODE.getKeyName(), argShuffleMode);
        notifyListeners(MediaPlayerV1Events.PLAYLIST_SHUFFLE_MODE_CHANGE, b);
    }

    protected boolean isFullScreen() {
        return mEngine != null ? mEngine.isFullScreen() : false;
    }

    protected boolean requestFullScreen() {
        if (mEngine != null) {
            Log.i(TAG, "requestFullScreen() api called");
            Log.i(TAG, "requestFullScreen() api called... 1");
            mEngine.requestFullScreen();
            return true;
        }

        return false;
    }

    /**
     * No null check; requires an engine, so it is valid only between initialize and teardown.
     */
    protected String getSoundTrack() {
        return mEngine.getSoundTrack();
    }

    /**
     * Keeps playlist and engine in step; both must exist.
     */
    protected void setSoundTrack(String argSoundTrack) {
        mPlaylist.setSoundTrack(argSoundTrack);
        mEngine.setSoundTrack(argSoundTrack);
    }

    /**
     * No null check; requires an engine.
     */
    protected String getSubtitle() {
        return mEngine.getSubtitle();
    }

    protected void setSubtitle(String argTextField) {
        // Save in playlist and player
        mPlaylist.setSubtitle(argTextField);
        mEngine.setSubtitle(argTextField);
    }

    @Override
    public void OnMediaManagerError(int errCode, String errMsg, ArrayList<String> listItems) {
        if (mStateMachine != null) {
            if(mStateMachine.getCurrentState() != 4015) {
                Log.i(TAG, "Received Media Manager error: " +errCode+ "Msg:"+errMsg);
                Bundle eventData = new Bundle();
                eventData.putInt("code", errCode);
                notifyListeners(MediaPlayerV1Events.ERROR, eventData);
                // The playlist change is announced before flushing, so it lists the items about to
                // be discarded.
                if (!mFirstLoad){
                    onPlayListChange();
                }
                if (mPlaylist != null) {
                    mPlaylist.flushPlaylist();
                }
                // Previous states 4007, 4010 and 4008 are those in which the engine may still hold
                // media.
                if(mStateMachine != null && (mStateMachine.getPreviousState() == 4007
                        ||mStateMachine.getPreviousState() == 4010
                        ||mStateMachine.getPreviousState() == 4008)){
                    Log.d(TAG, "Mediaplayer active. Stop the mediaplayer");
                    if(mEngine != null) {
                        mEngine.stop();
                    }
                }

            }
            else{
                Log.i(TAG, "Received Media Manager error: " +errCode+ "Msg:"+errMsg);
                if(errCode == 2002){
                    try {
                        Log.d(TAG, "Received Media Manager error: " +errCode+ "Msg:"+errMsg
                                + " inCase when we were trying to deallocate bandwidth and the request did not reach the server, we have to still update the status in the service");
                        if (mIfeService != null) {
                            mIfeService.updatePlayerBWStatus(mInstanceId);
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }
            }

            // A failed deallocation still has to finish the remove that was waiting for it.
            if(mRemoveCalled) {
                Log.v(TAG, "2.Setting mIsRemoveCalled to false");
                mRemoveCalled = false;
                if(mIsSeatback) {
                    try {
                        if (mIfeService != null) {
                            mIfeService.unregisterPlayer(mInstanceId);
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }

                try {
                    if (mIfeService != null) {
                        mIfeService.unsubscribe(mSystemEventIds, mInstanceId, mSystemEventCallback);
                    }
                } catch (RemoteException e) {
                    Log.exception(e);
                }
                mMediaManager.remove();
                // State 4001 is set just before the state machine is removed and dropped.
                if(mStateMachine != null) mStateMachine.setCurrentState(4001);

                mHandler.removeCallbacks(mDeallocRunnable);
                if(mServiceBound) {
                    mAppContext.unbindService(mServiceConnection);
                    mServiceBound = false;
                }
                if(mPlaylist != null) mPlaylist.remove();
                if(mStateMachine != null) mStateMachine.remove();
                // From here the controller is unusable; later calls meet null fields and most of
                // them return without effect.
                mPlaylist = null;
                mStateMachine = null;
                mHandler = null;
                if(mEngine != null) mEngine.setEventListener(null);
                mEngine = null;
                mMediaManager = null;
                mWarningUris = null;
                mUnusedList = null;
                mDeallocRunnable = null;
                mHandler = null;
                mPlayerTypeName = null;
                if ( mNativeSkinView != null ) {
                    mNativeSkinView.release();
                }

                Log.v(TAG, "Broadcasting Remove event:");
                // REMOVE is sent while this object is still a listener and mAppContext is still
                // set, so it reaches the broadcast; the listeners and context are cleared only
                // afterwards.
                notifyListeners(MediaPlayerV1Events.REMOVE, null);

                if(mListeners != null)
                    mListeners.clear();
                mListeners = null;
                mAppContext = null;
            }
        }
    }

    @Override
    public void OnDeallocationComplete() {
        if (mStateMachine != null) {
            mStateMachine.setBwState(4023);
        }
        Log.v(TAG, "Received OnDeallocationComplete: " +mRemoveCalled);
        Log.v(TAG, "Received OnDeallocationComplete: " +this);
        try{
            if(mIfeService != null){
                mIfeService.updatePlayerBWStatus(mInstanceId);
            }
        } catch (RemoteException e) {
            Log.exception(e);
        }

        Log.v(TAG, "Received OnDeallocationComplete: " +mRemoveCalled);
        Log.v(TAG, "Received OnDeallocationComplete: " +this);

        if(mRemoveCalled) {
            Log.v(TAG, "3.Setting mIsRemoveCalled to false");
            mRemoveCalled = false;
            if(mIsSeatback) {
                try {
                    if (mIfeService != null) {
                        mIfeService.unregisterPlayer(mInstanceId);
                    }
                } catch (RemoteException e) {
                    Log.exception(e);
                }
            }

            try {
                if (mIfeService != null) {
                    Log.v(TAG, "unsubscribe system events: " + mInstanceId);
                    mIfeService.unsubscribe(mSystemEventIds, mInstanceId, mSystemEventCallback);
                }
            } catch (RemoteException e) {
                Log.exception(e);
            }

            if( mMediaManager != null ) {
                mMediaManager.remove();
            }

            if(mStateMachine != null) {
                mStateMachine.setCurrentState(4001);
            }


            if(mMediaManager != null) {
                mHandler.removeCallbacks(mDeallocRunnable);
            }
            if(mServiceBound) {
                mAppContext.unbindService(mServiceConnection);
                mServiceBound = false;
            }
            if(mPlaylist != null) mPlaylist.remove();
            if(mStateMachine != null) mStateMachine.remove();
            mPlaylist = null;
            mStateMachine = null;
            mHandler = null;
            // No null check here; the engine is expected to exist until this cleanup.
            mEngine.setEventListener(null);
            mEngine = null;
            mMediaManager = null;
            mWarningUris = null;
            mUnusedList = null;
            mDeallocRunnable = null;
            mHandler = null;
            mPlayerTypeName = null;

            if(mListeners != null)
            {
            Log.v(TAG, "Broadcasting Remove event:");
            // Sent before the list is cleared so the final event still reaches the broadcast.
            notifyListeners(MediaPlayerV1Events.REMOVE, null);
            mListeners.clear();
            }
            mListeners = null;
            mAppContext = null;
        }
    }

    @Override
    public void OnLookUpComplete(ArrayList<MediaItem> argMediaInfo) {
        Log.v(TAG, "Received OnLookUpComplete: " +argMediaInfo);
        if(mPlaylist != null) {
            mPlaylist.addItems(argMediaInfo);
        }
    }

    @Override
    public void onMediaAdLoadLookUpComplete(ArrayList<MediaItem> argMediaInfo) {
        Log.v(TAG, "Received onMediaAdLoadLookUpComplete: " +argMediaInfo);
        MediaItem inputMediaItem = (argMediaInfo == null || argMediaInfo.isEmpty())?null:argMediaInfo.get(0);
        if(inputMediaItem != null && mPlaylist != null && mPlaylist.containsItem(inputMediaItem) && mPlaylist.getCurrentItem() != null){
            if(mPlaylist.getCurrentItem().equals(inputMediaItem)){
                Log.v(TAG, "Updating playlist current media item: " +inputMediaItem);
                // replace the current item with the modified item
                mPlaylist.updateCurrentItem(inputMediaItem);
                mCurrentMedia = inputMediaItem;
                continuePlayMedia(mAdLookupQueue.poll());
            }
        }
    }

    @Override
    public void OnLoadComplete(ArrayList<MediaItem> argMediaInfo) {
        if (!mAttrib.mAutoPlay){
            if(mStateMachine != null && (mStateMachine.getPreviousState() == 4007
                        ||mStateMachine.getPreviousState() == 4010
                        ||mStateMachine.getPreviousState() == 4008)){
                Log.d(TAG, "Mediaplayer active. Stop the mediaplayer");
                if(mEngine != null) {
                    mEngine.stop();
                }
            }
        }
        if(mPlaylist != null) {
            // Flushing first makes the load replace, not extend, the playlist.
            mPlaylist.flushPlaylist();
            mPlaylist.addItems(argMediaInfo);
            if (mAttrib != null){
                mPlaylist.setSubtitleKey(mAttrib.mSubtitle);
                mPlaylist.setSoundTrackKey(mAttrib.mSoundTrack);
            }
        }
        if (mStateMachine != null) {
            mStateMachine.setBwState(4021);
        }
        try {
            Log.v(TAG, "OnLoadComplete registering player instance");
            Log.v(TAG,"VIEWPORT: REgistering with callback: " + mPlayerCallback);
            Log.v(TAG,"VIEWPORT: REgistering with instanceId: " + mInstanceId);
            Log.v(TAG,"VIEWPORT: REgistering with type: " + mInstanceId);
            // No null check on the service: a load normally runs only once the service is bound.
            mIfeService.register(mPlayerCallback, mInstanceId, mPlayerType);
        } catch (RemoteException e) {
            Log.exception(e);
        }
        Log.v(TAG, "OnLoadComplete can ready be sent? " + (mStateMachine.getCurrentState()>4003));
        // Send out ready event if in proper LOAD lifecycle state
        if(mStateMachine !=null && mStateMachine.getCurrentState()>4003){
            mStateMachine.setCurrentState(4005);
            notifyListeners(MediaPlayerV1Events.READY, null);
        }
        // While locked, autoplay is marked postponed; the PA-off handler starts play when the
        // state is 4005.
        if (mStateMachine.getCurrentState() == 4012){
            if(mAttrib.mAutoPlay){
                mAutoPlayPending = false;
            }
            return;
        }
        mResumeNeeded = false;
        if(mBookmark != null) {
            int index = mPlaylist.indexOfMediaUri(mBookmark.getMediaUri());
            // The bookmark's item becomes current only when it is present and not already current.
            if(index != -1  && index != playlistGetCurrentItemIndex()){
                mPlaylist.setCurrentIndex(index, false);
            }
        }
        if(mAttrib.mAutoPlay) {
            // Posted rather than called so play runs after this callback returns, on the thread
            // that issued the load.
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        play();
                    } catch (Exception err){
                        Log.e(TAG, "Error while calling play after load " + err.getMessage());
                        Log.exception(err);
                    }
                }
            });
        }

    }

    @Override
    public void OnReallocationComplete() {
        Log.v(TAG, "Received OnReallocationComplete: " +mStateMachine.getCurrentState());
        try {
                if (mIfeService != null) {
                    mIfeService.register(mPlayerCallback, mInstanceId, mPlayerType);
                }
            } catch (RemoteException e) {
                Log.exception(e);
            }
        if(mStateMachine != null) {
            mStateMachine.setBwState(4021);

            if (mStateMachine.getCurrentState() != 4015) {
                Log.v(TAG, "Received OnReallocationComplete state is not stalled");
                // A player already playing (4007) keeps its state.
                if ( mStateMachine != null && mStateMachine.getCurrentState() != 4007 ) {
                    mStateMachine.setCurrentState(4005);
                }
                if(mStateMachine.getActivationState() == 4017){
                     try {
                         Log.d(TAG, "Activate player realloc complete:"+ mInstanceId);
                         mStateMachine.setActivationState(4019);
                         if (mIfeService != null) {
                             mIfeService.activatePlayer(mInstanceId);
                         }
                     } catch (RemoteException e1) {
                         Log.exception(e1);
                     }
                }
                else {
                    mCallbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                playMedia(mPlayMode);

                            } catch (Exception err){
                                Log.e(TAG, "Error while calling play after load " + err.getMessage());
                                Log.exception(err);
                            }
                        }
                    });
                }

            } else {
                Log.d(TAG, "Posting bandwidth request after 90 sec");
                mHandler.postDelayed(mDeallocRunnable, 90000);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayerV1Events argEvent) {
        Log.v(TAG, "Received onBufferingUpdate: " +argEvent);
        if (mStateMachine != null && argEvent.equals(MediaPlayerV1Events.CAN_PLAY) && !mCanPlayNotified) {
            notifyListeners(MediaPlayerV1Events.LOADED_DATA, null);
            mCanPlayNotified = true;
        }
        notifyListeners(argEvent, null);

    }

    @Override
    public void onMPError(int errCode, String errMsg) {
        Log.v(TAG, "Received onMPError: " + errCode+ "Msg: "+errMsg);
        Bundle args = new Bundle();
        args.putInt("code", errCode);
        if (errCode > 3000){
            notifyListeners(MediaPlayerV1Events.DEBUG, args);
        }
        else{
            notifyListeners(MediaPlayerV1Events.ERROR, args);
        }
    }

    @Override
    public void onTimeUpdate(int argCurrentTime) {
        if( mStateMachine.getCurrentState() != 4011 ) {
            mCurrentTime = argCurrentTime;
            Bundle data = new Bundle();
                    data.putLong("currentTime", mCurrentTime);
                    notifyListeners(MediaPlayerV1Events.TIME_UPDATE, data);
        }
    }

    @Override
    public void onDurationChange() {
        if(mEngine != null) {
            mDuration = mEngine.getDuration();
        }
        Bundle data = new Bundle();
        data.putLong("duration", mDuration);
        notifyListeners(MediaPlayerV1Events.DURATION_CHANGE, data);
    }

    @Override
    public void onSeekComplete() {
        Log.v(TAG, "Received onSeekComplete");
        notifyListeners(MediaPlayerV1Events.SEEKED, null);
        notifyListeners(MediaPlayerV1Events.SEEK_COMPLETE, null);
    }

    @Override
    public void onSeekStart() {
        Log.v(TAG, "Received onSeekStart");
        notifyListeners(MediaPlayerV1Events.SEEKING, null);
    }

    @Override
    public void OnMediaManagerWarning(int warnCode, String warnMsg,ArrayList<String> listItems) {
        mWarningUris = listItems;
        Log.i(TAG, "Received OnMediaManagerWarning: " +warnCode+ "Msg: "+warnMsg);
        Bundle data = new Bundle();
        data.putInt("code", warnCode);
        notifyListeners(MediaPlayerV1Events.WARNING, data);
    }

    @Override
    public void onPlayListChange() {
        Log.d(TAG, "Received PLAYLIST_CHANGE");
        Bundle data = new Bundle();
        data.putStringArrayList("playlist", mPlaylist.getMediaField("mediaURI"));
        notifyListeners(MediaPlayerV1Events.PLAYLIST_CHANGE, data);
    }

    @Override
    public void onCanSeek() {
        notifyListeners(MediaPlayerV1Events.CAN_SEEK, null);
    }

    @Override
    public void onPlayListIndexChange() {
        Log.d(TAG, "Received PLAYLIST_INDEX_CHANGE");
        Bundle data = new Bundle();
        data.putInt("currentIndex", mPlaylist.playlistGetCurrentItemIndex());
        notifyListeners(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE, data);
    }

    @Override
    public void onMPStateUpdate(int argState) {

        if(mStateMachine != null) {
            Log.i(TAG, "Received: " + argState);
        }

        // If media player is asking for deactivation/activation, then toggle
        if( argState == 4017 || argState == 4016 ) {
            if( mStateMachine != null ) {
                Log.d(TAG, "MediaController toggle deactivate:"+mInstanceId);
                mStateMachine.toggleActivation();
            }
        }
        // Metadata updates do not change the player state
        else if( mStateMachine != null && argState != 4025 ) {
            mStateMachine.setCurrentState(argState);
        }

        // Completion only sets a flag; the stop report that follows advances the playlist.
        if(argState == 4009) {
            Log.v(TAG, "Playback completed");
            onPlaybackCompleted();
        }
        else if(argState == 4011) {
            Log.v(TAG,"Stop received");
            try {
                handleStopState();
            } catch (Exception e) {
                Log.exception(e);
            }
        }
        else if (argState == 4007) {

            Log.v(TAG, "Play received");
            if ( mResumeNeeded == true ) {
                    mResumeNeeded = false;
            }

            Log.i(TAG, "bookmard == null ? " +(mBookmark == null));

            // The bookmark is cleared before seeking, so later 4007 reports do not seek again.
            if (mBookmark != null && mBookmark.getElapsedTime() > 0) {

                    try {
                            int tp = (int) mBookmark.getElapsedTime();
                            mBookmark = null;
                            Log.i(TAG, "call seek " +tp);
                            seek(tp);
                    } catch (Exception e) {
                            Log.exception(e);
                    }

            }

            // When locked or paused by the OS, the engine is paused again at once instead of
            // announcing PLAYING.
            if(! (mStateMachine.getCurrentState() == 4012) && !mOsPauseTracker.isPausedByOS()) {
                handlePlayingState();
            }
            else
            {
                Log.v(TAG, "Locked.hence pause the player");
                mEngine.pause();
            }
        }
        else if (argState == 4006) {
            Log.v(TAG, "Prepared received");
            handlePreparedState();
        }
        else if (argState == 4010) {
            Log.v(TAG, "Paused received");
            handlePausedState();
        }
        else if (argState == 4015) {
            Log.d(TAG, "Stalled received");
            handleStalledState();
        }
        else if (argState == 4017){
            Log.d(TAG, "DEACTIVATED received: "+mInstanceId);
            handleDeactivated();
        }
        else if(argState == 4016){
            Log.d(TAG, "ACTIVATEDed received:"+mInstanceId);
            handleActivated();
        }
        else if(argState == 4025){
            Log.d(TAG, "METATDATA_UPDATE received:"+mInstanceId);
            // ------------------ Prepare to set data to playlist item and to metadata ------------------
            Map<String, String> tempSubtitleInfo = mEngine.getSubtitleInfo();
            Map<String, String> tempSoundTrackInfo = mEngine.getSoundTrackInfo();
            setSubtitle( mPlaylist.getSubtitle( tempSubtitleInfo ) );
            setSoundTrack( mPlaylist.getSoundTrack( tempSoundTrackInfo ) );
            SortedMediaMetaData sm = new SortedMediaMetaData( tempSubtitleInfo, tempSoundTrackInfo );
            Bundle data = new Bundle();
            data.putParcelable("internal1",sm);
            notifyListeners(MediaPlayerV1Events.LOADED_META_DATA,data);
        }
    }

    /**
     * Reported after a deactivation: the player is treated as paused with PAUSE and state 4010,
     * unless it had completed (4009) or stopped (4011). Bandwidth stays allocated; the service is
     * only told deactivation is done.
     */
    private void handleDeactivated() {
        // Pause player by itself
        if(mStateMachine.getCurrentState() != 4009
            && mStateMachine.getCurrentState() != 4011) {
            notifyListeners(MediaPlayerV1Events.PAUSE, null);
            mStateMachine.setCurrentState(4010);
        }

        // Do not deallocate BW.. only deactivate
        try {
            Log.d(TAG, "deactivatePlayerDone: " + mInstanceId);
            if(mIfeService != null) {
                mIfeService.deactivatePlayerDone(mInstanceId);
            }
        } catch (RemoteException e) {
            Log.exception(e);
        }
    }

    /**
     * While locked, playback after activation is postponed like autoplay; otherwise the current
     * item is started in playlist mode, whatever mPlayMode holds.
     */
    private void handleActivated(){
        Log.d(TAG, "Activated received: "+mInstanceId );
        Log.v(TAG,"handleStateActivated...");
        // Continue playing
        if(mStateMachine.getCurrentState() == 4012){
            if(mAttrib.mAutoPlay){
                  mAutoPlayPending = false;
            }
            return;
        }
        playMedia(1);
    }

    @Override
    public void onMediaPlayerEventUpdate(String eventName, Bundle data) {

        Intent playerEventUpdateIntent = new Intent();
        Log.v(TAG,"ID: MEdiaController ref is: "+this);
        Log.v(TAG,"ID: Sending event to: "+mServiceInstanceId);
        playerEventUpdateIntent.setAction("aero.panasonic.inflight.services.mediaplayer.MEDIA_PLAYER_EVENT");
        playerEventUpdateIntent.putExtra("eventName", eventName);
        playerEventUpdateIntent.putExtra("data", data);
        playerEventUpdateIntent.putExtra("serviceInstanceId", mServiceInstanceId);
        if( mAppContext != null ) {
            Log.v(TAG,"4 "+playerEventUpdateIntent.getStringExtra("eventName"));
            LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(playerEventUpdateIntent);
        }
    }

    /**
     * Ignored until initialize has created the engine.
     */
    protected void setViewPort(Rect view) {
        if(mEngine != null) {

                mEngine.setViewPort(view);
        }
    }

    protected void setAnchorView(View anchor) {
        if(mEngine == null) return;
        mEngine.setAnchorView(anchor);
    }

    /**
     * Views are released only when the engine reports its player as initialized.
     */
    protected void releaseViewsIfNeeded(){
        if (mEngine != null && mEngine.playerInitialized)
            mEngine.releaseViews();
    }

    /**
     * Sets the skin view and asks the engine to build its control widgets from it.
     */
    protected void configureGUI(View skin){
        Log.v(TAG, "configureGUI called:");
        if(mEngine != null) {
            mEngine.setControlView(skin);
            Log.v(TAG, "configureGUI: setControlWidgetsView called");
            mEngine.setControlWidgetsView();
        }
    }

    /**
     * Requests a skin change for this instance; onSkinReady attaches the result.
     */
    void configureSkin(String skin){
        Log.v(TAG, "configureGUI called:");
        if( mSkinManager != null ) {
            mSkinManager.setSkin( mServiceInstanceId, skin, this, 0 );
        }
    }

    /**
     * Returns 0 when there is no engine.
     */
    protected long buffered(){
        if (mEngine != null){
            return mEngine.getBufferedPosition();
        }
        return 0;
    }

    @Override
    public void onSoundTrackChange() {
        Log.d(TAG, "Received SOUNDTRACK_CHANGE");

        Bundle data = new Bundle();
        data.putString("soundtrack", getSoundTrack());
        notifyListeners(MediaPlayerV1Events.SOUNDTRACK_CHANGE, data);
    }

    @Override
    public void onSubtitleChange() {
        Log.d(TAG, "Received SUBTITLE_CHANGE");

        Bundle data = new Bundle();
        data.putString("subtitle", getSubtitle());
        notifyListeners(MediaPlayerV1Events.SUBTITLE_CHANGE, data);
    }

    @Override
    public void onDisplayStateChange() {
        Bundle data = new Bundle();
        data.putString("displayState", getDisplayState());
        notifyListeners(MediaPlayerV1Events.FULL_SCREEN_CHANGE, data);
    }

    /**
     * Maps 1 to 4 to AOD, VOD, TV and RADIO by name; any other stored type returns null. These
     * literals have to stay in step with the values MediaPlayerType returns, which initialize
     * compares against.
     */
    MediaPlayerType getMediaPlayerType() {
        MediaPlayerType pType = null;
        Log.v(TAG,"Player Type " +mPlayerType);
        switch (mPlayerType) {
            case 1:
                pType = MediaPlayerType.valueOf("AOD");
            break;
            case 2:
                pType = MediaPlayerType.valueOf("VOD");
            break;
            case 3:
                pType = MediaPlayerType.valueOf("TV");
            break;
            case 4:
                pType = MediaPlayerType.valueOf("RADIO");
            break;
        }
        return pType;
    }

    /**
     * PLAYLIST_CHANGE is sent only when the playlist reports that it reordered; a playlist must
     * exist.
     */
    void playlistItemReorderByIndex(int argCurrentItemIndex, int argNewIndexPosition, int argNumberOfItems) {
        if (mPlaylist.reorderItems( argCurrentItemIndex, argNewIndexPosition, argNumberOfItems )) {
            onPlayListChange();
        }
    }


    boolean playlistHasNext() {
        return mPlaylist != null && mPlaylist.playlistHasNext();
    }

    boolean playlistHasPrevious() {
        return mPlaylist != null && mPlaylist.playlistHasPrevious();
    }

    /**
     * No null check; valid only before teardown clears the state machine.
     */
    int getActivationState()
    {
        return mStateMachine.getActivationState();
    }

    /**
     * While locked (4012) the answer comes from the state before the lock: for example playing
     * 4007 then PA gives true, while a user pause before the lock gives false. Otherwise stopped,
     * initial, completed and paused states count as not playing.
     */
    boolean isInPlaybackState()
    {
        if(mStateMachine != null && mStateMachine.getCurrentState() == 4012) {

            return	!(mStateMachine == null
                    || mStateMachine.getPreviousState() == 4020
                    || mStateMachine.getPreviousState() == 4001
                    || mStateMachine.getPreviousState() == 4002
                    || mStateMachine.getPreviousState() == 4009
                    || mStateMachine.getPreviousState() == 4011
                    || (mPauseRequested
                    && mStateMachine.getPreviousState() == 4010));
        }
        else {
            return !(mStateMachine == null
                    || mStateMachine.getCurrentState() == 4020
                    || mStateMachine.getCurrentState() == 4001
                    || mStateMachine.getCurrentState() == 4002
                    || mStateMachine.getCurrentState() == 4009
                    || mStateMachine.getCurrentState() == 4011
                    || (mStateMachine.getCurrentState() == 4010));
        }
    }

    /**
     * Consumes the one-shot pending state, so only the first call after setPendingState sees it.
     * Example: setPendingState(4008) with current state 4010 and no OS pause returns true once; a
     * second call returns false. An OS pause always returns false.
     */
    private boolean isResumeNeeded(){
        int mTmpState = mPendingState;
        mPendingState = -1;
        Log.v(TAG, "MediaPlayerV1.isPausedByOS "+mOsPauseTracker.isPausedByOS());
        return mStateMachine!= null &&  ((mStateMachine.getCurrentState() == 4008
                                        || mStateMachine.getCurrentState() == 4007
                                        ||mTmpState == 4008
                                        ||mTmpState == 4007)
                                        && !mOsPauseTracker.isPausedByOS());
    }

    protected int getPlayerState(){
        return mStateMachine != null ? mStateMachine.getCurrentState() : -1;
    }
    /**
     * Read once by isResumeNeeded and then reset.
     */
    protected void setPendingState(int state){
        mPendingState = state;
    }

    /**
     * Every bandwidth state other than requested (4022) and allocated (4021) counts as
     * deallocated, including 4023, 4024 and the initial one; false without a state machine.
     */
    protected boolean isBandwidthDeallocated() {
        Log.v(TAG,"Current BW state: " + StateNames.stateName(mStateMachine.getBwState()));
        return  (mStateMachine != null
                && mStateMachine.getBwState() != 4022
                && mStateMachine.getBwState() != 4021);
    }

    /**
     * Only 4021 counts as allocated.
     */
    protected boolean isBandwidthAllocated() {
        Log.v(TAG,"Current BW state: " + StateNames.stateName(mStateMachine.getBwState()));
        return (mStateMachine != null
                && mStateMachine.getBwState() == 4021);
    }


    /**
     * Reports this player's bandwidth status to the service 90 seconds later. Each call posts a
     * separate runnable and none are cancelled, so repeated pauses or locks send repeated reports;
     * nothing is posted without a handler.
     */
    private void scheduleBandwidthUpdate() {
        if(mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(mIfeService != null) {
                            mIfeService.updatePlayerBWStatus(mInstanceId);
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }
            }, 90000);
        }
    }

    /**
     * Marks bandwidth as being released (4024) and asks the media manager to stop the media;
     * OnDeallocationComplete or OnMediaManagerError follows.
     */
    void requestDeallocation() {
        if(mStateMachine != null) {
            Log.v(TAG, "Current BW state while requesting deallocation: " + StateNames.stateName(mStateMachine.getBwState()));
            if(mStateMachine.getBwState() == 4024 && mStateMachine.getBwState() == 4023) return;
            mStateMachine.setBwState(4024);
            if (mMediaManager != null) {
                mMediaManager.stopMedia(mPlayerTypeName);
            }
        }
    }

    boolean isMediaSeekable() {
        return mEngine != null && mEngine.isMediaSeekable();
    }

    boolean isAdvertisement() {
        return mEngine != null ? mEngine.isAdvertisement() : false;
    }

    /**
     * Short-circuit order: not while locked, and the engine's skip runs only when the current
     * media is an advertisement.
     */
    boolean skipAdvertisement(){
        if ( isAdvertisement() && mStateMachine.getCurrentState() != 4012 && mEngine != null && mEngine.skipAdvertisement() ){
            return true;
        }
        return false;
    }


    /**
     * An ad lookup is needed only when the current item has an advertisement with a non-empty id
     * and the player is playing (4007) or stopped (4011), or locked with one of those as the
     * previous state. Example: after a fresh load the state is 4005, so no lookup is made.
     */
    private boolean shouldLookupAd() {
        if (mPlaylist != null && mPlaylist.getCurrentItem() != null &&
                mPlaylist.getCurrentItem().getAdvertisementItem() != null && !mPlaylist.getCurrentItem().getAdvertisementItem().getAdvertisementId().isEmpty()) {
            if (mStateMachine != null && mStateMachine.getCurrentState() == 4012){
                if (mStateMachine != null && (mStateMachine.getPreviousState() == 4007
                    || mStateMachine.getPreviousState() == 4011)){
                    return true;
                } else {
                    return false;
                }
            } else if (mStateMachine != null && (mStateMachine.getCurrentState() == 4007
                || mStateMachine.getCurrentState() == 4011)){
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // CALLBACKS
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private ArrayList<Integer> mSystemEventIds;
    /**
     * Set by the constructor; tags broadcasts and identifies this instance to the skin manager.
     */
    private String mServiceInstanceId;

    /**
     * Receives internal logging events from the service; the setting string is handled by
     * PacInternalEventHelper.
     */
    private final IPacInternalEventCallback.Stub mPacEventCallback = new IPacInternalEventCallback.Stub()
    {

        @Override
        public void onPacInternalEventUpdate(String arg1) throws RemoteException {
            Log.v(TAG, "onPacInternalEventUpdate() "+arg1);

            PacInternalEventHelper.handleLoggingSet(arg1);
        }

        @Override
        public void onConnectionReset() throws RemoteException {
        }
    };

    /**
     * Callbacks from binding to the IFE service. On connect it hooks up logging, subscribes the
     * system events, moves the state to 4002 and replays any load made before binding; on
     * disconnect it removes the player and unbinds.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Locks the connection object itself, not mLock, so it does not serialise with remove
            // or playMedia.
            synchronized (this) {
            Log.i(TAG,"Service connected");
            mIfeService = IIfeServiceApi.Stub.asInterface(service);
            if( mIfeService != null ) {
                try {
                    mIfeService.registerPacInternalEvent(mInstanceId, mPacEventCallback);
                    mIfeService.subscribeLoggingUpdateEvent(mInstanceId);
                    IDynamicLoggingService mLoggingService = IDynamicLoggingService.Stub.asInterface(mIfeService.requestService(InFlightServices.INTERNAL.name()));
                    if (mLoggingService != null) {
                        // The service's log level number is used as an index into the LOG_LEVEL
                        // values.
                        Log.v(TAG, "Current log level: " + Log.LOG_LEVEL.values()[mLoggingService.getLogLevel()]);
                        PacInternalEventHelper.setCurrentLogLevel(Log.LOG_LEVEL.values()[mLoggingService.getLogLevel()]);
                    }
                } catch (RemoteException e) {
                    Log.exception(e);

                }
            }

            ArrayList<Integer> tmpList = new ArrayList<Integer>();

            for(int i=0;i<mSystemEvents.size(); i++){
                tmpList.add(mSystemEvents.get(i).ordinal());
            }

            try {
                Log.v(TAG,"VIEWPORT: Subscribing with instanceId: " + mInstanceId);
                if(mIfeService != null) {
                    // This is where the controller reaches 4002, which initialize and remove
                    // check; it happens only when the binder converted to a service.
                    mStateMachine.setCurrentState(4002);
                    mIfeService.subscribe(mSystemEventIds, mInstanceId, mSystemEventCallback);
                }
            } catch (RemoteException e) {
                Log.exception(e);
            }
            // Set after subscribing so that load calls from now on go straight to the media
            // manager.
            mServiceBound = true;
            // if load was called before binding is complete, we need to make the load call
            if (mLoadPending) {
                mCallbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            Log.d(TAG, "Calling Load after service has connected. " + mPendingUris +", "+mPendingMediaItems);
                            if(mPendingUris != null && mPendingUris.size() > 0) {
                                loadMedia(mPendingUris, mAttrib);

                            }
                            else if(mPendingMediaItems != null && mPendingMediaItems.size() > 0)
                            {
                                loadMedia(mPendingMediaItems, mAttrib);
                            }
                        } catch (Exception err){
                            Log.d(TAG, "Error occurred while calling Load after service has connected. ");
                        }
                    }
                });
            }
          }

        }



        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG,"IFEService stopped unexpectedly: Call remove");
            try {
                remove();
            } catch (Exception e) {
                Log.exception(e);
            }
            Log.v(TAG, "MediaController calling unbindService");
            if( mAppContext != null && mServiceConnection != null) {
                try {
                    mIfeService.unsubscribeLoggingUpdateEvent(mInstanceId);
                    mIfeService.unregisterPacInternalEvent(mInstanceId);
                } catch (RemoteException e) {
                    Log.exception(e);
                    Log.e(TAG,"ServiceConnection.onServiceConnected() error!");
                }
                if (mServiceBound) {
                    mAppContext.unbindService(mServiceConnection);
                    mServiceBound = false;
                }
            }
            mIfeService = null;
            Log.v(TAG,"Service disconnected");

        }
    };

    /**
     * Calls made by the IFE service to activate or deactivate this player.
     */
    private final IMediaPlayerCallback.Stub mPlayerCallback = new IMediaPlayerCallback.Stub() {

        @Override
        public void unregisterPlayerDone() throws RemoteException {
        }

        // Marks activation 4018 and deactivates the engine; the engine's 4017 report then flips
        // activation and handleDeactivated tells the service it is done.
        @Override
        public void deactivatePlayer() throws RemoteException {
            Log.d(TAG, "Received deactivate player: "+mInstanceId);
            Log.v(TAG,"VIEWPORT: My callback stub is: "+ mPlayerCallback);
            mDeactivating = true;
            if(mStateMachine != null) {
                mStateMachine.setActivationState(4018);
            }
            Log.d(TAG,"VIEWPORT: Deactivating: " + mInstanceId );
            if(mEngine != null) {
                mEngine.deactivate();
            }
        }

        @Override
        public void activatePlayer() throws RemoteException {
            Log.d(TAG, "Received activate player: "+mInstanceId);
            Log.v(TAG,"VIEWPORT: My callback stub is: "+ mPlayerCallback);
            if(mStateMachine != null) {
                mStateMachine.setActivationState(4019);
            }
            Log.d(TAG,"VIEWPORT: Activating: " + mInstanceId );
            requestBandwidth();
        }

        @Override
        public void activatePlayerDone() throws RemoteException {
            Log.d(TAG, "Received activate player done:" + mInstanceId);
            Log.v(TAG, "VIEWPORT: My callback stub is: " + mPlayerCallback);
            if (!mDeactivating) {
                Log.v(TAG, "playMedia: " + mInstanceId);
                if (mStateMachine != null) {
                    mStateMachine.toggleActivation();
                }
                playMedia(mPlayMode);
            } else {
                Log.d(TAG, "Activate media player: " + mInstanceId);
                Log.v(TAG, "VIEWPORT: Activating: " + mInstanceId);
                if (mEngine != null && mEngine.activate() < 0) {
                    Bundle errorData = new Bundle();
                    errorData.putInt("code", 1005);
                    notifyListeners(MediaPlayerV1Events.ERROR, errorData);
                }
            }
        }
    };

    /**
     * System event callbacks; onSystemEvent locks and pauses the player for decompression, PA and
     * network loss and unlocks and resumes it when the condition ends.
     */
    private final ISystemEventCallback.Stub mSystemEventCallback = new ISystemEventCallback.Stub() {

        @Override
        public void onSubscribeDone() throws RemoteException {
        }

        // Pairs with the unsubscribe done at load when system events are not handled: a player
        // left locked in 4012 is unlocked.
        @Override
        public void onUnsubscribeDone() throws RemoteException {
            Log.v(TAG, "Unsubscribe Done");
            if(mStateMachine != null && mAttrib.handleSystemEvents == false && mStateMachine.getCurrentState() == 4012) {
                mStateMachine.unlockState();
            }
        }

        @Override
        public void onDecompressionStatusChanged(boolean status) throws RemoteException {
        }

        @Override
        public void onPaStatusChanged(int status) throws RemoteException {
        }

        // Events are processed in list order and ignored after teardown.
        @Override
        public void onSystemEvent(List<EventDetail> eventdetails) throws RemoteException {
            Log.v(TAG,"EventDetail list size: "+eventdetails.size());

            if( mStateMachine == null ) return;

            Iterator<EventDetail> iter = eventdetails.iterator();
            while (iter.hasNext()) {
                EventDetail ed = iter.next();
                Log.v(TAG,"Callback received with eventID: "+ed.myEventId);
                if (ed.myEventId == SystemV1Events.DECOMPRESSION) {
                    FlightDataDecompressionEventDetail fd = (FlightDataDecompressionEventDetail)ed;
                    Log.i(TAG, "System event decompression received");
                    // Decompression on: the state is locked, the engine paused and a bandwidth
                    // status report scheduled.
                    if(fd.getState() == true){
                        Log.d(TAG, "decompression is ON. Pause the mediaPlayer and set the state to LOCKED");
                        mDecompressionActive = true;
                        if(mStateMachine != null) {
                            mStateMachine.lockState();// change state to LOCKED

                        }
                        if(mEngine != null) {
                            mEngine.pause();
                        }
                        scheduleBandwidthUpdate();
                    }
                    else if(fd.getState() == false){
                        Log.d(TAG, "decompression is OFF. set the state to Previous state");
                        // Unlocks only when the player had been initialized past 4001, PA is off
                        // and decompression had been on; a player playing or buffering after the
                        // unlock resumes, or first requests bandwidth when none is allocated.
                        if(mStateMachine.getPreviousState() != 4001 && !mPaActive && mDecompressionActive){
                            mDecompressionActive = false;
                            if (mStateMachine != null) {
                                mStateMachine.unlockState();
                                if(mStateMachine.getCurrentState() == 4008
                                    || mStateMachine.getCurrentState() == 4007) {
                                    if(isBandwidthAllocated()) {
                                        if (mEngine != null) {
                                            mEngine.resume();
                                        }
                                    }
                                    else {
                                        mResumeNeeded = true;
                                        requestBandwidth();
                                    }
                                }
                            }
                        }
                    }
                }
                else if (ed.myEventId == SystemV1Events.PA) {
                    Log.i(TAG, "System event PA received");
                    FlightDataPAEventDetail fd = (FlightDataPAEventDetail)ed;
                    // PA on: the state is locked, the engine paused and a bandwidth status report
                    // scheduled.
                    if(fd.getState() == 1){
                        mPaActive = true;
                        Log.d(TAG, "PA is ON. Pause the mediaPlayer and set the state to LOCKED");
                        if(mStateMachine != null) {
                            mStateMachine.lockState();// change state to LOCKED
                        }
                        if(mEngine != null) {
                            mEngine.pause();
                        }
                        scheduleBandwidthUpdate();
                    }
                    else if(fd.getState() == 0){
                        Log.v(TAG, "mIsDecompression " + mDecompressionActive + " mIsPA " + mPaActive);
                        // Unlocks only when the player had been initialized past 4001,
                        // decompression is off and PA had been on.
                        if(mStateMachine.getPreviousState() != 4001 && !mDecompressionActive && mPaActive){
                            Log.d(TAG, "PA is OFF. set the state to Previous state: " +mStateMachine.getCurrentState());
                            mPaActive = false;
                            mStateMachine.unlockState();

                            // Resume when the unlocked state is playing or buffering without an OS
                            // pause; without bandwidth it is requested and resume marked. An OS
                            // pause instead replays a paused report.
                            if(isResumeNeeded() ){
                                Log.v(TAG,"Resume is needed");
                                if (isBandwidthAllocated())
                                {
                                    mEngine.resume();
                                }
                                else
                                {
                                    mResumeNeeded = true;
                                    requestBandwidth();
                                }
                            }
                            else if (mOsPauseTracker.isPausedByOS())
                            {
                                onMPStateUpdate(4010);
                            }

                            // Autoplay that load or activation postponed during PA starts now if
                            // the player is ready (4005).
                            if(mStateMachine.getCurrentState() == 4005  && mAutoPlayPending == false) {
                                Log.v(TAG, "Starting playback after PA.");
                                mAutoPlayPending = true;
                                if(mCallbackHandler != null) {
                                    mCallbackHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                play();
                                            } catch (Exception err){
                                                Log.e(TAG, "Error while calling play after load after PA " + err.getMessage());
                                                Log.exception(err);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                else if(ed.myEventId == SystemV1Events.LOCAL_NETWORK_AVAILABILITY){
                    Log.i(TAG, "System event LOCAL_NETWORK_AVAILABILITY received");
                    NetworkConnectivityEventDetail fd = (NetworkConnectivityEventDetail)ed;
                    //Ignore in case of Seatback
                    if(mIsSeatback == false) {
                        // Network lost: lock, pause, mark the network down and schedule a
                        // bandwidth status report.
                        if (fd.getState() == false) { // pause the player
                            mStateMachine.lockState();// change state to LOCKED
                            mEngine.pause();
                            mNetworkUnavailable = true;
                            scheduleBandwidthUpdate();
                        } else if (fd.getState() == true) { // reset to last valid state
                            // Skips this event and goes to the next when PA or decompression still
                            // holds the lock or the network had not been marked down.
                            if (mPaActive || mDecompressionActive || !mNetworkUnavailable)
                                continue;
                            Log.d(TAG, "Network is Available. set the state to Previous state");
                            mStateMachine.unlockState();
                            mNetworkUnavailable = false;
                            // Same resume rule as the PA-off handler.
                            if(isResumeNeeded() ){
                                if (isBandwidthAllocated())
                                {
                                    mEngine.resume();
                                }
                                else
                                {
                                    mResumeNeeded = true;
                                    requestBandwidth();
                                }
                            }
                            else if (mOsPauseTracker.isPausedByOS())
                            {
                                onMPStateUpdate(4010);
                            }
                        }
                    }
                }
            }

        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // SKIN
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onSkinReady( final WeakReference<MediaPlayerV1> playerRef, final int viewId ) {
        //dispatch to main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // Posted to the main looper so the skin view is built on the UI thread; any previous
            // skin view is released first, and the new one is attached as the control view only
            // when an engine exists.
            @Override
            public void run()
            {
                if( mAppContext != null && playerRef != null ) {
                    //Create native skin view
                    Log.i(TAG, "creating NativeSkinView.");

                    if ( mNativeSkinView != null ) {
                        mNativeSkinView.release();
                        mNativeSkinView = null;
                    }
                    mNativeSkinView = new NativeSkinView(playerRef.get().mSelf, mSkinManager, mServiceInstanceId );
                    mNativeSkinView.initSkin( mSkinManager, mServiceInstanceId );

                    mNativeSkinView.createNativeWidgetsView();
                    mNativeSkinView.setMediaPlayer( playerRef.get() );

                    if( mEngine != null ) {
                        configureGUI( mNativeSkinView );
                    }
                }
            }
        });
    }
}
