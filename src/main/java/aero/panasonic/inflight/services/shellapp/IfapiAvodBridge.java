/*
 * Receives AVOD method calls from the JavaScript side as ShellAppRequest objects and forwards them
 * to one IAvod player that drives native video views. A call goes from call(), which matches the
 * method string against the AvodMethod enum and parses the JSON arguments, to dispatch(), which
 * checks and unpacks the arguments for that method and calls the matching IAvod operation. Nothing
 * can be dispatched until initViews() has built the Avod, and every call must carry a player_id,
 * which is kept in the shared playerId field. Getter methods return their result as a string, and
 * every other method returns null. The class is a lazily created singleton that destroy() clears,
 * and its lifecycle methods (reset, scaling, orientation, full-screen mode) do nothing until a
 * player exists.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.jsbridgeinterface.IJsCallbacks;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges iFAPI AVOD calls coming from JavaScript to the native Avod player.
 */

class IfapiAvodBridge extends BaseBridgeImplementor {
    
    private static final String TAG = "j";

    /**
     * Created on the first getInstance() call and cleared by destroy(), so a later getInstance()
     * builds a new bridge with new arguments.
     */
    private static IfapiAvodBridge instance;
    private Activity mActivity;
    /**
     * Null until initViews() runs and null again after destroy(); while it is null, dispatch()
     * refuses every method and the lifecycle methods do nothing.
     */
    private IAvod avod;
    /**
     * Overwritten by every dispatch() call that supplies player_id, so it always holds the id of
     * the most recent valid request, not a fixed player.
     */
    String playerId = null;
    private IJsCallbacks callbacks;

    /**
     * The Enumeration of all available iFAPI methods to be used to call to native code
     */
    private enum AvodMethod {
        IFAPI_AVOD_LOAD("ifapi.avod.load"),
        IFAPI_AVOD_PLAY("ifapi.avod.play"),
        IFAPI_AVOD_PAUSE("ifapi.avod.pause"),
        IFAPI_AVOD_REMOVE("ifapi.avod.remove"),
        IFAPI_AVOD_HIDE("ifapi.avod.hide"),
        IFAPI_AVOD_SHOW("ifapi.avod.show"),
        IFAPI_AVOD_STOP("ifapi.avod.stop"),
        IFAPI_AVOD_UPADTE_VIEW_PORT("ifapi.avod.updateViewport"),
        IFAPI_AVOD_CONFIGURE_GUI("ifapi.avod.configureGUI"),

        IFAPI_AVOD_PLAYLIST_GET_INFO("ifapi.avod.playlistGetInfo"),
        IFAPI_AVOD_PLAYLIST_GET_CURRENT_ITEM_INDEX("ifapi.avod.playlistGetCurrentItemIndex"),
        IFAPI_AVOD_PLAYLIST_ADD_ITEM_BY_MEDIA_URI("ifapi.avod.playlistAddItemByMediaURI"),
        IFAPI_AVOD_PLAYLIST_REMOVE_ITEM_BY_MEDIA_URI("ifapi.avod.playlistRemoveItemByMediaURI"),
        IFAPI_AVOD_PLAYLIST_REMOVE_ITEM_BY_INDEX("ifapi.avod.playlistRemoveItemByIndex"),
        IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_MEDIA_URI("ifapi.avod.playlistPlayItemByMediaURI"),
        IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_INDEX("ifapi.avod.playlistPlayItemByIndex"),
        IFAPI_AVOD_PLAYLIST_PLAY_PREVIOUS("ifapi.avod.playlistPlayPrevious"),
        IFAPI_AVOD_PLAYLIST_PLAY_NEXT("ifapi.avod.playlistPlayNext"),
        IFAPI_AVOD_PLAYLIST_SET_REPEAT_MODE("ifapi.avod.playlistSetRepeatMode"),
        IFAPI_AVOD_PLAYLIST_GET_REPEAT_MODE("ifapi.avod.playlistGetRepeatMode"),
        IFAPI_AVOD_PLAYLIST_SET_SHUFFLE_MODE("ifapi.avod.playlistSetShuffle"),
        IFAPI_AVOD_PLAYLIST_GET_SHUFFLE_MODE("ifapi.avod.playlistGetShuffle"),


        IFAPI_AVOD_GET_VOLUME("ifapi.avod.getVolume"),
        IFAPI_AVOD_SET_VOLUME("ifapi.avod.setVolume"),
        IFAPI_AVOD_GET_CURRENT_TIME("ifapi.avod.getCurrentTime"),
        IFAPI_AVOD_GET_DURATION("ifapi.avod.getDuration"),
        IFAPI_AVOD_SEEK("ifapi.avod.seek"),
        IFAPI_AVOD_REQUEST_FULL_SCREEN("ifapi.avod.requestFullScreen"),
        IFAPI_AVOD_CANCEL_FULL_SCREEN("ifapi.avod.cancelFullScreen"),
        IFAPI_AVOD_GET_DISPLAY_STATE("ifapi.avod.getDisplayState"),

        IFAPI_AVOD_GET_SOUND_TRACK("ifapi.avod.getSoundtrack"),
        IFAPI_AVOD_SET_SOUND_TRACK("ifapi.avod.setSoundtrack"),
        IFAPI_AVOD_SUBTITE_GET_CODE("ifapi.avod.subtitleGetCode"),
        IFAPI_AVOD_SUBTITLE_SET_CODE("ifapi.avod.subtitleSetCode"),
        IFAPI_AVOD_SHOW_NATIVE_CONTROLS("ifapi.avod.showNativeControls"),
        IFAPI_AVOD_HIDE_NATIVE_CONTROLS("ifapi.avod.hideNativeControls"),
        IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_BOOKMARK("ifapi.avod.playlistPlayItemByBookmark"),
        IFAPI_AVOD_GET_BOOKMARK("ifapi.avod.getBookmark");


        private String mMethodName;

        AvodMethod(String methodName) {
            mMethodName = methodName;
        }

        public String getMethodName() {
            return mMethodName;
        }
    }

    /**
     * Fills sMethods with the method string of each enum constant, in declaration order, so
     * position i matches AvodMethod.values()[i].
     */
    private IfapiAvodBridge(IJsCallbacks callbacks, Activity activity) {
        sMethods = new String[AvodMethod.values().length];
        for (int i = 0; i < AvodMethod.values().length; i++) {
            sMethods[i] = AvodMethod.values()[i].getMethodName();
        }
        this.callbacks = callbacks;
        mActivity = activity;
    }

    /**
     * Only the first call's callbacks and activity are used. Later calls return the existing
     * instance and ignore their arguments until destroy() resets it.
     */
    public static IfapiAvodBridge getInstance(IJsCallbacks callbacks ,Activity activity) {
        if (instance == null) {
            instance = new IfapiAvodBridge(callbacks, activity);
        }
        return instance;
    }

    /**
     * Destroys the player first and then drops the singleton, the method list and the callbacks.
     * An exception thrown by avod.destroy() is logged, and the fields after it are then left as
     * they were.
     */
    public void destroy() {
        try {
            if( null != avod) {
                avod.destroy();
            }
            avod = null;
            instance = null;
            sMethods = null;
            callbacks = null;
        }catch (Exception ex) {
            Log.e(TAG, "Error while destroying IfapiAvodBridge. " + ex.getMessage());
        }
    }

    /**
     * Must run before any dispatch, because dispatch() returns null without acting while avod is
     * null. A second call replaces the player with a new one.
     */
    public void initViews(ViewGroup rootView, ViewGroup mediaContent, ViewGroup viewportMappings) {
        // create new Avod instance
        avod = new Avod(rootView, mediaContent, viewportMappings, callbacks, mActivity);
    }

    /**
     * Linear scan over the enum. It returns null when no constant's string equals the request's
     * method, and it throws if getMethod() is null, which call() then logs.
     */
    private AvodMethod findMethod(ShellAppRequest request) {
        for (AvodMethod m : AvodMethod.values()) {
            if (request.getMethod().equals(m.getMethodName())) {
                return m;
            }
        }
        return null;
    }

    @Override
    protected String call(ShellAppRequest request, Handler mainThreadHandler) {
        try {
            AvodMethod m = findMethod(request);

            if (m != null) {
                JSONObject methodArgs = (request.getMethodArguments() == null || request.getMethodArguments().isEmpty()) ? null : new JSONObject(request.getMethodArguments());

                return dispatch(m, methodArgs, mainThreadHandler);

            } else {
                Log.e(TAG, "Error: could not find method : " + request.getMethod());
            }

        } catch (Exception e) {
            Log.exception(e);
        }

        return null;
    }

    /**
     * Returns the player's answer as a string for getter methods and null for all other methods,
     * including those rejected for missing arguments. Both the player check and the player_id
     * check run before the switch, so no branch needs to test callParams for null.
     */
    private String dispatch(AvodMethod method, JSONObject callParams, Handler mainThreadHandler) {
        if (avod == null) {
            Log.e(TAG, "Error: You must initialise the mediaViewGroup before you can use the IfApi, " + method + " not executed");
            return null;
        }
        if (null != callParams && callParams.has("player_id")) {
            playerId = callParams.optString("player_id");
        }
        else {
            Log.e(TAG, "A player_id must be supplied to method " + method.getMethodName());
            return null;
        }

        switch (method) {

            // ------------------- Controls Methods  ----------- //

            case IFAPI_AVOD_LOAD:
                try {
                    // All three keys must be present. has() is also true for a JSON null value, in
                    // which case optJSONArray gives null and a null URI list or viewport reaches
                    // MediaItem.
                    if (callParams.has("mediaURIs") && callParams.has("viewport") && callParams.has("mediaPlayerType")) {

                        JSONArray mediaURIs = callParams.optJSONArray("mediaURIs");
                        List<String> mediaURIList = null;

                        if (mediaURIs != null) {
                            mediaURIList = new ArrayList<String>();

                            for (int i = 0; i < mediaURIs.length(); i++) {
                                Log.v(TAG, "MediaURI getString in ifApiAvodBridge: " + mediaURIs.getString(i));

                                mediaURIList.add(mediaURIs.getString(i));
                            }
                        }

                        JSONArray viewPort = callParams.optJSONArray("viewport");
                        int[] viewPortList = null;

                        if (viewPort != null) {
                            viewPortList = new int[viewPort.length()];

                            for (int i = 0; i < viewPort.length(); i++) {
                                // Each element is converted to text and parsed as an integer, so
                                // 640 and "640" both work. For example, [0, 0, 1280, 720] becomes
                                // {0, 0, 1280, 720}, but 12.5 throws a NumberFormatException that
                                // the JSONException catch does not handle, so call() logs it.
                                viewPortList[i] = Integer.valueOf(viewPort.get(i).toString());
                            }
                        }

                        String mediaPlayerType = callParams.optString("mediaPlayerType");
                        boolean autoPlay = callParams.optBoolean("autoplay", false);
                        // The media item config arrives under the key "JSONObject" as a string.
                        // The next line turns the literal text "null", in any letter case, into a
                        // real null.
                        String mediaItemConfig = callParams.optString("JSONObject", null);

                        mediaItemConfig = (mediaItemConfig != null) && !mediaItemConfig.equalsIgnoreCase("null") ? mediaItemConfig : null;

                        // Optional keys get fallbacks when missing: empty strings for soundtrack,
                        // ppv_token and bookmark, false for autoplay, and "absolute" for
                        // viewportPosition.
                        String soundTrackCode = callParams.optString("soundtrack_code", "");

                        String subtitleCode = callParams.optString("subtitle_code", null);
                        // An empty subtitle code or the text "null" becomes null, so MediaItem
                        // sees either a real code or null.
                        subtitleCode = (subtitleCode != null) && !subtitleCode.equalsIgnoreCase("null") && !subtitleCode.isEmpty() ? subtitleCode :  null;


                        String ppvTokenId = callParams.optString("ppv_token", "");

                        String cookieName = callParams.optString("bookmark", "");

                        List<String> cids = new ArrayList<>();
                        JSONArray jsonArray = callParams.optJSONArray("cids");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                // Each cids element is passed on in its text form, so numbers
                                // become strings, for example 42 becomes "42".
                                cids.add(jsonArray.get(i).toString());
                            }
                        }
						String viewportPosition = callParams.optString("viewportPosition", "absolute");
                        MediaItem mediaItem = new MediaItem(playerId, mediaURIList, viewPortList, mediaPlayerType, autoPlay,
                                ppvTokenId, mediaItemConfig, soundTrackCode, subtitleCode, cookieName, cids, viewportPosition);

                        // The main-thread handler is passed on so that the player can do its view
                        // work on the UI thread.
                        avod.load(mediaItem, mainThreadHandler);
                    }
                    else {
                        Log.e(TAG, "Error: AVOD.load called with illegal arguments - not executing");
                    }
                } catch (JSONException e) {
                    Log.exception(e);
                }
                break;
            case IFAPI_AVOD_PLAY:
                avod.play(playerId);
                break;
            case IFAPI_AVOD_PAUSE:
                avod.pause(playerId);
                break;
            case IFAPI_AVOD_REMOVE:
                avod.remove(playerId);
                break;
            case IFAPI_AVOD_HIDE:
                avod.hide(playerId);
                break;
            case IFAPI_AVOD_SHOW:
                avod.show(playerId);
                break;
            case IFAPI_AVOD_STOP:
                avod.stop(playerId);
                break;
            case IFAPI_AVOD_UPADTE_VIEW_PORT:
                try {
                    Log.v(TAG, "AVOD.updateViewport called..");
                    if (callParams.has("viewport")) {
                        JSONArray viewPort = callParams.optJSONArray("viewport");
                        int[] viewPortList = null;

                        if (viewPort != null) {
                            // The same integer parsing as in load applies here. A missing or
                            // non-array viewport value passes null to updateViewport.
                            viewPortList = new int[viewPort.length()];

                            for (int i = 0; i < viewPort.length(); i++) {
                                viewPortList[i] = Integer.valueOf(viewPort.get(i).toString());
                            }
                        }
						// Unlike load, a missing position defaults to an empty string here, and a
						// missing viewportScale is passed as -1.
						String viewportPosition = callParams.optString("viewportPosition", "");
						
						int viewportScale = callParams.optInt("viewportScale", -1);
                        avod.updateViewport(playerId, viewPortList, viewportPosition, viewportScale);
                    }
                    else {
                        Log.e(TAG, "Error: AVOD.updateViewport called with illegal arguments - not executing");
                    }
                } catch (JSONException e) {
                    Log.exception(e);
                }
                break;

            case IFAPI_AVOD_CONFIGURE_GUI: {
                String guiConfig = callParams.optString("JSONObject", null);
                // The GUI config string is read from the key "JSONObject". An empty value or the
                // text "null" is passed to the player as null.
                guiConfig = guiConfig != null && !guiConfig.isEmpty() && !guiConfig.equalsIgnoreCase("null") ? guiConfig : null;
                avod.configureGUI(playerId, guiConfig);
            }
            break;

            // ------------------- Playlist Methods ----------- //

            case IFAPI_AVOD_PLAYLIST_GET_INFO:
                Log.w(TAG, "Getting playListInfo ");
                // The info strings are returned as a JSON array string, so {"a", "b"} becomes
                // ["a","b"]. A null result from the player returns null.
                String[] playlistGetInfo = avod.playlistGetInfo(playerId);
                if (playlistGetInfo != null) {
                    JSONArray array = new JSONArray();
                    for (String infoString : playlistGetInfo) {
                        array.put(infoString);
                        Log.w(TAG, "Getting playListInfo " + infoString);
                    }
                    return array.toString();
                }else{
                    Log.e(TAG, "Error while getting playListInfo(). returned null");
                    return null;
                }

            case IFAPI_AVOD_PLAYLIST_GET_CURRENT_ITEM_INDEX:
                int index = avod.playlistGetCurrentItemIndex(playerId);

                return String.valueOf(index);

            case IFAPI_AVOD_PLAYLIST_ADD_ITEM_BY_MEDIA_URI:

                if(callParams.has("mediaURIs")) {
                    // When no index is given, -1 is passed to the player.
                    int indexToPlay = callParams.optInt("index", -1);
                    try {
                        String[] passedMediaURIs = null;
                        JSONArray mediaURIs = callParams.optJSONArray("mediaURIs");

                        // If mediaURIs is present but is not an array, optJSONArray returns null
                        // and the call is rejected with a log entry.
                        if (mediaURIs != null) {
                            passedMediaURIs = new String[mediaURIs.length()];

                            for (int i = 0; i < mediaURIs.length(); i++) {
                                passedMediaURIs[i] = mediaURIs.get(i).toString();
                            }

                            avod.playlistAddItemByMediaURI(playerId, passedMediaURIs, indexToPlay);
                        }
                        else {
                            Log.e(TAG, "Error: AVOD.addItemByMediaURI called with missing mediaURIs argument - not executing");
                        }

                    }
                    catch (JSONException e) {
                        Log.exception(e);
                    }
                }
                else {
                    Log.e(TAG, "Error: AVOD.addItemByMediaURI called with illegal arguments - not executing");
                }

                break;

            case IFAPI_AVOD_PLAYLIST_REMOVE_ITEM_BY_MEDIA_URI:

                if (callParams.has("mediaURI")) {
                    String passedMediaURI = "";
                    try {
                        // Only string and integer values are accepted. Any other type, such as a
                        // double or a boolean, leaves passedMediaURI as "" and that empty string
                        // is still passed to the player.
                        if (callParams.get("mediaURI") instanceof String) {
                            passedMediaURI = callParams.optString("mediaURI");
                        }
                        else if (callParams.get("mediaURI") instanceof Integer) {
                            passedMediaURI = String.valueOf(callParams.optInt("mediaURI"));
                        }
                        avod.playlistRemoveItemByMediaURI(playerId, passedMediaURI);
                    }
                    catch (JSONException e) {
                        Log.e(TAG, "Error: AVOD.playlistRemoveItemByMediaUri called:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                else {
                    Log.e(TAG, "Error: AVOD.playlistRemoveItemByMediaUri called with illegal arguments - not executing");
                }

                break;

            case IFAPI_AVOD_PLAYLIST_REMOVE_ITEM_BY_INDEX:

                if (callParams.has("index")) {
                    // optInt truncates fractional values, so 2.9 becomes 2, and text that cannot
                    // be read as a number becomes 0.
                    int playlistIndex = callParams.optInt("index");
                    avod.playlistRemoveItemByIndex(playerId, playlistIndex);
                }
                else {
                    Log.e(TAG, "Error: AVOD.playlistRemoveItemByIndex called with illegal arguments - not executing");
                }

                break;

            case IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_MEDIA_URI:

                if (callParams.has("mediaURI")) {
                    String passedMediaURI = "";
                    try {
                        // The same type rules apply as for remove: a string is used as is, an
                        // integer is converted to text, and anything else becomes "".
                        if (callParams.get("mediaURI") instanceof String) {
                            passedMediaURI = callParams.optString("mediaURI");
                        }
                        else if (callParams.get("mediaURI") instanceof Integer) {
                            passedMediaURI = String.valueOf(callParams.optInt("mediaURI"));
                        }
                        avod.playlistPlayItemByMediaURI(playerId, passedMediaURI);
                    }
                    catch (JSONException e) {
                        Log.e(TAG, "Error: AVOD.playlistPlayItemByMediaUri called:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
                else {
                    Log.e(TAG, "Error: AVOD.playlistPlayItemByMediaUri called with illegal arguments - not executing");
                }
                break;

            case IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_INDEX:

                if (callParams.has("index")) {
                    int indexToPlay = callParams.optInt("index");
                    avod.playlistPlayItemByIndex(playerId, indexToPlay);
                }
                else {
                    Log.e(TAG, "Error: AVOD.playItemByIndex called with illegal arguments - not executing");
                }
                break;

            case IFAPI_AVOD_PLAYLIST_PLAY_PREVIOUS:
                avod.playlistPlayPrevious(playerId);
                break;

            case IFAPI_AVOD_PLAYLIST_PLAY_NEXT:
                avod.playlistPlayNext(playerId);
                break;

            case IFAPI_AVOD_PLAYLIST_PLAY_ITEM_BY_BOOKMARK:{
                // The bookmark must be a JSON object and not a string. If it is missing or has
                // another type, the call is only logged.
                JSONObject bookmarkObj = callParams.optJSONObject("bookmark");
                if(null == bookmarkObj){
                    Log.e(TAG, "no bookmark item in json.");
                }
                else{
                    MediaPlayerV1.Bookmark bm =new MediaPlayerV1.Bookmark(bookmarkObj);

                    Log.v(TAG, "bookmark: "+ bm.toString());
                    avod.playlistPlayItemByBookmark(playerId,bm );
                }
            }

                break;

            case IFAPI_AVOD_PLAYLIST_SET_REPEAT_MODE:

                if (callParams.has("mode")) {
                    String repeatMode = callParams.optString("mode");
                    avod.playlistSetRepeatMode(playerId, repeatMode);
                }
                else {
                    Log.e(TAG, "Error: AVOD.setRepeatMode() called with illegal arguments - not executing");
                }

                break;

            case IFAPI_AVOD_PLAYLIST_GET_REPEAT_MODE:

                // The repeat mode is turned into text with String.valueOf, so a null mode comes
                // back as "null".
                String currentRepeatMode = String.valueOf(avod.playlistGetRepeatMode(playerId));

                return currentRepeatMode;

            case IFAPI_AVOD_PLAYLIST_SET_SHUFFLE_MODE:

                if (callParams.has("value")) {
                    // optBoolean also accepts the strings "true" and "false". Any other value
                    // gives false.
                    boolean shuffle = callParams.optBoolean("value");
                    avod.playlistSetShuffleMode(playerId, shuffle);
                }
                else {
                    Log.e(TAG, "Error: AVOD.seShuffleMode() called with illegal arguments - not executing");
                }
                break;


            case IFAPI_AVOD_PLAYLIST_GET_SHUFFLE_MODE:

                boolean currentShuffleMode = avod.playlistGetShuffleMode(playerId);

                return String.valueOf(currentShuffleMode);


            // ------------------- Display Methods ----------- //


            case IFAPI_AVOD_GET_VOLUME:

                // The player's volume is read here for the log, and the return statement reads it
                // from the player again.
                Log.v(TAG, "Volume level returned: " + String.valueOf(avod.getVolume(playerId)));
                return String.valueOf(avod.getVolume(playerId));


            case IFAPI_AVOD_SET_VOLUME:

                if (callParams.has("level")) {
                    // A level that cannot be read as a number becomes NaN and is still passed to
                    // setVolume.
                    double volumeLevel = callParams.optDouble("level");

                    avod.setVolume(playerId, volumeLevel);
                }
                else {
                    Log.e(TAG, "Error: AVOD.setVolume called with illegal arguments - not executing");
                }

                break;

            case IFAPI_AVOD_GET_CURRENT_TIME:

                long currentTime = avod.getCurrentTime(playerId);

                // The time comes back from the player as a long and is returned as decimal text,
                // for example 93000 becomes "93000".
                return String.valueOf(currentTime);

            case IFAPI_AVOD_GET_DURATION:

                long duration = avod.getDuration(playerId);

                return String.valueOf(duration);


            case IFAPI_AVOD_SEEK:

                if (callParams.has("seconds")) {
                    // The seconds value goes through optInt, so 12.7 seeks with 12, and a
                    // non-numeric value seeks with 0.
                    int seconds = callParams.optInt("seconds");
                    avod.seek(playerId, seconds);
                }
                else {
                    Log.e(TAG, "Error: AVOD.seek called with illegal arguments - not executing");
                }
                break;


            case IFAPI_AVOD_REQUEST_FULL_SCREEN:

                avod.requestFullScreen(playerId);
                break;


            case IFAPI_AVOD_CANCEL_FULL_SCREEN:

                avod.cancelFullScreen(playerId);
                break;


            case IFAPI_AVOD_GET_DISPLAY_STATE:

                String displayState = avod.getDisplayState(playerId);

                return displayState;

            case IFAPI_AVOD_GET_BOOKMARK:

                // Starts as an empty string, so JavaScript gets "" rather than null when the
                // player has no bookmark.
                String returnBookMark="";

                if(null!=avod.getBookmark(playerId)){
                    // The bookmark is fetched a second time here and then converted to JSON text.
                    returnBookMark = avod.getBookmark(playerId).toJsonString();
                    Log.v(TAG, "getBookmark(): " + returnBookMark);
                }
                return returnBookMark;

            case IFAPI_AVOD_GET_SOUND_TRACK:

                String tmpCode = avod.getSoundTrack(playerId);

                return tmpCode;


            case IFAPI_AVOD_SET_SOUND_TRACK:

                if (callParams.has("code")) {
                    String sndTrackCode = callParams.optString("code");

                    avod.setSoundTrack(playerId, sndTrackCode);
                }
                else {
                    Log.e(TAG, "Error: AVOD.setSoundTrack() called with illegal arguments - not executing");
                }
                break;


            case IFAPI_AVOD_SUBTITE_GET_CODE:

                String subTitleCode = avod.getSubtitle(playerId);

                return subTitleCode;


            case IFAPI_AVOD_SUBTITLE_SET_CODE:

                if (callParams.has("code")) {
                    String subtitleCode = callParams.optString("code");
                    // As in load, an empty code or the text "null" reaches setSubtitle as null,
                    // and any other string is passed through unchanged.
                    subtitleCode = (subtitleCode != null) && !subtitleCode.equalsIgnoreCase("null") && !subtitleCode.isEmpty() ? subtitleCode :  null;

                    avod.setSubtitle(playerId, subtitleCode);
                }
                else {
                    Log.e(TAG, "Error: AVOD.subtitleSetCode() called with illegal arguments - not executing");
                }
                break;


            case IFAPI_AVOD_SHOW_NATIVE_CONTROLS:
                avod.showNativeControls(playerId);
                break;


            case IFAPI_AVOD_HIDE_NATIVE_CONTROLS:
                avod.hideNativeControls(playerId);
                break;

            // Not reached for any method that findMethod() can return, because every AvodMethod
            // constant has its own case.
            default:
                break;
        }

        return null;
    }

    /**
     * Does nothing before initViews() or after destroy(). The same holds for the three forwarding
     * methods below.
     */
    public void reset() {
        if(null != avod) {
            avod.reset();
        }
    }


    /**
     * Passes the current video height on to the player unchanged. The bridge itself does not check
     * or clamp the value.
     */
    public void scaleMediaView(float videoHeightCurrent) {
        if(null != avod) {
            avod.scaleMediaView(videoHeightCurrent);
        }
    }

    /**
     * Tells the player that the device orientation has changed, so that it can lay out its views
     * again.
     */
    public void orientationChange() {
        if(null != avod) {
            avod.orientationChange();
        }
    }

    /**
     * Passes the chosen full-screen orientation mode to the player. It is not stored here, so a
     * player created later by initViews() does not receive it.
     */
    public void setVideoFullScreenMode(VideoFullScreenOrientationMode videoFullScreenMode) {
        if(null != avod) {
            avod.setVideoFullScreenMode(videoFullScreenMode);
        }
    }
}
