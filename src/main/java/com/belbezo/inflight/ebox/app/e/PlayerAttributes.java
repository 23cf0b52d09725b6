/*
 * Turns a launch Uri, whose query holds a JSON object after an "app-data=" prefix, into media
 * player settings. The constructor reads each known key in turn. Absent keys keep their defaults:
 * empty lists, autoPlay true, startIndex 0 and null strings. The "bookmark" value is a JSON string
 * that parseBookmark turns into a MediaPlayerV1.Bookmark. buildCustomAttrib later packs
 * soundtrack, subtitle, the ppv token and the bookmark into a MediaPlayerV1CustomAttrib. The list
 * getters hand out copies, so callers cannot change the parsed state.
 */
package com.belbezo.inflight.ebox.app.e;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerType;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1CustomAttrib;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerAttributes {

	/**
	 * Used both as the log tag and as the prefix of toString.
	 */
	private static final String TAG = "a";
	private List<String> mediaUris = new ArrayList<String>();
	private List<String> categoryIds = new ArrayList<>();
	private int startIndex;
	private String soundtrackCode;
	private String subtitleCode;
	private boolean autoPlay = true;
	private MediaPlayerV1CustomAttrib customAttrib;
	private String playerType;
	/**
	 * A StringBuilder starting empty, so getReturnUrl yields "" rather than null when no
	 * return_url was given.
	 */
	private StringBuilder returnUrl = new StringBuilder();
	private String alias;
	private String playerId;
	private View view;
	private int[] bounds;
	private String bookmarkJson;
	private MediaPlayerV1.Bookmark bookmark;
	private String playerSkin;
	private String ppvToken;

	public PlayerAttributes(Uri data) {
		Log.v(TAG, "PlayerAttributes: " + (data != null ? data.getQuery() : null));
        if (data != null && data.getQuery() != null) {
            try {
                // Only the first "app-data=" is removed. For example, the query
                // app-data={"start_index":2} becomes the JSON {"start_index":2}.
                JSONObject jsonMediaUris = new JSONObject(data.getQuery().replaceFirst("app-data=", ""));
                if (jsonMediaUris.has("media_uris")) {
                    JSONArray jsonArray = jsonMediaUris.getJSONArray("media_uris");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mediaUris.add(jsonArray.getString(i));
                    }
                }
                if (jsonMediaUris.has("soundtrack_code")) {
                    soundtrackCode = jsonMediaUris.optString("soundtrack_code", "");
                }
                if (jsonMediaUris.has("subtitle_code")) {
                    subtitleCode = jsonMediaUris.optString("subtitle_code", "");
                }
                // getInt and getString throw JSONException on a value of the wrong type. The catch
                // below then skips every key checked after the failing one, while fields already
                // read keep their values.
                if (jsonMediaUris.has("start_index")) {
                	startIndex = jsonMediaUris.getInt("start_index");
                }
                if (jsonMediaUris.has("bookmark")) {
                    // The bookmark must arrive as a string holding JSON and is parsed right away,
                    // so bookmark is ready before buildCustomAttrib runs.
                    bookmarkJson = jsonMediaUris.getString("bookmark");
                    parseBookmark();
                }
                if (jsonMediaUris.has("ppv_token")) {
                	ppvToken = jsonMediaUris.getString("ppv_token"); 
                }
                if (jsonMediaUris.has("return_url")) {
                    // Clears the builder first so the URL replaces the default empty value instead
                    // of being appended to it.
                    returnUrl.setLength(0);
                    returnUrl.append(jsonMediaUris.getString("return_url"));
                    Log.v(TAG, "return url: " + returnUrl);
                }
                if (jsonMediaUris.has("player_type")) {
                    playerType = jsonMediaUris.getString("player_type");
                }
                if (jsonMediaUris.has("player_skin")) {
                    playerSkin = jsonMediaUris.getString("player_skin");
                }
                if (jsonMediaUris.has("category_ids")) {
                    JSONArray jsonArray = jsonMediaUris.getJSONArray("category_ids");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        categoryIds.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                Log.exception(e);
            }
        }
	}

	public ArrayList<String> getMediaUris() {
		ArrayList<String> mediaUrisCopy = new ArrayList<String>();
		for (String s : mediaUris) {
			mediaUrisCopy.add(s);
		}
		return mediaUrisCopy;
	}

	public ArrayList<String> getCategoryIds() {
		ArrayList<String> categoryIdsCopy = new ArrayList<>();
		for(String s : categoryIds) {
			categoryIdsCopy.add(s);
		}
		return categoryIdsCopy;
	}

	/**
	 * Gives a 1x1 Rect at the origin when bounds is null, and otherwise an empty Rect with all
	 * edges at zero.
	 */
	public Rect getBounds(Activity activity) {
		Rect frame = new Rect();

		if (bounds == null) {
			// default 1x1 frame when no bounds are set
			frame = new Rect(0, 0, 1, 1);
		}
		return frame;
	}

	/**
	 * Matching is exact and case-sensitive, so "TV" or "Vod" also yields VOD.
	 */
	public MediaPlayerType getMediaPlayerType() {
		MediaPlayerType mediaPlayerType = MediaPlayerType.VOD;
        // An absent or unknown player_type falls back to VOD.
        switch (playerType != null ? playerType : "") {
            case "vod":
                mediaPlayerType = MediaPlayerType.VOD;
                break;
            case "tv":
                mediaPlayerType = MediaPlayerType.TV;
                break;
            case "aod":
                mediaPlayerType = MediaPlayerType.AOD;
                break;
        }
		return mediaPlayerType;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public String getPlayerSkin() {
        return playerSkin;
    }

	/**
	 * A null or empty bookmarkJson clears bookmark. Malformed JSON is only printed and leaves any
	 * earlier bookmark unchanged.
	 */
	public void parseBookmark() {
		try {
			android.util.Log.v(TAG, "Bookmark received is: " + bookmarkJson);
			if (bookmarkJson != null && !bookmarkJson.isEmpty()) {
				JSONObject jsonObject = new JSONObject(bookmarkJson);
				bookmark = new MediaPlayerV1.Bookmark(jsonObject);
			} else {
				bookmark = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public String getReturnUrl() {
        return returnUrl.toString();
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * Builds a fresh attribute object on each call and also keeps it in customAttrib. System event
     * handling is always on, and bookmark is passed through even when null. The ppv token goes in
     * param1.
     */
    public MediaPlayerV1CustomAttrib buildCustomAttrib() {
        customAttrib = new MediaPlayerV1CustomAttrib();
        customAttrib.mAutoPlay = autoPlay;
        // The soundtrack is copied only when it is non-empty; an empty string leaves the
        // attribute's own value in place.
        if(soundtrackCode!=null && !soundtrackCode.isEmpty()) {
            customAttrib.mSoundTrack = soundtrackCode;
        }
        if(subtitleCode!=null && !subtitleCode.isEmpty()) {
            customAttrib.mSubtitle = subtitleCode;
        }
        customAttrib.mSubtitle =subtitleCode;
        customAttrib.param1 =  ppvToken;
        customAttrib.handleSystemEvents = true;
        customAttrib.mBookmark = bookmark;
        return customAttrib;
    }


	@Override
	public String toString() {
		return TAG +
				": PlayerId: "+playerId  +
				", media Uris: " + mediaUris +
				", cids : " + categoryIds +
				", mediaPlayerType: " + playerType +
				", soundtrack: " + soundtrackCode +
				", subtitle: " + subtitleCode +
				", autoplay: " + autoPlay+
				", bookmark: " +bookmarkJson+
				", return url: " + returnUrl;
	}
}
