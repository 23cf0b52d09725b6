package aero.panasonic.inflight.services.common.v2;

import aero.panasonic.inflight.services.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes the bookmark metadata for item used by media services.
 */
public class Bookmark implements Serializable {
    /**
     * Serial version UID to enable multiple versions.
     */
    protected static final long serialVersionUID = 1L;
    /**
     * The Bookmarks ID.
     */
    protected String mMediaUri = "";
    /**
     * The primary materialID to be sorted and managed by.
     */
    protected String mParentMediaUri = "";
    /**
     * The sub media item to be sorted.
     */
    protected int mSubMediaItemIndex = 0;
    /**
     * The Time in Milliseconds that is used when playing or doing non main
     * Media modes. This is the simplest version possible.
     */
    protected long mElapsedTime = 0;
    /**
     * This is the Last time this bookmark was update.
     */
    protected long mLastUpdated = 0;
    /**
     * The listed subtitle code.
     */
    protected String mSubtitleCode = "";
    /**
     * The listed soundtrack code.
     */
    protected String mSoundtrackCode = "";
    /**
     * The bookmark available value as it was user input filled out or full
     * imported from bookmarks.
     */
    protected boolean isAvailable;

    /**
     * Default constructor for the Bookmark and fills out the information.
     */
    public Bookmark() {
        isAvailable = true;
        setLastUpdated(System.currentTimeMillis());
    }

    /**
     * Constructor for the Bookmark that loads the bookmark from the
     * incoming path.
     *
     * @param bookmarkPath The path of the saved bookmark file
     */
    public Bookmark(String bookmarkPath) {

        // This constructor never throws. On any read failure the fields are cleared and
        // isAvailable stays false.
        File bookmarkFile = new File(bookmarkPath);
        isAvailable = false;
        try {
            ObjectInputStream readObject = new ObjectInputStream(new FileInputStream(bookmarkFile));
            // readObject goes through the custom readObject below. It throws
            // ClassNotFoundException when the header name or version does not match.
            Bookmark tBookmark = (Bookmark) readObject.readObject();
            reset(tBookmark);
            // Set after reset(tBookmark), which copies the loaded flag, so a successful load is
            // always reported as available.
            isAvailable = true;
            // Only reached on success. When an exception is thrown, the stream is not closed here.
            readObject.close();

        } catch (StreamCorruptedException e) {
            reset();
            Log.exception(e);
        } catch (FileNotFoundException e) {
            reset();
            Log.exception(e);
        } catch (IOException e) {
            reset();
            Log.exception(e);
        } catch (ClassNotFoundException e) {
            reset();
            Log.exception(e);
        }
    }

    /**
     * This constructor allows for quick forming of a bookmark from a JSON
     * object.
     *
     * @param json The Json Object
     */
    public Bookmark(JSONObject json) {

        // optString, optInt and optLong give "" or 0 for missing keys, so absent fields load as
        // empty values rather than failing.
        setMediaUri(json.optString("media_uri"));
        setParentMediaUri(json.optString("parent_media_uri"));
        setSubMediaItemIndex(json.optInt("sub_item"));
        setElapsedTime(json.optLong("elapsed_time"));
        setLastUpdated(json.optLong("last_updated"));
        setSubtitleCode(json.optString("subtitle_language"));
        setSoundtrackCode(json.optString("soundtrack_language"));
        isAvailable = true;
    }

    /**
     * This constructor allows for quick forming of a bookmark with a media url
     * pre-filled out.
     *
     * @param json This is JSON Object that contains the needed parameters for
     *             the bookmark.
     * @param uri  This is the uri to set on the bookmark item.
     */
    public Bookmark(JSONObject json, String uri) {

        // Same keys as the JSON constructor, except the media URI comes from the argument and
        // "media_uri" is ignored.
        setMediaUri(uri);
        setParentMediaUri(json.optString("parent_media_uri"));
        setSubMediaItemIndex(json.optInt("sub_item"));
        setElapsedTime(json.optLong("elapsed_time"));
        setLastUpdated(json.optLong("last_updated"));
        setSubtitleCode(json.optString("subtitle_language"));
        setSoundtrackCode(json.optString("soundtrack_language"));
        isAvailable = true;
    }

    /**
     * Clears the fields, e.g. when the bookmark failed to load.
     */
    protected void reset() {
        // isAvailable is left untouched. Callers set it themselves.
        mElapsedTime = 0;
        mMediaUri = "";
        mParentMediaUri = "";
        mSubMediaItemIndex = 0;
        mLastUpdated = 0;
        mSubtitleCode = "";
        mSoundtrackCode = "";
    }

    /**
     * Resets the fields from another bookmark.
     *
     * @param nBookmark The new Bookmark Item to reset with.
     */
    protected void reset(Bookmark nBookmark) {
        mElapsedTime = nBookmark.mElapsedTime;
        mMediaUri = nBookmark.mMediaUri;
        mParentMediaUri = nBookmark.mParentMediaUri;
        mSubMediaItemIndex = nBookmark.mSubMediaItemIndex;
        isAvailable = nBookmark.isAvailable;
        mLastUpdated = nBookmark.mLastUpdated;
        mSubtitleCode = nBookmark.mSubtitleCode;
        mSoundtrackCode = nBookmark.mSoundtrackCode;
    }

    /**
     * Get the Media URI set to this
     *
     * @return return the string of the media's URI.
     */
    public String getMediaUri() {
        return mMediaUri;
    }

    /**
     * Get the Parent Media URI. Defines the Key used
     * to sort and separate groupings of Data.
     *
     * @return The parent Media URI.
     */
    public String getParentMediaUri() {
        return mParentMediaUri;
    }

    /**
     * This allows for a quick docking of the media URI.
     *
     * @param nUri The media's URI
     */
    protected void setMediaUri(String nUri) {
        mMediaUri = nUri;
    }

    /**
     * This is used to set and group items to the parent item.
     *
     * @param nPMUri The Parent Media URI
     */
    protected void setParentMediaUri(String nPMUri) {
        mParentMediaUri = nPMUri;
    }

    /**
     * Check to see if this bookmark was loaded properly or not.
     *
     * @return true if the bookmark was loaded against the fault or not.
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * Get the Time for this and set, the time in Milliseconds that is used when
     * playing or doing non main media modes. This is the simplest version
     * possible.
     *
     * @return The time in Milliseconds.
     */
    public long getElapsedTime() {
        return mElapsedTime;
    }

    /**
     * Set the Time in Milliseconds that is used when playing or doing non main
     * media modes. This is the simplest version possible.
     *
     * @param nTime The time in milliseconds.
     */
    protected void setElapsedTime(long nTime) {
        mElapsedTime = nTime;
    }

    /**
     * This is the Last time this bookmark was updated.
     *
     * @return the last updated time.
     */
    public long getLastUpdated() {
        return mLastUpdated;
    }

    /**
     * This is the Last time this bookmark was updated, in milliseconds as
     * given by System.currentTimeMillis().
     *
     * @param nNow the last updated time.
     */
    protected void setLastUpdated(long nNow) {
        mLastUpdated = nNow;
    }

    /**
     * This returns the index of the bookmark song data.
     *
     * @return The SubItem Index that Be associated to the bookmark.
     */
    protected int getSubMediaItemIndex() {
        return mSubMediaItemIndex;
    }

    /**
     * This sets the index of the bookmark song data.
     *
     * @param subMediaItem The track item index
     */
    protected void setSubMediaItemIndex(int subMediaItem) {
        mSubMediaItemIndex = subMediaItem;
    }

    /**
     * This returns the subtitle language code of the bookmark.
     *
     * @return The SubtitleLanguage Code that Be associated to the bookmark.
     */
    public String getSubtitleCode() {
        return mSubtitleCode;
    }

    /**
     * Sets the subtitle language code of the bookmark; null becomes empty.
     *
     * @param mSubtitleCode The Subtitle Language to be set to the code
     */
    public void setSubtitleCode(String mSubtitleCode) {
        this.mSubtitleCode = (mSubtitleCode == null) ? "" : mSubtitleCode;

    }

    /**
     * This returns the soundtrack language code of the bookmark.
     *
     * @return The SoundtrackLanguage Code that Be associated to the bookmark.
     */
    public String getSoundtrackCode() {
        return mSoundtrackCode;
    }

    /**
     * Sets the soundtrack language code of the bookmark; null becomes empty.
     *
     * @param mSoundTrackCode The soundtrack Language code to be set
     */
    public void setSoundtrackCode(String mSoundTrackCode) {
        this.mSoundtrackCode = (mSoundTrackCode == null) ? "" : mSoundTrackCode;

    }

    /**
     * Special method that is used to write custom object information.
     *
     * @param stream The Object Output stream
     * @throws IOException Throws the IO Exception if failed
     */
    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        // The stream layout is a class-name header, then version 1, then the fields in this order.
        // readObject must read in the same order and check the same header and version.
        stream.writeUTF(Bookmark.class.getSimpleName());
        stream.writeLong(1);
        stream.writeUTF(mMediaUri);
        stream.writeUTF(mParentMediaUri);
        stream.writeInt(mSubMediaItemIndex);
        stream.writeLong(mElapsedTime);
        stream.writeLong(mLastUpdated);
        stream.writeUTF(mSubtitleCode);
        stream.writeUTF(mSoundtrackCode);

    }

    /**
     * Special method that is used to read custom object information.
     *
     * @param in Object input stream
     * @throws IOException Throws the IO Exception if failed
     * @throws ClassNotFoundException Thrown if the stream header does not match
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Rejects streams written by another class name. The exception is caught by the file
        // constructor and leads to reset().
        if (!Bookmark.class.getSimpleName().equals(in.readUTF()))
        {
            throw new ClassNotFoundException();
        }
        if (1 != in.readLong())
        {
            throw new ClassNotFoundException();
        }

        // Might be an old format. Preserve the data and be non-destructive
        if (in.available() > 0)
        {
            mMediaUri = in.readUTF();
        }
        if (in.available() > 0)
        {
            mParentMediaUri = in.readUTF();
        }
        if (in.available() > 0)
        {
            mSubMediaItemIndex = in.readInt();
        }
        if (in.available() > 0)
        {
            mElapsedTime = in.readLong();
        }
        if (in.available() > 0)
        {
            mLastUpdated = in.readLong();
        }
        if (in.available() > 0)
        {
            mSubtitleCode = in.readUTF();
        }
        if (in.available() > 0)
        {
            mSoundtrackCode = in.readUTF();
        }
    }

    /**
     * Saves the bookmark to the path sent to the bookmark save.
     *
     * @param bookmarkPath The Bookmarks path to save to.
     */
    public void saveBookmark(String bookmarkPath) {
        File bookmarkFile = new File(bookmarkPath);
        try {
            // Overwrites any existing file at the path. Failures are only logged, so the caller
            // cannot tell that the save failed.
            ObjectOutputStream mOutPutStream = new ObjectOutputStream(new FileOutputStream(bookmarkFile));
            mOutPutStream.writeObject(this);
            mOutPutStream.close();

        } catch (FileNotFoundException e) {
            Log.exception(e);
        } catch (IOException e) {
            Log.exception(e);
        }
    }

    /**
     * A default toString function to use to log the bookmark data into a human
     * readable format.
     *
     * @return The formatted string to present in the Boomark.
     */
    @Override
    public String toString() {
        String str = "Bookmark ";
        str += "{uri = " + mMediaUri;
        str += ", parentMediaUri = " + mParentMediaUri;
        str += ", subMediaItemIndex = " + mSubMediaItemIndex;
        str += ", elapsedTime = " + mElapsedTime;
        str += ", lastUpdated = " + mLastUpdated;
        str += ", subtitle_language = " + mSubtitleCode;
        str += ", soundtrack_language = " + mSoundtrackCode + "}";
        return str;
    }

    /**
     * This method converts this bookmark to json format
     *
     * @return The bookmark as a JSON object
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("media_uri", getMediaUri());
            json.put("parent_media_uri", getParentMediaUri());
            json.put("sub_item", getSubMediaItemIndex());
            json.put("elapsed_time", getElapsedTime());
            json.put("last_updated", getLastUpdated());
            json.put("subtitle_language", getSubtitleCode());
            json.put("soundtrack_language", getSoundtrackCode());
        } catch (JSONException e) {
            Log.exception(e);
        }
        return json;
    }

    /**
     * Converts the json object to string format.
     *
     * @return The string value of the json object
     */
    public String toJsonString() {
        JSONObject jsonObj = toJson();
        return jsonObj.toString();
    }
    
    @Override
    public int hashCode() {
        // Uses the same four fields as equals. For example, an elapsed time of 5000 adds (int)
        // 5000 at the second step.
        int code = 0;
        code = code * 37 + caseInsensitiveHash(mMediaUri);
        // The long is narrowed to int, which keeps only its low 32 bits.
        code = code * 37 + (int) mElapsedTime;
        code = code * 37 + caseInsensitiveHash(mSubtitleCode);
        code = code * 37 + caseInsensitiveHash(mSoundtrackCode);
        return code;
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public boolean equals(Object aThat) {
    
        if (!(aThat instanceof Bookmark)) {
        return false;
        }
        if (aThat == this) {
        return true;
        }
        Bookmark that = (Bookmark) aThat;
        // Only the URI, elapsed time and the two language codes take part. The parent URI, sub
        // item, last-updated time and availability are ignored.
        return this.mMediaUri.equalsIgnoreCase(that.mMediaUri) && this.mElapsedTime == that.mElapsedTime && this.mSubtitleCode.equalsIgnoreCase(that.mSubtitleCode)
         && this.mSoundtrackCode.equalsIgnoreCase(that.mSoundtrackCode);
    }

}
