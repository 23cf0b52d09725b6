package aero.panasonic.inflight.services.media;

import aero.panasonic.inflight.services.common.v2.Soundtrack;
import aero.panasonic.inflight.services.common.v2.Subtitle;
import aero.panasonic.inflight.services.image.v2.ImageInfo;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This MediaItemBase is a basic class for media service MediaItem.
 * This MediaItemBase contains all member variables and getters of MediaItem.
 */
public class MediaItemBase {
    /**
     * This log tag is also used by the nested SubTitle and SoundTrack parsers.
     */
    private static final String TAG = "MediaItemBase";

    //Setting default values
    /** Media uri */
    private String mMediaUri = "";
    /** Parent Media uri */
    private String mParentMediaUri = "";
    /** Content Type */
    private String mContentType = "";
    /** Title */
    private String title = "";
    /** year */
    private int year = -1;
    /** Genre */
    private String mGenre = "";
    /** Short Title */
    private String shortTitle = "";
    /** Short description */
    private String shortDescription = "";
    /** Long description */
    private String description = "";
    /** Critic score */
    private String criticScore = "";
    /** Director */
    private String mDirector = "";
    /** Cast */
    private String mCast = "";
    /** Review */
    private String review = "";
    /** Country origin */
    private String countryOrigin = "";
    /** People score */
    private String peopleScore = "";
    /** trailer media uri */
    private String trailerMediaUri = "";
    /** Artist */
    private String artist = "";
    /** Copy right */
    private String copyright = "";
    /** Ratings */
    private String mRating = "";
    /** Rating description */
    private String ratingDescription = "";
    /** Duration */
    private String duration = "";
    /** Child media count */
    private int childMediaCount = -1;
    /** Media type */
    private String mMediaType = "";
    /** Aspect ratio */
    private String aspectRatio = "";
    /** Extra info1 */
    private String extraInfoA = "";
    /** Extra info2 */
    private String extraInfoB = "";
    /** Category id */
    private String mCategoryId = "";

    //Initializing arrayLists and maps as empty
    private HashMap<String, String> metadata = new HashMap<String, String>();
    /**
     * The getters return these maps and lists themselves, so changes a caller makes show up in
     * this item.
     */
    private HashMap<String, String> attributes = new HashMap<String, String>();
    /**
     * These raw lists are returned as typed lists such as List<ImageInfo>, so the element types
     * are not checked when items are added.
     */
    private ArrayList posterImages = new ArrayList();
    private ArrayList synopsisImages = new ArrayList();
    private ArrayList soundtracks = new ArrayList();
    private ArrayList subtitles = new ArrayList();
    private HashMap<String, String> price = new HashMap<String, String>();
    private ArrayList bundles = new ArrayList();

    /**
     * Constructor for MediaItem
     *
     * @param mediaUri  - mediaUri for the MediaItem
     * @param categoryId  - categoryId for the MediaItem
     */
    public MediaItemBase(String mediaUri, String categoryId) {
        // Null arguments are stored as given and replace the "" defaults.
        mMediaUri = mediaUri;
        mCategoryId = categoryId;
    }


    /**
     * Default constructor for MediaItem
     */
    public MediaItemBase() {
    }


    /**
     * Gets the mediaUri
     *
     * @return The String mediaUri
     */
    public String getMediaUri() {
        return mMediaUri;
    }

    /**
     * Gets the ParentMediaUri
     *
     * @return The String ParentMediaUri
     */
    public String getParentMediaUri() {
        return mParentMediaUri;
    }

    /**
     * Gets the ContentType
     *
     * @return The String ContentType
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * Gets the title
     *
     * @return The String title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the year
     *
     * @return The Integer year
     */
    public Integer getYear() {
        // The int is boxed. The value is -1 when no year was set.
        return year;
    }

    /**
     * Gets the genre
     *
     * @return The String genre
     */
    public String getGenre() {
        return mGenre;
    }

    /**
     * Gets the short title
     *
     * @return The String shortTitle
     */
    public String getShortTitle() {
        return shortTitle;
    }

    /**
     * Gets the short description
     *
     * @return The String shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Gets the description
     *
     * @return The String description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the criticScore
     *
     * @return The String criticScore
     */
    public String getCriticScore() {
        return criticScore;
    }

    /**
     * Gets the director
     *
     * @return The String director
     */
    public String getDirector() {
        return mDirector;
    }

    /**
     * Gets the cast
     *
     * @return The String cast
     */
    public String getCast() {
        return mCast;
    }

    /**
     * Gets the review
     *
     * @return The String review
     */
    public String getReview() {
        return review;
    }

    /**
     * Gets the countryOrigin
     *
     * @return The String countryOrigin
     */
    public String getCountryOrigin() {
        return countryOrigin;
    }

    /**
     * Gets the peopleScore
     *
     * @return The String peopleScore
     */
    public String getPeopleScore() {
        return peopleScore;
    }

    /**
     * Gets the trailerMediaUri
     *
     * @return The String trailerMediaUri
     */
    public String getTrailerMediaUri() {
        return trailerMediaUri;
    }

    /**
     * Gets the artist
     *
     * @return The String artist
     */
    public String getArtist() {
        return artist;
    }

    /**
     * Gets the copyright
     *
     * @return The String copyright
     */
    public String getCopyright() {
        return copyright;
    }

    /**
     * Gets the attributes
     *
     * @return The Map<String, String> attributes
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Gets the rating
     *
     * @return The String rating
     */
    public String getRating() {
        return mRating;
    }

    /**
     * Gets the ratingDescription
     *
     * @return The String ratingDescription
     */
    public String getRatingDescription() {
        return ratingDescription;
    }

    /**
     * Gets the duration
     *
     * @return The String duration
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Gets the child media count
     *
     * @return The int childMediaCount
     */
    public int getChildMediaCount() {
        // The value is -1 when the count was never set.
        return childMediaCount;
    }

    /**
     * Gets the mediaType
     *
     * @return The String mediaType
     */
    public String getMediaType() {
        return mMediaType;
    }

    /**
     * Gets the posterImages
     *
     * @return The List<ImageInfo> posterImages
     */
    public List<ImageInfo> getPosterImages() {
        return posterImages;
    }

    /**
     * Gets the synopsisImages
     *
     * @return The List<ImageInfo> synopsisImages
     */
    public List<ImageInfo> getSynopsisImages() {
        return synopsisImages;
    }

    /**
     * Gets the soundtracks
     *
     * @return The List<Soundtrack> soundtracks
     */
    public List<Soundtrack> getSoundtracks() {
        return soundtracks;
    }

    /**
     * Gets the subtitles
     *
     * @return The List<Subtitle> subtitles
     */
    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    /**
     * Gets the categoryId
     *
     * @return The String categoryId
     */
    public String getCategoryId() {
        return mCategoryId;
    }

    /**
     * Sets the categoryId
     *
     * @param categoryId the categoryId
     */
    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    /**
     * Gets the price
     *
     * @return The Map<String, String> price
     */
    public Map<String, String> getPrice() {
        return price;
    }

    /**
     * Gets the bundles
     *
     * @return The List<String> bundles
     */
    public List<String> getBundles() {
        return bundles;
    }

    /**
     * Gets the aspectRatio
     *
     * @return The String aspectRatio
     */
    public String getAspectRatio() {
        return aspectRatio;
    }

    /**
     * return the HashMap with key as String and value as String.
     * Nested objects are stored as their JSON text; an empty map is returned for a null object.
     */
    static HashMap<String, String> parseStringMap(JSONObject json, String tag) {
        // Never returns null. A null object, an object with no keys, or keys that fail to parse
        // leave the map empty or partial.
        HashMap<String, String> parsedMap = new HashMap<String, String>();

        if (json == null) {
            return parsedMap;
        }

        // names() gives null for an object with no keys, so nothing is added.
        JSONArray keys = json.names();

        if (keys != null) {
            // json.length() equals the number of entries in keys, so i stays within the array.
            for (int i = 0; i < json.length(); i++) {
                String key = null;

                try {
                    key = keys.getString(i);

                    if (key == null) {
                        continue;
                    }

                    try {
                        // If getString rejects a value, the key is retried as a nested object and
                        // stored as its JSON text. For example, {"a":"x","b":{"c":1}} gives a=x
                        // and b={"c":1}.
                        parsedMap.put(key, json.getString(key));
                    } catch (JSONException e) {
                        try {
                            parsedMap.put(key, json.getJSONObject(key).toString());
                        } catch (JSONException ex) {
                            // If both reads fail, the key is left out of the map.
                            Log.d(tag, "wrong formate in JSONObject " + ex.getMessage());
                        }

                        // This runs whenever getString failed, even if the nested-object fallback
                        // stored the value.
                        Log.d(tag, "wrong formate in JSON JSONObject " + e.getMessage());
                    }
                } catch (JSONException e) {
                    Log.d(tag, "wrong formate in JSON key " + e.getMessage());
                }
            }
        }

        return parsedMap;
    }

    public String toString() {
        // Only the media uri and category id are included. The other fields are not shown.
        return "MediaItems: mid =" + mMediaUri + ", categoryId: " + mCategoryId;
    }

    /**
     * Because this is an inner class, it needs an enclosing item: create it as item.new
     * SubTitle(json).
     */
    @Deprecated
    public class SubTitle {
        private MediaItemBase outer = MediaItemBase.this;
        private Integer languageCode;
        private String languageIso;
        private Boolean selectable;
        private HashMap<String, String> languageName;

        /**
         * json must not be null, because the first opt call would throw.
         */
        public SubTitle(JSONObject json) {
            // Missing keys give 0, "" and false, so an absent field looks the same as one sent
            // with that value.
            languageCode = json.optInt("language_code");
            languageIso = json.optString("language_iso");
            selectable = json.optBoolean("selectable");
            // If language_name is missing or is not an object, the result is an empty map, not
            // null.
            languageName =
                    parseStringMap(json.optJSONObject("language_name"),
                            TAG);
        }

        /**
         * Gets the languageCode
         *
         * @return The Integer languageCode
         */
        public Integer getLanguageCode() {
            return languageCode;
        }

        /**
         * Gets the selectable
         *
         * @return The Boolean selectable
         */
        public Boolean getSelectable() {
            return selectable;
        }

        /**
         * Gets the languageIso
         *
         * @return The String languageIso
         */
        public String getLanguageISO() {
            return languageIso;
        }

        /**
         * Gets the languageName
         *
         * @return The Map<String, String> languageName
         */
        public Map<String, String> getLanguageName() {
            return languageName;
        }
    }

    /**
     * Like SubTitle, this needs an enclosing MediaItemBase instance to be created.
     */
    @Deprecated
    public class SoundTrack {
        private MediaItemBase outer = MediaItemBase.this;
        private Integer languageCode;
        private String languageIso;
        private HashMap<String, String> languageName;

        /**
         * json must not be null. Missing fields default to 0 and "", and a missing name map gives
         * an empty map.
         */
        public SoundTrack(JSONObject json) {
            languageCode = json.optInt("language_code");
            languageIso = json.optString("language_iso");
            languageName =
                    parseStringMap(json.optJSONObject("language_name"),
                            TAG);
        }

        /**
         * Gets the languageCode
         *
         * @return The Integer languageCode
         */
        public Integer getLanguageCode() {
            return languageCode;
        }

        /**
         * Gets the languageIso
         *
         * @return The String languageIso
         */
        public String getLanguageISO() {
            return languageIso;
        }

        /**
         * Gets the languageName
         *
         * @return The Map<String, String> languageName
         */
        public Map<String, String> getLanguageName() {
            return languageName;
        }
    }
}
