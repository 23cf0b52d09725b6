/*
 * Holds the playback description of one media item for the shell app's player: identifiers, tags,
 * title, subtitle, audio tracks, PPV token, positions and a viewport position. The constructor
 * keeps the raw bookmark JSON and also parses it once into a MediaPlayerV1.Bookmark. Selection,
 * positions, media id and viewport position can change afterwards; the other fields are fixed at
 * construction.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// MediaItem class,It provides the details of Media item
class MediaItem
{
    private String playerId;
    private List<String> tags;
    private int[] positions;
    private boolean selected;
    private String title;
    private boolean live;
    private String ppvToken;
    private String mediaId;
    private String sessionId;
    private String subtitle;
    private MediaPlayerV1.Bookmark bookmark;
    private String bookmarkJson;
    private List<String> audioTracks;
    private String viewportPosition;


    public MediaItem(
            String playerId,
            List<String> tags,
            int[] positions,
            String title,
            boolean live,
            String ppvToken,
            String mediaId,
            String sessionId,
            String subtitle,
            String bookmarkJson,
            List<String> audioTracks,
            String viewportPosition
    ){
        this.playerId = playerId;
        this.tags = tags;
        this.positions = positions;
        this.title = title;
        this.live = live;
        this.ppvToken = ppvToken;
        this.mediaId = mediaId;
        this.sessionId = sessionId;
        this.subtitle = subtitle;
        this.bookmarkJson = bookmarkJson;
        this.audioTracks = audioTracks;
        this.viewportPosition = viewportPosition;

        // A null or empty bookmarkJson yields a null bookmark. Malformed JSON is logged and also
        // leaves bookmark at its default of null, so a bad bookmark never makes construction fail.
        try
        {
            if(null != bookmarkJson && !bookmarkJson.isEmpty())
            {
                this.bookmark = new MediaPlayerV1.Bookmark(new JSONObject(bookmarkJson));
            }
            else
            {
                this.bookmark = null;
            }
        }
        catch (JSONException e)
        {
            Log.exception(e);
        }
    }

    protected String getPlayerId(){
        return playerId;
    }

    /**
     * Returns the stored list itself, cast to ArrayList. The tags given to the constructor must
     * therefore be an ArrayList or null, or the cast throws ClassCastException.
     */
    protected ArrayList<String> getTags(){
        return (ArrayList<String>)tags;
    }

    /**
     * The array is shared, not copied, so changes a caller makes to it show up in this item.
     */
    protected int[] getPositions(){
        return positions;
    }

    protected void setPositions(int[] positions){
        this.positions = positions;
    }

    protected String getTitle(){
        return title;
    }

    protected boolean isLive(){
        return live;
    }

    protected String getPpvToken(){
        return ppvToken;
    }

    protected String getMediaId(){
        return mediaId;
    }

    protected void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    protected String getSessionId() {
        return sessionId;
    }

    protected String getSubtitle() {
        return subtitle;
    }

    protected MediaPlayerV1.Bookmark getBookmark() {
        return bookmark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<String> getAudioTracks() {
        return audioTracks;
    }

    /**
     * The position is stored as the raw string and converted through Avod.ViewportPosition on
     * every call, so a value from setViewportPosition takes effect on the next read.
     */
    public Avod.ViewportPosition getViewportPosition() {
        return Avod.ViewportPosition.getViewportPosition(this.viewportPosition);
    }

    public void setViewportPosition(String viewportPosition) {
        this.viewportPosition = viewportPosition;
    }
}
