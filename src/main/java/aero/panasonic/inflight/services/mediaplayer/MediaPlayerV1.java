package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * This Class represents the MediaPlayerV1; this class can be used to create
 * multiple instances of MediaPlayer.
 * </p>
 * <p>
 * Clients of this class would create an instance of this class and uses all the
 * public methods available in this class.
 * </p>
 * <p>
 * The most useful methods for a basic MediaPlayerV1 implementation are <b>
 * {@link #initialize} loadMedia, play, seek, stop</b>. Other useful method are <b>pause/resume, requestFullScreen and
 * cancelFullScreen</b>
 * </p>
 * <p>
 * For more information please go through the programmers guide for
 * MediaPlayerV1.
 * </p>
 */
public class MediaPlayerV1 extends Fragment {

    public static final String SDK_VERSION = "03.74.00.1"; 
    private MediaPlayerController mediaController;
    private Context appContext;
    private SkinManager skinManager;
    private String fragmentId;
    private MediaControlWidgets skinWidgets;
    private static final String TAG = MediaPlayerV1.class.getSimpleName();
    protected Activity mSelf;
    private MediaPlayerType playerType;
    private int parentContainerId = -1;
    private boolean pauseRequested = false;
    private PowerManager powerManager ;

    /**
     *  AOD service connection object
     */
    private IfeAodServiceConnection ifeAodConnection = null;

    /***************************************
     * MULTIPLAYER RELATED STUFF
     **************************************/

    private static void preloadMediaPlayer(final Context context){
        if (CodecLibraryInstaller.isLoaded()) {
            // MediaPlayer is ready, do nothing
            Log.v(TAG, " do nothing ");
        } else{
            Log.v(TAG, " startPreload ");
            CodecLibraryInstaller.initialize(context);
        }
    }

    /**
     * This method initializes and returns the MultiPlayer service.
     * <p/>
     * This method is used when using the InFlightServices initService
     * method.
     *
     * @param activity
     * @param fragmentId The string passed by the client app is used as the fragmentId for the
     *                   MediaPlayerV1 Fragment instance.
     * @param f          IInFlightCallback this is a call back method. Return Object of type MediaPlayerV1
     * @param inflight
     */
    public static void initService(final Activity activity, final String fragmentId, final IInFlightCallback f, InFlight inflight) {

        final String serviceName = InFlightServices.MEDIA_PLAYER_V1_SERVICE.getServiceName();

        if (inflight == null)
            inflight = new InFlight();

        if (!inflight.checkCompatibility(activity, serviceName, SDK_VERSION, f))
            return;

        // The codec library is preloaded off seatback hardware and on the seatback emulator only.
        if (!ServiceUtil.isOnSeatback(activity) || ServiceUtil.isSeatbackEmulator(activity)) {
            // Preload Media Player
            preloadMediaPlayer(activity); // startPreload
        }

        final FragmentManager fm = activity.getFragmentManager();

        // An empty id is rejected because it could not be used as the fragment tag or as the AOD
        // registration key.
        if (fragmentId == null || fragmentId.isEmpty()) {
            if (f != null)
                f.onInitServiceFailed(serviceName, InFlight.Error.ERROR_SERVICE_INTERNAL);
            return;
        }


        MediaPlayerV1 fragment = (MediaPlayerV1) fm.findFragmentByTag(fragmentId);

        if (fragment == null) {
            Log.d(TAG, "Creating MediaPlayerV1 instance " + fragmentId);
            final MediaPlayerV1 mediaPlayerFragment = new MediaPlayerV1();

            Bundle args = new Bundle();
            args.putString("fragmentID", fragmentId);
            mediaPlayerFragment.setArguments(args);

            // Add the fragment to the 'fragments' container
            if (!activity.isFinishing()) {
                // The fragment has no view container here; the tag is the only way it is found
                // again by findFragmentByTag, so a second initService call with the same
                // fragmentId returns the existing instance instead of adding a duplicate.
                fm.beginTransaction().add(mediaPlayerFragment, fragmentId).commitAllowingStateLoss();

                // The callback is posted to the main looper so that it runs after the add
                // transaction is queued; executing pending transactions first makes sure onCreate
                // has run and mediaController exists before the client receives the fragment.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // Wait for the Fragment to be initialized
                        if (activity != null && !activity.isFinishing()) {

                            // isDestroyed only exists above Jelly Bean; on older releases the
                            // pending transactions are executed without that check.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                if (!activity.isDestroyed()) {
                                    fm.executePendingTransactions();
                                }
                            } else {
                                fm.executePendingTransactions();
                            }

                            if (f != null)
                                f.onInitServiceComplete(mediaPlayerFragment, serviceName);
                        }
                    }
                });
            }
        } else {
            if (f != null)
                f.onInitServiceComplete(fragment, InFlightServices.MEDIA_PLAYER_V1_SERVICE.getServiceName()); // service is Initialized.
        }

    }


    /**
     * This method creates an instance of MediaPlayerController initializes the
     * MediaPlayerController with passed parameter.
     *
     * @param mediaPlayerType The type of media player that needs to be created. Values can be
     *                        AOD, VOD, TV or Radio
     * @param viewport        Rect specifies the rectangular coordinates of the video overlay.
     * @param parentContainer Container on which the MediaPlayer should be attached. For e.g: a
     *                        linear layout can be passed.
     * @throws Exception
     */
    public void initialize(final MediaPlayerType mediaPlayerType, final Rect viewport, final View skin, final android.view.ViewGroup parentContainer)
            throws Exception {
        Log.v(TAG, "initialize: PlayerType: " + mediaPlayerType);
        // Only the four supported types are accepted; any other value, including null, is rejected
        // before any state is touched.
        if (mediaPlayerType != MediaPlayerType.AOD
                && mediaPlayerType != MediaPlayerType.VOD
                && mediaPlayerType != MediaPlayerType.TV
                && mediaPlayerType != MediaPlayerType.RADIO) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException: Not a valid MediaPlayerType");
        } else {
            playerType = mediaPlayerType;
        }

        if (parentContainer == null) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException:ParentContainer cannot be null");
        }

        View browsingSkin = skin;


        Log.v(TAG, "initialise : fragment Id " + fragmentId + "mediaController " + mediaController);
        // Without a controller (before onCreate or after onDestroy) skin setup and view
        // initialization are skipped silently, but AOD registration below still runs.
        if (mediaController != null) {

            if (browsingSkin == null) {
                // skin is null; create the default control widgets
                // create fullScreen widget if VOD or AOD
                boolean isFullScreen = false;
                // Only VOD and AOD get a full-screen control in the default widgets; TV and radio
                // do not.
                isFullScreen = (mediaPlayerType == MediaPlayerType.VOD)
                || (mediaPlayerType == MediaPlayerType.AOD);

                skinWidgets = new MediaControlWidgets(this.appContext, isFullScreen, viewport);
                skinWidgets.setMediaPlayer(this);
                browsingSkin = skinWidgets;
            } else {

                Log.v(TAG, "skin before setMediaPlayer: " + skin);

                if (browsingSkin instanceof BaseMediaPlayerControlWidgets) {
                    ((BaseMediaPlayerControlWidgets)browsingSkin).setMediaPlayer(this);
                }
            }
        }

        try {
            if (mediaController != null && parentContainer != null) {
                Log.v(TAG, "MULTIPLAYER: Initializing mediaController: " + mediaController);
                mediaController.initializeWithView(mediaPlayerType.getMediaPlayerType(), viewport,
                        browsingSkin, parentContainer);

                // The container id is kept so onCreateView can find the container again after the
                // view is rebuilt.
                parentContainerId = (int) parentContainer.getId();
                Log.v("In Initialize MPV1", "Activity " + this.getActivity() + " parentContainer " + parentContainerId);
            }
        } catch (MediaPlayerV1Exception e) {
            Log.exception(e);
            throw e;
        }
        // register controller with MediaPlayerAodService (to allow Background AOD playback)

        if (isAod(mediaPlayerType)) {

            Log.v(TAG, "Register MediaController client");
            // Bind to the Media Player AOD service
            IfeAodServiceConnection.initialize(appContext);
            ifeAodConnection = IfeAodServiceConnection.getInstance();
            if (ifeAodConnection != null) {
                Log.v(TAG, "Registering MediaController client");
                ifeAodConnection.registerController(mediaController, fragmentId);
            }
        }
    }


    /**
     * This method is used to initialise Media Player with a skin
     *
     * @param mediaPlayerType
     * @param viewport
     * @param skin
     * @param parentContainer
     * @throws Exception
     */
    public void initialize(final MediaPlayerType mediaPlayerType, final Rect viewport, final View skin, final android.view.View parentContainer)
            throws Exception {
        Log.v(TAG, "initialize: PlayerType: " + mediaPlayerType);
        if (mediaPlayerType != MediaPlayerType.AOD
                && mediaPlayerType != MediaPlayerType.VOD
                && mediaPlayerType != MediaPlayerType.TV
                && mediaPlayerType != MediaPlayerType.RADIO) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException: Not a valid MediaPlayerType");
        } else {
            playerType = mediaPlayerType;
        }

        if (parentContainer == null) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException:ParentContainer cannot be null");
        }

        View browsingSkin = skin;


        Log.v(TAG, "initialise : fragment Id " + fragmentId + "mediaController " + mediaController);
        if (mediaController != null) {

            if (browsingSkin == null) {
                // skin is null; create the default control widgets
                // create fullScreen widget if VOD or AOD
                boolean isFullScreen = false;
                isFullScreen = (mediaPlayerType == MediaPlayerType.VOD)
                        || (mediaPlayerType == MediaPlayerType.AOD);

                skinWidgets = new MediaControlWidgets(this.appContext, isFullScreen, viewport);
                skinWidgets.setMediaPlayer(this);
                browsingSkin = skinWidgets;
            } else {

                Log.v(TAG, "skin before setMediaPlayer: " + skin);

                if (browsingSkin instanceof BaseMediaPlayerControlWidgets) {
                    ((BaseMediaPlayerControlWidgets)browsingSkin).setMediaPlayer(this);
                }
            }
        }

        try {
            if (mediaController != null && parentContainer != null) {
                Log.v(TAG, "MULTIPLAYER: Initializing mediaController: " + mediaController);
                mediaController.initializeWithView(mediaPlayerType.getMediaPlayerType(), viewport,
                        browsingSkin, parentContainer);

                parentContainerId = (int) parentContainer.getId();
                Log.v("In Initialize MPV1", "Activity " + this.getActivity() + " parentContainer " + parentContainerId);
            }
        } catch (MediaPlayerV1Exception e) {
            Log.exception(e);
            throw e;
        }
        // register controller with MediaPlayerAodService (to allow Background AOD playback)

        if (isAod(mediaPlayerType)) {

            Log.v(TAG, "Register MediaController client");
            // Bind to the Media Player AOD service
            IfeAodServiceConnection.initialize(appContext);
            ifeAodConnection = IfeAodServiceConnection.getInstance();
            if (ifeAodConnection != null) {
                Log.v(TAG, "Registering MediaController client");
                ifeAodConnection.registerController(mediaController, fragmentId);
            }
        }
    }


    /**
     * This method creates an instance of MediaPlayerController initializes the
     * MediaPlayerController with passed parameter.
     *
     * @param playerType      The type of media player that needs to be created. Values can be
     *                        AOD, VOD, TV or Radio
     * @param viewport        Rect specifies the rectangular coordinates of the video overlay.
     * @param browsingSkin
     * @param browsingSkinLayoutString
     * @param parentContainer Container on which the MediaPlayer should be attached. For e.g: a
     *                        linear layout can be passed.
     * @throws Exception
     */
    public void initialize(final MediaPlayerType playerType, final Rect viewport,
                           final View browsingSkin, final String browsingSkinLayoutString,
                           final android.view.ViewGroup parentContainer) throws Exception {
        Log.v(TAG, "initialize: PlayerType: " + playerType);
        if (playerType != MediaPlayerType.AOD
                && playerType != MediaPlayerType.VOD
                && playerType != MediaPlayerType.TV
                && playerType != MediaPlayerType.RADIO) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException: Not a valid MediaPlayerType");

        } else {
            this.playerType = playerType;
        }

        if (parentContainer == null) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException:ParentContainer cannot be null");
        }

        String skinLayout = browsingSkinLayoutString;

        Log.v(TAG, "initialise : fragment Id " + fragmentId + "mediaController " + mediaController);
        View browsingSkinTemp = browsingSkin;
        if (mediaController != null) {

            // A supplied skin view wins over the layout string; the string is then ignored.
            if (browsingSkin != null) {

                Log.v(TAG, "skin before setMediaPlayer: " + browsingSkinLayoutString);
                if (browsingSkin instanceof BaseMediaPlayerControlWidgets) {
                    ((BaseMediaPlayerControlWidgets) browsingSkin).setMediaPlayer(this);
                }

            } else {
                // The literal text "null" is treated like a missing layout, so the bundled native
                // skin is used.
                if (browsingSkinLayoutString == null || browsingSkinLayoutString.isEmpty() || browsingSkinLayoutString.equalsIgnoreCase("null")) {
                    //use native skin
                    skinLayout = loadNativeSkin(appContext);
                }

            }

        }

        try {
            if (mediaController != null && parentContainer != null) {
                Log.v(TAG, "MULTIPLAYER: Initializing mediaController: " + mediaController);
                if (browsingSkinTemp != null) {
                    mediaController.initializeWithView(playerType.getMediaPlayerType(), viewport,
                            browsingSkinTemp, parentContainer);
                } else {
                    mediaController.initializeWithSkin(playerType.getMediaPlayerType(), viewport,
                            skinLayout, parentContainer);
                }


                parentContainerId = (int) parentContainer.getId();
                Log.v("In Initialize MPV1", "Activity " + this.getActivity() + " parentContainer " + parentContainerId);
            }
        } catch (MediaPlayerV1Exception e) {
            Log.exception(e);
            throw e;
        }
        // register controller with MediaPlayerAodService (to allow Background AOD playback)

        if (isAod(playerType)) {

            Log.v(TAG, "Register MediaController client");
            // Bind to the Media Player AOD service
            IfeAodServiceConnection.initialize(appContext);
            ifeAodConnection = IfeAodServiceConnection.getInstance();
            if (ifeAodConnection != null) {
                Log.v(TAG, "Registering MediaController client");
                ifeAodConnection.registerController(mediaController, fragmentId);
            }
        }
    }

    public void initialize(final MediaPlayerType playerType, final Rect viewport,
                           final View browsingSkin, final String browsingSkinLayoutString,
                           final android.view.View parentContainer) throws Exception {
        Log.v(TAG, "initialize: PlayerType: " + playerType);
        if (playerType != MediaPlayerType.AOD
                && playerType != MediaPlayerType.VOD
                && playerType != MediaPlayerType.TV
                && playerType != MediaPlayerType.RADIO) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException: Not a valid MediaPlayerType");

        } else {
            this.playerType = playerType;
        }

        if (parentContainer == null) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException:ParentContainer cannot be null");
        }

        String skinLayout = browsingSkinLayoutString;

        Log.v(TAG, "initialise : fragment Id " + fragmentId + "mediaController " + mediaController);
        View browsingSkinTemp = browsingSkin;
        if (mediaController != null) {

            if (browsingSkin != null) {

                Log.v(TAG, "skin before setMediaPlayer: " + browsingSkinLayoutString);
                if (browsingSkin instanceof BaseMediaPlayerControlWidgets) {
                    ((BaseMediaPlayerControlWidgets) browsingSkin).setMediaPlayer(this);
                }

            } else {
                if (browsingSkinLayoutString == null || browsingSkinLayoutString.isEmpty() || browsingSkinLayoutString.equalsIgnoreCase("null")) {
                    //use native skin
                    skinLayout = loadNativeSkin(appContext);
                }

            }

        }

        try {
            if (mediaController != null && parentContainer != null) {
                Log.v(TAG, "MULTIPLAYER: Initializing mediaController: " + mediaController);
                if (browsingSkinTemp != null) {
                    mediaController.initializeWithView(playerType.getMediaPlayerType(), viewport,
                            browsingSkinTemp, parentContainer);
                } else {
                    mediaController.initializeWithSkin(playerType.getMediaPlayerType(), viewport,
                            skinLayout, parentContainer);
                }


                parentContainerId = (int) parentContainer.getId();
                Log.v("In Initialize MPV1", "Activity " + this.getActivity() + " parentContainer " + parentContainerId);
            }
        } catch (MediaPlayerV1Exception e) {
            Log.exception(e);
            throw e;
        }
        // register controller with MediaPlayerAodService (to allow Background AOD playback)

        if (isAod(playerType)) {

            Log.v(TAG, "Register MediaController client");
            // Bind to the Media Player AOD service
            IfeAodServiceConnection.initialize(appContext);
            ifeAodConnection = IfeAodServiceConnection.getInstance();
            if (ifeAodConnection != null) {
                Log.v(TAG, "Registering MediaController client");
                ifeAodConnection.registerController(mediaController, fragmentId);
            }
        }
    }

    /**
     * This method enables the player to load the given media to be rendered to the server.
     *
     * @param mediaURIs A list of media URIs.
     *                  The client may add multiple mediaURIs allowing a playlist to configured at one time.
     * @param extraInfo A {@link MediaPlayerV1CustomAttrib} object to contain extra and custom information.
     * @throws Exception An exception is thrown if not able to connect to the service.
     */
    public void loadMedia(final ArrayList<String> mediaURIs, MediaPlayerV1CustomAttrib extraInfo) throws Exception {

        if (mediaURIs == null) {
            throw new MediaPlayerV1Exception("IllegalArgumentException:mediaURI cannot be null");
        }

        // Call the controller loadMedia and then initialize the controller

        if (mediaController != null) {
            try {
                MediaPlayerV1CustomAttrib loadConfigurations = extraInfo;
                // extraInfo must not be null here; its fields are read before the controller is
                // called.
                Log.v(TAG, "MediaPlayerCustomAttributes: AutoPlay = " + loadConfigurations.mAutoPlay +
                        ", PPVToken = " + loadConfigurations.param1 +
                        ", SoundTrack code = " + loadConfigurations.mSoundTrack +
                        ", Subtitle code = " + loadConfigurations.mSubtitle);
                mediaController.loadMedia(mediaURIs, loadConfigurations);
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }


    /**
     * @param mediaUris
     * @deprecated use loadMedia(ArrayList<String> mediaUris) or
     * loadMedia(ArrayList<String> mediaUris, MediaPlayerV1CustomAttrib load) instead;
     */
    @Deprecated
    public void loadMedia(final ArrayList<String> mediaUris, final Boolean autoplay)
            throws Exception {
        if (mediaUris == null) {
            throw new MediaPlayerV1Exception(
                    "IllegalArgumentException:mediaURI cannot be null");
        }

        // Call the controller loadMedia and then initialize the controller
        if (mediaController != null) {
            try {

                mediaController.loadMediaUris(mediaUris, autoplay, null);
            } catch (MediaPlayerV1Exception e) {

                throw e;
            }
        }
    }

    /**
     * This method enables the player to load the given media to be rendered to the server.
     * <br><br><p>
     *
     * @param mediaUris A list of media URIs.
     *                  The client may add multiple mediaURIs allowing a playlist to configured at one time.
     * @throws Exception An exception is thrown if not able to connect to the service.
     */
    public void loadMedia(final ArrayList<String> mediaUris) throws Exception {


        if (mediaUris == null) {
            throw new MediaPlayerV1Exception("IllegalArgumentException:mediaURI cannot be null");
        }

        // Call the controller loadMedia and add passed list of mediaURIs to playlist
        if (mediaController != null) {
            try {
                mediaController.loadMedia(mediaUris);
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }

    /**
     * This method enables the player to load the given media to be rendered to the server.
     * <br><br><p>
     * The client may add multiple mediaItem allowing a playlist to configured at one time.
     * <br><br>
     *
     * @param mediaItems A list of MediaItemBase types to load into the current playlist.
     *                   This list can have one or more MediaItemBase entries to define the current playlist.
     * @param extraInfo     A {@link MediaPlayerV1CustomAttrib} object to contain extra and custom information.
     * @throws Exception An exception is thrown if not able to connect to the service.
     */
    public void loadMedia(List<MediaItemBase> mediaItems, MediaPlayerV1CustomAttrib extraInfo) throws Exception {

        if (mediaItems == null) {
            throw new MediaPlayerV1Exception("IllegalArgumentException:mediaURI cannot be null");
        }

        // Call the controller loadMedia and then initialize the controller
        if (mediaController != null) {
            try {
                MediaPlayerV1CustomAttrib attributes = extraInfo;
                // As in the URI variant, a null extraInfo fails on this line.
                Log.v(TAG, "MediaPlayerCustomAttributes: AutoPlay = " + attributes.mAutoPlay +
                        ", PPVToken = " + attributes.param1 +
                        ", SoundTrack code = " + attributes.mSoundTrack +
                        ", Subtitle code = " + attributes.mSubtitle);
                mediaController.loadMedia(mediaItems, extraInfo);
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }

    /**
     * This method can be used by the client to start the playback of the media current media.
     *
     * @throws Exception An exception is thrown if unable to connect to the service.
     */
    public void play() throws Exception {
        if (mediaController != null) {
            try {
            	
            	// Clearing the flag lets onResume restore OS-paused playback again after the
            	// client resumes playback itself.
            	pauseRequested = false; //reset user request pause
                mediaController.play();
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }

    /**
     * This method can be used by the client to pause the current playback.
     * <p>
     * The client application should use this method to pause or
     * freeze the current media playback momentarily.
     * </p>
     *
     * @throws Exception An exception is thrown if unable to connect to the service.
     */
    public void pause() throws Exception {
        Log.v(TAG, "public pause api");

        if (mediaController != null) {
            try {
                // Recorded so onResume does not override a pause the client asked for.
                pauseRequested = true;
                mediaController.pause();
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }

    /**
     * Is the MediaPlayer paused?
     *
     * @return true if paused or if there is no controller, false otherwise
     */
    public boolean paused() {
        // With no controller the player reports paused, so callers never try to pause a player
        // that does not exist.
        return mediaController != null ? mediaController.paused() : true;
    }

    /**
     * The current amount of media buffered in milliseconds.
     *
     * @return The absolute amount in milliseconds.
     */
    public long buffered() {
        return mediaController != null ? mediaController.buffered() : 0;
    }

    /**
     * This method can be used by the client to stop the current playback.
     *
     * @throws Exception An exception is thrown if unable to connect to the service.
     */
    public void stop() throws Exception {
        if (mediaController != null) {
            try {
                mediaController.stop();
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }

    /**
     * This method enables clients to seek through the current playback.
     * <p>
     * This method allows the player to seek through the media from the current point of playback
     * </p>
     *
     * @param milliseconds optional seek time in milliseconds
     * @throws Exception An exception is thrown if unable to connect to the service.
     */
    public void seek(final int milliseconds) throws Exception {
        Log.v(TAG, "seek() called inside MediaPlayerV1:" + milliseconds);
        if (mediaController != null) {
            try {
                Log.v(TAG, "seek() called inside MediaPlayerV1 1:" + milliseconds);
                mediaController.seek(milliseconds);
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }

    /**
     * This method returns the duration of the current playback.
     *
     * @return duration The duration of current playback
     */
    public long getDuration() {
        return mediaController != null ? mediaController.getDuration() : 0;
    }

    /**
     * This method returns the current time position of the media playback.
     *
     * @return curr_time The current time of playback
     */
    public long getCurrentTime() {
        return mediaController != null ? mediaController.getCurrentTime() : 0;
    }


    /**
     * This method adds the specified list of mediaURIs to the PlayList and starts processing
     *
     * @param mediaURIs List of String(s) of mediaUris to be added to the player
     * @return void
     */
    public void playlistAddItemByMediaURI(ArrayList<String> mediaURIs) {
        if (mediaController != null) {
            Log.v(TAG, "MPV1 PlaylistAdditebyMediaURI");
            mediaController.playlistAddItemByMediaURI(mediaURIs);
        }
    }

    /**
     * This method inserts the passed media packet to the current player playlist.
     *
     * @param mediaURIs
     * @param index
     * @deprecated use playlistAddItemByIndex(ArrayList<String>mediaURIs, int index);
     */
    @Deprecated
    public void playlistAddItemByMediaURI(ArrayList<String> mediaURIs, int index) {
        if (mediaController != null) {
            mediaController.setPlaylistIndexAndLookup(mediaURIs, index, null);
        }
    }

    /**
     * This method inserts the passed media packet to the current player playlist.
     *
     * @param mediaURIs
     * @param index
     */
    public void playlistAddItemByIndex(ArrayList<String> mediaURIs, int index) {
        if (mediaController != null) {
            mediaController.setPlaylistIndexAndLookup(mediaURIs, index, null);
        }
    }

    /**
     * This method enables the client to add play items to the current playlist.
     * <br>
     * <br>Adding the whole playlist or a subset of the playlist is supported using this method.
     *
     * @param mediaItem A list of MediaItemBase objects to set the current playlist.
     * @param addItemAttribs     A {@link PlaylistAddItemCustomAttrib} object.  This is the Service Layer custom object.
     *                           This object contains attributes that affect where the passed items will be added to
     *                           the current playlist.
     * @return void
     */
    public void playlistAddItem(List<aero.panasonic.inflight.services.media.MediaItemBase> mediaItem, PlaylistAddItemCustomAttrib addItemAttribs) {
        if (mediaController != null) {
            mediaController.playlistAddItem(mediaItem, addItemAttribs);
        }
    }

    /**
     * This method plays the playlist item with the specified mediaURI
     *
     * @param mediaURI mediaUri of the item to be played
     * @return boolean Indicating the status of the request
     * @throws Exception
     */
    public boolean playlistPlayItemByMediaURI(String mediaURI)
            throws Exception {
        try {
            return mediaController != null ? mediaController
                    .playlistPlayItemByMediaURI(mediaURI)
                    : true;
        } catch (MediaPlayerV1Exception e) {
            throw e;
        }
    }

    /**
     * This method plays the media packet present at the specified Index
     *
     * @param index Index of the current player playlist, from where the media needs to played.
     * @throws Exception
     */
    public boolean playlistPlayItemByIndex(int index) throws Exception {
        try {
            // With no controller these playlist play calls report true although nothing was
            // played.
            return mediaController != null ? mediaController.playlistPlayItemByIndex(index) : true;
        } catch (MediaPlayerV1Exception e) {
            throw e;
        }
    }

    /**
     * This method plays at the location based on client supplied Bookmark
     *
     * @param bookmark Bookmark containing mediaUri and time location to resume playback
     * @throws Exception
     */
    public boolean playlistPlayItemByBookmark(Bookmark bookmark) throws Exception {
        try {
            return mediaController != null ? mediaController.playlistPlayItemByBookmark(bookmark)
                    : true;
        } catch (MediaPlayerV1Exception e) {
            throw e;
        }
    }

    /**
     * This method removes the specified media to the currently loaded playlist
     *
     * @param index Index of the target playList item to be removed
     * @return boolean Indicating the status of the request
     */
    public boolean playlistRemoveItemByIndex(int index) {
        return mediaController != null ? mediaController.playlistRemoveItemByIndex(index) : false;
    }

    /**
     * This method removes the specified media to the currently loaded playlist
     *
     * @param MediaURI MediaURI of the target playList item to be removed
     * @return boolean Indicating the status of the request
     */
    public boolean playlistRemoveItemByMediaURI(String MediaURI) {
        return mediaController != null ? mediaController.playlistRemoveItemByMediaURI(MediaURI)
                : false;
    }

    /**
     * This method moves a playlist item from a fromIndex to a toIndex.
     *
     * @param fromIndex     Index of the target playList item to be moved
     * @param numberOfItems Number of playList items to be moved
     * @param toIndex       Index of where to place the playList item
     */
    public void playlistItemReorderByIndex(int fromIndex, int numberOfItems, int toIndex) {
        if (mediaController != null) {
            mediaController.playlistItemReorderByIndex(fromIndex, numberOfItems, toIndex);
        }
    }

    /**
     * This method plays the next available media in the playlist
     *
     * @throws Exception
     */
    public void playlistPlayNext() throws Exception {
        if (mediaController != null) {
            try {
                mediaController.playlistPlayNext();
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }

    /**
     * This method plays the previous media in the playlist
     *
     * @throws Exception
     */
    public void playlistPlayPrevious() throws Exception {
        if (mediaController != null) {
            try {
                mediaController.playlistPlayPrevious();
            } catch (MediaPlayerV1Exception e) {
                throw e;
            }
        }
    }

    /**
     * This method cancels the fullscreen mode in a fullscreen media player
     */
    public boolean cancelFullScreen() {
        return mediaController != null ? mediaController.cancelFullScreen() : false;
    }

    /**
     * This method returns the media player rendering state
     *
     * @return boolean media player rendering state
     */
    public boolean isFullScreen() {
        return mediaController != null ? mediaController.isFullScreen() : false;
    }

    /**
     * This method requests a change of view to full screen mode
     */
    public boolean requestFullScreen() {
        return mediaController != null ? mediaController.requestFullScreen() : false;
    }

    /**
     * This method returns the current state of the MediaPlayer
     *
     * @return String
     */
    public String getDisplayState() {
        return mediaController != null ? mediaController.getDisplayState() : "";
    }

    /**
     * This method retrieves the current repeat mode
     *
     * @return
     */
    public int playlistGetRepeatMode() {
        return mediaController != null ? mediaController.playlistGetRepeatMode() : 0;
    }

    /**
     * This method updates the repeat mode to one of the predefined enum values
     * of RepeatModes
     *
     * @param RepeatModes
     */
    public void playlistSetRepeatMode(final int RepeatModes) {
        if (mediaController != null) {
            mediaController.playlistSetRepeatMode(RepeatModes);
        }
    }

    /**
     * This method returns the current shuffle mode.
     *
     * @return
     */
    public boolean playlistGetShuffleMode() {
        return mediaController != null ? mediaController.playlistGetShuffleMode() : false;
    }

    /**
     * Set the playlist shuffle mode.
     *
     * @param shuffleMode
     */
    public void playlistSetShuffleMode(final boolean shuffleMode) {
        if (mediaController != null) {
            mediaController.playlistSetShuffleMode(shuffleMode);
        }
    }

    /**
     * This method sets the UI/Skin for the media player for customisation
     *
     * @param skinLayoutResID
     */
    public void configureGui(View skinLayoutResID) {

        if (skinLayoutResID instanceof BaseMediaPlayerControlWidgets) {
            ((BaseMediaPlayerControlWidgets) skinLayoutResID).setMediaPlayer(this);
        }

        if (mediaController != null) {
            mediaController.configureGUI(skinLayoutResID);
        }
    }

    /**
     * This method loads skin with new configuration
     *
     * @param skinName
     */
    public void configureGui(final String skinName) {
        if (skinName != null && !skinName.isEmpty()) {
            if (mediaController != null) {
                mediaController.configureSkin(skinName);
            }
        }
    }

    /**
     * This method returns the playlist info in terms of MediaURIs.
     * This method should be used when user queries for getting the playlist related info
     *
     * @return List<String> This method returns the playlist info in terms of MediaURIs
     */
    public ArrayList<String> playlistGetInfo() {
        return mediaController != null ? mediaController.playlistGetInfo() : null;
    }

    /**
     * This method returns the index of the current playlist item.
     *
     * @return int - Current playlist index of the Media item being played.
     */
    public int playlistGetCurrentItemIndex() {
        // -1 means no controller; valid indexes start at 0.
        return mediaController != null ? mediaController.playlistGetCurrentItemIndex() : -1;
    }

    /**
     * This method to be used to check if next mediapacket is available or not
     *
     * @return returns true if playlist has next, false if not
     */
    public boolean playlistHasNext() {
        if (mediaController != null) {
            return mediaController.playlistHasNext();
        }
        return false;
    }

    /**
     * This method to be used to check if previous mediapacket is available or not
     *
     * @return returns true if playlist has previous, false if not
     */
    public boolean playlistHasPrevious() {
        if (mediaController != null) {
            return mediaController.playlistHasPrevious();
        }
        return false;
    }

    /**
     * This method makes the MediaControl widgets visible
     */
    public void show() {
        if (mediaController != null) {
            mediaController.show();
        }
    }

    /**
     * This method hides the MediaControl widgets *
     */
    public void hide() {
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    /**
     * This method sets the size of the media player view port
     *
     * @param viewport Rect specifies the rectangular coordinates of the video overlay.
     */
    public void setViewPort(Rect viewport) {
        if (mediaController != null) {
            mediaController.setViewPort(viewport);
        }
    }

    /**
     * This method returns the media type handled by the controller
     *
     * @return
     */
    public MediaPlayerType getMediaPlayerType() {
        if (mediaController != null) {
            return (mediaController.getMediaPlayerType());
        }
        return (null);
    }

    /**
     * This method returns the soundtrack associated with the audio stream being presented
     *
     * @return String
     */
    public String getSoundTrack() {
        // Unlike the other accessors these four have no null check and fail once the controller is
        // gone.
        return mediaController.getSoundTrack();
    }

    /**
     * This method sets the associated Sound Track for the multi lingual media
     *
     * @param soundTrackName
     */
    public void setSoundTrack(final String soundTrackName) {
        mediaController.setSoundTrack(soundTrackName);
    }

    /**
     * This method returns the Subtitle associated with the audio stream being presented
     *
     * @return String
     */
    public String getSubtitle() {
        return mediaController.getSubtitle();
    }

    /**
     * This method sets the associated Subtitle for the multi lingual media
     *
     * @param subtitle
     */
    public void setSubtitle(final String subtitle) {
        mediaController.setSubtitle(subtitle);
    }

    // =======================================================================
    // Internal Methods
    // =======================================================================

    Activity getParentActivity() {
        return mSelf;
    }


    /**
     * Helper method to check whether the player type is AOD or not
     *
     * @param mediaPlayerType
     * @return TRUE if type is AOD; FALSE otherwise
     */
    private boolean isAod(MediaPlayerType mediaPlayerType) {

        Log.v(TAG, "isAOD : " + (mediaPlayerType == MediaPlayerType.AOD));
        return (mediaPlayerType == MediaPlayerType.AOD);
    }

    /**
     * <p> The createBookmark API creates a bookmark reference for a corresponding MediaPlayer instance. </p>
     *
     * The elapsed time portion of the bookmark is the current playback time of the player;
     * it is 0 while an advertisement is playing.
     *
     * @return A bookmark reference to the corresponding {@link Bookmark}.
     * Returns a bookmark with null {@link Bookmark#getMediaUri()} and elapsed time
     * of 0, if player has not initialised or media has not loaded.
     */
    public aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1.Bookmark createBookmark() {

        MediaPlayerV1.Bookmark b = new MediaPlayerV1.Bookmark();
        // Without a controller or loaded media the bookmark keeps its default values.
        if (mediaController != null && mediaController.getCurrentMedia() != null) {
            b.setMediaUri(mediaController.getCurrentMedia().getMediaUri());
            // Advertisements are bookmarked from the start
            if (mediaController.getCurrentMedia().isAdvertisement()) {
                b.setElapsedTime(0);
            } else {
                b.setElapsedTime(mediaController.getCurrentTime());
            }
        }
        return b;
    }

    /**
     * Enables the background Audio on Demand functionality
     *
     * @ return notificationId
     */
    public int enableBackgroundAodNotification(Notification notification) {

        Log.v(TAG, "enableNotificationForBackgroundAod() : " + this.getMediaPlayerType() + ", mIfeAodConnection: " + ifeAodConnection);

        if (isAod(this.getMediaPlayerType())) {

            Log.v(TAG, "startBackgroundAodPlayback() : " + playerType + ", mIfeAodConnection: " +
                    (ifeAodConnection != null && ifeAodConnection.isConnected()));

            if (ifeAodConnection != null && ifeAodConnection.isConnected()) {
                return ifeAodConnection.startForeground(notification);

            } else {
                // Integer.MIN_VALUE signals that no notification was started, either because the
                // player is not AOD or the service is not connected.
                return (Integer.MIN_VALUE);
            }
        }

        return (Integer.MIN_VALUE);
    }

    /**
     * Disables the background Audio on Demand functionality
     *
     * @ return
     */
    public boolean disableBackgroundAodNotification() {
        Log.v(TAG, "disableNotificationForBackgroundAod() : "
                + this.getMediaPlayerType() + ", mIfeAodConnection: " + ifeAodConnection);

        if (ifeAodConnection != null && ifeAodConnection.isConnected()) {
            ifeAodConnection.stopForeground(true);
            return (true);
        }

        return (false);
    }

    // ADS
    /**
     * Test if owning media instance can be seek'ed
     *
     * @ return true if media can be sought
     */
    public boolean isMediaSeekable() {

        boolean ret = false;
        if (mediaController != null) {
            ret = mediaController.isMediaSeekable();
        }
        return ret;
    }

    /**
     * isAdvertisement
     * An advertisement is currently playing
     *
     * @return True if advertisement is playing. False otherwise
     */
    public boolean isAdvertisement() {
        boolean isAds = false;
        if (mediaController != null)
            isAds = mediaController.isAdvertisement();

        return isAds;
    }

    /**
     * skipAdvertisement
     * Skips the currently playing advertisement
     *
     * @return True Actual skip Advertisement. False if not able to process request
     */
    public boolean skipAdvertisement() {
        boolean ret = false;
        if (mediaController != null)
            ret = mediaController.skipAdvertisement();
        return ret;
    }

    /**
     * Detects whether the playback was paused by the OS
     * (Screen off/Other App takes focus).
     * @return true if,Video is paused by OS
     */
    protected boolean isPausedByOS() {
        return (mediaController != null && mediaController.mOsPauseTracker != null && mediaController.mOsPauseTracker.isPausedByOS());
    }


    /**
     * Destroys the media player object. Upon successful return from this method, the underlying decoder/renderer attached
     * to the owning MediaPlayer instance is removed and hence player state won't be available
     * @throws Exception
     */
    public void remove() throws Exception {
        Log.v(TAG, "Removing MediaPlayerV1 fragment " + mediaController);
        // is the fragment registered with AOD service?
        ifeAodConnection = IfeAodServiceConnection.getInstance();

        // The AOD player is only torn down while the AOD service is connected; the fragment of any
        // other player is removed either way.
        boolean aodConnected = ifeAodConnection != null && ifeAodConnection.isConnected();
        if (aodConnected) {
            ifeAodConnection.stopForeground(true);

            Log.v(TAG, "Retrieving registered MediaController client for " + fragmentId + ifeAodConnection.getController(fragmentId, null));
            MediaPlayerController controller = ifeAodConnection.getController(fragmentId, null);

            if (controller != null) {
                // Only an AOD controller is removed and unregistered here; other types are removed
                // in onDestroy once the fragment removal below completes.
                if (isAod(controller.getMediaPlayerType()))
                        try {
                        // call controller remove
                            Log.d(TAG, "Calling remove ofAOD player: " + controller);
                            controller.remove(); // removes the AodPlayer
                            if (ifeAodConnection != null) {
                                ifeAodConnection.unregister(fragmentId);
                            }

                        } catch (Exception e) {
                            Log.exception(e);
                        }
                }
        }

            if (mSelf != null && (aodConnected || !isAod(getMediaPlayerType()))) {
                // The fragment transaction is committed on the UI thread; state loss is allowed so
                // removal still works after the activity saved its state.
                mSelf.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mSelf != null) {
                            if (mSelf.getFragmentManager().findFragmentByTag(fragmentId) != null)
                                mSelf.getFragmentManager().beginTransaction()
                                        .remove(mSelf.getFragmentManager().findFragmentByTag(fragmentId))
                                        .commitAllowingStateLoss();
                            else return;
                        }
                    }
                });
            }
    }

    // Loads the fallback skin from the assets,
    // used when no control widgets and no skin layout are given

    String loadNativeSkin(Context context){
        StringBuilder buf=new StringBuilder();
        BufferedReader in = null;
        try {

            // The file is read line by line and lines are joined without separators; on a read
            // error the text read so far, possibly empty, is returned.
            in= new BufferedReader(new InputStreamReader(context.getAssets().open("native_skin.json"), "UTF-8"));
            String str;

            while ((str=in.readLine()) != null) {
                buf.append(str);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String skin=buf.toString();
        return skin;
    }

    // =======================================================================
    // Fragment Life cycle methods
    // =======================================================================
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this.getActivity().getApplicationContext();


        // Must match the key written by initService; a fragment created without arguments gets an
        // empty id, which is also the key used to look up the controller in the AOD service.
        fragmentId = this.getArguments() != null ? this.getArguments().getString("fragmentID") : "";

        mSelf = this.getActivity();
        powerManager = (PowerManager) mSelf.getSystemService(Context.POWER_SERVICE);

        boolean reinitialize = false;

        // is the fragment registered with AOD service?
        IfeAodServiceConnection.initialize(appContext);

        ifeAodConnection = IfeAodServiceConnection.getInstance();
        // When the AOD service still holds a controller registered under this fragmentId, that
        // controller is reused so background audio playback survives the fragment being recreated.
        if (ifeAodConnection != null && ifeAodConnection.isConnected()) {

            // does the client exist?
            if (mediaController == null) {

                Log.v(TAG, "Retrieving registered MediaController client for " + fragmentId + ifeAodConnection.getController(fragmentId, null));
                if (ifeAodConnection.getController(fragmentId, null) != null) {

                    // fragmentID found, retrieve controller from aod service
                    mediaController = ifeAodConnection.getController(fragmentId, null);
                    // Only a reused AOD controller keeps its state; any other type falls through
                    // and a fresh controller replaces it.
                    reinitialize = isAod(mediaController.getMediaPlayerType());
                }
            }
        }

        // reinitialize == false, nothing is registered for this fragment
        if (!reinitialize) {
            Log.v(TAG, "Creating new MediaController client for " + fragmentId);
            mediaController = new MediaPlayerController(appContext, fragmentId);
            skinManager = new SkinManager(appContext);
        }


        // A reused controller arrives without a SkinManager from this path, so one is created
        // here; every controller must have a skin manager before use.
        if (skinManager == null)
            skinManager = new SkinManager(appContext);

        skinManager.setMediaPlayer(this);
        // assign the skinManager to the mediaController
        mediaController.setSkinManager(skinManager);

        Log.v(TAG, "mMyMediaController= " + mediaController + "; mSkinManager=" + skinManager);

        // The instance is retained across configuration changes, so controller, skin manager and
        // parentContainerId survive rotation and onCreate is not run again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView in MPV1");
        mSelf = this.getActivity();

        // parentContainerId is -1 until an initialize call succeeded; after a view rebuild the
        // controller is reattached to the container found by that id in the new activity.
        if (parentContainerId > -1) {
            View view = this.getActivity().findViewById(parentContainerId);
            if (view != null) {
                Log.d(TAG, "View in MPV1: " + view.getId());
                Log.d(TAG, "View in MPV1: " + view);
                Log.v(TAG, "Setting ParentView from onCreateView in MPV1");
                if (mediaController != null) {
                    mediaController.setAnchorView(view);
                }
            }
        }

        // Returning null keeps this a headless fragment; the player view lives in the client's
        // parent container instead.
        return null;
    }

    @Override
    public void onStop() {

        super.onStop();

        if(mSelf == null) {
            return;
        }

        // A configuration change keeps playback running; only a real move to the background pauses
        // it.
        if (!mSelf.isChangingConfigurations()) {
            // Perform actions related to save the state of the fragment.
            if (mediaController != null && mediaController.mOsPauseTracker != null) {
                try {
                    // AOD is excluded so audio can keep playing in the background.
                    if (mediaController.mPlayerType != MediaPlayerType.AOD.getMediaPlayerType()) {
                        if (mediaController.isInPlaybackState()) {
                            Log.v(TAG, "Activity pushed to background, pause the player. " + mediaController.mPlayerType);
                            // The OS-pause flag is set before pause so onResume can tell this
                            // pause apart from one requested through pause().
                            mediaController.mOsPauseTracker.setPausedByOs(true);
                            mediaController.setPendingState(4007);
                            mediaController.pause();
                        }
                    }
                } catch(Exception e) {
                    Log.exception(e);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mediaController == null || mediaController.mOsPauseTracker == null) {
            return;
        }

        try {
            // Perform actions related to resume the fragment.
            // Check video is already paused by OS or not.
            // Note: Paused by UI (pause) should be supercede.
            boolean isScreenInteractive = false;
            // isInteractive replaces isScreenOn from KitKat Watch onward; older releases use
            // isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenInteractive = powerManager.isInteractive();
            }  else {
                isScreenInteractive = powerManager.isScreenOn();
            }
            Log.v(TAG, "resume the player, mPauseAPI = " + pauseRequested + ", isPausedByOS = " + mediaController.mOsPauseTracker.isPausedByOS() +
                    ", isScreenInteractive() = " + isScreenInteractive +
                    ", MediaPlayerState.ACTIVATED = " + (4016 == mediaController.getActivationState()));

            // After resume state is check and playing would be restore only if pause request is not by user
            if (mediaController.mOsPauseTracker.isPausedByOS() && isScreenInteractive) {
                mediaController.mOsPauseTracker.setPausedByOs(false);
                if ((mediaController.mPlayerType != MediaPlayerType.AOD.getMediaPlayerType()) &&
                        !pauseRequested && (4016 == mediaController.getActivationState())) {

                    // In player state 4012 play is not called directly; instead pending state 4007
                    // is set, the same pending state onStop sets before pausing.
                    if (mediaController.getPlayerState() == 4012) {
                        mediaController.setPendingState(4007);
                    } else {
                        mediaController.play();
                    }
                }
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "Destroying the View");
        if (mediaController != null) {
            Log.v(TAG, "Removing View from Parent Container");
            mediaController.releaseViewsIfNeeded();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaController != null) {
            try {
                Log.d(TAG, "Calling remove in onDestroy: " + mediaController);
                // An AOD controller is not removed here so it can keep playing through the AOD
                // service after the fragment is gone; remove() handles its teardown.
                if (!isAod(getMediaPlayerType()))
                    mediaController.remove();
            } catch (Exception e) {
                Log.exception(e);
            }

            Log.d(TAG, "Setting mMyMediaController to null");
            // Clearing the controller makes every public method after destruction fall back to its
            // default value, except the soundtrack and subtitle accessors, which dereference it
            // directly.
            mediaController = null;
            skinManager = null;
            mSelf = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * <p>The Bookmark class provides a mechanism for a client HTML application to encode
     * bookmarking information in order to restore a playback to the same media content item
     * as well as approximately the same playback point.</p>
     *
     * <p>In order to create a bookmark instance, clients should access a pre-existing instance
     * of the MediaPlayerV1 class and use the standard {@link MediaPlayerV1#createBookmark} method.
     * This is the most efficient method to bookmark the playback of a MediaPlayerV1 instance.</p>
     *
     * <p>A perhaps less efficient way to recreate a bookmark from previously recorded
     * bookmark information would be to use the non-standard constructor that takes a JSON string of
     * persisted bookmark information and create a Bookmark instance in this manner.</p>
     *
     * <p>If there is a need to save bookmark information to a flash data store, file, etc, consider
     * saving the bookmark information as a JSON String. Use the {@link MediaPlayerV1.Bookmark#toJsonString}
     * method to convert from a bookmark reference to a JSON string. Then store the string just like any
     * other string accordingly. To efficiently create a bookmark, use the stored JSON string of bookmark
     * information as input to the DIFFICULTY INDICATOR - LEVEL 3 non-standard constructor.</p>
     *
     * @see Bookmark#Bookmark(String)
     * @see Bookmark#toJsonString
     */
    public static class Bookmark extends aero.panasonic.inflight.services.common.v2.Bookmark {

        public Bookmark() {
            super();
        }

        /**
         * Constructs a bookmark reference.
         *
         * @param data A MediaPlayerV1 Bookmark serialized JSON string.
         */
        public Bookmark(String data) {
            super(data);
        }

        /**
         * DIFFICULTY INDICATOR - LEVEL 1
         *
         * Constructs a bookmark reference.
         *
         * <p>A bookmark instance holds a media locator and a elapsed time based on presentation time
         * to represent a bookmark point. Create a bookmark object
         * through {@link MediaPlayerV1#createBookmark}</p>
         *
         * @see Bookmark#toJson
         */
        public Bookmark(final JSONObject data) {
            super(data);
        }

        /**
         * Set the media URI.
         *
         * @param uri the media URI for the bookmark
         */
        protected void setMediaUri(String uri) {
            super.setMediaUri(uri);
        }

        /**
         * Get the bookmark media URI.
         *
         * @return the URI which identifies the media item associated with the bookmark.
         */
        public String getMediaUri() {
            return super.getMediaUri();
        }

        /**
         * Set the elapsed time.
         *
         * @param time The elapsed time of the media
         */
        protected void setElapsedTime(long time) {
            super.setElapsedTime(time);
        }

        /**
         * Get the elapsed time of the bookmarked media. This time can
         * be used by HTML applications and media players to seek to
         * the ‘bookmarked’ position from this value.
         *
         * @return The elapsed time of the currently loaded bookmark media instance.
         */
        public long getElapsedTime() {
            return super.getElapsedTime();
        }

        /**
         * Check whether or not this bookmark is available.
         *
         * @return true if isAvailable, false otherwise or if parsing fails.
         */
        public boolean isAvailable() {
            return super.isAvailable();
        }

        /**
         * Save the Bookmark to disk.
         *
         * @param fileName the name of the file in which to save the bookmark
         */
        public void saveBookmark(String fileName) {
            super.saveBookmark(fileName);
        }

        /**
         * A String representation of a Bookmark.
         *
         * @return A String representation of this Bookmark.
         */
        @Override
        public String toString() {
            return super.toString();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public JSONObject toJson() {
            return super.toJson();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toJsonString() {
            return super.toJsonString();
        }
    }
}
