/*
 * Avod connects a per-player control API to MediaPlayerV1 instances, keeping one player per player
 * id. load() records a MediaItem and then takes one of two routes. It either builds a custom skin
 * first, through SkinManager and onSkinReady, or calls MediaPlayerV1.initService directly. Both
 * routes end in onInitServiceComplete, which creates or reuses the player, places its view and
 * loads the media. Player and system broadcasts arrive through LocalBroadcastManager receivers,
 * which turn bundle extras into JSON events for jsCallbacks. Three groups of pending fields hold
 * requests that come too early (removePending/loadPending, viewportPending, seekPending) until the
 * REMOVE, READY or PLAYING event replays them.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.jsbridgeinterface.IJsCallbacks;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerFullScreenType;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerType;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1CustomAttrib;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1ErrorCodes;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three callback roles: IInFlightCallback receives service initialization results, IAvod
 * supplies the player control methods, and SkinListener is told when a skin is ready. Most state
 * is shared between the caller's thread, the receivers and Runnables posted to loadHandler or the
 * main thread.
 */
class Avod implements IInFlightCallback, IAvod, SkinManager.SkinListener {

    private static final String LOGTAG = Avod.class.getSimpleName();
    //list of loaded media player
    private ConcurrentHashMap<String, MediaPlayerV1> players;
    /**
     * Holds the last MediaItem given to load() for each player id. Entries are added in load() and
     * are not removed anywhere in this class. The REMOVE, STOP and ERROR handlers can therefore
     * still read an item's title.
     */
    private ConcurrentHashMap<String, MediaItem> mediaItems;
    // Map of playerId : Subtitle list
    private ConcurrentHashMap<String, Map<String, String>> subtitleLists;

    //Map of playerId : Soundtrack list
    private ConcurrentHashMap<String, Map<String, String>> soundtrackLists;

    private HashMap<String, String> pendingMetaData;
    // InFlight instance
    private InFlight inFlight;

    /**
     * Holds the player most recently handed over by onInitServiceComplete. initializePlayer and
     * loadMedia act on this field, not on the players map, so they must run after it is set. A
     * later callback replaces it.
     */
    private MediaPlayerV1 mediaPlayer;
    /**
     * Created in the constructor and registered lazily by load(). clearState() sets it to null,
     * and until reset() creates it again, load() skips registration.
     */
    private BroadcastReceiver playerReceiver = null;
    /**
     * Registered once in the constructor and unregistered only in destroy(); clearState() sets the
     * reference to null.
     */
    private BroadcastReceiver systemEventReceiver = null;
    /**
     * playlistInfo, currentIndex, currentTime, mDuration and volume hold the last value fetched.
     * Their getters return them unchanged when the player is absent or the call throws, so a
     * caller can get a value left from an earlier player.
     */
    private String[] playlistInfo = null;
    private int currentIndex = -1;
    private long currentTime = 0;
    private long mDuration = 0;
    /**
     * Starts at -1.0, which getVolume() and getMaxVolume() return if no value has ever been read,
     * for example when no parent activity exists.
     */
    private double volume = -1.0;
    private Activity activity;
    private IJsCallbacks jsCallbacks;
    private boolean receiverRegistered = false;
    private String skinFile;
    private Handler mainHandler;
    /**
     * The Handler from the latest load(). onInitServiceComplete posts its work to it and returns
     * early when it is null, and the REMOVE handler uses it to replay a postponed load.
     * clearState() sets it to null.
     */
    private Handler loadHandler = null;
    /**
     * Position saved by updateViewport() for a player that did not exist yet; the READY handler
     * applies it when pendingViewportPlayerId matches.
     */
    private int[] pendingViewport;
    /**
     * Position mode saved along with pendingViewport, turned back into a string when the viewport
     * is replayed on READY.
     */
    private ViewportPosition viewportPosition = ViewportPosition.ABSOLUTE;
    /**
     * Chooses the container that holds the player view: ABSOLUTE uses absoluteContainer and FIXED
     * uses fixedContainer (see setViewportPosition).
     */
    public enum ViewportPosition {
        ABSOLUTE, FIXED;
        /**
         * Only "fixed", in any case, maps to FIXED. Every other string maps to ABSOLUTE, and a
         * null argument throws NullPointerException.
         */
        public static ViewportPosition getViewportPosition(String viewportPosition) {
            if (viewportPosition.equalsIgnoreCase("fixed")) {
                return FIXED;
            }
            return ABSOLUTE;
        }

        /**
         * The reverse mapping, used when replaying a pending viewport: ABSOLUTE gives "absolute",
         * and FIXED or null gives "fixed".
         */
        public static String getViewportPosition(ViewportPosition viewportPosition) {
            if (viewportPosition == ABSOLUTE) {
                return "absolute";
            }

            return "fixed";
        }
    }
    private String pendingViewportPlayerId;

    /**
     * Set to false at the start of each unparked load and to true on READY. In this class it is
     * read only for the log line in remove().
     */
    private boolean playerReady;
    private MediaItem currentMediaItem;
    /**
     * The last position array that updateViewport() applied to a live player.
     */
    private int[] viewport;
    /**
     * One skin view shared by all players. A new load, a REMOVE event, reset() and destroy() each
     * release it, whichever player it belongs to.
     */
    private CustomSkinView skinView;
    private int pendingFlags = -1;
    /**
     * seekPending, pendingSeekTime and pendingSeekPlayerId store one seek that threw
     * IllegalStateException. The PLAYING handler for that player replays it. A later failed seek
     * replaces the stored one.
     */
    private boolean seekPending;
    private int pendingSeekTime;
    private String pendingSeekPlayerId;
    private View playerView;
    private View fixedContainer;
    private View absoluteContainer;
    /**
     * The mode the player view was last moved to. setViewportPosition moves the view only when a
     * request differs from it. It starts as ABSOLUTE, so an ABSOLUTE request made before any FIXED
     * one does not move the view.
     */
    private ViewportPosition currentViewportPosition = ViewportPosition.ABSOLUTE;
    /**
     * True while a viewport for a not-yet-created player waits for READY. updateViewport() on a
     * live player clears it.
     */
    private boolean viewportPending;

    /**
     * Each receiver writes this field at the start of every broadcast, player or system, and the
     * branches then read it. It always reflects the intent being handled.
     */
    private Bundle eventData;
    /**
     * The last display state read from a player. getDisplayState() returns it when the lookup
     * fails, and it is null before the first success.
     */
    private String cachedDisplayState;
    private SkinManager skinManager;
    private boolean skinLoading;
    /**
     * removePending is set by remove() and cleared by the REMOVE event. While it is set, load()
     * records the item's id in postponedPlayerId and sets loadPending so the REMOVE handler can
     * replay that load.
     */
    private boolean loadPending;
    private String postponedPlayerId;
    private boolean removePending;
    /**
     * Set by setVideoFullScreenMode(). Only FULL_SCREEN_LANDSCAPE makes changeOrientation() and
     * revertOrientation() do anything.
     */
    private VideoFullScreenOrientationMode fullScreenMode;
    /**
     * Set to 1 by changeOrientation() when it forces landscape. revertOrientation() acts only when
     * it is 1.
     */
    private int orientationChanged;


    /**
     * Stores the three view containers, the callbacks and the activity, creates empty maps, and
     * registers the system event receiver at once. The player event receiver is only built here;
     * the first load() registers it.
     */
    public Avod(ViewGroup fixedContainer,
                           ViewGroup absoluteContainer,
                           ViewGroup playerView,
                           IJsCallbacks callbacks,
                           Activity activity) {
        Log.d(LOGTAG, " Creating AVOD");
        this.playerView = playerView;
        this.fixedContainer = fixedContainer;
        this.absoluteContainer = absoluteContainer;
        this.jsCallbacks = callbacks;
        this.activity = activity;
        players = new ConcurrentHashMap<String, MediaPlayerV1>();
        mediaItems = new ConcurrentHashMap<String, MediaItem>();
        subtitleLists = new ConcurrentHashMap<String, Map<String, String>>();
        soundtrackLists = new ConcurrentHashMap<String, Map<String, String>>();
        pendingMetaData = new HashMap<String, String>();
        inFlight = new InFlight();

        skinManager = new SkinManager(this.activity);
        // Store a reference to the main thread Handler
        mainHandler = new Handler(Looper.getMainLooper());
        // Must run before any load(), because load() registers playerReceiver only when it is
        // non-null.
        createPlayerEventReceiver();
        registerSystemEventReceiver();
    }

    /**
     * Builds and registers the receiver for system broadcasts. Each handled event reads an int
     * STATE extra, turns it into a boolean (any non-zero value is true) under an event-specific
     * key, and dispatches it without a player id.
     */
    private void registerSystemEventReceiver() {
        systemEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent must carry an event name, because every comparison below dereferences
                // it.
                String mEventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
                String mServiceInstanceId =
                        intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());

                eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());

                Log.i(LOGTAG, "System Event in ShellApp Received " + mEventName);
                Log.i(LOGTAG, "System Intent Id in ShellApp Received " + mServiceInstanceId);

                // Example: a PA intent whose STATE is 1 dispatches a JSON object mapping the
                // PA_STATE key name to true, and STATE 0 maps it to false.
                if (mEventName.equalsIgnoreCase(SystemV1Events.PA.toString())) {
                    JSONObject jo = new JSONObject();
                    try {
                        // Bundle.getInt returns 0 when STATE is absent, so a missing state is
                        // reported as false.
                        int state = eventData.getInt(InFlightIntentExtras.STATE.getKeyName());
                        jo.put(InFlightIntentExtras.PA_STATE.getKeyName(), state != 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If put throws, the event is still dispatched, with an empty JSON object.
                    jsCallbacks.onDispatchEvent(mEventName, jo);
                } else if (mEventName.equalsIgnoreCase(SystemV1Events.DECOMPRESSION.toString())) {
                    JSONObject jo = new JSONObject();
                    try {
                        int state = eventData.getInt(InFlightIntentExtras.STATE.getKeyName());
                        jo.put(InFlightIntentExtras.DECOMPRESSION_STATE.getKeyName(), state != 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsCallbacks.onDispatchEvent(mEventName, jo);
                } else if (mEventName.equalsIgnoreCase(SystemV1Events.LOCAL_NETWORK_AVAILABILITY.toString())) {
                    JSONObject jo = new JSONObject();
                    try {
                        int state = eventData.getInt(InFlightIntentExtras.STATE.getKeyName());
                        jo.put(InFlightIntentExtras.LOCAL_NETWORK_AVAILABILITY_STATE.getKeyName(), state != 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsCallbacks.onDispatchEvent(mEventName, jo);
                } else if (mEventName.equalsIgnoreCase(SystemV1Events.WEIGHT_ON_WHEELS.toString())) {
                    JSONObject jo = new JSONObject();
                    try {
                        int state = eventData.getInt(InFlightIntentExtras.STATE.getKeyName());
                        jo.put(InFlightIntentExtras.WEIGHT_ON_WHEELS_STATE.getKeyName(), state != 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsCallbacks.onDispatchEvent(mEventName, jo);
                } else if (mEventName.equalsIgnoreCase(SystemV1Events.NO_OP.toString())) {
                    //Do Nothing
                }

            }
        };

        // Registration goes through LocalBroadcastManager, so only broadcasts from this process
        // with the ACTION_SYSTEM_EVENT action arrive here.
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(systemEventReceiver,
                        new IntentFilter(InFlightIntentActions.ACTION_SYSTEM_EVENT.getIntentAction()));
    };
    /**
     * Builds the player broadcast receiver but does not register it. load() registers it, and the
     * REMOVE branch unregisters it once no player is left. Each branch forwards the event to
     * jsCallbacks under the player id, adding any JSON payload taken from the event data bundle.
     */
    private void createPlayerEventReceiver() {

        playerReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String mEventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
                String mServiceInstanceId = intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());
                Log.i(LOGTAG, "SDK Event in ShellApp Received " + mEventName);
                Log.i(LOGTAG, "SDK Intent Id in ShellApp Received " + mServiceInstanceId);
                eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());

                // Events for ids not in players are dropped. This covers ids not yet added by
                // initializePlayer and ids already removed by a REMOVE event.
                if (players.keySet().contains(mServiceInstanceId)) {
                    // Event names are compared case-sensitively here, while the system receiver
                    // ignores case.
                    if (mEventName.equals(MediaPlayerV1Events.PAUSE.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.PLAYING.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                        // A seek parked after an IllegalStateException is retried on the first
                        // PLAYING event from the same player. The flag is cleared before the
                        // retry, so a retry that fails again can park the seek once more.
                        if (seekPending && mServiceInstanceId.equalsIgnoreCase(pendingSeekPlayerId)) {
                            seekPending = false;
                            Log.v(LOGTAG, "Calling pending seek() api. Playerid: " + pendingSeekPlayerId
                                                  + ", seekTime: " + pendingSeekTime);
                            seek(pendingSeekPlayerId, pendingSeekTime);
                        }
                    } else if (mEventName.equals(MediaPlayerV1Events.SEEKING.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.SEEKED.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.SEEK_COMPLETE.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.STALLED.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.DURATION_CHANGE.toString())) {

                        // Reads the same extra that was stored in eventData at the top of
                        // onReceive().
                        eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                        JSONObject jo = new JSONObject();
                        try {
                            // getLong returns 0 when DURATION is absent, so the event then reports
                            // a duration of 0.
                            long duration = eventData.getLong(InFlightIntentExtras.DURATION.getKeyName());
                            jo.put(InFlightIntentExtras.DURATION.getKeyName(), duration);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);

                    } else if (mEventName.equals(MediaPlayerV1Events.TIME_UPDATE.toString())) {

                        eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                        JSONObject jo = new JSONObject();
                        try {
                            // This local variable shadows the currentTime field, which only
                            // getCurrentTime() updates.
                            long currentTime = eventData.getLong(InFlightIntentExtras.CURRENT_TIME.getKeyName());
                            jo.put(InFlightIntentExtras.CURRENT_TIME.getKeyName(), currentTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);

                    } else if (mEventName.equals(MediaPlayerV1Events.PLAYLIST_CHANGE.toString())) {

                        eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());

                        // The PLAYLIST extra must be present, because its size is read at once.
                        // The copy into playlistInfo and then into a JSONArray keeps the order:
                        // entries a and b are dispatched as a JSON array [a, b].
                        ArrayList<String> lstPlayList = eventData.getStringArrayList(InFlightIntentExtras.PLAYLIST.getKeyName());
                        // This local array shadows the playlistInfo field, which this event leaves
                        // unchanged.
                        String[] playlistInfo = new String[lstPlayList.size()];
                        for (int i = 0; i < lstPlayList.size(); i++) {
                            playlistInfo[i] = lstPlayList.get(i);
                        }

                        Log.v(LOGTAG, "PlaylistInfo size: " + playlistInfo.length);
                        JSONArray ary = new JSONArray();
                        for (String playlist : playlistInfo) {
                            ary.put(playlist);
                        }

                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.PLAYLIST.getKeyName(), ary);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);
                    } else if (mEventName.equals(MediaPlayerV1Events.PLAYLIST_END.toString())) {
                        // Only players loaded with the title "vod" or "tv", in any case, affect
                        // orientation and the shell display state. The player's item must exist in
                        // mediaItems for this lookup.
                        if(mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("vod") ||
                        mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("tv")) {
                            // revertOrientation acts only if an earlier FULL_SCREEN change forced
                            // landscape in FULL_SCREEN_LANDSCAPE mode.
                            revertOrientation(mServiceInstanceId);
                            sendFullScreenState(false);
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.READY.toString())) {
                        // Set before the dispatch so that JavaScript handlers reacting to READY
                        // already see the flag.
                        playerReady = true;
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                        // Apply a viewport update that arrived before the player existed
                        if (viewportPending && pendingViewportPlayerId.equalsIgnoreCase(mServiceInstanceId)) {
                            // The replay passes the saved mode back as a string, together with
                            // pendingFlags. updateViewport then finds the player and applies the
                            // position, which also clears viewportPending.
                            if (pendingViewport != null) {
                                viewportPending = false;
                                updateViewport(mServiceInstanceId, pendingViewport,
                                                     ViewportPosition.getViewportPosition(viewportPosition),
                                                     pendingFlags);
                            }
                        }

                    } else if (mEventName.equals(MediaPlayerV1Events.STOP.toString())) {
                        // A STOP event on a vod/tv player undoes a forced landscape and reports
                        // the NORMAL display state, just as PLAYLIST_END and REMOVE do.
                        if(mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("vod") ||
                        mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("tv")) {
                            revertOrientation(mServiceInstanceId);
                            sendFullScreenState(false);
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);


                    } else if (mEventName.equals(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE.toString())) {

                        // This local Integer shadows the currentIndex field. The index is
                        // forwarded but not cached; playlistGetCurrentItemIndex() updates the
                        // field.
                        Integer currentIndex = 0;
                        eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                        currentIndex = eventData.getInt(InFlightIntentExtras.CURRENT_INDEX.getKeyName());
                        Log.v(LOGTAG, "Current index:" + currentIndex.toString());
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.CURRENT_INDEX.getKeyName(), currentIndex);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);
                    } else if (mEventName.equals(MediaPlayerV1Events.ERROR.toString())) {
                        int errorCode = 0;
                        // The code is read straight from the intent's event data. getDescription
                        // only adds text to the log line.
                        errorCode = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName())
                                .getInt(InFlightIntentExtras.ERROR_WARNING_CODE.getKeyName());
                        Log.v(LOGTAG, MediaPlayerV1ErrorCodes.getDescription(errorCode) + errorCode);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.ERROR_WARNING_CODE.getKeyName(), errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);

                        // For vod/tv players an error resets the shell display state to NORMAL,
                        // but unlike STOP it leaves the orientation as it is.
                        if (mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("vod") ||
                        mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("tv")) {
                            sendFullScreenState(false);
                        }
                    } else if (mEventName.equals(MediaPlayerV1Events.WARNING.toString())) {
                        int warningCode = 0;
                        warningCode = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName())
                                .getInt(InFlightIntentExtras.ERROR_WARNING_CODE.getKeyName());
                        Log.v(LOGTAG, MediaPlayerV1ErrorCodes.getDescription(warningCode) + warningCode);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.ERROR_WARNING_CODE.getKeyName(), warningCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);
                    } else if (mEventName.equals(MediaPlayerV1Events.LOAD_START.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.LOADED_DATA.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.LOADED_META_DATA.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                        // Besides the dispatch, the subtitle and soundtrack maps are cached for
                        // each player for getSubtitleList() and getSoundtrackList(). If the
                        // bundle, the parcelable or a list is absent, the earlier cached entry
                        // stays in place.
                        Bundle metaData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                        if (metaData != null) {
                            // The parcelable stored under this key must be a SortedMediaMetaData,
                            // or the cast throws ClassCastException.
                            SortedMediaMetaData metadata = (SortedMediaMetaData) metaData.getParcelable("internal1");
                            if (metadata != null) {

                                // Each metadata map is cast to LinkedHashMap, which keeps
                                // insertion order for callers that iterate the cached list.
                                LinkedHashMap<String, String> subtitleList = (LinkedHashMap<String, String>) metadata.getMetaDataSubtitle();

                                if (subtitleList != null) {
                                    subtitleLists.put(mServiceInstanceId, subtitleList);
                                }

                                LinkedHashMap<String, String> soundtrackList = (LinkedHashMap<String, String>) metadata.getMetaDataSoundTrack();

                                if (soundtrackList != null) {
                                    soundtrackLists.put(mServiceInstanceId, soundtrackList);
                                }
                            }
                        }


                    } else if (mEventName.equals(MediaPlayerV1Events.CAN_PLAY.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);

                    } else if (mEventName.equals(MediaPlayerV1Events.PLAY.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);


                    } else if (mEventName.equals(MediaPlayerV1Events.WAITING.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);


                    } else if (mEventName.equals(MediaPlayerV1Events.BUFFERING.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);


                    } else if (mEventName.equals(MediaPlayerV1Events.EMPTIED.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);

                    } else if (mEventName.equals(MediaPlayerV1Events.FULL_SCREEN_CHANGE.toString())) {
                        // When a vod/tv player enters full screen, the device may rotate to
                        // landscape and FULL_SCREEN is reported to the shell. A return to NORMAL
                        // reports NORMAL but does not revert the orientation here. Every player
                        // then gets the raw display state in its JSON event.
                        Bundle data = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                        Log.i(LOGTAG, "Player id and player type: " + mServiceInstanceId + " , " + mediaItems.get(mServiceInstanceId).getTitle());
                        // The event data must hold a DISPLAY_STATE string, because it is compared
                        // at once.
                        String displayState = data.getString(InFlightIntentExtras.DISPLAY_STATE.getKeyName());
                        if (displayState.equalsIgnoreCase(MediaPlayerFullScreenType.FULL_SCREEN.getScreenType())){
                            if(mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("vod") ||
                            mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("tv")) {
                            Log.i(LOGTAG, "change oreination after requestFullScreen()");
                            changeOrientation(mServiceInstanceId);
                            sendFullScreenState(true);
                            }
                        } else if (displayState.equalsIgnoreCase(MediaPlayerFullScreenType.NORMAL.getScreenType())) {
                            if(mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("vod") ||
                            mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("tv")) {
                                sendFullScreenState(false);
                            }
                        }
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.DISPLAY_STATE.getKeyName(), displayState);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);

                    } else if (mEventName.equals(MediaPlayerV1Events.REMOVE.toString())) {
                        // Handles the steps in this order: dispatch, revert a forced orientation
                        // for vod/tv, release the shared skin, drop the player, and possibly
                        // unregister. After that, any load that was parked while the removal was
                        // pending is replayed.
                        Log.v(LOGTAG, "MediaPlayerV1Events.REMOVE");
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                        if (mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("vod") ||
                        mediaItems.get(mServiceInstanceId).getTitle().equalsIgnoreCase("tv")) {
                            revertOrientation(mServiceInstanceId);
                            sendFullScreenState(false);
                        }
                        if(skinView != null) {
                            skinView.release();
                        }
                        players.remove(mServiceInstanceId);
                        // Unregistering while other players remain would cut off their events, so
                        // it happens only when the map is empty. The next load() registers the
                        // receiver again.
                        if(players.isEmpty()) {
                            Log.d(LOGTAG, "Unregistering listener ");
                            LocalBroadcastManager.getInstance(activity).unregisterReceiver(playerReceiver);
                            receiverRegistered = false;
                        }
                        // Clearing the flag here lets the next load() go ahead instead of being
                        // parked.
                        removePending = false;
                        if(loadPending) {
                            Log.d(LOGTAG, "Executing load after REMOVE event: " + postponedPlayerId);
                            loadPending = false;
                            // postponedPlayerId holds the id of the last load() made while
                            // removePending was set. Each parked load overwrote it, so only that
                            // one load is replayed, using the item mediaItems now holds for it.
                            if(mediaItems.get(postponedPlayerId) != null) {
                                final MediaItem mediaItemPostponed = mediaItems.get(postponedPlayerId);
                                // Posting to loadHandler runs the replayed load() on the same
                                // handler thread as onInitServiceComplete. With no handler it runs
                                // inline on the receiver's thread.
                                if (loadHandler != null) {
                                    loadHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            load(mediaItemPostponed, loadHandler);
                                        }
                                    });
                                } else {
                                    load(mediaItemPostponed, loadHandler);
                                }
                                // Reset only when the postponed item was found. loadPending is
                                // already false either way, so the load is not retried.
                                postponedPlayerId = "";
                            }
                        }

                    } else if (mEventName.equals(MediaPlayerV1Events.VOLUME_CHANGE.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);

                    } else if (mEventName.equals(MediaPlayerV1Events.ENDED.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);

                    } else if (mEventName.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
                        // These branches read eventData, which is taken from this intent at the
                        // top of onReceive().
                        int repeatMode = eventData.getInt(InFlightIntentExtras.REPEAT_MODE.getKeyName());
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.REPEAT_MODE.getKeyName(), repeatMode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);
                    } else if (mEventName.equals(MediaPlayerV1Events.PLAYLIST_SHUFFLE_MODE_CHANGE.toString())) {
                        // getBoolean returns false when SHUFFLE_MODE is absent.
                        boolean shuffleMode = eventData.getBoolean(InFlightIntentExtras.SHUFFLE_MODE.getKeyName());

                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.SHUFFLE_MODE.getKeyName(), shuffleMode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);
                    } else if (mEventName.equals(MediaPlayerV1Events.SUBTITLE_CHANGE.toString())) {
                        String subtitleCode = eventData.getString(InFlightIntentExtras.EVENT_DATA_MEDIA_SUBTITLE.getKeyName());

                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.EVENT_DATA_MEDIA_SUBTITLE.getKeyName(), subtitleCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);
                    } else if (mEventName.equals(MediaPlayerV1Events.SOUNDTRACK_CHANGE.toString())) {
                        String lang = eventData.getString(InFlightIntentExtras.EVENT_DATA_MEDIA_SOUNDTRACK.getKeyName());

                        JSONObject jo = new JSONObject();
                        try {
                            jo.put(InFlightIntentExtras.EVENT_DATA_MEDIA_SOUNDTRACK.getKeyName(), lang);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);
                    } else if (mEventName.equals(MediaPlayerV1Events.CAN_SEEK.toString())) {
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, null);
                    } else if (mEventName.equals(MediaPlayerV1Events.SEEK_DELAY_CHANGE.toString())) {
                        long seekRange = 0;
                        // Forwarded under the literal key "delay" rather than the SEEK_RANGE_INFO
                        // key name.
                        seekRange = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName())
                                .getLong(InFlightIntentExtras.SEEK_RANGE_INFO.getKeyName());
                        Log.v(LOGTAG, "delay: " + seekRange);
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("delay", seekRange);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsCallbacks.onDispatchEvent(mServiceInstanceId, mEventName, jo);
                    }
                }
            }
        };
    }

    /**
     * Releases the skin, removes every player, unregisters both receivers and clears state, and
     * logs any failure instead of throwing it. Unlike reset(), it does not create playerReceiver
     * again. A later load() on this instance therefore registers no player events.
     */
    @Override
    public void destroy() {
        Log.i(LOGTAG, "destroy: Broadcast Reciever registered?  " + receiverRegistered);

        try {
            if(skinView != null) {
                skinView.release();
            }

            // A ConcurrentHashMap iterator supports remove() and tolerates entries changing on
            // other threads during the loop.
            for (Iterator<Map.Entry<String, MediaPlayerV1>> it = players.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, MediaPlayerV1> player = (Map.Entry<String, MediaPlayerV1>) it.next();
                try {
                    // A removal error for one player is logged so the loop goes on to the others.
                    // The entry is dropped either way.
                    player.getValue().remove();
                }catch(Exception exception) {
                    Log.e(LOGTAG, "Removing player :" + player.getKey() + ", error: " + exception.getMessage());
                }
                it.remove();
            }

            // receiverRegistered keeps this from unregistering a receiver that load() never
            // registered.
            if (activity != null && playerReceiver != null
                    && receiverRegistered) {

                Log.d(LOGTAG, "Unregister the listener in destroy()");
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(playerReceiver);
                receiverRegistered = false;
            }
            // The system receiver has no registered flag, since the constructor always registers
            // it.
            if (activity != null && systemEventReceiver != null) {

                Log.d(LOGTAG, "Unregister the System events listener in destroy()");
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(systemEventReceiver);
            }

            // clearState() sets both receivers and loadHandler to null. The players map is already
            // empty at this point.
            clearState();
        } catch (Exception exception) {
            Log.e(LOGTAG, "Error while destroying Avod. " + exception.getMessage());
        }
    }

    /**
     * Starting point for showing media. It records the item, then either parks it while a removal
     * is pending or starts the skin or service chain that ends in onInitServiceComplete. It is
     * synchronized with onSkinReady and onInitServiceComplete, but their real work runs later in
     * posted Runnables.
     */
    @Override
    public synchronized void load(MediaItem mediaItem, Handler loadHandler) {
        // Stored even when the load is parked, so both the replay from the REMOVE handler and
        // onInitServiceComplete use this handler.
        this.loadHandler = loadHandler;
        if(currentMediaItem != null) {
            currentMediaItem = null;
        }

        currentMediaItem = mediaItem;
        // Keyed by player id, so a second load for the same id replaces the earlier item.
        // onInitServiceComplete later looks the item up by the player's fragment id.
        mediaItems.put(mediaItem.getPlayerId(), currentMediaItem);
        if(removePending) {
            Log.d(LOGTAG, "Load came before REMOVE event. postponding load:");
            loadPending = true;
            postponedPlayerId = currentMediaItem.getPlayerId();
        } else {
            playerReady = false;
            loadPending = false;
            // Registers player events only once. receiverRegistered prevents a second registration
            // on later loads.
            if (!receiverRegistered && playerReceiver != null) {
                Log.d(LOGTAG, "Registering Broadcast receivers: " + receiverRegistered);
                receiverRegistered = true;
                LocalBroadcastManager.getInstance(activity).registerReceiver(playerReceiver,
                                                                             new IntentFilter(InFlightIntentActions
                                                                                                      .ACTION_MEDIAPLAYER_EVENT
                                                                                                      .getIntentAction()));

            }

            // Each unparked load releases the shared skin view, even one belonging to another
            // player id.
            if (skinView != null) {
                skinView.release();
            }

            // A skin id that is null, empty or the text "null" in any case means there is no
            // custom skin. For example, mediaId "null" takes the else branch and calls initService
            // directly.
            if (currentMediaItem.getMediaId() != null && !currentMediaItem.getMediaId().isEmpty()
                    &&
                    !currentMediaItem.getMediaId().equalsIgnoreCase("null")) {
                skinLoading = true;
                // setSelected records whether the item has a custom skin. onInitServiceComplete
                // and initializePlayer attach skinView only when it is true.
                currentMediaItem.setSelected(true);
                Log.i(LOGTAG, "View not available in cache");
                // Passes state 0. onSkinReady treats state 0 as a new load: it registers the
                // skin's receivers and then calls initService for this player id.
                skinManager.setSkin(currentMediaItem.getPlayerId(), currentMediaItem.getMediaId(), this,
                                    0);
            } else {
                skinLoading = false;
                currentMediaItem.setSelected(false);
                // Without a parent activity, no service is started; the item stays in mediaItems
                // and no player appears.
                if (ShellAppV1.getParentActivity() != null) {
                    MediaPlayerV1.initService(ShellAppV1.getParentActivity(), currentMediaItem.getPlayerId(),
                                              this, null);
                } else {
                    Log.e(LOGTAG, "Activity has been destroyed");
                }
            }
        }
    }

    /**
     * SkinListener callback. The work is posted to the main thread because Android views must be
     * created there. State 0 continues a load() by starting the service. State 1 comes from
     * configureGUI() and attaches the new skin to an existing player.
     */
    @Override
    public synchronized void onSkinReady(final String playerId, final int state) {

        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ShellAppV1.getParentActivity() != null) {
                        Log.i(LOGTAG, "creating CustomSkinView.");

                        // Any previous skin view is released and dropped before the new one takes
                        // the shared field.
                        if (skinView != null) {
                            Log.v(LOGTAG, "onSkinReady: Calling unInitialize: " + state);

                            if (skinView != null) {
                                skinView.release();
                            }
                            skinView = null;
                        }

                        // The new view is set up in this order: initialize with this object, the
                        // skin manager, the callbacks and the player id, then initViews and
                        // createView.
                        skinView = new CustomSkinView(ShellAppV1.getParentActivity());
                        skinView.initialize(Avod.this, skinManager, jsCallbacks, playerId);
                        skinView.initViews();
                        skinView.createView();

                        if (state == 0) {
                            skinView.registerReceivers();
                            if (ShellAppV1.getParentActivity() != null) {
                                MediaPlayerV1
                                        .initService(ShellAppV1.getParentActivity(), playerId, Avod.this, null);
                            }
                        } else if (state == 1) {

                            // For state 1 the player must already exist. If it does not, the new
                            // skin view is built but stays unattached and its receivers are not
                            // registered.
                            MediaPlayerV1 player = (MediaPlayerV1) getPlayer(playerId);
                            Log.i(LOGTAG, "ConfigureGui called on onSkinReady: " + player);
                            if (player != null) {
                                skinView.registerReceivers();
                                skinView.setMediaPlayer(player);
                            }
                            if (player != null) {
                                player.configureGui(skinView);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Hands the service to loadHandler's thread and does nothing without a handler. The player's
     * fragmentID argument is used as the player id to find the MediaItem. An id not yet in players
     * gets a new player in the container its item asks for. An existing player gets its skin,
     * viewport and media applied again.
     */
    @Override
    public synchronized void onInitServiceComplete(final Object service, final String serviceName) {


        Log.i(LOGTAG, "Callback received for: " + serviceName);

        Log.i(LOGTAG, "Callback received for: " + service);

        if(loadHandler == null)
            return;

        loadHandler.post(new Runnable() {

            @Override
            public void run() {
                MediaItem mediaItem = null;
                if (serviceName.equals(InFlightServices.MEDIA_PLAYER_V1_SERVICE.getServiceName())) {
                    Log.i(LOGTAG, "Initialize MediaPlayerV1: ");
                    // Sets the shared mediaPlayer field that initializePlayer and loadMedia act
                    // on.
                    mediaPlayer = (MediaPlayerV1) service;
                    Bundle extras = mediaPlayer.getArguments();
                    // An absent or empty fragment id, or one with no item in mediaItems, leaves
                    // mediaItem null, and the callback ends without further effect.
                    String id = extras.getString("fragmentID");
                    Log.v(LOGTAG, "Fragment Id from Media playerV1: " + id);
                    if (id != null && !id.isEmpty()) {
                        mediaItem = mediaItems.get(extras.getString("fragmentID"));
                    }
                    if (mediaItem != null) {
                        Log.v(LOGTAG, "Fragment Id from Media playerV1: " + mediaItem.getPlayerId());
                        Log.v(LOGTAG, "MediaUri's: " + mediaItem.getTags().toString());
                        Log.v(LOGTAG, "Viewport: " + mediaItem.getPositions().toString());
                        Log.v(LOGTAG, "PlayerType: " + mediaItem.getTitle());
                        Log.v(LOGTAG, "Autoplay: " + mediaItem.isLive());
                        Log.v(LOGTAG, "PPVtoken: " + mediaItem.getPpvToken());
                        Log.v(LOGTAG, "Json skin: " + mediaItem.getMediaId());
                        Log.v(LOGTAG, "Soundtrack: " + mediaItem.getSessionId());
                        Log.v(LOGTAG, "Subtitle: " + mediaItem.getSubtitle());
                        Log.v(LOGTAG, "Bookmark: " + mediaItem.getBookmark());
                        Log.v(LOGTAG, "Has Custom Skin? : " + mediaItem.isSelected());
                        Log.v(LOGTAG, "Has CategoryIds? : " + mediaItem.getAudioTracks());
                        Log.v(LOGTAG, "Viewport Position? : " + mediaItem.getViewportPosition());

                        // The skin view is handed to the player only when this item was loaded
                        // with a custom skin.
                        if (skinView != null && mediaItem.isSelected()) {
                            skinView.setMediaPlayer(mediaPlayer);
                        }
                        if (getPlayer(id) == null) {
                            // When called off the main thread, the container move is posted to the
                            // main thread, so it can happen after initializePlayer below.
                            setViewportPosition(mediaItem.getViewportPosition());
                            initializePlayer(mediaItem);
                        } else {
                            if (mediaPlayer != null) {
                                try {
                                    Log.i(LOGTAG, "ConfigureGui skinView for existing player: " + skinView);
                                    // configureGui receives null when no skin view exists.
                                    mediaPlayer.configureGui(skinView);
                                    Log.i(LOGTAG,
                                          "UpdateViewport for existing player: " + getViewportRect(mediaItem));
                                    mediaPlayer.setViewPort(getViewportRect(mediaItem));
                                    loadMedia(mediaItem);
                                } catch (Exception e) {
                                    Log.e(LOGTAG, "Error while loading existing player:" + e.getMessage());
                                    Log.exception(e);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Only logs. The item stays in mediaItems and no player is created for it.
     */
    @Override
    public void onInitServiceFailed(final String serviceName, final InFlight.Error error) {
        Log.e(LOGTAG, "Service " + serviceName + " failed to initialize");
    }

    /**
     * Turns the item's four positions (left, top, right, bottom) into a Rect of device-dependent
     * sizes using Utils.convertSizeToDeviceDependent. A null array, or one longer than four
     * entries, logs an error and gives an empty Rect with all sides 0.
     */
    private Rect getViewportRect(MediaItem mediaItem) {

        Rect viewPort = new Rect();
        int[] position = mediaItem.getPositions();
        if (position != null) {
            for(int myrect: position){
                Log.i(LOGTAG, "viewport : " + myrect);
            }

            // Example: positions [0, 0, 640, 360] become a Rect whose four values are each
            // converted for the activity's display.
            if (position.length <= 4) {
                viewPort = new Rect(
                        Utils.convertSizeToDeviceDependent(position[0], activity),
                        Utils.convertSizeToDeviceDependent(position[1], activity),
                        Utils.convertSizeToDeviceDependent(position[2], activity),
                        Utils.convertSizeToDeviceDependent(position[3], activity));
            } else {
                Log.e(LOGTAG, "viewport is not a valid argument");
            }
        } else {
            Log.e(LOGTAG, "viewport is null");
        }
        return viewPort;

    }

    /**
     * Requires mediaPlayer to have been set by onInitServiceComplete. It initializes that player
     * with the type from the item title and the item's viewport. The skin view is passed only if
     * the item has a custom skin and a skin view exists. The player is then stored under its id,
     * and the media is loaded.
     */
    private void initializePlayer(MediaItem mediaItem) {
        try {
            // An unrecognized title gives a null type, which is passed on to initialize unchanged.
            MediaPlayerType playerType = getMediaPlayerType(mediaItem.getTitle());
            Log.i(LOGTAG, "MediaPlayerType : " + playerType);


            Rect viewPort = getViewportRect(mediaItem);

            if (skinView != null && mediaItem.isSelected()) {
                mediaPlayer.initialize(playerType, viewPort, skinView, playerView);
            } else {
                mediaPlayer.initialize(playerType, viewPort, null, playerView);
            }

            // Adding the player to the map is what makes the receiver forward its broadcasts.
            players.put(mediaItem.getPlayerId(), mediaPlayer);
            Log.v(LOGTAG, "Player added in map are : ");
            for (String id : players.keySet()) {
                Log.v(LOGTAG, "player ID : " + id + " and Player: " + players.get(id));
            }

            loadMedia(mediaItem);
        } catch (Exception e) {
            // Any failure, including one from initialize, stops the steps that follow. The player
            // is then never added to players and no media is loaded.
            Log.e(LOGTAG, "Error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the media list and playback attributes from the item and hands them to mediaPlayer.
     * When tags and audio tracks are both present and have the same size, each tag is paired with
     * the audio track at the same position. For example, tags [u1, u2] with tracks [a1, a2] give
     * (u1, a1) and (u2, a2). Tracks [a1] alone differ in size, so the plain tag list is loaded.
     */
    private void loadMedia(MediaItem mediaItem) {
        Log.v(LOGTAG, "loadMedia : " + mediaItem.getPlayerId());
        try {

            List<MediaItemBase> listPlayerMediaItems = new ArrayList<MediaItemBase>();
            if (mediaItem.getAudioTracks() != null
                    && mediaItem.getTags() != null
                    && mediaItem.getTags().size() == mediaItem.getAudioTracks().size()) {
                Iterator<String> tagIterator = mediaItem.getTags().iterator();
                Iterator<String> audioTrackIterator = mediaItem.getAudioTracks().iterator();

                if (tagIterator != null
                        && audioTrackIterator != null) {

                    while (tagIterator.hasNext() && audioTrackIterator.hasNext()) {
                        MediaItemBase p = new MediaItemBase(tagIterator.next(), audioTrackIterator.next());
                        listPlayerMediaItems.add(p);
                    }
                }
            }

            // Maps item fields to attributes: isLive sets autoplay, getSessionId sets the
            // soundtrack, getSubtitle sets the subtitle, getPpvToken goes to param1, and the
            // bookmark is copied. handleSystemEvents is always true here.
            MediaPlayerV1CustomAttrib attrib = new MediaPlayerV1CustomAttrib();
            attrib.mAutoPlay = mediaItem.isLive();
            attrib.mSoundTrack = mediaItem.getSessionId();
            attrib.mSubtitle = mediaItem.getSubtitle();
            attrib.param1 = mediaItem.getPpvToken();
            attrib.handleSystemEvents = true;
            attrib.mBookmark = mediaItem.getBookmark();

            // Acts on the shared mediaPlayer field, not on players.get for this item's id.
            if (mediaPlayer != null) {
                if(listPlayerMediaItems.size() > 0){
                    mediaPlayer.loadMedia(listPlayerMediaItems, attrib);
                } else {
                    mediaPlayer.loadMedia(mediaItem.getTags(), attrib);
                }
            }
        } catch (Exception exception) {
            Log.e(LOGTAG, "Error:" + exception.getMessage());
            Log.exception(exception);
        }
    }

    /**
     * Maps the title, ignoring case: "aod", "vod", "tv" and "radio" give their player types. Any
     * other title logs a warning and gives null, and a null title throws NullPointerException.
     */
    private MediaPlayerType getMediaPlayerType(String playerTitle) {
        MediaPlayerType playerType = null;

        if(playerTitle.equalsIgnoreCase("aod")) {
            playerType = MediaPlayerType.AOD;
        }else if (playerTitle.equalsIgnoreCase("vod")) {
            playerType = MediaPlayerType.VOD;
        } else if (playerTitle.equalsIgnoreCase("tv")) {
            playerType = MediaPlayerType.TV;
        } else if(playerTitle.equalsIgnoreCase("radio")) {
            playerType = MediaPlayerType.RADIO;
        } else {
            Log.w(LOGTAG, "Media Type not found");
        }
        return playerType;
    }

    /**
     * Like most control methods below, it looks the player up by id, logs when the player is
     * absent, and logs any exception instead of passing it to the caller.
     */
    @Override
    public void play(String playerId) {
        Log.i(LOGTAG, "play() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.play();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in play()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in Play()" + e.getMessage());
        }

    }

    @Override
    public void pause(String playerId) {
        Log.i(LOGTAG, "pause() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.pause();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in pause()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in Pause() " + e.getMessage());
        }

    }

    /**
     * Sets removePending before asking the player to remove itself. The REMOVE broadcast then
     * clears the flag and replays any load() made in between.
     */
    @Override
    public void remove(String playerId) {
        Log.i(LOGTAG, "remove() called: Is player ready: ? " + playerReady);
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                removePending = true;
                player.remove();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in remove()");
            }
        } catch (Exception e) {
            // When removal throws, no REMOVE event can be relied on, so the skin is released and
            // the player receiver is unregistered here. removePending is cleared, so a later
            // load() is not parked waiting for a REMOVE event.
            removePending = false;
            if(skinView != null) {
                skinView.release();
            }
            if (receiverRegistered && playerReceiver != null) {
                Log.d(LOGTAG, "Unregistering AVOD listener");
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(playerReceiver);
                receiverRegistered = false;
            }
            Log
                    .w(LOGTAG, "Error in remove()" + e.getMessage());

        }
    }

    @Override
    public void hide(String playerId) {
        Log.i(LOGTAG, "hide() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.hide();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in hide()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in hide()" + e.getMessage());
        }

    }

    @Override
    public void show(String playerId) {
        Log.i(LOGTAG, "show() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.show();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in show()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in show() " + e.getMessage());

        }

    }

    @Override
    public void stop(String playerId) {
        Log.i(LOGTAG, "stop() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.stop();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in stop()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in stop() " + e.getMessage());

        }

    }

    @Override
    public void pauseVODPlayer() {

    }

    /**
     * Applies a new position to a live player. If the player does not exist yet, the position is
     * saved for the READY handler. It returns false in every case.
     */
    @Override
    public boolean updateViewport(String playerId, int[] position, String viewportPosition, int flags) {
        Log.i(LOGTAG, "updateViewport() called: ");

        MediaPlayerV1 player = getPlayer(playerId);
        MediaItem mediaItem = mediaItems.get(playerId);
        if (player != null) {
            viewportPending = false;
            // The item keeps the new position and mode, so onInitServiceComplete uses them if the
            // same player is configured again.
            if (mediaItem != null) {
                mediaItem.setPositions(position);
                mediaItem.setViewportPosition(viewportPosition);
            }

            // The view's container follows the mode string just stored in the item.
            setViewportPosition(mediaItem.getViewportPosition());

            viewport = position;
            if (viewport != null) {
                // Uses the same conversion as getViewportRect. For example, [10, 20, 330, 200] is
                // converted side by side and then passed to setViewPort.
                if (viewport.length <= 4) {
                    Log.d(LOGTAG, "viewport in update viewport: ");
                    for(int myviewport: viewport){
                        Log.d(LOGTAG, "viewport : " + myviewport);
                    }
                    Rect viewPort = new Rect(
                            Utils.convertSizeToDeviceDependent(viewport[0], activity), //left
                            Utils.convertSizeToDeviceDependent(viewport[1], activity), //top
                            Utils.convertSizeToDeviceDependent(viewport[2], activity), //right
                            Utils.convertSizeToDeviceDependent(viewport[3], activity)); //bottom
                    player.setViewPort(viewPort);
                    Log.v(LOGTAG,
                          "viewport after scaling: " + viewPort.left + " , top:  " + viewPort.top
                                  + ", right " + viewPort.right + ", bottom " + viewPort.bottom);
                } else {
                    Log.e(LOGTAG, "viewport is not a valid argument");
                }
            } else {
                Log.e(LOGTAG, "viewport is null");
            }
        } else {
            Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in updateViewport(). Save the coordinates");
            // Only one pending viewport is kept. A second call for any missing player replaces the
            // first, and READY applies it only for the matching id.
            viewportPending = true;
            pendingViewportPlayerId = playerId;
            pendingViewport = position;
            this.viewportPosition = ViewportPosition.getViewportPosition(viewportPosition);
        }
        return false;
    }

    /**
     * Moves the player view only when the mode changes. For example, FIXED followed by FIXED moves
     * once, and a later ABSOLUTE moves it back. currentViewportPosition is updated at once, even
     * when the move itself is posted.
     */
    private void setViewportPosition(ViewportPosition viewportPosition) {
        Log.v(LOGTAG, "setViewportPosition: " + viewportPosition + ", Current viewport position: " + currentViewportPosition);
        if(viewportPosition != currentViewportPosition) {
            currentViewportPosition = viewportPosition;
            if(viewportPosition == ViewportPosition.FIXED) {
                moveToFixed();
            } else {
                moveToAbsolute();
            }
        }
    }

    /**
     * View changes belong on the main thread: the move runs inline when already there and is
     * posted otherwise. Without a mainHandler nothing happens.
     */
    private void moveToAbsolute() {
         if (mainHandler != null) {


             if(isOnMainThread()) {
                 moveToAbsoluteContainer();
             } else {
                 mainHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         moveToAbsoluteContainer();
                     }
                 });
             }
         }
    }

    /**
     * Detaches the view from its current parent first, because Android refuses to add a view that
     * already has a parent to another ViewGroup.
     */
    private void moveToAbsoluteContainer() {
        if (playerView != null && absoluteContainer != null) {
            if(playerView.getParent() != null) {
                ((ViewGroup)playerView.getParent()).removeView(playerView);
            }
            ((ViewGroup)absoluteContainer).addView(playerView);
        }
    }

    /**
     * The FIXED counterpart of moveToAbsolute, following the same main-thread rule.
     */
    private void moveToFixed() {
        if (mainHandler != null) {


            if(isOnMainThread()) {
                moveToFixedContainer();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        moveToFixedContainer();
                    }
                });
            }
        }
    }

    /**
     * Like moveToAbsoluteContainer, it detaches the view before adding it to fixedContainer.
     */
    private void moveToFixedContainer() {
        if (playerView != null && fixedContainer != null) {
            if(playerView.getParent() != null) {
                ((ViewGroup)playerView.getParent()).removeView(playerView);
            }
            ((ViewGroup)fixedContainer).addView(playerView);
        }
    }

    /**
     * Keeps a valid skin file name in this.skinFile, which only the log reads. The raw argument is
     * what goes to the item and to setSkin. State 1 sends onSkinReady down the path that attaches
     * a skin to the existing player. It returns true even when no player exists.
     */
    @Override
    public boolean configureGUI(String playerId, String skinFile) {
        Log.i(LOGTAG, "configureGUI() called");

        if (skinFile != null && !skinFile.isEmpty() && !skinFile.equalsIgnoreCase("null")) {
            this.skinFile = skinFile;
        }
        Log.v(LOGTAG, "Skinfile: " + this.skinFile);

        MediaPlayerV1 player = getPlayer(playerId);
        MediaItem mediaItem = mediaItems.get(playerId);
        if (player != null) {
            if(mediaItem != null) {
                mediaItem.setMediaId(skinFile);
            }

            Log.v(LOGTAG, "configureGUI() calling setSkin. MediaPLayerV1 : " + player);
            skinManager.setSkin(playerId, skinFile, this, 1);
        }

        return true;
    }

    /**
     * Copies the player's list into an array and caches it in playlistInfo. When the player is
     * absent, returns null, or the call throws, the previous cached array, possibly null, is
     * returned.
     */
    @Override
    public String[] playlistGetInfo(String playerId) {
        Log.i(LOGTAG, "playlist get info() called: ");

        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null && player.playlistGetInfo() != null) {
                ArrayList<String> lstPlayList = player.playlistGetInfo();
                int size = lstPlayList.size();
                String[] playlist = new String[size];
                for (int index = 0; index < size; index++) {
                    playlist[index] = lstPlayList.get(index);
                }
                playlistInfo = playlist;
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistGetInfo()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error while getting PlayList " + e.getMessage());
        }

        return playlistInfo;

    }

    /**
     * Returns the cached index, which starts at -1, when the player is absent or the call fails.
     */
    @Override
    public int playlistGetCurrentItemIndex(String playerId) {
        Log.i(LOGTAG, "playlistGetCurrentItemIndex() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                currentIndex = player.playlistGetCurrentItemIndex();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistGetCurrentItemIndex()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while getting the playlist current Item index " + e.getMessage());
        }

        return currentIndex;
    }

    /**
     * The mediaItems parameter shadows the field of the same name. A negative index calls the
     * player's overload without an index, and 0 or more is passed through. For example, -1 and 2
     * take the two different calls.
     */
    @Override
    public void playlistAddItemByMediaURI(String playerId, String[] mediaItems, int index) {
        Log.i(LOGTAG, "playlistAddItemByMediaURI() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                ArrayList<String> lstPlayList = new ArrayList<String>();
                for (String playList : mediaItems) {
                    lstPlayList.add(playList);
                }
                if (index < 0) {
                    player.playlistAddItemByMediaURI(lstPlayList);
                } else {
                    player.playlistAddItemByMediaURI(lstPlayList, index);
                }
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistAddItemByMediaURI()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while adding an item in playlist using mediaUri " + e.getMessage());
        }

    }

    /**
     * Forwards the URI to the player unchanged. Lookup failures and exceptions are only logged.
     */
    @Override
    public void playlistRemoveItemByMediaURI(String playerId, String mediaItem) {
        Log.i(LOGTAG, "playlistRemoveItemByMediaURI() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.playlistRemoveItemByMediaURI(mediaItem);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistRemoveItemByMediaURI()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while removing an item from the playlist using mediaUri " + e.getMessage());
        }

    }

    /**
     * Forwards the index as given, so a range check, if any, is left to the player.
     */
    @Override
    public void playlistRemoveItemByIndex(String playerId, int index) {
        Log.i(LOGTAG, "playlistRemoveItemByIndex() called: ");

        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.playlistRemoveItemByIndex(index);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistRemoveItemByIndex()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while removing an item from the playlist using index " + e.getMessage());
        }

    }

    @Override
    public void playlistPlayItemByIndex(String playerId, int index) {
        Log.i(LOGTAG, "playlistPlayItemByIndex() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.playlistPlayItemByIndex(index);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistPlayItemByIndex()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while playing an item in the playlist using index " + e.getMessage());
        }

    }

    @Override
    public void playlistPlayItemByMediaURI(String playerId, String mediaItem) {
        Log.i(LOGTAG, "playlistPlayItemByMediaURI() called: mediaUri" + mediaItem);
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.playlistPlayItemByMediaURI(mediaItem);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistPlayItemByMediaURI()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while playing an item from the playlist using mediaUri " + e.getMessage());
        }

    }

    @Override
    public void playlistPlayPrevious(String playerId) {
        Log.i(LOGTAG, "playlistPlayPrevious() called: ");

        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.playlistPlayPrevious();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistPlayPrevious()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while playing previous item in the playlist " + e.getMessage());
        }

    }

    @Override
    public void playlistPlayNext(String playerId) {
        Log.i(LOGTAG, "playlistPlayNext() called: ");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.playlistPlayNext();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistPlayNext()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while playing next item in the playlist " + e.getMessage());
        }

    }

    /**
     * Reads the system music stream level, which is the same for every player id, and divides it
     * by the stream maximum. For example, level 9 with a maximum of 15 gives 0.6. scaleVolume
     * calls getMaxVolume, which writes the maximum into the volume field just before the ratio
     * replaces it.
     */
    @Override
    public double getVolume(String playerId) {
        try {
            if (ShellAppV1.getParentActivity() != null) {
                AudioManager audioManager = (AudioManager) ShellAppV1.getParentActivity()
                        .getSystemService(Context.AUDIO_SERVICE);
                int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.v(LOGTAG, "getVolume() called: " + volumeLevel);
                volume = scaleVolume(volumeLevel);

                Log.v(LOGTAG, "getVolume() called: Volume level after scaling " + volume);
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while getting Volume " + e.getMessage());
        }

        return volume;
    }

    /**
     * Turns a 0..1 level into a stream index by truncating value × max, caps it at the stream
     * maximum, and sets it with no flags (0). For example, 0.5 with a maximum of 15 gives index 7.
     * Returns true only if a parent activity existed and nothing threw.
     */
    @Override
    public boolean setVolume(String playerId, double volumeLevel) {
        try {
            // This local variable shadows the volume field, which stays as getMaxVolume left it.
            int volume = volumeToIndex(volumeLevel);
            if (ShellAppV1.getParentActivity() != null) {
                AudioManager audioManager = (AudioManager) ShellAppV1.getParentActivity()
                        .getSystemService(Context.AUDIO_SERVICE);
                audioManager
                        .setStreamVolume(AudioManager.STREAM_MUSIC, volume > audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC) ? audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC) : volume, 0);
                Log.i(LOGTAG, "setVolume() called: Volume Level after scaling " + volume);
                return true;
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while getting Volume " + e.getMessage());
        }
        return false;
    }


    /**
     * The value is cached in currentTime, so a failed lookup returns the last time read from any
     * player.
     */
    @Override
    public long getCurrentTime(String playerId) {
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                currentTime = player.getCurrentTime();
                Log.v(LOGTAG, "mCurrentTime in current Time " + currentTime);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in getCurrentTime()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while playing an item in the playlist using index " + e.getMessage());
        }

        return currentTime;
    }

    /**
     * Like getCurrentTime, a failed lookup returns the duration last cached in mDuration.
     */
    @Override
    public long getDuration(String playerId) {
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                mDuration = player.getDuration();
                Log.v(LOGTAG, "duration in getDuration() " + mDuration);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in getDuration()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while playing an item in the playlist using index " + e.getMessage());
        }

        return mDuration;
    }

    /**
     * An exception whose message equals "IllegalStateException" in any case parks the seek for the
     * PLAYING handler. Other failures are only logged.
     */
    @Override
    public void seek(String playerId, int seekTime) {
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                Log.v(LOGTAG, "Final time to seek:" + seekTime);
                player.seek(seekTime);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in seek()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in seek(): " + e.getMessage());
            if (e.getMessage().equalsIgnoreCase("IllegalStateException")) {
                seekPending = true;
                pendingSeekPlayerId = playerId;
                pendingSeekTime = seekTime;
            }
        }
    }

    /**
     * The full-screen state is reported as "absolute", and every other state is lowercased. The
     * result is cached and returned when a later lookup fails.
     */
    @Override
    public String getDisplayState(String playerId) {
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                String temp = player.getDisplayState();
                if (temp.equalsIgnoreCase(
                        MediaPlayerFullScreenType.FULL_SCREEN.getScreenType())) {
                    temp = "ABSOLUTE";
                }

                cachedDisplayState = temp.toLowerCase();
                Log.v(LOGTAG, "getDisplayState() called:" + cachedDisplayState);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in getDisplayState()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in getDisplayState()" + e.getMessage());
        }


        return cachedDisplayState;
    }

    /**
     * Only asks the player to go full screen. The orientation change and the shell display state
     * follow from the FULL_SCREEN_CHANGE broadcast. Returns true when the call did not throw.
     */
    @Override
    public boolean requestFullScreen(String playerId) {
        Log.v(LOGTAG, "requestFullScreen() called:");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                Log.i(LOGTAG, "change oreination after requestFullScreen()");
                player.requestFullScreen();
                Log.i(LOGTAG, "requestFullScreen() in AVOD completes.");

                return true;
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in requestFullScreen()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in requestFullScreen()" + e.getMessage());
        }
        return false;
    }

    /**
     * revertOrientation also calls this before restoring the orientation. Returns true only when a
     * player exists and the call did not throw.
     */
    @Override
    public boolean cancelFullScreen(String playerId) {
        Log.v(LOGTAG, "cancelFullScreen() called:");
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.cancelFullScreen();
                return true;
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in cancelFullScreen()");
            }
        } catch (Exception e) {
            Log.w(LOGTAG, "Error in cancelFullScreen()" + e.getMessage());
        }
        return false;
    }

    @Override
    public void showNativeControls(String playerId) {

    }

    @Override
    public void hideNativeControls(String playerId) {

    }

    /**
     * Returns the empty string when the player is absent or the call fails; nothing is cached.
     */
    @Override
    public String getSoundTrack(String playerId) {
        String currentLanguage = "";

        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                currentLanguage = player.getSoundTrack();
                Log.v(LOGTAG, "getSoundTrack() called: language code returned: " + currentLanguage);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in getSoundTrack()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while getting Soundtrack. " + e.getMessage());
        }

        return currentLanguage;
    }

    @Override
    public void setSoundTrack(String playerId, String language) {
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                Log.v(LOGTAG, "setSoundTrack() called with language code: " + language);
                player.setSoundTrack(language);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in setSoundTrack()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while setting Soundtrack. " + e.getMessage());
        }
    }

    /**
     * Like getSoundTrack, it falls back to the empty string instead of a cached value.
     */
    @Override
    public String getSubtitle(String playerId) {
        String currentSubtitle = "";
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                currentSubtitle = player.getSubtitle();
                Log.v(LOGTAG, "getSubtitle() called: subtitle code returned: " + currentSubtitle);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in getSubtitle()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while getting Subtitle. " + e.getMessage());
        }

        return currentSubtitle;
    }

    @Override
    public void setSubtitle(String playerId, String subtitleCode) {
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                Log.v(LOGTAG, "setSubtitle() called with subtitle code: " + subtitleCode);
                player.setSubtitle(subtitleCode);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in setSubtitle()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while setting Subtitle. " + e.getMessage());
        }
    }

    /**
     * The mode arrives as a string and is parsed as an int, so "2" becomes 2. A non-numeric mode
     * throws NumberFormatException, which the catch logs.
     */
    @Override
    public void playlistSetRepeatMode(String playerId, String mode) {
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                Log.v(LOGTAG, "playlistSetRepeatMode() called with repeat mode: " + mode);
                player.playlistSetRepeatMode(Integer.parseInt(mode));
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistSetRepeatMode()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while setting repeat mode. " + e.getMessage());
        }
    }

    /**
     * Returns 0 when the player is absent or the call fails.
     */
    @Override
    public int playlistGetRepeatMode(String playerId) {
        int repeatMode = 0;

        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                repeatMode = player.playlistGetRepeatMode();
                Log.v(LOGTAG, "playlistGetRepeatMode() called: repeat mode: " + repeatMode);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistSetRepeatMode()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while setting repeat mode. " + e.getMessage());
        }

        return repeatMode;
    }

    @Override
    public void playlistSetShuffleMode(String playerId, boolean shuffleMode) {
        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                Log.v(LOGTAG,
                      "playlistSetShuffleMode() called with shuffle mode: " + shuffleMode);
                player.playlistSetShuffleMode(shuffleMode);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistSetShuffleMode()");
            }

        } catch (Exception e) {
            Log.e(LOGTAG, "Error while setting shuffle mode. " + e.getMessage());
        }
    }

    /**
     * Returns false when the player is absent or the call fails.
     */
    @Override
    public boolean playlistGetShuffleMode(String playerId) {
        boolean shuffleMode = false;

        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                shuffleMode = player.playlistGetShuffleMode();
                Log.v(LOGTAG, "playlistGetShuffleMode() called: shuffle mode: " + shuffleMode);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistGetShuffleMode()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while setting repeat mode. " + e.getMessage());
        }

        return shuffleMode;
    }

    /**
     * Returns null when the player is absent or createBookmark throws.
     */
    @Override
    public MediaPlayerV1.Bookmark getBookmark(String playerId) {
        MediaPlayerV1.Bookmark bookmark = null;

        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                Log.v(LOGTAG, "getBookmark: "+playerId);
                bookmark = player.createBookmark();
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in getBookmark()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while getting bookmark. " + e.getMessage());
        }

        return bookmark;

    }

    @Override
    public void playlistPlayItemByBookmark(String playerId, MediaPlayerV1.Bookmark bookmark) {
        Log.i(LOGTAG, "playlistPlayItemByBookmark() called: ");

        try {
            MediaPlayerV1 player = getPlayer(playerId);
            if (player != null) {
                player.playlistPlayItemByBookmark(bookmark);
            } else {
                Log.e(LOGTAG, "MediaPlayer " + playerId + " is null in playlistPlayItemByBookmark()");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while playing an item in the playlist using bookmark " + e.getMessage());
        }
    }

    @Override
    public void scaleMediaView(float scale) {

    }

    /**
     * Removes every player with the same loop as destroy() but keeps the instance usable for the
     * next load().
     */
    @Override
    public void reset() {

        Log.v(LOGTAG, "reset() called:");

        if(skinView != null) {
            skinView.release();
        }
        for (Iterator<Map.Entry<String, MediaPlayerV1>> itr = players.entrySet().iterator(); itr.hasNext();) {
            Map.Entry<String, MediaPlayerV1> player = (Map.Entry<String, MediaPlayerV1>) itr.next();
            try {
                player.getValue().remove();
            }catch(Exception exception) {
                Log.e(LOGTAG, "Removing player :" + player.getKey());
            }
            itr.remove();
        }

        Log.d(LOGTAG, "Unregistering receiver during reset.");
        // Unlike destroy(), this unregisters without checking receiverRegistered. clearState()
        // then nulls both receivers, but the system event receiver stays registered. The player
        // receiver is created again so the next load() can register it.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(playerReceiver);
        receiverRegistered = false;
        clearState();
        createPlayerEventReceiver();
    }

    /**
     * Leaves players, mediaItems, the cached subtitle and soundtrack lists, and the pending flags
     * untouched, so they survive reset() and destroy().
     */
    private void clearState() {
        playerReceiver = null;
        systemEventReceiver = null;
        viewport = null;
        playlistInfo = null;
        receiverRegistered = false;
        currentMediaItem = null;
        if(loadHandler != null) {
            loadHandler.removeCallbacks(null);
        }
        loadHandler = null;
    };

    /**
     * Returns null for unknown ids. A null id throws NullPointerException, because
     * ConcurrentHashMap rejects null keys.
     */
    private MediaPlayerV1 getPlayer(String playerId) {
        Log.v(LOGTAG, "Getting requested media player from map. ");

        Log.v(LOGTAG, "Player id: " + playerId + " and player : " + players.get(playerId));
        if (players.containsKey(playerId)) {
            return players.get(playerId);
        }

        return null;
    }

    /**
     * Returns the map cached by the LOADED_META_DATA handler, or null if none has arrived for this
     * id. Entries are not removed when a player goes away.
     */
    public Map<String, String> getSubtitleList(String playerId) {
        Log.v(LOGTAG, "Getting requested subtitleList for player: " + playerId + " from map. ");

        if (subtitleLists.containsKey(playerId)) {
            return subtitleLists.get(playerId);
        }

        return null;
    }

    ;

    /**
     * Works like getSubtitleList, using the soundtrack maps cached from LOADED_META_DATA.
     */
    public Map<String, String> getSoundtrackList(String playerId) {
        Log.v(LOGTAG, "Getting requested soundtrack for player: " + playerId + " from map. ");

        if (soundtrackLists.containsKey(playerId)) {
            return soundtrackLists.get(playerId);
        }

        return null;
    }

    ;

    /**
     * Closes any popups on the shared skin view, but only while the parent activity exists and is
     * not finishing.
     */
    @Override
    public void orientationChange() {
        Log.v(LOGTAG, "orientationChange()");
        if (skinView != null && ShellAppV1.getParentActivity() != null && !ShellAppV1.getParentActivity().isFinishing()) {

            skinView.dismissPopups();
        }
    }

    /**
     * Writes the music stream maximum into the shared volume field and returns it. On failure, or
     * without a parent activity, the previous field value is returned.
     */
    @Override
    public double getMaxVolume() {
        Log.v(LOGTAG, "getMaxVolume() called:");
        try {
            if (ShellAppV1.getParentActivity() != null) {
                AudioManager audioManager = (AudioManager) ShellAppV1.getParentActivity()
                        .getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Log.e(LOGTAG, "Getting Max Volume " + maxVolume);
                volume = maxVolume;
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Error while getting Volume " + e.getMessage());
        }
        return volume;
    }

    /**
     * Truncates toward zero: with a maximum of 15, 0.99 gives 14.85, which becomes index 14.
     */
    private int volumeToIndex(double value) {
        return (int) (value * getMaxVolume());
    }

    /**
     * Uses double division, so a maximum of 0 gives Infinity or NaN instead of throwing.
     */
    private double scaleVolume(int value) {
        return ((double) value) / ((double) getMaxVolume());
    }

    /**
     * Dispatches VOLUME_CHANGE with no data to every loaded player. newLevel appears only in the
     * log.
     */
    public void onVolumeChanged(int newLevel) {
        Log.i(LOGTAG, "Event recieved: VOLUME_CHANGE, newLevel: " + newLevel);
        for (String id : players.keySet()) {
            jsCallbacks.onDispatchEvent(id, MediaPlayerV1Events.VOLUME_CHANGE.name(), null);
        }
    }

    @Override
    public void setVideoFullScreenMode(VideoFullScreenOrientationMode fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        Log.v(LOGTAG, " setVideoPlaybackOrientationMode called: orientationMode : " + fullScreenMode);
    }

    /**
     * Forces landscape only when the device is in portrait and the mode is FULL_SCREEN_LANDSCAPE,
     * and records this in orientationChanged for revertOrientation.
     */
    private void changeOrientation(String playerId) {
        Log.v(LOGTAG, "ChangeOrientation called: " + fullScreenMode);

        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                fullScreenMode == VideoFullScreenOrientationMode.FULL_SCREEN_LANDSCAPE) {
            Log.v(LOGTAG, "ChangeOrientation called ..1: ");
            orientationChanged = 1;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * After cancelling full screen, it requests portrait and then sensor orientation, leaving the
     * orientation driven by the sensor.
     */
    private void revertOrientation(String playerId) {
            Log.v(LOGTAG, "RevertOrientation called: ");
            if(orientationChanged == 1 && fullScreenMode == VideoFullScreenOrientationMode.FULL_SCREEN_LANDSCAPE) {
                cancelFullScreen(playerId);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Tells the shell through EventBroadcaster whether a vod/tv player is full screen. The local
     * bundle shadows the eventData field, so broadcast data is not overwritten.
     */
    private void sendFullScreenState(boolean fullScreenState) {
        Bundle eventData = new Bundle();
        if(fullScreenState) {
            eventData.putString(
                    InFlightIntentExtras.EVENT_DATA_SHELLAPP_MEDIA_DISPLAY_STATE.getKeyName(),
                    MediaPlayerFullScreenType.FULL_SCREEN.getScreenType());
        } else {
            eventData.putString(
                    InFlightIntentExtras.EVENT_DATA_SHELLAPP_MEDIA_DISPLAY_STATE.getKeyName(),
                    MediaPlayerFullScreenType.NORMAL.getScreenType());
        }
        EventBroadcaster.broadcast(
                ShellAppV1Events.MEDIA_DISPLAY_STATE_CHANGE.name(),
                eventData,
                activity);
    }

    /**
     * Compares the current thread with the main looper's thread. It returns false without a
     * mainHandler, and in that case the moveTo methods do nothing anyway.
     */
    private boolean isOnMainThread() {
        if(mainHandler != null) {
            return (Thread.currentThread() == mainHandler.getLooper().getThread());
        }
        return false;
    }
}
